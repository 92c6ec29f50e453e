/*
 * Callback for replies parsed as a JSONObject; failures carry an optional exception and a message.
 */
package com.sellenex.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {
	public void onSuccessed(JSONObject jsonObject);
	public void onFailed(HttpException error, String msg);
}
