/*
 * Pings a given IPv4 address from the device's network card by first giving the card a temporary
 * static address next to the target and then restoring its earlier settings. PING validates the
 * target, saves the current card settings, target and stage in shared static fields, and applies
 * the temporary address through StNetMnger.setStaticIP with NotifyChecker as the callback. Each
 * 0xA4 result drives the next step: a worker thread runs the ping through EXEC and then starts the
 * restore, and a successful restore sends 0xA5 with arg1 0. Output lines and failures reach the
 * caller's listener or Android Handler as 0xA5 messages, and PING_RUNNING allows one run at a
 * time.
 */
package com.ralvivan.support.client.hangzhou;

import android.os.Handler;
import android.util.Log;

import com.ralvivan.SystemOperator;
import com.ralvivan.support.openapi.IHandlerLikeNotify;
import com.ralvivan.support.openapi.StNetCfgInfo;
import com.ralvivan.support.openapi.StNetMnger;
import com.ralvivan.support.util.ShellCommand;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class NetLayerAPI {

	/**
	 * Stored in DUMMY_STAGE to tell which setStaticIP call the next 0xA4 callback answers.
	 */
	private static final int STAGE_PING_SETTINGS_TARGET_IP = 0x01;
	private static final int STAGE_PING_RESTORE_IP = 0x02;

	/**
	 * Filled from the card at PING start, then handed back to setStaticIP by the ping thread to
	 * restore the card.
	 */
	static StNetCfgInfo LOCALHOST_INFO = new StNetCfgInfo();
	static int DUMMY_STAGE;

	static String TARGET_IP;
	private static IHandlerLikeNotify NOTIFY;
	static IHandlerLikeNotify NOTIFY_CHECKER = new NotifyChecker();
	private static Handler HANDLER;
	/**
	 * Set by PING and cleared on a successful restore or on any -1 failure; while set, further
	 * PING calls return false.
	 */
	private static boolean PING_RUNNING;

	static int PING_PACKAGE_SIZE = 1400;
	static int PING_COUNT = 4;
	static public void SET_PING_PARAMS(int pingCount , int packageSize)
	{
		PING_COUNT = pingCount;
		PING_PACKAGE_SIZE = packageSize;
	}

	private static boolean isEmpty(String message)

	{
		return message == null || message.trim().length() == 0;
	}

	/**
	 * Runs cmd through cmd.exe or sh, forwards each non-blank output line to NOTIFY_CHECKER as
	 * 0xA5/0x55/1, then sends 0xA5/0x55/0 as the end marker and returns the lines joined with
	 * newlines. Exceptions are printed and whatever was collected is returned.
	 */
	static String EXEC(String cmd) {

		String command[];
		if (System.getProperty("os.name").contains("ows"))
			command = new String[] { "cmd.exe", "/c", cmd };
		else
			command = new String[] { "sh", "-c", cmd };
		StringBuilder lResultStr = new StringBuilder();
		try {
			Process process = Runtime.getRuntime().exec(command, ShellCommand.environment());
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()), 5555);
			BufferedReader err = new BufferedReader(new InputStreamReader(
					process.getErrorStream()), 5555);
			String line = null;
			// The || short-circuits, so the error stream is only read once standard output returns
			// null.
			while (((line = in.readLine()) != null)
					|| ((line = err.readLine()) != null)) {
				if (!isEmpty(line)) {
					lResultStr.append(line + "\n");
					NOTIFY_CHECKER.onNotify(0xA5, 0x55, 1, line);
				}
			}
			NOTIFY_CHECKER.onNotify(0xA5, 0x55, 0, null);
			in.close();
			err.close();
			process.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lResultStr.toString();
	}

	/**
	 * Routes results to NOTIFY and HANDLER; NOTIFY is skipped when it is this checker itself, as
	 * after a Handler-based PING, so messages never loop back.
	 */
	static class NotifyChecker implements IHandlerLikeNotify {

		private NotifyChecker() {
		}

		@Override
		public void onNotify(int what, int arg1, int arg2, Object obj) {
			switch (what) {
			case 0xA4:
				// 配置IP
				// 执行完IP配置后,进入Ping的流程
				// 开始执行Ping的指令
				switch (arg1) {
				case 0:
					switch (DUMMY_STAGE) {
					case STAGE_PING_SETTINGS_TARGET_IP:
						
						// The delays and the blocking ping run on their own thread instead of the
						// thread that delivered the callback.
						new Thread() {
							public void run() {
								try {
									this.sleep(1000);
									switch (SystemOperator.getInstance()
									.getProductModel()) {
										case ST317:
										case ST907:
											this.sleep(9000);
											break;
									}
								} catch (Exception e) {
								}
								NetLayerAPI.EXEC("ping -c " + PING_COUNT + " -s "
										+ PING_PACKAGE_SIZE + " " + TARGET_IP);
								// The stage moves before the restore call so the next 0xA4 result
								// is read as the restore outcome.
								DUMMY_STAGE = STAGE_PING_RESTORE_IP;
								StNetMnger.setStaticIP(LOCALHOST_INFO,
										NOTIFY_CHECKER);
							}
						}.start();
						break;
					case STAGE_PING_RESTORE_IP:
						PING_RUNNING = false;
						if (NOTIFY != null && NOTIFY != NOTIFY_CHECKER) {
							NOTIFY.onNotify(0xA5, 0x00, 0, null);
						}
						if (HANDLER != null) {
							HANDLER.sendMessage(HANDLER.obtainMessage(0xA5,
									0x00, 0, null));
						}
						break;
					}
					break;
				case -1:
					PING_RUNNING = false;
					String paramsError = null;
					// A failure in either stage ends the run; arg1 stays -1 and obj carries text
					// naming the stage.
					switch (DUMMY_STAGE) {
					case STAGE_PING_SETTINGS_TARGET_IP:
						paramsError = "when setting to target";
						break;
					case STAGE_PING_RESTORE_IP:
						paramsError = "when restoring IP";
						break;
					}
					if (NOTIFY != null && NOTIFY != NOTIFY_CHECKER) {
						NOTIFY.onNotify(0xA5, arg1, arg2, paramsError);
					}
					if (HANDLER != null) {
						HANDLER.sendMessage(HANDLER.obtainMessage(0xA5, arg1,
								arg2, paramsError));
					}
					break;
				}
				break;
			// Ping output and the end marker from EXEC pass through unchanged.
			case 0xA5:
				
				if (NOTIFY != null && NOTIFY != NOTIFY_CHECKER) {
					NOTIFY.onNotify(what, arg1, arg2, obj);
				}
				if (HANDLER != null) {
					HANDLER.sendMessage(HANDLER.obtainMessage(what, arg1, arg2,
							obj));
				}
				
				break;
			}
		}

	}

	static public boolean IS_ETH0_ENABLED() {
		return StNetMnger.getNCardState();
	}

	static public void DISABLE_ETH0() {
		if (StNetMnger.getNCardState()) {
			StNetMnger.disableNcard();
		}
	}

	static public boolean PING(String ip, Handler handler) {
		return PING(ip, "255.0.0.0", handler);
	}

	static public boolean PING(String targetIP, String targetNetmask,
			Handler handler) {
		if (handler == null) {
			return false;
		}
		// HANDLER is replaced before any validation, so it stays set even when the call returns
		// false.
		HANDLER = handler;
		return PING(targetIP, targetNetmask, NOTIFY_CHECKER);
	}

	static public boolean PING(String ip, IHandlerLikeNotify notify) {
		return PING(ip, "255.0.0.0", notify);
	}

	static public boolean PING(String targetIP, String targetNetmask,
			IHandlerLikeNotify notify) {

		if (isEmpty(targetIP) || isEmpty(targetNetmask)) {
			return false;
		}
		// Rejects strings with no dot or with a dot only at the start; the netmask gets only this
		// check.
		if (targetIP.lastIndexOf(".") <= 0 || targetNetmask.lastIndexOf(".") <= 0) {
			return false;
		}
		// the target IP is put into a shell command, so only digits and dots are accepted
		if (!targetIP.matches("[0-9.]+")) {
			return false;
		}
		StNetCfgInfo tmpPingInfo;
		int num;
		try {
			// A trailing dot leaves an empty last part, so parsing fails and the call returns
			// false.
			num = Integer.parseInt(targetIP.substring(targetIP.lastIndexOf(".") + 1));
		} catch (NumberFormatException e) {
			return false;
		}
		if (PING_RUNNING) {
			return false;
		}
		LOCALHOST_INFO = StNetMnger.getNCardProp();
		if (num > 200) {
			num--;
		} else {
			num++;
		}

		tmpPingInfo = new StNetCfgInfo(targetIP.substring(0,
				targetIP.lastIndexOf(".") + 1)
				+ num, targetNetmask, targetIP, "", "");
		Log.e("setSn","打印一下当前的IP = "+tmpPingInfo.getIP());
		
		NOTIFY = notify;
		// A listener-based call drops any Handler left from an earlier Handler-based call.
		if (notify != NOTIFY_CHECKER) {
			HANDLER = null;
		}
		// Shared state is set before setStaticIP so the callback finds the target and stage
		// already in place.
		TARGET_IP = targetIP;
		PING_RUNNING = true;
		DUMMY_STAGE = STAGE_PING_SETTINGS_TARGET_IP;
		StNetMnger.setStaticIP(tmpPingInfo, NOTIFY_CHECKER);
		
		return true;
	}
}
