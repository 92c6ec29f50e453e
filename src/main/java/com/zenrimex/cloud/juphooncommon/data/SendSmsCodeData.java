package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a request for an SMS verification code; DataOperation sends it as JSON.
 */
public class SendSmsCodeData {
}
