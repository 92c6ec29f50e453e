/*
 * Works as one listener for click, long click, item click, item long click and selection events
 * and forwards each to a method on a handler object chosen by name. The builder-style setters
 * store a method name per event and return this so calls can chain. Each callback passes its own
 * arguments to invoke, which searches the handler's public methods by that name. Long-click
 * callbacks report the event as consumed only when the method returns Boolean true. An event with
 * no name set does nothing.
 */
package com.jalrito.view.ioc;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * 功能描述：把View事件转给处理对象上按名字找到的public方法。方法的参数与事件回调的参数一致时
 * 传入这些参数，方法没有参数时无参调用。
 */
public class AbIocEventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The object whose public methods receive the events; null makes every callback do nothing.
     */
    private final Object handler;

    private String clickMethod;
    private String longClickMethod;
    private String itemClickMethod;
    private String itemLongClickMethod;
    private String itemSelectMethod;
    private String nothingSelectedMethod;

    public AbIocEventListener(Object handler) {
        this.handler = handler;
    }

    public AbIocEventListener click(String method) {
        this.clickMethod = method;
        return this;
    }

    public AbIocEventListener longClick(String method) {
        this.longClickMethod = method;
        return this;
    }

    public AbIocEventListener itemClick(String method) {
        this.itemClickMethod = method;
        return this;
    }

    public AbIocEventListener itemLongClick(String method) {
        this.itemLongClickMethod = method;
        return this;
    }

    public AbIocEventListener itemSelected(String method) {
        this.itemSelectMethod = method;
        return this;
    }

    public AbIocEventListener itemNoSelect(String method) {
        this.nothingSelectedMethod = method;
        return this;
    }

    @Override
    public void onClick(View v) {
        invoke(clickMethod, v);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false when no method is found, when it returns void or a non-Boolean value, or
        // when it throws, so the long click is then not consumed.
        return toBoolean(invoke(longClickMethod, v));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoke(itemClickMethod, parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return toBoolean(invoke(itemLongClickMethod, parent, view, position, id));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(itemSelectMethod, parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(nothingSelectedMethod, parent);
    }

    private static boolean toBoolean(Object result) {
        // Null and non-Boolean results count as false.
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * 调用处理对象上名为 methodName 的方法；找不到时什么也不做。
     */
    private Object invoke(String methodName, Object... args) {
        if (handler == null || methodName == null) {
            return null;
        }
        // A zero-parameter method is remembered but used only if no method whose parameter count
        // matches the event's arguments is found.
        Method noArg = null;
        try {
            // getMethods lists public methods, inherited ones included, so a non-public handler
            // method is never found.
            for (Method method : handler.getClass().getMethods()) {
                if (!method.getName().equals(methodName)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    noArg = method;
                } else if (types.length == args.length) {
                    method.setAccessible(true);
                    // An exception thrown by the handler method arrives wrapped in
                    // InvocationTargetException and is printed by the catch below.
                    return method.invoke(handler, args);
                }
            }
            if (noArg != null) {
                noArg.setAccessible(true);
                return noArg.invoke(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
