package com.ralvivan.support.openapi;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

import com.ralvivan.ShortcutKeyMonitorImpl;

/**
 * 快捷键管理
 */
public final class StKeyManager {
	/**
	 * Only static access is provided; instances are never created.
	 */
	private StKeyManager() {
	}

	/**
	 * 获取指定按键的实例
	 * 
	 * @param key
	 *            键值
	 * @return
	 */
	public static ShortcutKeyMonitor getInstanceOfShortcutKeyMonitor(ShortcutKey key) {
		// The monitor for a key comes entirely from ShortcutKeyMonitorImpl.forKey.
		return ShortcutKeyMonitorImpl.forKey(key);
	}

	public static enum ShortcutKey {
		Scan, F1, F2;

		/**
		 * The list comes from ShortcutKeyMonitorImpl, not from values(), so it may not contain
		 * every constant of this enum.
		 */
		public static ShortcutKey[] getAvailableShortcutKeys() {
			return ShortcutKeyMonitorImpl.supportedKeys();
		}
	}

	/**
	 * 目前UHF中，提供几个通用的快捷键， 即Scan, F1, F2 <br>
	 * 
	 * 
	 * 用以支持监听快捷键按下的情况 <br>
	 * 
	 * 
	 * <ol>
	 * <li>通过 {@link StKeyManager#getInstanceOfShortcutKeyMonitor(ShortcutKey)} 获得指定快捷键的监听器</li>
	 * <li>通过{@link ShortcutKeyMonitor#reset(Context, ShortcutKeyListener, Handler)} 重置快捷键的监听器</li>
	 * <li>调用{@link ShortcutKeyMonitor#startListen()} 开始监听</li>
	 * <li>适时的调用 {@link ShortcutKeyMonitor#stopListen()} 以停止监听</li>
	 * </ol>
	 */
	public  static  abstract class ShortcutKeyMonitor {
		/**
		 * Any subclass other than ShortcutKeyMonitorImpl or its subclasses fails at construction
		 * with IllegalAccessError, so monitors can only be obtained through
		 * getInstanceOfShortcutKeyMonitor.
		 */
		protected ShortcutKeyMonitor() {
			if(!(this instanceof ShortcutKeyMonitorImpl))
				throw new IllegalAccessError();
		}

		
		
		/**
		 * 重置 按键监听器 <br>
		 * ##若正在监听过程中，则会立即停止前一个监听器，并且立即按当前的参数恢复监听.
		 * 
		 * @param context
		 *            监听哪个Activity内的按键
		 * @param statuslistener
		 *            监听哪个按键
		 * @param handler
		 *            状态监听器在哪里执行, 若为空则在主线程中执行
		 */
		public abstract void reset(Context context, ShortcutKeyMonitor.ShortcutKeyListener statuslistener, Handler handler);

		/**
		 * 开始监听 <br>
		 * <p>
		 * ##虽然可以不分前后顺序调用，但建议先调用 {@link #reset(Context, ShortcutKeyListener, Handler)} 后调用 {@link #startListen()} ， 以保持语义清晰。
		 * 
		 * 
		 * @return true 代表只有从不在监听状态切换到监听状态成功的时候才会返回true;否则返回false(已经在监听中了，重复启动不会有任何改变)
		 */
		public abstract boolean startListen();

		/**
		 * 停止监听
		 * 
		 * @return ture&nbsp;代表只有从监听状态切换到不监听状态成功的时候才会返回true;<br>
		 *         否则返回false(已经在不监听中了，重复启动不会有任何改变)
		 */
		public abstract boolean stopListen();

		/** true 代表正在监听 */
		public abstract boolean isListening();

		public static abstract class ShortcutKeyListener {

			/**
			 * 注意以下参数与 {@link KeyEvent}中的概念对应
			 * 
			 * @param keyCode
			 *            KeyEvent.KEYCODE_F1,KeyEvent.KEYCODE_A...
			 * @param action
			 *            KeyEvent.ACTION_DOWN,KeyEvent.ACTION_UP...
			 * @param repeat
			 *            代表一个按键被按下后没有释放的重复次数
			 * @param isHandFreeType
			 *            true 代表是当前设备就是手持设备;否则是车载设备
			 */
			public abstract void onKey(int keyCode, int action, int flags, int repeat, boolean isHandFreeType);

			/**
			 * 只起到类似适配器作用，本身没有任何特别的功能
			 */
			public static abstract class ShortcutKeyListenerHelper extends ShortcutKeyListener {

				/**
				 * 按键被按下时进入此方法
				 * 
				 * @param repeat
				 *            代表一个按键被按下后没有释放的重复次数
				 * @param isHandFreeType
				 */
				public void onKeyDown(int keyCode, int action, int repeat, int flags, boolean isHandFreeType) {

				}

				/**
				 * 按键被释放时进入此方法
				 * 
				 * @param repeat
				 *            代表一个按键被按下后没有释放的重复次数
				 * @param isHandFreeType
				 */
				public void onKeyUp(int keyCode, int action, int repeat, int flags, boolean isHandFreeType) {

				}

				/**
				 * 按键被按下／释放时进入此方法
				 * 
				 * @param repeat
				 *            代表一个按键被按下后没有释放的重复次数
				 * @param isHandFreeType
				 */
				public void onKeyMultiple(int keyCode, int action, int repeat, int flags, boolean isHandFreeType) {

				}

				@Override
				public void onKey(int keyCode, int action, int flags, int repeat, boolean isHandFreeType) {
					onKey(keyCode, action, action, repeat, flags, isHandFreeType);
				}

				/**
				 * 按 action 分发到 {@link #onKeyDown}, {@link #onKeyUp}, {@link #onKeyMultiple}
				 * 
				 * @param keyCode
				 *            KeyEvent.KEYCODE_F1,KeyEvent.KEYCODE_A...
				 * @param action
				 *            KeyEvent.ACTION_DOWN,KeyEvent.ACTION_UP...
				 * @param repeat
				 *            代表一个按键被按下后没有释放的重复次数
				 * @param isHandFreeType
				 *            true 代表是当前设备就是手持设备;否则是车载设备
				 * 
				 */
				public final void onKey(int keyCode, int action, int keyAction, int repeat, int flags, boolean isHandFreeType) {
					// This six-argument overload is reached through the five-argument onKey,
					// which passes action as keyAction. Actions other than
					// DOWN, UP and MULTIPLE are dropped. The handlers receive keyAction, not
					// action, as their action argument.
					switch (action) {
					case KeyEvent.ACTION_DOWN:
						// The handlers take repeat before flags, the same order as this method's
						// parameters.
						onKeyDown(keyCode, keyAction, repeat, flags, isHandFreeType);
						break;
					case KeyEvent.ACTION_UP:
						onKeyUp(keyCode, keyAction, repeat,flags, isHandFreeType);
						break;
					case KeyEvent.ACTION_MULTIPLE:
						onKeyMultiple(keyCode, keyAction, repeat, flags,isHandFreeType);
						break;
					}

				}

				
			}
		}
	}

}
