package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a check whether an account is logged in; DataOperation sends it as JSON.
 */
public class IsUserLoginData {
}
