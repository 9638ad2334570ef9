package com.ralvivan;

public class TelnetConfig {
    // 连接配置常量
    public static final String HOST = "192.168.2.1";
    public static final String PORT = "23";
    public static final String USER = "root";

    public static final String PASSWORD = "<PASSWORD>";

    public static final String VENDOR = "ZTE";
    // 状态码配置
    public static final String SUCCESS_TEXT = "success";
    public static final String FAILED_TEXT = "failed";
    /**
     * parseRegisterState also looks for this prompt to find the numeric code that follows it.
     */
    public static final String PROMPT = "/ #";

    public static final String[] MODELS = new String[]{"X460", "X660"};
    public static final String[] NO_MODELS = new String[]{};
}
