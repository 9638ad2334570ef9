/*
 * Serializable, cloneable record of one WAN connection on the ONU: identifiers, addressing mode,
 * business types, VLAN settings, addresses, account and connection state. Strings default to empty
 * rather than null, the mode fields default to static addressing and tagged VLAN, and vlanId
 * defaults to -1. Apart from clone and toString, the members are plain getters and setters with no
 * validation, so any value, null included, is stored as given. AbstractOnuCommands reads
 * getInstanceName from each existing connection when it clears them before applying a new list.
 */
package com.ralvivan;

import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.DeviceConfigs.VlanMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wan接口信息
 *
 */
public class WanConfig implements Serializable, Cloneable {
    private static final long SERIAL_VERSION_ID = 6503150574503859388L;

    private String index = "";//ONU自身标识

    /**
     * applyWanConfigs passes this value to deleteWanInstance to remove the connection.
     */
    private String instanceName = "";// 连接标识

    private String name = "";//连接名称

    private NetMode netMode = NetMode.ONU_NET_STATIC;//上网模式

    /**
     * Stays non-null unless setBusinessMode stores null; getBusinessMode hands out this same list.
     */
    private List<BusinessType> businessMode = new ArrayList<BusinessType>();//业务模式

    private VlanMode vlanMode = VlanMode.ONU_VLAN_TAG;//VLAN模式

    /**
     * Holds -1 until set. It is kept as an int, whereas the OnuCommands VLAN setters take the id
     * as a String.
     */
    private int vlanId = -1;//VLAN ID

    private String ip = "";//IP地址

    private String netmask = "";//子网掩码

    private String gateway = "";//网关IP

    private String dns1 = "";//从DNS

    private String dns2 = "";//主DNS

    private String user = "";//上线用户名

    private String password = "";//上线密码

    private String connState = "";//连接状态

    /**
     * super.clone() already copies every field by reference, and the setter calls below assign the
     * same values again. Only businessMode changes: it gets a new list holding the same elements,
     * so adding or removing types on the copy leaves the original list unchanged. A null
     * businessMode makes addAll throw NullPointerException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        WanConfig cloneWan = (WanConfig) super.clone();
        cloneWan.setIndex(this.index);
        cloneWan.setInstanceName(this.instanceName);
        cloneWan.setName(this.name);
        cloneWan.setNetMode(this.netMode);
        // 业务模式列表单独复制，避免与原对象共用
        cloneWan.businessMode = new ArrayList<BusinessType>();
        cloneWan.businessMode.addAll(this.businessMode);
        cloneWan.setVlanMode(this.vlanMode);
        cloneWan.setVlanId(this.vlanId);
        cloneWan.setIp(this.ip);
        cloneWan.setNetmask(this.netmask);
        cloneWan.setGateway(this.gateway);
        cloneWan.setDns1(this.dns1);
        cloneWan.setDns2(this.dns2);
        cloneWan.setUser(this.user);
        cloneWan.setPassword(this.password);
        cloneWan.setConnState(this.connState);
        return cloneWan;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instance_name) {
        this.instanceName = instance_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NetMode getNetMode() {
        return netMode;
    }

    public void setNetMode(NetMode netMode) {
        this.netMode = netMode;
    }

    /**
     * Returns the live list, so a caller that edits it changes this object.
     */
    public List<BusinessType> getBusinessMode() {
        return businessMode;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show up
     * here; clone is the only method that makes a copy.
     */
    public void setBusinessMode(List<BusinessType> businessMode) {
        this.businessMode = businessMode;
    }

    public VlanMode getVlanMode() {
        return vlanMode;
    }

    public void setVlanMode(VlanMode vlan_mode) {
        this.vlanMode = vlan_mode;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConnState() {
        return connState;
    }

    public void setConnState(String conn_state) {
        this.connState = conn_state;
    }

    /**
     * Lists all fifteen instance fields in declaration order, separated by commas. The business
     * types print in List form, such as [A, B], and null values print as null.
     */
    @Override
    public String toString() {
        return "index:" + index +
                ", insatnceName:" + instanceName + "," +
                "name:" + name + "," +
                "netMode:" + netMode + "," +
                "businessMode:" + businessMode + "," +
                "vlanMode:" + vlanMode + "," +
                "vlan ID:" + vlanId + "," +
                "ip:" + ip + "," +
                "netmask:" + netmask + "," +
                "gate:" + gateway + "," +
                "dns1:" + dns1 + "," +
                "dns2:" + dns2 + "," +
                "user:" + user + "," +
                "pwd:" + password + "," +
                "connState:" + connState;
    }
}
