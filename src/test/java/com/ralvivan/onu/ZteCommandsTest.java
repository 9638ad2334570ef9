package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.DeviceConfigs;
import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.LanMode;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.DeviceConfigs.VlanMode;
import com.ralvivan.HandlerFactory;
import com.ralvivan.OnuState;
import com.ralvivan.OnuTarget;
import com.ralvivan.WanConfig;
import com.ralvivan.ZteOnuCmds;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The ZTE command set (ZteOnuCmds over CommandTable) against the ZTE stand-in, by area. */
public class ZteCommandsTest extends OnuTestBase {
    private ZteOnuCmds zte;

    @Before
    public void setUp() throws Exception {
        start("zte");
        zte = (ZteOnuCmds) HandlerFactory.createSender();
    }

    static WanConfig staticWan() {
        WanConfig wan = new WanConfig();
        wan.setNetMode(NetMode.ONU_NET_STATIC);
        wan.setVlanMode(VlanMode.ONU_VLAN_UNTAG);
        wan.setIp("10.0.0.2");
        wan.setNetmask("255.255.255.0");
        wan.setGateway("10.0.0.1");
        wan.setDns1("8.8.8.8");
        wan.setDns2("8.8.4.4");
        wan.setBusinessMode(Arrays.asList(BusinessType.ONU_BUSINESS_INTERNET));
        return wan;
    }

    @Test
    public void wanConnections() throws Exception {
        assertTrue(zte.applyWanConfig(DeviceConfigs.buildWanConfig(46)));
        assertTrue(zte.applyWanConfig(staticWan()));
        assertEquals(2, onu.device.saves);
        List<WanConfig> wans = zte.getWanConfigs();
        assertEquals(2, wans.size());
        assertEquals(NetMode.ONU_NET_DHCP, wans.get(0).getNetMode());
        assertEquals(46, wans.get(0).getVlanId());
        assertEquals(Arrays.asList(BusinessType.ONU_BUSINESS_TR069), wans.get(0).getBusinessMode());
        assertEquals("Connected", wans.get(0).getConnState());
        WanConfig st = zte.getWanConfig(wans.get(1).getInstanceName());
        assertEquals(NetMode.ONU_NET_STATIC, st.getNetMode());
        assertEquals(VlanMode.ONU_VLAN_UNTAG, st.getVlanMode());
        assertEquals("10.0.0.2 255.255.255.0 10.0.0.1 8.8.8.8 8.8.4.4",
                st.getIp() + " " + st.getNetmask() + " " + st.getGateway() + " " + st.getDns1() + " " + st.getDns2());
        assertTrue(zte.deleteWanInstance(wans.get(0).getInstanceName()));
        assertEquals(1, zte.getWanConfigs().size());
        assertFalse(zte.deleteWanInstance("9"));
        assertTrue(zte.handleResult(1, "00:11:22:33:44:55"));
        assertEquals("00:11:22:33:44:55", onu.device.get("wanMac1"));
        zte.setWanName("user1", "pw1", "00:11:22:33:44:66");
        assertEquals("user1/pw1", onu.device.get("pppoe"));
        zte.rebootOnu();
        assertEquals("", onu.device.get("pppoe"));
    }

    @Test
    public void tr069AndAcs() throws Exception {
        assertTrue(zte.setDnsServers("001A06", "CPE0001"));
        HashMap<String, Object> ouiSn = zte.getAlarmMap();
        assertEquals("001A06", ouiSn.get("key_param_cpe_oui"));
        assertEquals("CPE0001", ouiSn.get("key_param_cpe_sn"));
        assertTrue(zte.setWanAddress("http://acs.test:9090/acs", "hgw", "acs pw", "itms", "rpw"));
        HashMap<String, Object> acs = zte.getPonStatsMap();
        assertEquals("http://acs.test:9090/acs", acs.get("key_param_tr069_acs_url"));
        assertEquals("acs pw", acs.get("key_param_tr069_acs_pwd"));
        assertEquals("itms", zte.getOpticalMap().get("key_param_tr069_request_user"));
        DeviceConfigs.RegisterStateHolder before = (DeviceConfigs.RegisterStateHolder) zte.getWanDetails().get("key_param_onu_registe_progress");
        assertEquals(DeviceConfigs.RegisterStep.START, before.execute());
        assertTrue(zte.setAcsUrl("loid0001", "pw01"));
        DeviceConfigs.RegisterStateHolder after = (DeviceConfigs.RegisterStateHolder) zte.getWanDetails().get("key_param_onu_registe_progress");
        assertEquals(DeviceConfigs.RegisterState.REGISTER_OK, after.result);
        assertEquals(DeviceConfigs.RegisterStep.SUCCESS, after.execute());
    }

    @Test
    public void lanModeAndTraces() throws Exception {
        assertTrue(zte.setOnuMode(LanMode.IPTV));
        assertEquals(LanMode.IPTV, zte.getOnuMode());
        assertFalse(zte.setOnuMode(LanMode.UNKNOWN));
        assertEquals(LanMode.IPTV, zte.getOnuMode());
        assertTrue(zte.isPonConnected());
        assertEquals("on", onu.device.get("trace.tr069"));
        assertTrue(zte.isRegistered());
        assertEquals("off", onu.device.get("trace.tr069"));
        assertTrue(zte.isAcsRegistered());
        assertEquals("on", onu.device.get("trace.omci"));
        assertTrue(zte.setTr069Params("127.0.0.1", "5000"));
        assertEquals("on", onu.device.get("trace.telnet"));
        assertTrue(zte.isReady());
        assertEquals("nbif0>eth1", onu.device.get("mirror"));
    }

    @Test
    public void versionsMapsSaveRebootReset() throws Exception {
        assertEquals("V1.0.10", OnuState.getInstance().getSysVersion());
        assertEquals("CTCC", String.valueOf(OnuState.getInstance().getOperator()));
        assertEquals("1234567890", zte.getStatsMap().get("key_param_gpon_sn_pwd"));
        assertEquals("Normal", zte.getOnuInfoMap().get("key_param_loss_info"));
        assertEquals("00:1A:2B:3C:4D:5E", zte.getLanDetails().get("key_param_epon_mac"));
        assertTrue(zte.resetOnu());
        assertEquals(1, onu.device.saves);
        assertTrue(zte.isWanReady());
        assertEquals(1, onu.device.reboots);
        zte.setOnuMac("00:AA:BB:CC:DD:EE");
        assertTrue(zte.resetOnuDevice());
        assertEquals(1, onu.device.resets);
        assertEquals("00:1A:2B:3C:4D:5E", onu.device.get("mac"));
    }

    @Test
    public void applyConfig() throws Exception {
        OnuTarget target = new OnuTarget();
        target.routeCode = "HWTC1234ABCD";
        target.suffix = "0123456789";
        target.setWanConfigs(Arrays.asList(DeviceConfigs.buildWanConfig(46)));
        target.wanAddress.dns1 = "001A06";
        target.wanAddress.dns2 = "CPE0001";
        target.wanAddress.ip = "http://acs.test/acs";
        target.wanAddress.netmask = "hgw";
        target.wanAddress.gateway = "pw";
        target.wanAddress.vlanId = "itms";
        target.wanAddress.vlanMode = "rpw";
        assertTrue(zte.applyConfig(target));
        assertEquals("HWTC1234ABCD", zte.getHardwareVersion());
        assertEquals(1, zte.getWanConfigs().size());
        assertEquals("001A06", zte.getAlarmMap().get("key_param_cpe_oui"));
        assertEquals("http://acs.test/acs", zte.getPonStatsMap().get("key_param_tr069_acs_url"));
        // A prefix that the ONU refuses fails the route, and the serial is left as it was.
        assertFalse(zte.setWanRoute("HWT", "5678ABCD", ""));
        assertEquals("HWTC1234ABCD", zte.getHardwareVersion());
    }
}
