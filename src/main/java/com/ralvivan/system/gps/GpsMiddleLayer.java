/*
 * Sends raw bytes to the GPS receiver as an extra command on the "gps" provider. It also manages
 * one Filter slot that is stored in a static AtomicReference. setFilter adds the filter's own
 * GpsReceiverMsgCarer to the shared GpsReceiverMsgCarer.Carriers collection. delFilter removes
 * that same carrier object and clears the slot. Initialize must succeed exactly once before
 * GetInstance can be used.
 */
package com.ralvivan.system.gps;

import android.location.GpsReceiverMsgCarer;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * GPS接收机中间件<br>
 * <br>
 * GpsMiddleLayer是GPS接收机的中间件。<br>
 * 本类提供了与GPS接收机之间的通信方法，提供了对GPS通信的过滤器装配方法。 <br>
 * 本类属单例模式情况，并在使用前需要通过{@link #Initialize(LocationManager)}进行初始化。<br>
 * 
 * <br>
 * 在初始化之后，通过{@link #GetInstance()}得到GpsMiddlerLayer。 <br>
 * 在得到GpsMiddlerLayer后，通过{@link #setFilter(Filter)}和{@link #delFilter()}
 * 添加和删除过滤器。 <br>
 * 在添加了一个过滤器之后，过滤器就作为了GPS接收机与系统之间数据传输的通道，当系统向GPS接收机发送数据时，
 * 数据会被过滤器截获并进行处理<br>
 * 
 * <pre>
 * <b><font color=red>注意！</font></b> 
 * 1.类本身是线程安全的，但本类中所提到的所有方法都应当避免在UI线程中调用，
 *   在调用时请另行建立线程进行调用。
 * 2.所有方法是线程安全的，但很容易造成线程阻塞，阻塞情况下，将使得其它使用者进行等待。
 * </pre>
 */
public class GpsMiddleLayer {

	
	/**
	 * Static, and locked explicitly inside the synchronized methods so each check-then-set on the
	 * slot happens as one step.
	 */
	static private final AtomicReference<Filter> filterReference = new AtomicReference<Filter>();
	private final LocationManager locationManager;

	private static GpsMiddleLayer singlton = null;

	/**
	 * A null manager throws IllegalArgumentException; a second call throws IllegalStateException,
	 * so the first manager can never be replaced.
	 */
	public synchronized static void Initialize(LocationManager locationManager) {
		if (locationManager == null) {
			throw new IllegalArgumentException();
		}
		if (singlton != null) {
			throw new IllegalStateException("has been initialized");
		}
		singlton = new GpsMiddleLayer(locationManager);
	}

	/**
	 * Returns a boxed Boolean that is never null.
	 */
	public synchronized static Boolean IsInitialized() {
		if (singlton != null) {
			return true;
		}
		return false;
	}

	public synchronized static GpsMiddleLayer GetInstance()
			throws IllegalStateException {
		if (singlton == null) {
			throw new IllegalStateException("not initialized");
		}
		return singlton;
	}

	private GpsMiddleLayer(LocationManager locationManager) {
		if (locationManager == null) {
			throw new IllegalArgumentException();
		}
		this.locationManager = locationManager;

	}

	/**
	 * The bytes travel under the key "rawdata" in a Bundle sent as the "_rawdata_" command to the
	 * "gps" provider.
	 */
	synchronized public void write(byte[] bytes) throws IOException {
		Bundle bundle = new Bundle();
		bundle.putByteArray("rawdata", bytes);
		locationManager.sendExtraCommand("gps", "_rawdata_", bundle);
	}

	synchronized public Filter getFilter() {
		synchronized (GpsMiddleLayer.filterReference) {
			return GpsMiddleLayer.filterReference.get();
		}
	}

	/**
	 * A null filter throws, and so does a call while a filter is already set; on success it
	 * returns true.
	 */
	synchronized public Boolean setFilter(Filter filter) {
		if (filter == null){
			throw new IllegalArgumentException();
		}
		synchronized (GpsMiddleLayer.filterReference) {
			if (GpsMiddleLayer.filterReference.get() != null) {
				throw new IllegalStateException(
						" a filter already had been set,multi-filter is not supported");
			}

			// The filter is stored only when Carriers.add reports success; on false the slot stays
			// empty and false is returned.
			if (GpsReceiverMsgCarer.Carriers.add(filter
					.asGpsReceiverMsgCarer())) {
				GpsMiddleLayer.filterReference.set(filter);
				return true;
			} else {
				return false;
			}
		}
	}

	synchronized public void delFilter() {
		synchronized (GpsMiddleLayer.filterReference) {
			// Calling this with no filter set throws IllegalStateException.
			if (GpsMiddleLayer.filterReference.get() == null) {
				throw new IllegalStateException(
						" a filter already had been set,multi-filter is not supported");
			}
			// Removes the exact carrier object that setFilter added, taken from the stored filter
			// before the slot is cleared.
			GpsReceiverMsgCarer.Carriers.remove(filterReference.get()
					.asGpsReceiverMsgCarer());
			GpsMiddleLayer.filterReference.set(null);
		}
	}

	

	/**
	 * Subclasses implement both directions; each filter builds one carrier at construction, and
	 * that object is what gets registered and removed.
	 */
	public abstract static class Filter {
		abstract public byte[] handlePassThroughMessageFromReceiverToSystem(
				byte[] bytes);

		abstract public byte[] handlePassThroughMessageFromSystemToReceiver(
				byte[] bytes);

		private final GpsReceiverMsgCarer mGpsReceiverMsgCarer = new GpsReceiverMsgCarer() {

			// Messages going to the receiver map to the system-to-receiver handler; the next
			// method maps the reverse direction.
			public byte[] handlePassThroughMessageToReceiver(byte[] cmd) {
				return handlePassThroughMessageFromSystemToReceiver(cmd);
			}

			public byte[] handlePassThroughMessageFromReceiver(byte[] cmd) {
				return handlePassThroughMessageFromReceiverToSystem(cmd);
			}

		};

		private GpsReceiverMsgCarer asGpsReceiverMsgCarer() {
			return mGpsReceiverMsgCarer;
		}
	}
}
