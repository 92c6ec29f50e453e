package com.jalrito.config;

/**
 * 功能描述：应用配置，使用前加载一次。
 */
public interface IConfig {

    /**
     * 是否已经加载
     */
    boolean isLoadConfig();

    /**
     * 加载配置
     */
    void loadConfig();
}
