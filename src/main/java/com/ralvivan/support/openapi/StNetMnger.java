/*
 * Stateless static façade over NetConfigHelper, NetCardSwitch and SystemOperator for the wired
 * network card and for PPPoE dialing. Each method delegates one call. Failures from the helpers
 * become empty strings, null returns, or a printed stack trace. The IHandlerLikeNotify arguments
 * are passed through unchanged to NetConfigHelper.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.NetCardException;
import com.ralvivan.NetCardSwitch;
import com.ralvivan.NetConfigHelper;
import com.ralvivan.SystemOperator;

/**
 * 广域网入网方式封装类 <-- 封装了对“网络”（分为本机有线网络与本机拨号网络，即Netcard與PPPoE兩種）的控制。
 * 
 * <p>
 * #对应的API {@link NetConfigHelper}
 */
public final class StNetMnger {
	
	private StNetMnger(){}

    //############### 对网卡的操作	
	
    /** 设置网卡的静态IP地址
     * 
     * @param config The parameter "config" should not be null
     * @param handlerLikeNotify
     */
    public static void setStaticIP(StNetCfgInfo config,IHandlerLikeNotify handlerLikeNotify) {
    	NetConfigHelper.setStaticIp(config, handlerLikeNotify);
    }

    /** 设置网卡为自动获取IP. 总是返回false. */
	public static boolean startDHCP(IHandlerLikeNotify handlerLikeNotify) {
		NetConfigHelper.startDhcp(handlerLikeNotify);
		// Returns false whether or not DHCP started, so the return value carries no information.
		return false;
	}
	
	/**netCard 此时是否存在*/
    public static boolean getNCardState() {
    	return SystemOperator.getInstance().isModuleReady();    
    }
    
    /**
     * 获取NetCard当前的配置信息。获取失败时各项为空字符串
     */
    public static StNetCfgInfo getNCardProp() {
		StNetCfgInfo netCfgInfo = new StNetCfgInfo();
		// On failure each field is set to "", overwriting anything the helper may have written.
		boolean getSucceededed = NetConfigHelper.getNetcardConfig(netCfgInfo);
		if (!getSucceededed) {
			netCfgInfo.setIP("");
			netCfgInfo.setNetmask("");
			netCfgInfo.setGateway("");
			netCfgInfo.setDNS1("");
			netCfgInfo.setDNS2("");
		}
		return netCfgInfo;
	}

	/** 获得网卡的MAC地址. 存在则返回MAC地址.否则返回空字符串. */
	public static String getNetcardMAC() {
    	String mac = NetConfigHelper.getNetcardMac();
		// A null MAC from the helper becomes "".
		return (mac == null) ? "" : mac;
	}
	
	/**
	 * 关闭网卡.
     */
	public static void disableNcard() {
		NetCardSwitch.disable();
	}
	
	 /**
     * 打开网卡.
     * 
     */
	public static void enableNcard(){
		try {
			// A NetCardException is printed and swallowed, so the caller gets no failure signal.
			NetCardSwitch.enable();
		} catch (NetCardException e) {
			e.printStackTrace();
		}
	}

	//###################PPPoE操作
	
	/**
     * 启动PPPoE拨号
     * 
     */
	public static void startPPPoEDial(String userName,String password,IHandlerLikeNotify handlerLikeNotify) {
		NetConfigHelper.startPppoeDial(userName, password, handlerLikeNotify);
	}
	
	
	/**
     * 停止PPPoE拨号.
     * 
     */
	public static boolean stopPPPoEDial() {
		return NetConfigHelper.stopPppoeDial();
	}

	 /**
     * 获取PPPoE的配置信息。
     * 
     */
	public static StNetCfgInfo getPPPoEProp() {
		StNetCfgInfo netCfgInfo = NetConfigHelper.getPppoeConfig();
		return netCfgInfo;
	}
	
	/**
     * 获取当前PPPoE状态
     */
	public static int getPPPoEState() {
		// The port status is returned as SystemOperator's raw int.
		return SystemOperator.getInstance().getPortStatus();
	}
		
	/**
	 * 获取最后一次拨号时的账号与密码
	 * 
	 * @return 取不到时返回null
	 */
	public static PPPoEAccount getPPPoELatestAccount() {
		// Entry 0 is taken as the user name and entry 1 as the password, so a non-null list needs
		// at least two entries.
		String[] deviceList = SystemOperator.getInstance().getDeviceList();
		if(deviceList!=null)
			return new PPPoEAccount(deviceList[0],deviceList[1]);
		return null;
	}
	/**
     * 获取<font color="red">累计的</font>网络流量信息  <br>
     * 
     * @return 取不到时返回null
     */
	public static PPPoETraffic getPPPoECurrentTraffic()  {
		// stats[0] becomes received bytes and stats[1] transmitted bytes, both cumulative totals.
		long[] stats = SystemOperator.getInstance().getNetworkStats();
		if(stats!=null){
			return new PPPoETraffic(stats[0],stats[1]);
		}
		return null;
	}


	/**
	 * 拨号（连接）时的账号描述
	 */
	public static final class PPPoEAccount {
		/**
		 * Immutable pair; the private constructor means only getPPPoELatestAccount creates it.
		 */
		private final String userName;
		private final String password;

		private PPPoEAccount(String userName,String password) {
			this.userName = userName;
			this.password = password;
		}

		/** 对应账号 */
		public String getUserName() {
			return userName;
		}

		/** 对应密码 */
		public String getPassWord() {
			return password;
		}
	}
	

	/**
	 * Immutable received and transmitted byte totals, created only by getPPPoECurrentTraffic.
	 */
	public static final class PPPoETraffic {
		private final long rx;
		private final long tx;

		private PPPoETraffic(long rx,long tx) {
			this.rx = rx;
			this.tx = tx;
		}

		public long getRxByByte() {
			return rx;
		}

		public long getTxByByte() {
			return tx;
		}
	}


}
