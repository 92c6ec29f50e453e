package backend;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the handler classes. A handler answers one controller (the "f" field of an ml_api
 * request, or one PHP script of the older generation); each action is a public method named like
 * the action ("a", or the rq/type/act value) that takes a {@link Request} and returns a
 * {@link Reply} (any other return value is sent as return_data of a success reply).
 * Add an action by adding a method; add a controller by adding a class and one line in
 * {@link Routes}.
 */
public abstract class Controller {

    private final Map<String, Method> actions = new HashMap<String, Method>();

    protected Controller() {
        for (Method m : getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getDeclaringClass() != Object.class && m.getDeclaringClass() != Controller.class
                    && p.length == 1 && p[0] == Request.class) {
                actions.put(m.getName(), m);
            }
        }
    }

    public boolean hasAction(String action) {
        return actions.containsKey(action);
    }

    /** Runs the action's method; unknown actions are refused with state 0. */
    public Reply handle(String action, Request req) {
        Method m = actions.get(action);
        if (m == null) {
            return Reply.fail("未知的接口: " + getClass().getSimpleName() + "/" + action);
        }
        try {
            Object r = m.invoke(this, req);
            return r instanceof Reply ? (Reply) r : Reply.ok(r);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Halt) {
                return ((Halt) t).reply;
            }
            Backend.log("error in " + getClass().getSimpleName() + "." + action + ": " + t);
            t.printStackTrace(System.out);
            return Reply.fail("服务器错误");
        } catch (IllegalAccessException e) {
            return Reply.fail("服务器错误");
        }
    }
}
