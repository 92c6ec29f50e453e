// Stand-in for xUtils 3 (org.xutils): x.http(); real HTTP on a background thread, callbacks on
// the main looper (onSuccess or onError or onCancelled, then onFinished).
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpManager {

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(6, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http-" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler mainHandler;

    /** Runs work off the main thread (shared with the other HTTP and image stand-ins). */
    public static Future<?> background(Runnable r) {
        return EXECUTOR.submit(r);
    }

    /** Runs r on the main looper. */
    public static synchronized void onMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(false, params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(true, params, callback);
    }

    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return convert(send(false, params), resultType);
    }

    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return convert(send(true, params), resultType);
    }

    static HttpTransport.Response send(boolean post, RequestParams params) throws java.io.IOException {
        return HttpTransport.execute(post, params.getUri(), params.getQueryStringParams(), params.getBodyParams(),
                params.getFileParams(), params.getCharset());
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(HttpTransport.Response response, Class<?> type) {
        if (type == byte[].class) {
            return (T) response.body;
        }
        return (T) response.text();
    }

    /** byte[] when the callback was declared CommonCallback&lt;byte[]&gt;, else String. */
    static Class<?> resultTypeOf(Object callback) {
        Class<?> c = callback.getClass();
        while (c != null && c != Object.class) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType
                        && Callback.CommonCallback.class.equals(((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg == byte[].class) {
                        return byte[].class;
                    }
                    if (arg instanceof GenericArrayType
                            && ((GenericArrayType) arg).getGenericComponentType() == byte.class) {
                        return byte[].class;
                    }
                    return String.class;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    private <T> Callback.Cancelable request(final boolean post, final RequestParams params,
                                            final Callback.CommonCallback<T> callback) {
        final Task task = new Task();
        final Class<?> type = resultTypeOf(callback);
        task.future = background(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                T result = null;
                try {
                    result = convert(send(post, params), type);
                } catch (Throwable e) {
                    error = e;
                }
                final Throwable err = error;
                final T res = result;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (task.isCancelled()) {
                            return;
                        }
                        task.done = true;
                        try {
                            if (err == null) {
                                try {
                                    callback.onSuccess(res);
                                } catch (Throwable e) {
                                    callback.onError(e, true);
                                }
                            } else {
                                callback.onError(err, false);
                            }
                        } finally {
                            callback.onFinished();
                        }
                    }
                });
            }
        });
        task.callback = callback;
        return task;
    }

    private static final class Task implements Callback.Cancelable {
        volatile boolean cancelled;
        volatile boolean done;
        Future<?> future;
        Callback.CommonCallback<?> callback;

        @Override
        public void cancel() {
            if (cancelled || done) {
                return;
            }
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
            final Callback.CommonCallback<?> cb = callback;
            if (cb != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cb.onCancelled(new Callback.CancelledException("cancelled by user"));
                        } finally {
                            cb.onFinished();
                        }
                    }
                });
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
