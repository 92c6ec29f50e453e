// Stand-in for xUtils 2 (com.lidroid.xutils): the handle of a running request; cancel() stops the
// callbacks.
package com.lidroid.xutils.http;

import java.util.concurrent.Future;

public class HttpHandler<T> {

    private volatile boolean cancelled;
    private volatile Future<?> future;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
