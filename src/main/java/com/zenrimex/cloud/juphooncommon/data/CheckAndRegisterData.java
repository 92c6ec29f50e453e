package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a registration request (checked code plus new account); DataOperation sends it as JSON.
 */
public class CheckAndRegisterData {
}
