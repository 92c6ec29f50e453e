package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a password reset request; DataOperation sends it as JSON.
 */
public class ResetPasswordData {
}
