package com.jalrito.view.layoutloader;

/**
 * 功能描述：布局加载器（AbApplication 持有的实例）。
 */
public interface ILayoutLoader {
}
