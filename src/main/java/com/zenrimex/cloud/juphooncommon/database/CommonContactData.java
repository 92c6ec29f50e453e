package com.zenrimex.cloud.juphooncommon.database;

/**
 * A contact as the demo server returns it from the batch uid query: the phone number and the
 * server uid the call SDK knows the user by.
 */
public class CommonContactData {

    public String phone;
    public String serverUid;
}
