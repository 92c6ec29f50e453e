/*
 * Callback for replies handed over as the raw response string.
 */
package com.sellenex.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;

public interface GetStringListener {
	public void onSuccessed(String result);
	public void onFailed(HttpException error, String msg);
}
