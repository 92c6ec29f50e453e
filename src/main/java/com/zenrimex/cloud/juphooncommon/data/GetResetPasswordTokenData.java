package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a request for a password-reset token; DataOperation sends it as JSON.
 */
public class GetResetPasswordTokenData {
}
