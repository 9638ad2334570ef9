package com.ralvivan;

import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModel;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelK;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelUnknown;
import com.ralvivan.support.util.DebugLog;

/**
 * Hands StBarcodeScanner the interfaces of the scanner's BarcodeModel worker: the model Unknown
 * interface on every worker, the model K interface on the Zebra SE4710's. Both are adapters: init
 * may be called again once inited, and a reader thread hands each barcode the worker reads to the
 * listener.
 */
public final class ModuleHost {
    private static final String TAG = "ModuleHost";

    private final BarcodeScannerModel model;
    private final BarcodeModel.BarcodeWorker worker;

    private ModuleHost(BarcodeScannerModel model, BarcodeModel.BarcodeWorker worker) {
        this.model = model;
        this.worker = worker;
    }

    /**
     * The worker for the model, or the product's own when the model is null or has no worker type
     * of its own (only H and J have).
     */
    public static ModuleHost forModel(BarcodeScannerModel model) {
        BarcodeModel barcodeModel = BarcodeModel.getInstance(BarcodeModel.ScannerModelType.fromScannerModel(model));
        return new ModuleHost(model, barcodeModel.getWorker());
    }

    /**
     * The model asked for, or with none the worker's.
     */
    public BarcodeScannerModel getModel() {
        return model != null ? model : worker.getScannerModel();
    }

    /**
     * Null when the worker has no such interface.
     */
    public <T> T getInterface(Class<T> type) {
        if (type == BarcodeScannerModelUnknown.class)
            return type.cast(new UnknownAdapter());
        if (type == BarcodeScannerModelK.class && worker instanceof BarcodeModel.BarcodeModuleWorkerZebraSE4710)
            return type.cast(new KAdapter((BarcodeModel.BarcodeModuleWorkerZebraSE4710) worker));
        return null;
    }

    /**
     * Reads barcodes from the worker while inited.
     */
    private abstract class Reader {
        private Thread thread;

        abstract void deliver(BarcodeModel.Barcode barcode);

        synchronized boolean init() throws InterruptedException {
            if (worker.getState() == BarcodeModel.ModuleState.Inited)
                return true;
            if (!worker.init())
                return false;
            thread = new Thread("barcode reader") {
                @Override
                public void run() {
                    try {
                        while (!isInterrupted()) {
                            BarcodeModel.Barcode barcode = worker.readBarcode();
                            if (barcode != null)
                                deliver(barcode);
                        }
                    } catch (InterruptedException e) {
                        // uninit
                    } catch (RuntimeException e) {
                        DebugLog.logError(TAG, "reader stopped: ", e);
                    }
                }
            };
            thread.setDaemon(true);
            thread.start();
            return true;
        }

        void uninit() {
            Thread stopping;
            synchronized (this) {
                stopping = thread;
                thread = null;
            }
            if (stopping != null) {
                stopping.interrupt();
                if (stopping != Thread.currentThread()) {
                    try {
                        stopping.join(1000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            worker.uninit();
        }
    }

    private final class UnknownAdapter extends BarcodeScannerModelUnknown {
        private volatile BsmUnknownOnNewBarcodeScannedListener listener;
        private final Reader reader = new Reader() {
            @Override
            void deliver(BarcodeModel.Barcode barcode) {
                BsmUnknownOnNewBarcodeScannedListener l = listener;
                if (l != null)
                    l.onNewBarcodeScanned(newInstanceOfBsmUnknownBarcode(barcode.getBarcodeBytes()));
            }
        };

        @Override
        public void setBsmUnknownOnNewBarcodeScannedListener(BsmUnknownOnNewBarcodeScannedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean init() throws InterruptedException {
            return reader.init();
        }

        @Override
        public void uninit() {
            reader.uninit();
        }

        @Override
        public boolean isInited() {
            return worker.getState() == BarcodeModel.ModuleState.Inited;
        }

        @Override
        public boolean trigScan() {
            worker.startScan();
            return true;
        }

        @Override
        public boolean stopScan() {
            worker.stopScan();
            return true;
        }
    }

    private final class KAdapter extends BarcodeScannerModelK {
        private final BarcodeModel.BarcodeModuleWorkerZebraSE4710 zebra;
        private volatile OnNewBsmkOnNewBarcodeScannedListener listener;
        private final Reader reader = new Reader() {
            @Override
            void deliver(BarcodeModel.Barcode barcode) {
                OnNewBsmkOnNewBarcodeScannedListener l = listener;
                if (l != null)
                    l.onNewBarcodeScanned((BsmkBarcode) barcode);
            }
        };

        KAdapter(BarcodeModel.BarcodeModuleWorkerZebraSE4710 zebra) {
            this.zebra = zebra;
        }

        @Override
        public void setOnNewBsmUnknownOnNewBarcodeScannedListener(OnNewBsmkOnNewBarcodeScannedListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean init() throws InterruptedException {
            return reader.init();
        }

        @Override
        public void uninit() {
            reader.uninit();
        }

        @Override
        public Boolean isInited() {
            return zebra.getState() == BarcodeModel.ModuleState.Inited;
        }

        @Override
        public boolean startScan() {
            zebra.startScan();
            return true;
        }

        @Override
        public boolean stopScan() {
            zebra.stopScan();
            return true;
        }

        @Override
        @Deprecated
        public boolean setParameter(int paramId, int val) {
            return zebra.setParameter(paramId, val);
        }
    }
}
