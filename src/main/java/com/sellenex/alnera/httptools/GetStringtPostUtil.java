/*
 * Sends a POST through the shared HttpUtils from SingleInstanceUtils as soon as an instance is
 * constructed, and passes the raw reply body to a GetStringListener without parsing it.
 */
package com.sellenex.alnera.httptools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import com.alnera.httptools.SingleInstanceUtils;

public class GetStringtPostUtil {
	private HttpHandler<String> handler;

	public GetStringtPostUtil(String url, HashMap<String, String> args, final GetStringListener listener) {

		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : args.entrySet()) {
			// The args go into the URL query string rather than the request body, even though the
			// method is POST.
			params.addQueryStringParameter(entry.getKey(), entry.getValue());
		}
		// send is asynchronous; the handler is kept so getHttpHandler can return it.
		handler = SingleInstanceUtils.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						listener.onFailed(arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The body is passed on unchanged, with no JSON check.
						String s = arg0.result;
						listener.onSuccessed(s);

					}
				});

	}

	public HttpHandler<String> getHttpHandler() {
		return handler;
	}

}
