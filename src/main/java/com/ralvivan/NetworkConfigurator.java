/*
 * Brings up Ethernet using the procedure chosen by the product model. Each procedure resets the
 * link through SystemOperator and NetCardSwitch, then polls once a second until an address
 * appears. On success it applies DNS or the full configuration and records the values in
 * NetworkSettings. The procedures differ in which source they trust for addresses: the net card
 * properties, the DHCP-filled ipConfig, or the ethernet link. The class-level lock keeps two
 * procedures from running at once.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StNetCfgInfo;
import com.ralvivan.support.openapi.StNetMnger;
import com.ralvivan.support.util.AddressUtils;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkConfigurator {

	/**
	 * auto configuration network by current product type
	 * 
	 * @return flow result
	 * @throws InterruptedException
	 * @throws NetCardException
	 */
	public static synchronized NetCardSwitch.FlowResult configureNetwork()
			throws InterruptedException, NetCardException {
		// Unknown and ST327 take the DHCP path, four models take the static path and two the
		// ethernet-link path; any other model throws an Error.
		switch (SystemOperator.getInstance().getProductModel()) {
		case Unknown:
		case ST327:
			/* dhcp config */
			return runDhcpFlow();
		case ST317:
		case ST307:
		case ST907:
		case ST306B:
			return runStaticFlow();

		case ST908:
		case ST917:
			return runAlternateFlow();

		default:
			throw new Error("当前产品没有对DHCP的操作流程进行指定");
		}
	}

	/**
	 * network config, settings taken from the net card properties
	 * @return
	 * @throws InterruptedException
	 * @throws NetCardException
	 */
	private static NetCardSwitch.FlowResult runStaticFlow()
			throws InterruptedException, NetCardException {
		/* enable net card */
		try {
			NetCardSwitch.enableNetcard();
		} catch (NetCardException e) {
			e.printStackTrace();
			throw e;
		}
		/* reset the ethernet */
		NetCardSwitch.ethernetLink.clear();
		SystemOperator.getInstance().clearModule();
		SystemOperator.getInstance().resetEthernet();
		// The counter is tested only after a failed check, so there are at most seven polls
		// (counter 0 to 6), about seven seconds, before a timeout.
		int tryCounter = 0;
		for (;; ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}

			final String dns1 = NetCardSwitch.ethernetLink.getDns1();
			final String dns2 = NetCardSwitch.ethernetLink.getDns2();

			final String ip = NetCardSwitch.ipConfig.getIp();

			// Needs a valid IP and at least one DNS string longer than five characters. DNS is
			// applied only if one of them is also a valid address.
			if (null != ip&& AddressUtils.isValidAddress(ip) && (dns1.length() > 5||dns2.length() > 5)) {
				if (AddressUtils.isValidAddress(dns1) || AddressUtils.isValidAddress(dns2))
					NetCardSwitch.applyDns(dns1, dns2);

				// On success, the values recorded come from the net card properties rather than
				// from ethernetLink.
				final StNetCfgInfo netCfgInfo = StNetMnger.getNCardProp();

				NetworkSettings.setIp(netCfgInfo.getIP());
				NetworkSettings.setNetmask(netCfgInfo.getNetmask());
				NetworkSettings.setGateway(netCfgInfo.getGateway());
				NetworkSettings.setDns1(netCfgInfo.getDNS1());
				NetworkSettings.setDns2(netCfgInfo.getDNS2());

				return NetCardSwitch.FlowResult.Success;
			}

			if (tryCounter++ > 5) {
				return NetCardSwitch.FlowResult.Error_Timeout;
			}
		}
	}

    /**
     * dhcp network config
     * @return
     * @throws InterruptedException
     * @throws NetCardException
     */
    private static NetCardSwitch.FlowResult runDhcpFlow()
			throws InterruptedException, NetCardException {
		SystemOperator.getInstance().close();
		/* enable net card */
		try {
			NetCardSwitch.enableNetcard();
		} catch (NetCardException e) {
			e.printStackTrace();
			throw e;
		}

		// The old address is cleared and ipConfig refreshed before the reset, so the later IPv4
		// check sees only an address obtained after it.
		NetCardSwitch.ipConfig.clearAddress();
		NetCardSwitch.ipConfig.refresh();
		/* reset the ethernet */
		NetCardSwitch.ethernetLink.clear();
		SystemOperator.getInstance().resetEthernet();
		SystemOperator.getInstance().clearModule();
		int tryCounter = 0;
		for (;; ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			if (InetAddressUtils.isIPv4Address(NetCardSwitch.ipConfig.getIp())) {
				final String dns1 = NetCardSwitch.ethernetLink.getDns1();
				final String dns2 = NetCardSwitch.ethernetLink.getDns2();
				NetCardSwitch.applyDns(dns1, dns2);

				NetworkSettings.setIp(NetCardSwitch.ipConfig.getIp());
				NetworkSettings.setNetmask(NetCardSwitch.ipConfig.getNetmask());
				NetworkSettings.setGateway(NetCardSwitch.ipConfig.getGateway());
				NetworkSettings.setDns1(dns1);
				NetworkSettings.setDns2(dns2);

				return NetCardSwitch.FlowResult.Success;
			}

			if (tryCounter++ > 5) {
				return NetCardSwitch.FlowResult.Error_Timeout;
			}
		}

	}

    /**
     * network config, settings taken from the ethernet link
     * @return
     * @throws InterruptedException
     * @throws NetCardException
     */
    private static NetCardSwitch.FlowResult runAlternateFlow()
			throws InterruptedException, NetCardException {
		// This path fails immediately with NetCardException if the module is not ready, without
		// enabling the net card.
		if (!SystemOperator.getInstance().isModuleReady()) {
			throw new NetCardException();
		}
		SystemOperator.getInstance().close();
		/* reset the ethernet */
		NetCardSwitch.ethernetLink.clear();
		SystemOperator.getInstance().resetEthernet();
		SystemOperator.getInstance().clearModule();
		int tryCounter = 0;
		for (;; ) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}

			final String ip = NetCardSwitch.ethernetLink.getIp();

			if (InetAddressUtils.isIPv4Address(ip)) {
				final String netmask = NetCardSwitch.ethernetLink.getNetmask();
				final String gateway = NetCardSwitch.ethernetLink.getGateway();
				final String dns1 = NetCardSwitch.ethernetLink.getDns1();
				final String dns2 = NetCardSwitch.ethernetLink.getDns2();

				// All five values read from the link are applied together and then recorded
				// unchanged.
				NetCardSwitch.applyConfig(ip, netmask, gateway, dns1, dns2);

				NetworkSettings.setIp(ip);
				NetworkSettings.setNetmask(netmask);
				NetworkSettings.setGateway(gateway);
				NetworkSettings.setDns1(dns1);
				NetworkSettings.setDns2(dns2);

				return NetCardSwitch.FlowResult.Success;
			}

			if (tryCounter++ > 5) {
				return NetCardSwitch.FlowResult.Error_Timeout;
			}
		}
	}
}
