/*
 * Method marker kept at runtime; id() is an array, so one method can handle long clicks from
 * several views.
 */
package com.jalrito.view.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述：AbInjector 绑定到这些 id 的View上的事件处理方法（public）。
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnLongClick {
    int[] id();
}
