package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a request for a registration token; DataOperation sends it as JSON.
 */
public class GetRegisterTokenData {
}
