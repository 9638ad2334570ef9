package com.ralvivan.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.DeviceConfigs;
import com.ralvivan.DeviceConfigs.BusinessType;
import com.ralvivan.DeviceConfigs.LanMode;
import com.ralvivan.DeviceConfigs.NetMode;
import com.ralvivan.DeviceInfo.OnuType;
import com.ralvivan.HandlerFactory;
import com.ralvivan.OnuCmdsUtils;
import com.ralvivan.OnuState;
import com.ralvivan.OnuTarget;
import com.ralvivan.WanConfig;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The Broadcom command set (OnuCmdsUtils over CommandRegistryImpl) against the Broadcom stand-in, by area. */
public class BroadcomCommandsTest extends OnuTestBase {
    private OnuCmdsUtils bcm;

    @Before
    public void setUp() throws Exception {
        start("broadcom");
        bcm = (OnuCmdsUtils) HandlerFactory.createSender();
    }

    @Test
    public void wanConnections() throws Exception {
        assertTrue(bcm.applyWanConfig(DeviceConfigs.buildWanConfig(46)));
        WanConfig pppoe = new WanConfig();
        pppoe.setNetMode(NetMode.ONU_NET_PPPOE);
        pppoe.setVlanId(41);
        pppoe.setUser("user1");
        pppoe.setPassword("pw1");
        pppoe.setBusinessMode(Arrays.asList(BusinessType.ONU_BUSINESS_INTERNET));
        assertTrue(bcm.applyWanConfig(pppoe));
        assertEquals(2, onu.device.saves);
        // a second TR069 connection, and a bridge that carries TR069, are refused before sending
        assertFalse(bcm.applyWanConfig(DeviceConfigs.buildWanConfig(47)));
        WanConfig bridge = DeviceConfigs.buildWanConfig(48);
        bridge.setNetMode(NetMode.ONU_NET_BRIDGE);
        assertFalse(bcm.applyWanConfig(bridge));
        List<WanConfig> wans = bcm.getWanConfigs();
        assertEquals(2, wans.size());
        assertEquals("1_TR069_R_VID_46", wans.get(0).getName());
        assertEquals(NetMode.ONU_NET_DHCP, wans.get(0).getNetMode());
        assertEquals(NetMode.ONU_NET_PPPOE, wans.get(1).getNetMode());
        assertEquals("user1", wans.get(1).getUser());
        assertTrue(bcm.deleteWanInstance(wans.get(1).getInstanceName()));
        assertEquals(1, onu.device.wanCount());
        assertFalse(bcm.deleteWanInstance("ppp0.9"));
    }

    @Test
    public void tr069AndAcs() throws Exception {
        assertFalse(bcm.setWanAddress("http://acs.test/acs", "hgw", "pw", "itms", "rpw"));
        assertTrue(bcm.applyWanConfig(DeviceConfigs.buildWanConfig(46)));
        assertTrue(bcm.setWanAddress("http://acs.test/acs", "hgw", "pw", "itms", "rpw"));
        HashMap<String, Object> acs = bcm.getAlarmMap();
        assertEquals("http://acs.test/acs", acs.get("key_param_tr069_acs_url"));
        assertEquals("hgw", acs.get("key_param_tr069_acs_user"));
        assertEquals("rpw", acs.get("key_param_tr069_request_pwd"));
        assertTrue(bcm.setDnsServers("00259E", "CPE0001"));
        assertEquals("00259E", bcm.getOpticalMap().get("key_param_cpe_oui"));
        assertEquals("CPE0001", bcm.getOpticalMap().get("key_param_cpe_sn"));
        assertTrue(bcm.setWanName("loid0001", "pw01"));
        DeviceConfigs.RegisterStateHolder state = (DeviceConfigs.RegisterStateHolder) bcm.getWanDetails().get("key_param_onu_registe_progress");
        assertEquals(DeviceConfigs.RegisterState.REGISTER_OK, state.result);
        assertEquals(DeviceConfigs.RegisterStep.SUCCESS, state.execute());
    }

    @Test
    public void ponTypeSerialAndTconts() throws Exception {
        assertEquals(OnuType.GPON, bcm.getPonType());
        assertTrue(bcm.setPonType(OnuType.EPON));
        assertEquals(OnuType.EPON, bcm.getPonType());
        assertEquals(OnuType.EPON, bcm.getRealPonType());
        assertTrue(bcm.setPonTypeWithParam(OnuType.GPON, "upgrade.bin"));
        assertEquals("upgrade.bin 192.168.2.2", onu.device.get("tftpGet"));
        onu.device.put("llid", "3");
        assertEquals("3", bcm.getOnuSerial());
        onu.device.put("InternetGatewayDevice.X_ITU_T_ORG.G_984_4.AniManagement.AniG.1.TotalTcontNumber", "2");
        onu.device.put("InternetGatewayDevice.X_ITU_T_ORG.G_984_4.AniManagement.TCont.1.AllocId", "1025");
        onu.device.put("InternetGatewayDevice.X_ITU_T_ORG.G_984_4.AniManagement.TCont.2.AllocId", "1026");
        assertEquals(Arrays.asList(1025, 1026), bcm.getSupportedCodes());
    }

    @Test
    public void lanModeSaveRebootReset() throws Exception {
        assertTrue(bcm.setOnuMode(LanMode.IPTV));
        assertEquals(LanMode.IPTV, bcm.getOnuMode());
        assertTrue(bcm.setOnuMode(LanMode.INTERNET));
        assertEquals(LanMode.INTERNET, bcm.getOnuMode());
        assertTrue(bcm.resetOnu());
        assertEquals(1, onu.device.saves);
        bcm.isWanReady();
        assertEquals(1, onu.device.reboots);
    }

    @Test
    public void versionsMapsAndTools() throws Exception {
        assertEquals("V2.0", OnuState.getInstance().getHardVersion());
        assertEquals("V1.0-11G-20200101", OnuState.getInstance().getSysVersion());
        assertEquals("-18.520 dBm", bcm.getOnuInfoMap().get("key_param_rx_power"));
        assertEquals("00:1A:2B:3C:4D:54", bcm.getLanDetails().get("key_param_epon_mac"));
        assertTrue(bcm.setUserCredentials("loid0001", "pw01"));
        assertEquals("pw01", bcm.getDeviceDetails().get("key_param_onu_loid_pwd"));
        assertTrue(bcm.enableOmciDebug());
        assertEquals("on", onu.device.get("omciCapture"));
        assertTrue(bcm.pullOmciLog("127.0.0.1"));
        assertEquals("omci.msg 127.0.0.1", onu.device.get("tftpPut"));
        assertTrue(bcm.enableOpticalMapping());
        assertTrue(onu.device.get("mirror").startsWith("mirror_cfg="));
        assertTrue(bcm.saveConfig());
        assertEquals(1, onu.device.resets);
    }

    @Test
    public void applyConfig() throws Exception {
        OnuTarget target = new OnuTarget();
        target.routeCode = "HWTC1234ABCD";
        target.suffix = "0123456789";
        target.serial = "00:AA:BB:CC:DD:EE";
        target.user = "loid0001";
        target.password = "pw01";
        target.setWanConfigs(Arrays.asList(DeviceConfigs.buildWanConfig(46)));
        target.wanAddress.dns2 = "CPE0001";
        target.wanAddress.ip = "http://acs.test/acs";
        target.wanAddress.netmask = "hgw";
        target.wanAddress.gateway = "pw";
        target.wanAddress.vlanId = "itms";
        target.wanAddress.vlanMode = "rpw";
        assertTrue(bcm.applyConfig(target));
        assertEquals("HWTC1234ABCD", bcm.getHardwareVersion());
        assertEquals("00:AA:BB:CC:DD:F8", onu.device.get("mac"));
        assertEquals("loid0001", onu.device.get("loid"));
        assertEquals(1, onu.device.wanCount());
        assertEquals("http://acs.test/acs", bcm.getAlarmMap().get("key_param_tr069_acs_url"));
    }
}
