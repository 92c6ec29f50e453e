package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a password change request; DataOperation sends it as JSON.
 */
public class ChangePasswordData {
}
