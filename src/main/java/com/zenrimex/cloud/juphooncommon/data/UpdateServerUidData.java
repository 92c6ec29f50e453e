package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a request to store the user's call uid on the demo server; DataOperation sends it as JSON.
 */
public class UpdateServerUidData {
}
