/*
 * Carries one request outcome over EventBus. Subscribers receive the outer JCCommonEvent, read its
 * event field, and test it against the nested Result subclasses. Each subclass adds only a
 * distinct type over Result's success flag and reply. Because every outcome uses this one outer
 * class, a subscriber to it receives the outcome of every request and must filter them itself.
 */
package com.zenrimex.cloud.juphooncommon.helper;

/**
 * EventBus event carrying the outcome of one demo-server request. The nested type says which
 * request it was; subscribers check it with instanceof.
 */
public class JCCommonEvent {

    /**
     * Typed as Object, so the compiler does not check that it holds a Result. A cast to Result
     * after the instanceof check gives access to success and response.
     */
    public final Object event;

    public JCCommonEvent(Object event) {
        this.event = event;
    }

    /**
     * Whether the request succeeded, and the server's reply (null when the request failed).
     */
    public static class Result {
        public final boolean success;
        /**
         * Typed as Object, not JSONObject. The listeners here pass the Volley JSONObject, so
         * readers cast it back.
         */
        public final Object response;

        public Result(boolean success, Object response) {
            this.success = success;
            this.response = response;
        }
    }

    /**
     * The subclasses hold no extra state; the type alone names the request. A new request type
     * needs a new subclass and a matching instanceof branch in each subscriber.
     */
    public static class GetRegisterToken extends Result {
        public GetRegisterToken(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class SendSmsCode extends Result {
        public SendSmsCode(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class RegisterUser extends Result {
        public RegisterUser(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class UserLogin extends Result {
        public UserLogin(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class IsUserLogin extends Result {
        public IsUserLogin(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class ChangedPassword extends Result {
        public ChangedPassword(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class ChangedNickName extends Result {
        public ChangedNickName(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class ResetPassword extends Result {
        public ResetPassword(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class GetResetPasswordToken extends Result {
        public GetResetPasswordToken(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class UpdateServerUid extends Result {
        public UpdateServerUid(boolean success, Object response) {
            super(success, response);
        }
    }

    public static class JPushBySdk extends Result {
        public JPushBySdk(boolean success, Object response) {
            super(success, response);
        }
    }
}
