/*
 * Holds fixed connection defaults (host, telnet port, logins), result strings and a list of
 * models.
 */
package com.ralvivan;

public class DeviceConstants {

    public static final String DEFAULT_HOST = "192.168.2.1";
    public static final String TELNET_PORT = "23";
    public static final String USERNAME = "admin";
    public static final String PASSWORD = "admin";
    public static final String SHELL_PASSWORD = "broadcom";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";
    public static final String PROMPT_SEPARATOR = " > ";

    // 型号 与 支持的PON类型
    public static final String[] MODELS = {"BCM96838 Broadband Router", "BCM96838 Broadband Router"};
    /**
     * Read by index together with MODELS; both hold two entries, so each model has one PON type.
     */
    public static final String[] PON_TYPES = {"11G", "11E"};

}
