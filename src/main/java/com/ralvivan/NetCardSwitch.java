package com.ralvivan;

import com.ralvivan.support.util.ShellCommand;

import java.util.List;

/**
 * The handset's network card (eth0): switches it on and off through the platform driver, and reads
 * and sets its addresses through the handset's shell commands: the card's own address (ifconfig,
 * route, /proc/net/route), the lease of its DHCP client (dhcpcd, the dhcp.eth0.* properties) and
 * the DNS servers (the net.dns1 and net.dns2 properties).
 */
public final class NetCardSwitch {
	static final String CARD = "eth0";
	/** How long enable waits for the card to show up once it is powered. */
	private static final long ENABLE_WAIT_MS = 5000;

	/** The lease that the card's DHCP client got last; its values are "" when there is none. */
	public static final Lease ethernetLink = new Lease(CARD);
	/** The address that the card has now. */
	public static final Address ipConfig = new Address(CARD);

	private NetCardSwitch() {
	}

	public enum FlowResult {
		Success, Error_Timeout
	}

	/**
	 * Powers the card and waits until it is there.
	 */
	public static void enable() throws NetCardException {
		SystemOperator.getInstance().startNetcard();
		long end = System.currentTimeMillis() + ENABLE_WAIT_MS;
		while (!SystemOperator.getInstance().isModuleReady()) {
			if (System.currentTimeMillis() > end)
				throw new NetCardException();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new NetCardException();
			}
		}
	}

	public static void enableNetcard() throws NetCardException {
		enable();
	}

	public static void disable() {
		SystemOperator.getInstance().stopNetcard();
	}

	/** Starts the card's DHCP client, which takes a lease and gives the card its address. */
	static void startDhcp() {
		ShellCommand.run("dhcpcd -L " + CARD);
	}

	/** Stops the card's DHCP client, which gives its lease and the card's address back. */
	static void stopDhcp() {
		ShellCommand.run("dhcpcd -k " + CARD);
	}

	public static void applyDns(String dns1, String dns2) {
		setprop("net.dns1", dns1);
		setprop("net.dns2", dns2);
	}

	/**
	 * Gives the card this address, netmask and default gateway, and the DNS servers.
	 */
	public static void applyConfig(String ip, String netmask, String gateway, String dns1, String dns2) {
		ShellCommand.run("ifconfig " + CARD + " " + quote(ip) + " netmask " + quote(netmask) + " up");
		ShellCommand.run("route add default gw " + quote(gateway) + " dev " + CARD);
		applyDns(dns1, dns2);
	}

	static String getprop(String name) {
		List<String> out = ShellCommand.run("getprop " + name);
		return out.isEmpty() ? "" : out.get(0).trim();
	}

	static void setprop(String name, String value) {
		ShellCommand.run("setprop " + name + " " + quote(value == null ? "" : value));
	}

	/** The value as one shell word. */
	static String quote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * {address, netmask} of an interface from the handset's "ifconfig IF" ("eth0: ip 192.168.1.2
	 * mask 255.255.255.0 flags [up ...]"); "" for an interface that is not there or has no address.
	 */
	static String[] readAddress(String iface) {
		String ip = "";
		String mask = "";
		for (String line : ShellCommand.run("ifconfig " + iface)) {
			String[] f = line.trim().split("\\s+");
			for (int i = 0; i + 1 < f.length; i++) {
				if (f[i].equals("ip"))
					ip = f[i + 1];
				else if (f[i].equals("mask"))
					mask = f[i + 1];
			}
		}
		if (ip.equals("0.0.0.0"))
			return new String[]{"", ""};
		return new String[]{ip, mask};
	}

	/**
	 * The default gateway through an interface, from the kernel's routing table /proc/net/route
	 * (addresses in hex, lowest byte first); "" when there is none.
	 */
	static String readGateway(String iface) {
		for (String line : ShellCommand.run("cat /proc/net/route")) {
			String[] f = line.trim().split("\\s+");
			if (f.length > 2 && f[0].equals(iface) && f[1].equals("00000000")) {
				long g = Long.parseLong(f[2], 16);
				return (g & 0xff) + "." + (g >> 8 & 0xff) + "." + (g >> 16 & 0xff) + "." + (g >> 24 & 0xff);
			}
		}
		return "";
	}

	/**
	 * The lease of an interface's DHCP client, as the client leaves it in the dhcp.IF.* properties.
	 */
	public static final class Lease {
		private final String prefix;

		Lease(String iface) {
			prefix = "dhcp." + iface + ".";
		}

		/** Forgets the lease, so that only a new one is seen. */
		public void clear() {
			for (String key : new String[]{"ipaddress", "mask", "gateway", "dns1", "dns2"})
				setprop(prefix + key, "");
		}

		public String getIp() {
			return getprop(prefix + "ipaddress");
		}

		public String getNetmask() {
			return getprop(prefix + "mask");
		}

		public String getGateway() {
			return getprop(prefix + "gateway");
		}

		public String getDns1() {
			return getprop(prefix + "dns1");
		}

		public String getDns2() {
			return getprop(prefix + "dns2");
		}
	}

	/**
	 * An interface's address, netmask and gateway as last read. getIp reads them again.
	 */
	public static final class Address {
		private final String iface;
		private String ip = "";
		private String netmask = "";
		private String gateway = "";

		Address(String iface) {
			this.iface = iface;
		}

		/** Reads the interface's address, netmask and gateway. */
		public synchronized void refresh() {
			String[] address = readAddress(iface);
			ip = address[0];
			netmask = address[1];
			gateway = readGateway(iface);
		}

		/** Takes the interface's address away. */
		public void clearAddress() {
			ShellCommand.run("ifconfig " + iface + " 0.0.0.0");
		}

		/** The address now, "" when it has none; netmask and gateway are read with it. */
		public synchronized String getIp() {
			refresh();
			return ip;
		}

		public synchronized String getNetmask() {
			return netmask;
		}

		public synchronized String getGateway() {
			return gateway;
		}
	}
}
