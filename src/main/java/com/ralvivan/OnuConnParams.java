/*
 * Mutable holder for the ONU connection and network-card settings, read through public fields that
 * start with preset defaults. The connector type defaults to TELENE on port 23. workIntervalTime
 * is in milliseconds: 15 × 60 × 1000 = 900000.
 */
package com.ralvivan;

/**
 * @Description 创建http@ONU的连接所需要的参数
 */
public class OnuConnParams {
    /**
     * Starts as null and is left out of toString.
     */
    public OnuTarget connection = null;

    //连接类型
    public ConnectorFactory.ConnectorType connType = ConnectorFactory.ConnectorType.TELENE;

    //设置目标设备IP
    public String onuIp = "192.168.2.1";

    //设备端口
    public int onuPort = 23;

    //网卡ip
    public String netCardIp = "192.168.2.2";

    //网卡Mask
    public String netCardMask = "255.255.255.0";

    //网卡Gateway
    public String netCardGateway = null;

    //网卡DNS1
    public String netCardDns1 = null;

    //网卡DNS2
    public String netCardDns2 = null;

    //设备最大等待启动时间
    public int maxWaitTime = 120;

    //升级时间间隔
    public int workIntervalTime = 15 * 60 * 1000;//15分钟

    //升级文件服务器地址映射 目前为http 映射到tftp
    public String tftpRoot = null;

    //升级系统文件名
    public String sysFile = null;

    /**
     * Writes one name-->value pair per line, each ending in a newline; null fields print as null.
     */
    @Override
    public String toString() {
        return "OnuConnType-->" + connType.name() + "\n" +
                "OnuIp-->" + onuIp + "\n" +
                "OnuPort-->" + onuPort + "\n" +
                "NetCardIp-->" + netCardIp + "\n" +
                "NetCardMask-->" + netCardMask + "\n" +
                "NetCardGateway-->" + netCardGateway + "\n" +
                "NetCardDNS1-->" + netCardDns1 + "\n" +
                "NetCardDNS2-->" + netCardDns2 + "\n" +
                "maxWaitTime-->" + maxWaitTime + "\n" +
                "workIntervalTime-->" + workIntervalTime + "\n" +
                "tftpRoot-->" + tftpRoot + "\n" +
                "sysFile-->" + sysFile + "\n";
    }
}
