package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a request to push a notification through the demo server; DataOperation sends it as JSON.
 */
public class JPushBySdkData {
}
