package com.hyphenate.easeim.common.net;

/**
 * The state of a request handed to the screens: loading, done with data, or failed with a code
 * and message.
 */
public class Resource<T> {

    public enum Status {
        LOADING, SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final int errorCode;
    public final String message;

    private Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, String message) {
        return new Resource<>(Status.ERROR, null, code, message);
    }
}
