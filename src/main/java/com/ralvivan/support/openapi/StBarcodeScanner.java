/*
 * Wraps one barcode scanner module behind a process-wide singleton whose model is fixed when it is
 * first created; every getInstance variant returns null when ApiInfo.mayUhfExits() is false.
 * Model-specific interface objects come from ModuleHost through getBarcodeScannerInterfaceAs,
 * which caches the first object it obtains. The convenience methods (init, trigScan, stopScan,
 * uninit, isInited, scan) all go through the BarcodeScannerModelUnknown interface. init installs a
 * proxy listener on that interface, and the proxy sends each barcode to scan()'s one-shot listener
 * if one is set, otherwise to the listener from setOnBarcodeScannedLisener. scan() runs a full
 * cycle of init, trigger, a wait of up to 3 s, stop and uninit, and returns the text with one
 * trailing line ending removed.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.support.util.DebugLog;
import com.ralvivan.ModuleHost;
import com.ralvivan.ScanSession;
import com.ralvivan.support.util.SupportUtil;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 收拢了条码扫描(Barcode Scanner)所有的功能
 */
@SuppressWarnings("deprecation")
public final class StBarcodeScanner {
	private static final String TAG = "StBarcodeScanner";

	/**
	 * Cache filled by the first getBarcodeScannerInterfaceAs call. Later requests must name a type
	 * the cached object is an instance of. If the host returned null, the next call asks it again.
	 */
	private Object moduleApi;
	/**
	 * Shared instance created by the first getInstance call that gets past the availability check;
	 * its model never changes afterwards.
	 */
	private static StBarcodeScanner mSinglton;

	/**
	 * Host for the model given at construction; supplies both getModel and the interface objects.
	 */
	private final ModuleHost mBase;

	//#######################子类　部分######################################

	/**
	 * 收拢了条码扫描模块的型号
	 */
	public static enum BarcodeScannerModel {
		/** H型号 */
		BarcodeScannerModelH,

		/** J型号 */
		BarcodeScannerModelJ,

		/** K型号 */
		BarcodeScannerModelK,

		/** 未知型号 */
		BarcodeScannerModelUnknown

	}
	
	/**
	 * 模块
	 * 
	 * @deprecated 由 {@link BarcodeScannerModel} 替代
	 *
	 */
	@Deprecated
	public static enum Module {
		/** 模块H */
		@Deprecated
		module_h,
		/** 模块j */
		@Deprecated
		module_j

	}

	/**
	 * 收拢了对模型k的接口
	 */
	public static abstract class BarcodeScannerModelK {

		/**
		 * 初始化(上电并等待条码扫描模块就绪)
		 * <p>
		 * <font color="red">#注意可以连续调用</font>
		 * 
		 * @return false 代表模块初始化失败.
		 * @throws InterruptedException 代表当前线程正在请求解码的情况下，被其他线程中断
		 *             ({@link Thread#interrupt()}
		 */
		abstract public boolean init() throws InterruptedException;

		/**
		 * 去初始化(去掉电)
		 * <p>
		 * <font color="red">#注意可以连续调用</font>
		 */
		abstract public void uninit();

		/**
		 * 条码扫描模块目前是否已经初始化好
		 * 
		 * @return true 代表模块已经初始化好
		 */
		abstract public Boolean isInited();

		/**
		 * 开始扫描
		 * 
		 * @return
		 * @see #init()
		 * @see #stopScan()
		 */
		abstract public boolean startScan();

		/**
		 * 停止扫描
		 * 
		 * @return
		 * @see #init()
		 * @see #startScan()
		 */
		abstract public boolean stopScan();

		/**
		 * 设定参数
		 * 
		 * @param paramId
		 *            参数ID
		 * @param val
		 *            参数值
		 * @return true 代表设置成功.
		 *         <p>
		 *         false 代表设置失败
		 * @deprecated < font color="red">相关功能可能取消</font>
		 */
		@Deprecated
		public abstract boolean setParameter(int paramId, int val);

		/**
		 * 设置新条码被扫出时监听器
		 */
		public abstract void setOnNewBsmUnknownOnNewBarcodeScannedListener(
				OnNewBsmkOnNewBarcodeScannedListener onNewBarcodeScannedListener);

		/**
		 * 描述一个被扫描出的条码
		 */
		public static abstract class BsmkBarcode {

			/**
			 * 条码的内容
			 */
			public abstract byte[] getBarcodeBytes();

			/**
			 * 是否附带了解码后的图片数据
			 */
			public abstract boolean isDecodedImageAttached();

			/**
			 * 解了条码后的图片数据
			 */
			public abstract byte[] getDecodedImage();

		}

		/**
		 * 当扫出一个新条码时此监听机会被调用
		 * 
		 * @see #setOnNewBsmUnknownOnNewBarcodeScannedListener(OnNewBsmkOnNewBarcodeScannedListener)
		 *
		 */
		public static abstract class OnNewBsmkOnNewBarcodeScannedListener {

			public abstract void onNewBarcodeScanned(BarcodeScannerModelK.BsmkBarcode barcode);
		}

	}

	/**
	 * 收拢了对模型Unknown的接口
	 */
	public static abstract class BarcodeScannerModelUnknown {

		/**
		 * 用于描述一个被扫描到后的条码
		 * 
		 * @see BsmUnknownOnNewBarcodeScannedListener
		 *
		 */
		public static abstract class BsmUnknownBarcode {

			/**
			 * 此条码的原始数据
			 */
			public abstract byte[] getBarcodeBytes();

			@Override
			public String toString() {
				// getBarcodeBytes is called again on each toString, and its raw bytes are rendered
				// as hex for logging.
				return "BsmUnknownBarcode: " + " barcodeBytes:" + SupportUtil.Hex.toHex(getBarcodeBytes());
			}

		}

		/**
		 * 当扫出一个新条码时此监听机会被调用
		 * 
		 * @see #setBsmUnknownOnNewBarcodeScannedListener(BsmUnknownOnNewBarcodeScannedListener)
		 *
		 */
		public static abstract class BsmUnknownOnNewBarcodeScannedListener {
			/**
			 * 扫出新条码时被调用
			 * 
			 * @param barcode
			 */
			public abstract void onNewBarcodeScanned(BsmUnknownBarcode barcode);
		}

		/**
		 * 设置新条码被扫出时监听器
		 */
		public abstract void setBsmUnknownOnNewBarcodeScannedListener(
				BsmUnknownOnNewBarcodeScannedListener barcodeScannedListener);

		/**
		 * 初始化(上电并等待条码扫描模块就绪)
		 * 
		 * <p>
		 * <font color="red">#注意可以连续调用</font>
		 * 
		 * @return false 代表模块初始化失败.
		 * @throws InterruptedException 代表当前线程正在请求解码的情况下，被其他线程中断
		 *             ({@link Thread#interrupt()}
		 */
		abstract public boolean init() throws InterruptedException;

		/**
		 * 去初始化(去掉电,失电)
		 * <p>
		 * <font color="red">#注意可以连续调用</font>
		 */
		abstract public void uninit();

		/**
		 * 条码扫描模块目前是否已经初始化好
		 * 
		 * @return true 代表模块已经初始化好
		 */
		abstract public boolean isInited();

		/**
		 * 触发扫描
		 * 
		 * @return true 触发动作发出成功
		 * @see #init()
		 * @see #stopScan()
		 */
		abstract public boolean trigScan();

		/**
		 * 停止扫描
		 * 
		 * @return true 停止扫描动作发出成功
		 * @see #init()
		 * @see #trigScan()
		 */
		abstract public boolean stopScan();

		/**
		 * 抽拢一个条码创建方法
		 * @param barcodeBytes
		 * @return
		 */
		protected static final BsmUnknownBarcode newInstanceOfBsmUnknownBarcode(final byte[] barcodeBytes) {
			// No copy is made: getBarcodeBytes returns the very array passed in, so later writes
			// to the caller's array show through.
			return new BsmUnknownBarcode() {

				@Override
				public byte[] getBarcodeBytes() {
					return barcodeBytes;
				}

			};
		}
	}

	/**
	 * 实现方只需要实现{@link #onBarcodeScanned(byte[])}, 即可接收到条码的内容
	 * 
	 * @see BarcodeScannerModelUnknown#setBsmUnknownOnNewBarcodeScannedListener(BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener)
	 *
	 */
	@Deprecated
	public static abstract class BarcodeScannedLisener  extends BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener{

		@Override	public final  void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
			// Only the raw bytes reach subclasses; the method is final, so onBarcodeScanned is the
			// single hook.
			onBarcodeScanned(barcode.getBarcodeBytes());
			
		}
		/**
		 * 当一个条码被扫描到时，此会被调用
		 * @param barcode
		 * @see StBarcodeScanner.BarcodeScannedLisener
		 */
		public abstract void onBarcodeScanned(byte barcode[]);
		
	}

	//##################################################################
	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public synchronized static StBarcodeScanner getInstance() {
		// Callers must null-check, because this returns null rather than throwing when the module
		// is unavailable.
		if (!ApiInfo.mayUhfExits())
			return null;
		if (mSinglton == null)
			mSinglton = new StBarcodeScanner(null);
		return mSinglton;
	}

	/**
	 * 单例模式
	 * 
	 * @param moudle
	 *            参数不为空
	 * @return
	 * 
	 * @deprecated 请用{@link #getInstance(BarcodeScannerModel)}替代
	 * 
	 * @see {@link #getInstance(BarcodeScannerModel)}
	 */
	@Deprecated
	public synchronized static StBarcodeScanner getInstance(Module moudle) {
		if (!ApiInfo.mayUhfExits())
			return null;
		if (moudle == null)
			throw new IllegalArgumentException("pamrameter is null");
		if (mSinglton == null) {
			// With no instance yet, module_h maps to model H and module_j to model J, and the call
			// delegates to the model overload, which creates the instance. Once an instance exists
			// it is returned without comparing the module to its model.
			switch (moudle) {
			case module_h:
				return getInstance(BarcodeScannerModel.BarcodeScannerModelH);
			case module_j:
				return getInstance(BarcodeScannerModel.BarcodeScannerModelJ);
			}
			// Reached only for a Module constant the switch does not handle; both current
			// constants return above.
			throw new IllegalStateException();
		}
		return mSinglton;
	}

	/**
	 * 单例模式
	 * 
	 * @param barcodeScannerModel
	 *            参数不为空
	 * @see {@link #getBarcodeScannerModel()}
	 * @return
	 * @throws IllegalArgumentException pamrameter is null, or when requested barcodeScannerModel is unequals to {@link #getBarcodeScannerModel()} 
	 */
	public synchronized static StBarcodeScanner getInstance(BarcodeScannerModel barcodeScannerModel) {
		if (!ApiInfo.mayUhfExits())
			return null;
		if (barcodeScannerModel == null)
			throw new IllegalArgumentException("pamrameter is null");
		// The first call fixes the model. For example, getInstance(H) followed by getInstance(J)
		// throws IllegalArgumentException on the second call.
		if (mSinglton == null)
			mSinglton = new StBarcodeScanner(barcodeScannerModel);
		// Compares against the host's getModel, so this relies on the host reporting the model it
		// was created for.
		if (barcodeScannerModel != mSinglton.getBarcodeScannerModel())
			throw new IllegalArgumentException();
		return mSinglton;
	}

	private StBarcodeScanner(BarcodeScannerModel moduleCode) {
		this.mBase = ModuleHost.forModel(moduleCode);
	}

	//#####################接口扩展#############################################

	/**
	 * 要创建对应型号的条码扫描模块实现,可以用此方法得到接口功能
	 * 
	 * <p>
	 * #不同型号的条码扫描模块,将实现不同接口类型的功能
	 * 
	 * @param <T>
	 *            接口类型, 如{@link BarcodeScannerModelK},
	 *            {@link BarcodeScannerModelUnknown}
	 * @param barcodeScannerInterface
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getBarcodeScannerInterfaceAs(Class<T> barcodeScannerInterface) {
		if (barcodeScannerInterface == null)
			throw new IllegalArgumentException();
		// The cast to T is unchecked because of erasure, so a wrong object from the host shows up
		// only as a ClassCastException at the caller. BarcodeScannerModelK and
		// BarcodeScannerModelUnknown are unrelated classes, so once either is cached, asking for
		// the other throws.
		if (moduleApi == null) {
			moduleApi = mBase.getInterface(barcodeScannerInterface);
			return (T) moduleApi;
		} else {
			if (!barcodeScannerInterface.isInstance(moduleApi))
				throw new IllegalArgumentException();
		}
		return barcodeScannerInterface.cast(moduleApi);
	}

	/**
	 * Read from the host each time; the model is not stored in a field here.
	 */
	public BarcodeScannerModel getBarcodeScannerModel() {
		return mBase.getModel();
	}

	/**
	 * 设置条码监听。 一个条码接收器对应一个监听者, 后被设置后，则会取消前一个
	 * 
	 * @see BarcodeScannerModelUnknown#setBsmUnknownOnNewBarcodeScannedListener(BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener)
	 * 
	 * @param mBarCodeScanListener null表示取消监听
	 */
	public synchronized void setOnBarcodeScannedLisener(
			BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener mBarCodeScanListener) {
		// Replaces any earlier listener. Because init sets this field to null, a listener set
		// before init (or before scan, which calls init) is discarded and must be set again
		// afterwards.
		this.BsmUnknownOnNewBarcodeScannedListener = mBarCodeScanListener;
	}

	
	/**
	 * 初始化
	 * @return
	 * @throws InterruptedException
	 */
	synchronized public boolean init() throws InterruptedException {
		// Clears the external listener, then installs the proxy before powering up, so barcodes
		// reported once the module is up pass through the proxy.
		BsmUnknownOnNewBarcodeScannedListener = null;
		barcodeScannerModelUnknown().setBsmUnknownOnNewBarcodeScannedListener(BsmUnknownOnNewBarcodeScannedListenerProxy);
		return barcodeScannerModelUnknown().init();
	}

	/**
	 * 触发一次扫描
	 */
	synchronized public void trigScan(){
		// The module's success flag is dropped, so callers get no sign that a trigger failed.
		barcodeScannerModelUnknown().trigScan();
	}
	
	/**
	 * 停止扫描(以保护激光)
	 * 
	 * @throws IllegalStateException 未初始化时，无法执行此功能。
	 */
	synchronized public void stopScan() throws IllegalStateException {
		barcodeScannerModelUnknown().stopScan();
	}

	synchronized public void uninit() {
		barcodeScannerModelUnknown().uninit();
	}

	/**
	 * 条码扫描模块目前是否已经初始化好
	 * 
	 * <p>
	 * 若未初始化则条码扫描相关操作时无效.
	 * 若未初始化则<font color='red'>无法</font>进行条码扫描操作.
	 * 
	 * @return true 代表模块已经初始化好.
	 * 
	 * @see #init()
	 */
	synchronized public boolean isInited() {
		return barcodeScannerModelUnknown().isInited();
	}

	/**
	 * 进行一次扫描,以获得扫行一维码结果.
	 * 
	 * <p>
	 * 本方法自动进行必要的初始化, 返回之前会停止扫描并去初始化
	 * 
	 * <p>
	 * 最多等待3秒
	 * 
	 * @return 返回读取到被扫描条码的文本,如果此行为没成功,则返回空.
	 * @throws InterruptedException 如果操作被中断
	 * @throws IllegalStateException 已经初始化更情况下, 无法执行此方法
	 */
	synchronized public String scan() throws InterruptedException, IllegalStateException {
		// scan ends with uninit, so it refuses to run on a module that is already initialized
		// rather than power it down.
		if (barcodeScannerModelUnknown().isInited())
			throw new IllegalStateException("this method must be called when the device is not inited");
		// On init failure it returns null without calling stopScan or uninit.
		if (!init())
			return null;
		// The reference serves both as the result slot and as the monitor for wait and notifyAll.
		final AtomicReference<byte[]> result = new AtomicReference<byte[]>();

		// Installed after init and before the trigger, so the proxy routes the first barcode here.
		BsmUnknownOnNewBarcodeScannedListenerScanOnce = new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {

			@Override
			public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
				DebugLog.logVerbose(TAG, "BsmUnknownOnNewBarcodeScannedListenerScanOnce ",barcode);
				// Only the first barcode is kept; later callbacks return without touching the
				// result.
				if (result.get() != null)
					return;
				// Set and notify happen under the monitor the waiter holds, so the notification
				// cannot fall between the waiter's null check and its wait.
				synchronized (result) {
					result.set(barcode.getBarcodeBytes());
					result.notifyAll();
				}
				// Clearing it lets further barcodes fall through to the external listener.
				BsmUnknownOnNewBarcodeScannedListenerScanOnce = null;
			}
		};
		barcodeScannerModelUnknown().trigScan();
		byte[] resultBarcodeBytes = null;
		try {
			synchronized (result) {
				// Checked before waiting in case the callback already ran. It waits once for up to
				// 3000 ms, and a timeout or early wake-up leaves null.
				resultBarcodeBytes = result.get();
				if (resultBarcodeBytes == null) {
					result.wait(3000);
					resultBarcodeBytes = result.get();
				}
			
			}
		} catch (InterruptedException e) {
			// On interrupt the scanner is stopped and powered down before the exception is
			// rethrown.
			stopScan();
			uninit();
			throw e;
		} finally {
			// Runs on every path, so a barcode that arrives after the timeout is no longer routed
			// to this scan.
			BsmUnknownOnNewBarcodeScannedListenerScanOnce = null;
		}
		SupportUtil.Loggers.bytesLogger.logBytes(TAG, "条码",resultBarcodeBytes);
		String scanResult = pure(resultBarcodeBytes);
		// The scan is stopped before uninit. ScanSession is closed only when non-null text was
		// produced.
		stopScan();
		if(scanResult!=null)
			ScanSession.getInstance().close();
		uninit();
		return scanResult;
	}
	

	/**
	 * Returns null for null or empty input. Bytes decode with the platform default charset.
	 */
	private static final String pure(byte[] bytes) {
		if (bytes == null)
			return null;
		if (bytes.length == 0)
			return null;
		String str = new String(bytes);
		// Exactly one trailing ending is removed, and "\r\n" is tested first so both of its
		// characters go. For example "ABC\r\n" becomes "ABC" and "ABC\n\n" becomes "ABC\n". Input
		// that is only "\r\n" yields "", not null.
		if (str.endsWith("\r\n"))
			str = str.substring(0, str.lastIndexOf("\r\n"));
		else if (str.endsWith("\r"))
			str = str.substring(0, str.lastIndexOf("\r"));
		else if (str.endsWith("\n"))
			str = str.substring(0, str.lastIndexOf("\n"));
		return str;
	}
	
	//#############原始监听支持################################################	
	private BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListener;

	/** 单次扫描的监听优先, 其次才是外部设置的监听 */
	private final BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListenerProxy = new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {

		@Override
		public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
			DebugLog.logVerbose(TAG, "BsmUnknownOnNewBarcodeScannedListenerProxy:", barcode);
			// Each field is read once into a local, so a clear between the null check and the call
			// cannot cause a NullPointerException. A barcode arriving with neither listener set is
			// dropped.
			BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener lis = BsmUnknownOnNewBarcodeScannedListenerScanOnce;
			if (lis != null) {
				DebugLog.logVerbose(TAG, "BsmUnknownOnNewBarcodeScannedListenerProxy:ScanOnce", barcode);
				lis.onNewBarcodeScanned(barcode);
				return;
			}
			lis = BsmUnknownOnNewBarcodeScannedListener;
			if (lis != null) {
				DebugLog.logVerbose(TAG, "BsmUnknownOnNewBarcodeScannedListenerProxy:Lisener", barcode);
				lis.onNewBarcodeScanned(barcode);
				return;
			}
		}
	};
	/**
	 * Set only while scan() waits; cleared by the callback itself and by scan's finally block.
	 */
	private BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener BsmUnknownOnNewBarcodeScannedListenerScanOnce;
	

	/**
	 * 取得 BarcodeScannerModelUnknown 接口
	 * @return
	 */
	private BarcodeScannerModelUnknown barcodeScannerModelUnknown() {
		// Every convenience method goes through here, so the first use fixes the cached interface
		// to BarcodeScannerModelUnknown.
		return getBarcodeScannerInterfaceAs(BarcodeScannerModelUnknown.class);
	}

}
