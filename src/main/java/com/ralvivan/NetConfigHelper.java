package com.ralvivan;

import com.ralvivan.support.openapi.IHandlerLikeNotify;
import com.ralvivan.support.openapi.StNetCfgInfo;
import com.ralvivan.support.util.AddressUtils;

/**
 * Configures the network card and the PPPoE dial for StNetMnger. The calls that take a notify work
 * on a thread of their own and report there:
 * <ul>
 * <li>what 0xA4 (static address, DHCP): arg1 0 when the card has the address, -1 when not, with
 * arg2 {@link #FAIL_ADDRESS} or {@link #FAIL_CARD}; obj is the configuration asked for (null for
 * DHCP);</li>
 * <li>what 0xA6 (PPPoE dial): arg1 0 when connected, -1 when the dial ended without a connection
 * or took longer than {@link #DIAL_WAIT_MS}; arg2 is the dial state then (getPPPoEState's codes).</li>
 * </ul>
 */
public final class NetConfigHelper {
	public static final int WHAT_IP = 0xA4;
	public static final int WHAT_PPPOE = 0xA6;
	/** arg2 of a failure: an address that the card can't take. */
	public static final int FAIL_ADDRESS = 1;
	/** arg2 of a failure: the card is not there, or did not take the address. */
	public static final int FAIL_CARD = 2;
	static final long DIAL_WAIT_MS = 30000;

	/** The handset's properties that keep the account of the last PPPoE dial for its dialer. */
	static final String PPPOE_USER = "net.pppoe.user";
	static final String PPPOE_PASSWORD = "net.pppoe.password";
	private static final String PPP = "ppp0";

	private NetConfigHelper() {
	}

	public static void setStaticIp(final StNetCfgInfo config, final IHandlerLikeNotify notify) {
		new Thread("setStaticIp") {
			@Override
			public void run() {
				int failure = applyStaticIp(config);
				report(notify, WHAT_IP, failure == 0 ? 0 : -1, failure, config);
			}
		}.start();
	}

	private static int applyStaticIp(StNetCfgInfo config) {
		if (!AddressUtils.isValidAddress(config.getIP()) || !AddressUtils.isValidAddress(config.getNetmask())
				|| !AddressUtils.isValidAddress(config.getGateway()) || !isDnsOrNone(config.getDNS1())
				|| !isDnsOrNone(config.getDNS2()))
			return FAIL_ADDRESS;
		if (!SystemOperator.getInstance().isModuleReady())
			return FAIL_CARD;
		NetCardSwitch.applyConfig(config.getIP(), config.getNetmask(), config.getGateway(), config.getDNS1(),
				config.getDNS2());
		return config.getIP().equals(NetCardSwitch.ipConfig.getIp()) ? 0 : FAIL_CARD;
	}

	private static boolean isDnsOrNone(String dns) {
		return dns == null || dns.isEmpty() || AddressUtils.isValidAddress(dns);
	}

	/**
	 * Lets the card take its address from DHCP, and the DNS servers of the lease.
	 */
	public static void startDhcp(final IHandlerLikeNotify notify) {
		new Thread("startDhcp") {
			@Override
			public void run() {
				if (!SystemOperator.getInstance().isModuleReady()) {
					report(notify, WHAT_IP, -1, FAIL_CARD, null);
					return;
				}
				NetCardSwitch.ethernetLink.clear();
				NetCardSwitch.startDhcp();
				String ip = NetCardSwitch.ethernetLink.getIp();
				if (!AddressUtils.isValidAddress(ip) || !ip.equals(NetCardSwitch.ipConfig.getIp())) {
					report(notify, WHAT_IP, -1, FAIL_CARD, null);
					return;
				}
				NetCardSwitch.applyDns(NetCardSwitch.ethernetLink.getDns1(), NetCardSwitch.ethernetLink.getDns2());
				report(notify, WHAT_IP, 0, 0, null);
			}
		}.start();
	}

	/**
	 * Fills config with the card's address, netmask, gateway and DNS servers; false when the card
	 * is not there or has no address.
	 */
	public static boolean getNetcardConfig(StNetCfgInfo config) {
		if (!SystemOperator.getInstance().isModuleReady())
			return false;
		String ip = NetCardSwitch.ipConfig.getIp();
		if (ip.isEmpty())
			return false;
		config.setIP(ip);
		config.setNetmask(NetCardSwitch.ipConfig.getNetmask());
		config.setGateway(NetCardSwitch.ipConfig.getGateway());
		config.setDNS1(NetCardSwitch.getprop("net.dns1"));
		config.setDNS2(NetCardSwitch.getprop("net.dns2"));
		return true;
	}

	/**
	 * The card's MAC address as the kernel gives it, or null when the card is not there.
	 */
	public static String getNetcardMac() {
		return PlatformDriver.readNetFile(NetCardSwitch.CARD, "address");
	}

	public static void startPppoeDial(final String userName, final String password,
			final IHandlerLikeNotify notify) {
		new Thread("startPppoeDial") {
			@Override
			public void run() {
				SystemOperator operator = SystemOperator.getInstance();
				NetCardSwitch.setprop(PPPOE_USER, userName);
				NetCardSwitch.setprop(PPPOE_PASSWORD, password);
				operator.startDial();
				long end = System.currentTimeMillis() + DIAL_WAIT_MS;
				int state;
				while ((state = operator.getPortStatus()) == 2 && System.currentTimeMillis() < end) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						break;
					}
				}
				report(notify, WHAT_PPPOE, state == 1 ? 0 : -1, state, null);
			}
		}.start();
	}

	/**
	 * Hangs up; true when no dial is left afterwards.
	 */
	public static boolean stopPppoeDial() {
		SystemOperator.getInstance().stopDial();
		return SystemOperator.getInstance().getPortStatus() == 3;
	}

	/**
	 * The PPPoE link's own address, netmask, the peer as gateway and the DNS servers that the peer
	 * gave; null while not connected.
	 */
	public static StNetCfgInfo getPppoeConfig() {
		if (SystemOperator.getInstance().getPortStatus() != 1)
			return null;
		String[] address = NetCardSwitch.readAddress(PPP);
		return new StNetCfgInfo(address[0], address[1], NetCardSwitch.getprop("net." + PPP + ".remote-ip"),
				NetCardSwitch.getprop("net." + PPP + ".dns1"), NetCardSwitch.getprop("net." + PPP + ".dns2"));
	}

	private static void report(IHandlerLikeNotify notify, int what, int arg1, int arg2, Object obj) {
		if (notify != null)
			notify.onNotify(what, arg1, arg2, obj);
	}
}
