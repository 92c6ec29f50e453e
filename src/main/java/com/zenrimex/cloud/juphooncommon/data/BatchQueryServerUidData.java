package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a batch query of contacts' call uids; DataOperation sends it as JSON.
 */
public class BatchQueryServerUidData {
}
