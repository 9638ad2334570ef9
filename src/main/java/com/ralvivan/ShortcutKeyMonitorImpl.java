/*
 * Adapts a polling hardware-key listener to the ShortcutKeyMonitor API for the Scan, F1 and F2
 * keys. forKey hands out one shared monitor per key from a static map. reset must run before
 * isListening, startListen or stopListen, because reset is the only place the HardKeyListener is
 * created. Each event that listener reports is forwarded to the caller's ShortcutKeyListener, and
 * the supplied Handler is passed along.
 */
package com.ralvivan;

import android.content.Context;
import android.os.Handler;

import com.ralvivan.support.openapi.StKeyManager.ShortcutKey;
import com.ralvivan.support.openapi.StKeyManager.ShortcutKeyMonitor;

import java.util.HashMap;

/**
 * 快捷按键监听管理类实现类
 * 
 */
public class ShortcutKeyMonitorImpl extends ShortcutKeyMonitor {

	private static final int POLL_INTERVAL = 100;

	/**
	 * Cache of monitors by key, so repeated forKey calls for the same key return the same
	 * instance.
	 */
	private static final HashMap<ShortcutKey, ShortcutKeyMonitor> monitors = new HashMap<ShortcutKey, ShortcutKeyMonitor>();

	private final ShortcutKey shortcutKey;

	/**
	 * Null until the first reset and replaced on each later reset.
	 */
	private HardKeyListener scanner;

	/**
	 * 根据相应按键实例化监听对象
	 */
	public static final ShortcutKeyMonitor forKey(final ShortcutKey shortcutKey) {
		if (null == shortcutKey) {
			throw new IllegalArgumentException();
		}

		if (!monitors.containsKey(shortcutKey)) {
			monitors.put(shortcutKey, new ShortcutKeyMonitorImpl(shortcutKey));
		}

		return monitors.get(shortcutKey);
	}

	protected ShortcutKeyMonitorImpl(final ShortcutKey shortcutKey) {
		if (null == shortcutKey) {
			throw new IllegalArgumentException();
		}
		this.shortcutKey = shortcutKey;
	}

	/**
	 * 根据ShortcutKey获取对应的键值
	 */
	private static int toKeyCode(final ShortcutKey shortcutKey) {
		if (null == shortcutKey) {
			throw new IllegalArgumentException();
		}
		// Any key other than Scan, F1 or F2 throws IllegalArgumentException, so reset fails for it
		// before a listener is built.
		switch (shortcutKey) {
		case Scan:
			return SystemOperator.ScanMode.Scan.getCode();
		case F1:
			return SystemOperator.ScanMode.F1.getCode();
		case F2:
			return SystemOperator.ScanMode.F2.getCode();
		default:
			throw new IllegalArgumentException();
		}
	}

	@Override
	public boolean isListening() {
		return this.scanner.isRunning();
	}

	@Override
	public void reset(final Context context, final ShortcutKeyListener listener,
			final Handler handler) {
		// A running listener must be stopped before reset. Otherwise IllegalStateException is
		// thrown and the old listener stays in place.
		if (null != this.scanner && this.scanner.isRunning()) {
			throw new IllegalStateException();
		}

		// POLL_INTERVAL (100) is passed to HardKeyListener as its polling interval.
		this.scanner = HardKeyListener.createForKeyCode(context, toKeyCode(this.shortcutKey),
				POLL_INTERVAL, new Startable.ModeDispatcher() {
					// Passes keyCode, action, flags, repeatCount and canceled to the caller's
					// listener, and metaState is dropped.
					@Override
					public boolean dispatch(final int keyCode, int action,
							int repeatCount, int metaState, int flags,
							boolean canceled) {
						// HardKeyListener hands over (keyCode, action, repeatCount, metaState,
						// flags, canceled). Returning true reports every event as handled.
						listener.onKey(keyCode, action, flags, repeatCount, canceled);
						return true;
					};
				}, handler);
	}

	@Override
	public boolean startListen() {
		this.scanner.start();
		// startListen and stopListen both report true whatever the listener's state.
		return true;
	}

	@Override
	public boolean stopListen() {
		this.scanner.stop();
		return true;
	}

	/**
	 * 获取当前平台支持的按键
	 */
	public static ShortcutKey[] supportedKeys() {
		// Any product model other than the one checked gets an empty array, so no shortcut keys
		// are offered.
		if (SystemOperator.getInstance().getProductModel() != SystemOperator.ProductModel.ST908) {
			return new ShortcutKey[] {};
		}
		return new ShortcutKey[] { ShortcutKey.Scan, ShortcutKey.F1, ShortcutKey.F2 };
	}

}
