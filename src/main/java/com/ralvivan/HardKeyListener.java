package com.ralvivan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.ralvivan.SystemOperator.ProductModel;
import com.ralvivan.SystemOperator.ScanMode;
import com.ralvivan.support.util.DebugLog;

import java.nio.channels.IllegalSelectorException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Hard-key broadcast listener.
 * <p>
 * Listens for the broadcasts sent for hard-key events and passes the events
 * of one key code to a callback.
 */
public final class HardKeyListener implements Startable {

	/**
	 * Action for broadcast of the hard-key pressed.
	 */
	static final String ACTION_KEY_EVENT = "com.ralvivan.intent.action.broadcast.keyevent";

	/**
	 * ST908 sends a separate action per key, and these three are used only in its branch of the
	 * static initializer.
	 */
	static final String ACTION_KEY_EVENT_SCAN = "com.ralvivan.intent.action.broadcast.keyevent.scan";
	static final String ACTION_KEY_EVENT_F1 = "com.ralvivan.intent.action.broadcast.keyevent.f1";
	static final String ACTION_KEY_EVENT_F2 = "com.ralvivan.intent.action.broadcast.keyevent.f2";

	/**
	 * The log tag.
	 */
	private static final String TAG = "HardKeyListener";

	/**
	 * Map from hardkey-key code value to the action of broadcast.
	 */
	private static final Map<Integer, String> KEY_ACTION_MAP;

	/**
	 * Listen register state.
	 */
	private boolean registered = false;

	/**
	 * Broadcast receiver handle hard-key code.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		/**
		 * Handle key code.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to 0 or false. An intent without keyCode therefore matches
			// only a listener whose keyCode is 0.
			int keyCode = intent.getIntExtra("keyCode", 0);
			int action = intent.getIntExtra("action", 0);
			int repeatCount = intent.getIntExtra("repeatCount",
					0);
			int metaState = intent.getIntExtra("metaState", 0);
			int flags = intent.getIntExtra("flags", 0);
			boolean canceled = intent.getBooleanExtra(
					"canceled", false);

			if (DebugLog.isEnabled())
				Log.v(TAG, "onReceive: action:" + action + " keycode:" + keyCode
						+ " repeatCount:" + repeatCount + " metaState:"
						+ metaState + " flags:" + flags + " canceled:"
						+ canceled);
			/**
			 * Filter out the key code not matched.
			 */
			if (HardKeyListener.this.keyCode == keyCode) {
				// Only this listener's own key code reaches the callback. A true return means the
				// event was consumed.
				if (HardKeyListener.this.callback.dispatch(keyCode, action,
						repeatCount, metaState, flags, canceled)) {
					// abortBroadcast applies only to ordered broadcasts, so a consumed key on a
					// normal broadcast is just logged. Once aborted, lower-priority receivers
					// never see the event.
					if (isOrderedBroadcast()) {
						DebugLog.logInfo(TAG, "abortBroadcast");
						abortBroadcast();
					}
				} else {
					DebugLog.logInfo(TAG, "no abortBroadcast");
				}
			}
		}

	};

	/**
	 * Context to register for broadcast.
	 */
	private final Context context;

	/**
	 * Key code to listen.
	 */
	private final int keyCode;

	/**
	 * Broadcast filter.
	 */
	private final IntentFilter filter;

	/**
	 * This filter is set only on ST908, so the same receiver also gets the generic key-event
	 * action there. It is null on every other model.
	 */
	private final IntentFilter filterAlt;

	/**
	 * Key code callback function.
	 */
	private final ModeDispatcher callback;

	/**
	 * Handle used to register the receiver.
	 */
	private final Handler handler;

	// static initializer to initialize KEY_ACTION_MAP
	static {
		// Holder for valid key code MAP and valid broadcast action map.
		Map<Integer, String> actionMap = new HashMap<Integer, String>();

		/**
		 * switch the operator of what product. add new code for each product.
		 */
		for (ScanMode sm : ScanMode.values()) {
			// The model is read at class load. An unsupported model throws here, so the class
			// fails to initialize and every later use of HardKeyListener fails.
			switch (SystemOperator.getInstance().getProductModel()) {
			//
			// For most product which supports key-code map in system and
			// reported by system.
			//
			case ST306B:
			case ST307:
			case ST317:
			case ST907:
			case ST327:
			case ST917:
				// Unsupported modes get no entry, so createForKeyCode rejects their codes. If two
				// modes share a code, the later one in values() wins.
				if (sm.hasCode()) {
					actionMap.put(sm.getCode(),
							HardKeyListener.ACTION_KEY_EVENT);
				}
				break;
			//
			// For ST908 which creates special a broadcast but not reported by
			// system.
			//
			case ST908:
				if (sm.hasCode()) {
					// On ST908, supported modes other than Scan, F1 and F2 get no entry.
					switch (sm) {
					case Scan:
						actionMap.put(sm.getCode(),
								HardKeyListener.ACTION_KEY_EVENT_SCAN);
						break;
					case F1:
						actionMap.put(sm.getCode(),
								HardKeyListener.ACTION_KEY_EVENT_F1);
						break;
					case F2:
						actionMap.put(sm.getCode(),
								HardKeyListener.ACTION_KEY_EVENT_F2);
						break;
					default:
						break;
					}
				}
				break;
			//
			// Not supported product model.
			//
			default:
				throw new IllegalSelectorException();
			}
		}
		// initialize KEY_ACTION_MAP
		KEY_ACTION_MAP = Collections.unmodifiableMap(actionMap);
	}

	/**
	 * Internal constructor of Hard-key listener with precondition that all the
	 * parameters to the constructor should not be null and
	 * <p>
	 * the keyCode should be supported.
	 * 
	 * @param context
	 *            The context to register the receiver with.
	 * @param action
	 *            The broadcast action as Intent Filter.
	 * @param keyCode
	 *            The key code to listen.
	 * @param priority
	 *            The priority of the broadcast receiver.
	 * @param callback
	 *            The callback function to handle the key event.
	 * @param handler
	 *            The handler which the callback function will be invoked on
	 *            this thread. Cold be null when invoked in UI thread.
	 */
	private HardKeyListener(Context context, String action, int keyCode,
			int priority, ModeDispatcher callback, Handler handler) {
		if (context == null)
			throw new NullPointerException();
		if (action == null)
			throw new NullPointerException();
		// callback is not checked here. Both factory paths reject a null callback before reaching
		// this constructor.
		this.context = context;
		this.keyCode = keyCode;
		this.filter = new IntentFilter(action);
		// A higher priority gets an earlier turn at an ordered broadcast, which decides who may
		// abort it first.
		this.filter.setPriority(priority);

		if (SystemOperator.getInstance().getProductModel() == ProductModel.ST908	//ST908
		) {
			this.filterAlt = new IntentFilter(
			ACTION_KEY_EVENT);
		} else {
			this.filterAlt = null;
		}

		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * Implement of Startable interface to register the broadcast receiver for
	 * hard-key broadcast.
	 */
	@Override
	public final void start() {
		/**
		 * The thread of a non-null {@link Handler} must be alive when the
		 * receiver is registered with it.
		 */
		if (null != this.handler) {
			// A handler whose looper thread has ended would never run onReceive, so start fails
			// here instead.
			if (!this.handler.getLooper().getThread().isAlive()) {
				throw new IllegalStateException();
			}
		}

		/**
		 * Register hard-key receiver.
		 */
		this.context.registerReceiver(this.receiver, this.filter, null,
				this.handler);
		// The same receiver object is registered under both filters, so the single
		// unregisterReceiver call in stop removes both.
		if (null != this.filterAlt) {
			this.context.registerReceiver(this.receiver, this.filterAlt, null,
					this.handler);
		}
		this.registered = true;
	}

	/**
	 * Implement of Startable interface to unregister the broadcast receiver for
	 * hard-key broadcast.
	 */
	@Override
	public final void stop() {
		// Android throws IllegalArgumentException when stop is called without a prior start.
		this.context.unregisterReceiver(this.receiver);
		this.registered = false;
	}

	/**
	 * Implement interface method {@link #isRunning()} in {@link Startable} .
	 * <p>
	 * Counts this method is not very thread safe.
	 */
	@Override
	public boolean isRunning() {
		return this.registered;
	}

	/**
	 * Factory method to create hard-key listener instance for scan-key.
	 * 
	 * @param context
	 *            The context to register the receiver with.
	 * @param priority
	 *            The priority of the hard-key listener.
	 * @param callback
	 *            The callback function to handle hard-key scan.
	 * @param handler
	 *            The handler which the callback function invoked on it's own
	 *            thread. Could be null when invoked in UI thread.
	 * @return A hard-key listener instance which handles scan-key.
	 */
	public static HardKeyListener createForScanKey(Context context,
			int priority, ModeDispatcher callback, Handler handler) {
		if (context == null)
			throw new IllegalArgumentException();
		if (callback == null)
			throw new IllegalArgumentException();
		// This check runs before the map lookup, so an unsupported scan key gives
		// IllegalStateException rather than the IllegalArgumentException of createForKeyCode.
		if (!ScanMode.Scan.hasCode()) {
			throw new IllegalStateException();
		}
		return HardKeyListener.createForKeyCode(context,
				ScanMode.Scan.getCode(), priority, callback, handler);
	}

	/**
	 * Interface method
	 * {@link #createForKeyCode(Context, int, int, ModeDispatcher, Handler)} to
	 * create hard-key for specific hard-key code.
	 * <p>
	 * Since the hard-key code is not consistent among different product models,
	 * here's preconditions to the returned hard-key listener.
	 * <p>
	 * 
	 * @param context
	 *            The context to register the receiver with.
	 * @param keyCode
	 *            The hard-key code listened.
	 * @param priority
	 *            The priority of the hard-key broadcast receiver.
	 * @param callback
	 *            The callback function to handle this hard-key event.
	 * @param handler
	 *            The handler which the callback function invoked on it's own
	 *            thread. Could be null when invoked in UI thread.
	 * @return the hard-key listener to handle the key-code passing.
	 * @throws IllegalArgumentException
	 *             if the context or the callback is null.
	 * @throws IllegalArgumentException
	 *             if the keyCode not supported or not considered to for the
	 *             application.
	 */
	public static HardKeyListener createForKeyCode(Context context,
			int keyCode, int priority, ModeDispatcher callback, Handler handler) {
		if (context == null)
			throw new IllegalArgumentException();
		if (callback == null)
			throw new IllegalArgumentException();
		// Only codes put into KEY_ACTION_MAP at class load are accepted. The map also gives the
		// broadcast action for this model.
		if (!HardKeyListener.KEY_ACTION_MAP.containsKey(keyCode))
			throw new IllegalArgumentException();
		return HardKeyListener.createWithFilter(context,
				HardKeyListener.KEY_ACTION_MAP.get(keyCode), keyCode, priority,
				callback, handler);
	}

	/**
	 * Factory method to create instance of hard-key listener whose
	 * {@link #filter} matches the given broadcast action.
	 * 
	 * @param context
	 *            The context to register the receiver with.
	 * @param action
	 *            The broadcast action as Intent Filter.
	 * @param keyCode
	 *            The key code to listen.
	 * @param priority
	 *            The priority of the broadcast receiver.
	 * @param callback
	 *            The callback function to handle the key event.
	 * @param handler
	 *            The handler which the callback function will be invoked on
	 *            this thread. Cold be null when invoked in UI thread.
	 */
	private static HardKeyListener createWithFilter(Context context,
			String action, int keyCode, int priority, ModeDispatcher callback,
			Handler handler) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		if (action == null) {
			throw new IllegalArgumentException();
		}
		if (callback == null) {
			throw new IllegalArgumentException();
		}
		return new HardKeyListener(context, action, keyCode, priority,
				callback, handler);
	}
}
