package com.zenrimex.cloud.juphooncommon.data;

/**
 * Request body of a nickname change request; DataOperation sends it as JSON.
 */
public class ChangeNickNameData {
}
