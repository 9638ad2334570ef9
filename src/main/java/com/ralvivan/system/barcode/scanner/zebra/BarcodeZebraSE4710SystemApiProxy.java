/*
 * Wraps the platform ScannerManager behind one instance whose public methods are synchronized on
 * that instance. Each call fetches the manager the first time it finds the field null, then
 * delegates to it. Barcode results reach callers through a subclass of the nested listener
 * adapter, which setStatusChangeListener registers.
 */
package com.ralvivan.system.barcode.scanner.zebra;

import android.hardware.scanner.ScannerManager;

public final class BarcodeZebraSE4710SystemApiProxy {
	/**
	 * Created eagerly when the class loads, so getInstance only returns it.
	 */
	private static final BarcodeZebraSE4710SystemApiProxy singlton = new BarcodeZebraSE4710SystemApiProxy();
	/**
	 * Static and filled lazily by confirmScannerManager; every delegate checks it for null first.
	 */
	private static ScannerManager scannerManager;

	private BarcodeZebraSE4710SystemApiProxy() {
	}

	final static public synchronized BarcodeZebraSE4710SystemApiProxy getInstance() {
		return singlton;
	}

	final synchronized public boolean lock() {
		if (scannerManager == null) {
			confirmScannerManager();
		}
		return scannerManager.lock();
	}

	final synchronized public boolean release() {
		if (scannerManager == null) {
			confirmScannerManager();
		}
		return scannerManager.release();
	}

	final synchronized public boolean setParam(int paramaIndex, int paramaValue) {
		if (scannerManager == null) {
			confirmScannerManager();
		}
		return scannerManager.setParam(paramaIndex, paramaValue);
	}

	final synchronized public void setStatusChangeListener(
			OnNewBarcodeScannedListenerForSystemApiProxy proxy) {
		if (proxy == null) {
			throw new IllegalArgumentException();
		}
		if (scannerManager == null) {
			confirmScannerManager();
		}
		scannerManager.setStatusChangeListener(proxy.systemListener);
	}

	final synchronized public boolean startScan(int timeMs) {
		// Only 0 is accepted; any other duration throws before the manager is touched.
		if (timeMs != 0) {
			throw new IllegalArgumentException();
		}
		if (scannerManager == null) {
			confirmScannerManager();
		}
		return scannerManager.startScan(timeMs);
	}

	final synchronized public boolean stopScan() {
		if (scannerManager == null) {
			confirmScannerManager();
		}
		return scannerManager.stopScan();
	}

	/**
	 * Static synchronized locks the class, not the instance, so the null check is repeated under
	 * this lock.
	 */
	final static private synchronized void confirmScannerManager() {
		if (scannerManager == null) {
			scannerManager = ScannerManager.getInstance();
		}
	}

	/**
	 * The private systemListener is what gets registered, so subclasses only implement
	 * onNewBarcodeScanned.
	 */
	public abstract static class OnNewBarcodeScannedListenerForSystemApiProxy {
		private ScannerManager.BarCodeScannerStatusChangeListener systemListener = new ScannerManager.BarCodeScannerStatusChangeListener() {
			@Override
			public void onStatusChangeListener(int status, byte[] data) {

				// Status and raw bytes are forwarded unchanged.
				onNewBarcodeScanned(status, data);

			}
		};

		protected abstract void onNewBarcodeScanned(int status, byte[] data);
	}

}
