package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of an account login request; DataOperation sends it as JSON.
 */
public class UserLoginData {
}
