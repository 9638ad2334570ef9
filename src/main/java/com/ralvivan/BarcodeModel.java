/*
 * Selects and exposes one barcode scanner worker for the device, chosen from an explicit
 * ScannerModelType or from the product model and the configured scanner engine. getInstance
 * creates the single BarcodeModel, whose constructor takes its worker from the enum constant.
 * Every constant except St908Zebra4710 uses a BarcodeModuleAbstract, which powers the module
 * through SystemOperator's command set, receives serial data through a Transceiver into a queue
 * and joins split pieces into a Barcode. The Zebra SE4710 worker instead talks to a system API
 * proxy and attaches a decoded image read from a file. Callers run init before startScan,
 * readBarcode and stopScan, and uninit to power down; the delays for each model are fixed by the
 * enum and can be changed through Settings2 where a worker offers it.
 */
package com.ralvivan;

import android.os.SystemClock;

import com.ralvivan.support.openapi.StBarcodeScanner;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.DebugSwitch;
import com.ralvivan.support.util.DeviceRoot;
import com.ralvivan.support.util.ShellUtils;
import com.ralvivan.support.util.tools.ByteUtils;
import com.ralvivan.support.util.tools.LogUtils;
import com.ralvivan.support.util.tools.Transceiver;
import com.ralvivan.system.barcode.scanner.zebra.BarcodeZebraSE4710SystemApiProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public final class BarcodeModel {
    private static final String LOG_TAG = "BarcodeModelAbstract";
    /**
     * Shared instance, assigned only inside getInstance and never cleared, so the worker type
     * chosen on the first successful call stays in use from then on.
     */
    private static BarcodeModel instance;
    private final BarcodeWorker worker;

    /**
     * Returns the shared model and creates it on the first call; once an instance exists, the type
     * argument is ignored. A non-null type is used as given. A null type derives the worker from
     * the product model, and if that model is null nothing is created and null is returned, so a
     * later call tries again.
     */
    public static final synchronized BarcodeModel getInstance(ScannerModelType type) {
        if (BarcodeModel.instance != null) {
            return BarcodeModel.instance;
        }

        if (type != null) {
            BarcodeModel.instance = new BarcodeModel(type);
        } else {
            SystemOperator.ProductModel productModel = SystemOperator.getInstance().getProductModel();
            if (productModel != null) {
                switch (productModel) {
                    // These product models all share the trigger-pin worker: 175 ms pre-delay,
                    // 3000 ms read timeout and 75 ms post delay.
                    case ST306B:
                    case ST307:
                    case ST317:
                    case ST907:
                    case ST327:
                    case ST917: {
                        BarcodeModel.instance = new BarcodeModel(ScannerModelType.CompatibleTrigPin);
                        break;
                    }
                    case ST908: {
                        DebugLog.logWarn("BarcodeModelAbstract", "st908barcodeModel:", HardwareConfiguration.getInstance().getBarcodeModel());
                        // On ST908 the configured barcode engine picks the worker, and any engine
                        // not listed falls to St908NoSelected.
                        switch (HardwareConfiguration.getInstance().getBarcodeModel()) {
                            case MotorolaSE955: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908MotorolaSE955);
                                break;
                            }
                            case ZebraSE4710: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908Zebra4710);
                                break;
                            }
                            case HoneywellN3680: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908HoneywellN3680);
                                break;
                            }
                            case HoneywellN4313: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908HoneywellN4313);
                                break;
                            }
                            case NewLandEm3096: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908NewLandEm3096);
                                break;
                            }
                            case ZebraEm1350: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908ZebraEm1350);
                                break;
                            }
                            default: {
                                BarcodeModel.instance = new BarcodeModel(ScannerModelType.St908NoSelected);
                                break;
                            }
                        }
                        break;
                    }
                    default: {
                        // Product models outside both groups are rejected with an exception rather
                        // than given a default worker.
                        throw new IllegalStateException();
                    }
                }
            }
        }

        return BarcodeModel.instance;
    }

    /**
     * A null type is rejected. Otherwise the worker comes from the constant's createWorker, which
     * caches it on the enum constant.
     */
    private BarcodeModel(ScannerModelType type) throws NullPointerException {
        super();
        if (type == null) {
            throw new IllegalArgumentException();
        }

        this.worker = type.createWorker();
    }

    /**
     * Returns the worker fixed at construction, so every call returns the same object.
     */
    public synchronized BarcodeWorker getWorker() {
        return this.worker;
    }

    /**
     * Contract every scanner driver meets: init powers up or connects, startScan and stopScan
     * drive the trigger, readBarcode waits for one result, and uninit releases the hardware.
     * BarcodeModuleAbstract and the Zebra worker return null from readBarcode when nothing arrives
     * within their wait.
     */
    public interface BarcodeWorker {
        void stopScan() throws IllegalStateException;

        void startScan();

        Barcode readBarcode() throws InterruptedException;

        StBarcodeScanner.BarcodeScannerModel getScannerModel();

        /**
         * Returns false when the hardware could not be claimed or readied. Each implementation
         * throws IllegalStateException when it is already initialised.
         */
        boolean init() throws InterruptedException;

        void clearQueue();

        int getReadTimeout();

        int getPostDelay();

        Settings2 getSettings();

        void uninit();

        ModuleState getState();

        /**
         * Delay settings in milliseconds that can be changed at run time; the Zebra worker returns
         * null instead of an instance.
         */
        interface Settings2 {
            int getPostDelay();

            void setPostDelay(int postDelay);

            int getReadTimeout();

            void setReadTimeout(int readTimeout);

            int getPreDelay();

            void setPreDelay(int preDelay);
        }
    }

    public interface Barcode {
        byte[] getBarcodeBytes();
    }

    public abstract static class BarcodeAbstract {
        /**
         * Wraps the array without copying, so later changes to it show through getBarcodeBytes.
         * The result implements only Barcode, not BarcodeAbstract.
         */
        public static Barcode fromBytes(byte[] bytes) {
            return new Barcode() {
                @Override
                public byte[] getBarcodeBytes() {
                    return bytes;
                }
            };
        }

        @Override
        public String toString() {
            return "BarcodeAbstract:" + ByteUtils.format(this.getBytes());
        }

        public abstract byte[] getBytes();
    }

    /**
     * Serial-port scanner driver used by every ScannerModelType constant except St908Zebra4710;
     * each constant subclasses it anonymously with its own delays. Data flows from the Transceiver
     * listener installed in init into receiveQueue, and readBarcode drains that queue.
     */
    public abstract static class BarcodeModuleAbstract implements BarcodeWorker {
        /**
         * Reads and writes the enclosing worker's delay fields directly, so a change takes effect
         * at its next use: preDelay at the next init, readTimeout at the next readBarcode,
         * postDelay at the next startScan.
         */
        public class SettingsAccess implements BarcodeWorker.Settings2 {
            @Override
            public int getPostDelay() {
                return BarcodeModuleAbstract.this.postDelay;
            }

            @Override
            public void setPostDelay(int postDelay) {
                BarcodeModuleAbstract.this.postDelay = postDelay;
            }

            @Override
            public int getReadTimeout() {
                return BarcodeModuleAbstract.this.readTimeout;
            }

            @Override
            public void setReadTimeout(int readTimeout) {
                BarcodeModuleAbstract.this.readTimeout = readTimeout;
            }

            @Override
            public int getPreDelay() {
                return BarcodeModuleAbstract.this.preDelay;
            }

            @Override
            public void setPreDelay(int preDelay) {
                BarcodeModuleAbstract.this.preDelay = preDelay;
            }
        }

        /**
         * Elapsed-realtime milliseconds of the last data accepted by the listener. It starts at 0,
         * so on the first startScan the elapsed time equals the time since boot, which is normally
         * far above any post delay.
         */
        private long lastReceiveTime;
        private final SettingsAccess settings;
        private Transceiver transceiver;
        private ModuleState state;
        /**
         * Holds raw serial pieces, with capacity 1000 and fair ordering for waiting threads. When
         * the queue is full, further pieces are dropped because the listener uses offer.
         */
        private final ArrayBlockingQueue<byte[]> receiveQueue;
        protected int preDelay;
        protected int readTimeout;
        protected int postDelay;

        @Override
        public Settings2 getSettings() {
            return this.getSettingsAccess();
        }

        /**
         * Private, so only classes nested in BarcodeModel can extend it. Each instance creates its
         * own Transceiver on the command set's serial port and configuration, but starts it only
         * in init.
         */
        private BarcodeModuleAbstract(int preDelay, int readTimeout, int postDelay) {
            super();
            this.lastReceiveTime = 0L;
            this.settings = new SettingsAccess();
            this.transceiver = Transceiver.create(5L, SystemOperator.getInstance().getCommandSet().getSerialPort(), SystemOperator.getInstance().getCommandSet().getSerialConfig());

            this.state = ModuleState.Uninited;
            this.receiveQueue = new ArrayBlockingQueue<>(1000, true);
            this.preDelay = preDelay;
            this.readTimeout = readTimeout;
            this.postDelay = postDelay;
        }

        public SettingsAccess getSettingsAccess() {
            return this.settings;
        }

        @Override
        public void startScan() {
            // Keeps at least postDelay ms between the last received data and the next trigger.
            // Example: with postDelay 75 and the last piece 30 ms ago, remaining is 45 and it
            // sleeps 45 ms; 100 ms ago gives -25 and no sleep.
            long elapsed = SystemClock.elapsedRealtime() - this.lastReceiveTime;
            long remaining = ((long) this.getPostDelay()) - elapsed;
            if (remaining > 0L) {
                SystemClock.sleep(remaining);
            }

            SystemOperator.getInstance().getCommandSet().startTrigger();
        }

        @Override
        public void stopScan() {
            SystemOperator.getInstance().getCommandSet().stopTrigger();
        }

        /**
         * Waits up to timeout ms for one piece and returns null on timeout; logging happens only
         * when a piece arrived.
         */
        private final byte[] getDataPiece(int timeout) throws InterruptedException {
            byte[] piece = this.receiveQueue.poll(((long) timeout), TimeUnit.MILLISECONDS);
            if (piece != null) {
                DebugLog.logVerbose("BarcodeModelAbstract", new StringBuilder().append("BarcodeScanner:BarcodeScannerModuleAbstract:getDataPiece:length=").append((piece == null ? 0 : piece.length)).toString());
            }

            return piece;
        }

        @Override
        public Barcode readBarcode() throws InterruptedException {
            // Only the first piece waits the full readTimeout, and a null here means no barcode
            // arrived in time.
            byte[] piece = this.getDataPiece(this.readTimeout);
            if (piece == null) {
                return null;
            }

            // On these models a piece of 34 bytes or more means the barcode continues in further pieces
            switch (SystemOperator.getInstance().getProductModel()) {
                case ST917: {
                    if (piece.length < 34) {
                        return BarcodeAbstract.fromBytes(piece);
                    }
                    ByteUtils.Builder builder = ByteUtils.newBuilder();
                    builder.append(piece);
                    while (true) {
                        // Each follow-up piece gets only 60 ms; a timeout or a piece under 34
                        // bytes ends the barcode. Example: pieces of 34, 34 and 10 bytes give one
                        // 78-byte barcode, and a single 34-byte piece followed by 60 ms of silence
                        // gives 34 bytes.
                        piece = this.getDataPiece(60);
                        if (piece != null) {
                            if (piece.length >= 34) {
                                builder.append(piece);
                                continue;
                            }

                            builder.append(piece);
                        }

                        return BarcodeAbstract.fromBytes(builder.toBytes());
                    }
                }
                case ST908: {
                    if (piece.length < 34) {
                        return BarcodeAbstract.fromBytes(piece);
                    }
                    ByteUtils.Builder builder = ByteUtils.newBuilder();
                    builder.append(piece);
                    while (true) {
                        // Same joining as ST917, except that each follow-up piece may take up to
                        // 200 ms.
                        piece = this.getDataPiece(200);
                        if (piece != null) {
                            if (piece.length >= 34) {
                                builder.append(piece);
                                continue;
                            }

                            builder.append(piece);
                        }

                        return BarcodeAbstract.fromBytes(builder.toBytes());
                    }
                }
                default: {
                    // Other product models treat each piece as a complete barcode.
                    return BarcodeAbstract.fromBytes(piece);
                }
            }
        }

        @Override
        public final void clearQueue() {
            this.receiveQueue.clear();
        }

        @Override
        public final int getReadTimeout() {
            return this.readTimeout;
        }

        @Override
        public final int getPostDelay() {
            return this.postDelay;
        }

        /**
         * Sleeps preDelay ms so the module can finish starting, then drops any bytes it sent while
         * powering up. It returns true unless the sleep is interrupted.
         */
        protected final boolean waitAfterPowerOn() throws InterruptedException, IOException {
            Thread.sleep(((long) this.preDelay));
            this.receiveQueue.clear();
            return true;
        }

        @Override
        public ModuleState getState() {
            return this.state;
        }

        /**
         * Synchronized with init. Does nothing when already Uninited. Otherwise it passes through
         * Uniniting while it clears pending data, stops the transceiver, powers the module off and
         * releases the command set.
         */
        @Override
        public synchronized void uninit() {
            DebugLog.logError("BarcodeModelAbstract", "uninit");
            if (this.state != ModuleState.Uninited) {
                this.state = ModuleState.Uniniting;
                this.receiveQueue.clear();
                this.transceiver.stopWork();
                SystemOperator.getInstance().getCommandSet().powerOff();
                SystemOperator.getInstance().getCommandSet().release();
                this.state = ModuleState.Uninited;
            }
        }

        protected final Transceiver getTransceiver() {
            return this.transceiver;
        }

        @Override
        public synchronized boolean init() throws InterruptedException {
            // Only an Uninited worker may init, so a second init without uninit throws
            // IllegalStateException.
            if (this.getState() != ModuleState.Uninited) {
                DebugLog.logError("BarcodeModelAbstract", "init:State", this.getState());
                throw new IllegalStateException();
            }

            DebugLog.logError("BarcodeModelAbstract", "init");
            // When the command set already has active users, this returns false without powering
            // on or changing state.
            if (SystemOperator.getInstance().getCommandSet().getActiveUsers().size() != 0) {
                return false;
            }

            SystemOperator.getInstance().getCommandSet().powerOn();
            DebugLog.logVerbose("BarcodeModelAbstract", "init:powered On");
            this.state = ModuleState.Initing;
            this.receiveQueue.clear();
            boolean ready = false;
            try {
                // The listener is installed before startWork so that it is in place when the port
                // starts delivering data.
                this.transceiver.setOnReceiveListener(new Transceiver.OnReceiveListener() {
                    @Override
                    public void onReceive(byte[] data) {
                        // Skips null, empty and single-zero-byte deliveries. Only accepted data
                        // updates lastReceiveTime, which startScan measures its post delay from.
                        if (data != null && data.length != 0 && (data.length != 1 || data[0] != 0)) {
                            BarcodeModuleAbstract.this.lastReceiveTime = SystemClock.elapsedRealtime();
                            if (LogUtils.ByteDump.isEnabled()) {
                                LogUtils.ByteDump.dump("BarcodeModelAbstract", "收到串口来的回复：[" + data.length + "]", data);
                            }

                            BarcodeModuleAbstract.this.receiveQueue.offer(data);
                        }
                    }
                });
                try {
                    DebugLog.logVerbose("BarcodeModelAbstract", "init:Transceiver.startWork pre");
                    this.transceiver.startWork();
                    DebugLog.logVerbose("BarcodeModelAbstract", "init:Transceiver.startWork post");
                    ready = this.waitAfterPowerOn();
                    DebugLog.logVerbose("BarcodeModelAbstract", "init:WaitingAvalibleAfterPowerOn");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                // Runs on every exit, including an InterruptedException from the pre-delay sleep.
                // On failure it stops the transceiver, returns the worker to Uninited, powers off
                // and releases the command set.
                if (ready) {
                    this.state = ModuleState.Inited;
                } else {
                    this.transceiver.stopWork();
                    this.state = ModuleState.Uninited;
                    SystemOperator.getInstance().getCommandSet().powerOff();
                    SystemOperator.getInstance().getCommandSet().release();
                }
            }

            DebugLog.logVerbose("BarcodeModelAbstract", "init:return");
            return ready;
        }

        @Override
        public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
            // Reports Unknown unless a subclass overrides it; the Test constant overrides it to
            // return null.
            return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelUnknown;
        }
    }

    /**
     * Driver for the Zebra SE4710 engine that goes through BarcodeZebraSE4710SystemApiProxy
     * instead of a serial Transceiver. The proxy listener sorts callbacks by code: decoded results
     * go to decodedQueue for readBarcode, and replies go to itemQueue for setParameter. Its only
     * lifecycle state is connected, which a successful lock sets and uninit clears.
     */
    public static final class BarcodeModuleWorkerZebraSE4710 implements BarcodeWorker {
        private static final String TAG = "BarcodeScannerModuleWorkerZebraSE4710";
        private final BarcodeZebraSE4710SystemApiProxy apiProxy;
        private boolean connected;
        private final ArrayBlockingQueue<DecodedBarcode> decodedQueue;
        private final ArrayBlockingQueue<ScannedItem> itemQueue;
        private final BarcodeZebraSE4710SystemApiProxy.OnNewBarcodeScannedListenerForSystemApiProxy barcodeListener;
        /**
         * Values kept for getReadTimeout and getPostDelay; pollBarcode uses its own fixed 3000 ms
         * wait rather than readTimeout.
         */
        protected int preDelay;
        protected int readTimeout;
        protected int postDelay;

        @Override
        public Barcode readBarcode() throws InterruptedException {
            return this.pollBarcode();
        }

        BarcodeModuleWorkerZebraSE4710(int preDelay, int readTimeout, int postDelay) {
            super();
            this.apiProxy = BarcodeZebraSE4710SystemApiProxy.getInstance();

            this.barcodeListener = new BarcodeZebraSE4710SystemApiProxy.OnNewBarcodeScannedListenerForSystemApiProxy() {
                @Override
                protected void onNewBarcodeScanned(int code, byte[] receivedData) {
                    DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "onNewBarcodeScanned:arg0:" + code);
                    DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "onNewBarcodeScanned:img exists:" + ImageFile.imageFileExists());
                    DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "onNewBarcodeScanned:bs:" + new String(receivedData));
                    // Code 260 is only logged. Code 670 empties any image file, then queues the
                    // reply for setParameter. Code 680 queues a decoded barcode with the image
                    // from the file, but only while connected. Other codes are ignored. add throws
                    // when a queue already holds 1000 items.
                    switch (code) {
                        case 260: {
                            DebugLog.logInfo("BarcodeScannerModuleWorkerZebraSE4710", "260:" + new String(receivedData));
                            break;
                        }
                        case 670: {
                            if (ImageFile.imageFileExists()) {
                                ImageFile.deleteImageFile();
                            }

                            BarcodeModuleWorkerZebraSE4710.this.itemQueue.add(new ScannedItem(code, receivedData));
                            break;
                        }
                        case 680: {
                            if (BarcodeModuleWorkerZebraSE4710.this.connected) {
                                // readImageFile empties the file after reading, so each image is
                                // attached to at most one barcode.
                                BarcodeModuleWorkerZebraSE4710.this.decodedQueue.add(new DecodedBarcode(receivedData, ImageFile.readImageFile()));
                            }

                            return;
                        }
                    }

                }
            };

            this.connected = false;
            this.decodedQueue = new ArrayBlockingQueue<>(1000, true);
            this.itemQueue = new ArrayBlockingQueue<>(1000, true);
            this.preDelay = preDelay;
            this.readTimeout = readTimeout;
            this.postDelay = postDelay;
        }

        @Override
        public boolean init() throws InterruptedException {
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "init:begian");
            if (this.connected) {
                throw new IllegalStateException();
            }

            boolean lockResult = this.apiProxy.lock();
            this.connected = lockResult;
            if (lockResult) {
                this.decodedQueue.clear();
                this.apiProxy.setStatusChangeListener(this.barcodeListener);
                ImageFile.deleteImageFile();
            }

            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "init:over");
            return lockResult;
        }

        /**
         * Sends one parameter and waits up to 1 s for the reply. itemQueue is cleared first so
         * that an earlier reply is not taken. Success needs a 670 item whose text contains
         * "setparam success" in any letter case; a timeout, another code or other text gives
         * false. An interrupt restores the thread's interrupt flag and returns false.
         */
        public boolean setParameter(int param, int value) {
            boolean success = false;
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "init:begian");
            if (!this.connected) {
                throw new IllegalStateException();
            }

            this.itemQueue.clear();
            this.apiProxy.setParam(param, value);
            ScannedItem item;
            try {
                item = this.itemQueue.poll(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }

            if (item == null) {
                return success;
            }

            if (item.code != 670) {
                return success;
            } else if (new String(item.data).toLowerCase().contains("setparam success")) {
                DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "setParameter: item:" + param + " value:" + value);
                DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "init:over");
                success = true;
            }

            return success;
        }

        @Override
        public void clearQueue() {
            this.decodedQueue.clear();
        }

        @Override
        public void startScan() throws IllegalStateException {
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "startScan:begain");
            if (!this.connected) {
                throw new IllegalStateException();
            }

            this.apiProxy.startScan(0);
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "startScan:over");
        }

        @Override
        public int getReadTimeout() {
            return this.readTimeout;
        }

        @Override
        public int getPostDelay() {
            return this.postDelay;
        }

        /**
         * Waits a fixed 3000 ms whatever readTimeout holds, and returns null on timeout.
         */
        public DecodedBarcode pollBarcode() throws InterruptedException {
            DecodedBarcode barcode = this.decodedQueue.poll(3000L, TimeUnit.MILLISECONDS);
            if (barcode != null) {
                DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "mReceivedData.poll:" + barcode);
            }

            return barcode;
        }

        @Override
        public void stopScan() throws IllegalStateException {
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "untrig:begain");
            if (!this.connected) {
                throw new IllegalStateException();
            }

            this.apiProxy.stopScan();
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "untrig:over");
        }

        @Override
        public void uninit() {
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "uninit:begain");
            if (!this.connected) {
                return;
            }

            this.apiProxy.stopScan();
            this.apiProxy.release();
            this.connected = false;
            ImageFile.deleteImageFile();
            DebugLog.logVerbose("BarcodeScannerModuleWorkerZebraSE4710", "uninit:over");
        }

        @Override
        public ModuleState getState() {
            // Maps connected onto the two settled states, so this worker never reports Initing or
            // Uniniting.
            return this.connected ? ModuleState.Inited : ModuleState.Uninited;
        }

        @Override
        public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
            return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelK;
        }

        @Override
        public Settings2 getSettings() {
            // This worker has no adjustable settings, so callers of getSettings must handle null.
            return null;
        }

        /**
         * Zebra result that pairs the barcode bytes with an optional decoded image. Both getters
         * return copies, so callers cannot alter the stored arrays, and a null array stays null.
         */
        public static final class DecodedBarcode extends StBarcodeScanner.BarcodeScannerModelK.BsmkBarcode implements Barcode {
            private final byte[] barcodeBytes;
            private final byte[] decodedImage;

            public DecodedBarcode(byte[] barcodeBytes, byte[] decodedImage) {
                super();
                this.barcodeBytes = barcodeBytes;
                this.decodedImage = decodedImage;
            }

            @Override
            public byte[] getBarcodeBytes() {
                return this.barcodeBytes == null ? null : this.barcodeBytes.clone();
            }

            @Override
            public boolean isDecodedImageAttached() {
                return this.decodedImage != null;
            }

            @Override
            public byte[] getDecodedImage() {
                return this.decodedImage == null ? null : this.decodedImage.clone();
            }

            @Override
            public String toString() {
                return "BarcodeZebraSE4710:  barcodeBytes:" + ByteUtils.format(this.getBarcodeBytes()) + " isDecodedImageAttached:" + this.isDecodedImageAttached();
            }
        }

        /**
         * Raw proxy callback, kept only so setParameter can check its code and text.
         */
        private static final class ScannedItem {
            private final int code;
            private final byte[] data;

            public ScannedItem(int code, byte[] data) {
                super();
                this.code = code;
                this.data = data;
            }
        }

        private static final class ImageFile {
            private static final String IMAGE_PATH = "/data/xt_img.jpg";

            // Empties the decoded image file, keeping a copy of it when the debug switch is on
            public static void deleteImageFile() {
                File imageFile = new File(DeviceRoot.path(IMAGE_PATH));
                if (imageFile.exists()) {
                    // A zero-length file is already empty, so nothing is copied or rewritten.
                    if (imageFile.length() == 0L) {
                        return;
                    } else if (DebugSwitch.isEnabled()) {
                        ShellUtils.execute("cp /data/xt_img.jpg /data/xt_img2.jpg ");
                    }

                    try {
                        // Opening a FileOutputStream without append truncates the file to zero
                        // bytes but leaves the file in place. That is why readImageFile treats
                        // zero length as no image.
                        new FileOutputStream(DeviceRoot.path(IMAGE_PATH)).close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If truncating fails with an IOException, the file is removed through the
                        // shell instead; a missing file ends the method with nothing done.
                        ShellUtils.execute("rm /data/xt_img.jpg");
                    }
                }
            }

            /**
             * Tests only existence, so it is true even for an emptied zero-length file.
             */
            public static boolean imageFileExists() {
                return new File(DeviceRoot.path(IMAGE_PATH)).exists();
            }

            /**
             * Returns the whole image, or null when the file is missing, empty, cannot be opened
             * or is shorter than its reported length. Every attempt that gets past the empty check
             * empties the file afterwards, so a second call returns null until the engine writes a
             * new image.
             */
            public static byte[] readImageFile() {
                FileInputStream fin;
                File imgFile = new File(DeviceRoot.path(IMAGE_PATH));
                if (!imgFile.exists()) {
                    return null;
                }

                if (imgFile.length() == 0L) {
                    return null;
                }

                byte[] buffer = new byte[((int) imgFile.length())];
                DebugLog.logWarn("BarcodeScannerModuleWorkerZebraSE4710", "BarcodeZebraSE4710:DecodedImg:fileLength:" + buffer.length);
                try {
                    fin = new FileInputStream(imgFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ImageFile.deleteImageFile();
                    return null;
                }

                try {
                    int total = 0;
                    // read may return fewer bytes than asked, so the loop keeps filling the rest
                    // of the buffer. Example: a 5000-byte file read as 4096 then 904 bytes ends
                    // with total 5000.
                    do {
                        int read = fin.read(buffer, total, buffer.length - total);
                        // End of stream before the buffer fills means the file became shorter
                        // after its length was taken. Null is returned, and the finally block
                        // still closes the stream and empties the file.
                        if (read < 0) {
                            DebugLog.logWarn("BarcodeScannerModuleWorkerZebraSE4710", "\u8bfb\u53d6\u56fe\u7247\u65f6\u4e2d\u68c0\u6d4b\u5230\u622a\u65ad\u60c5\u51b5");
                            return null;
                        }

                        total += read;
                    }
                    while (total != buffer.length);

                    DebugLog.logWarn("BarcodeScannerModuleWorkerZebraSE4710", "\u8bfb\u53d6\u56fe\u7247\u5b8c\u6210\uff0c\u957f\u5ea6:" + total);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ImageFile.deleteImageFile();
                }

                return buffer;
            }
        }
    }

    /**
     * Initing and Uniniting are set only by BarcodeModuleAbstract during init and uninit; the
     * Zebra worker reports only Inited or Uninited.
     */
    public static enum ModuleState {
        Initing,
        Inited,
        Uniniting,
        Uninited;
    }

    /**
     * Each constant supplies one worker and caches it. Constants given a BarcodeModuleAbstract
     * build it when the enum is initialised, so loading the enum creates each of those workers and
     * its Transceiver together; St908Zebra4710 builds its worker on the first createWorker. The
     * constructor arguments are preDelay, readTimeout and postDelay in milliseconds.
     */
    public static enum ScannerModelType {
        /**
         * Example: CompatibleTrigPin waits 175 ms after power-on, up to 3000 ms for a first piece,
         * and keeps at least 75 ms between the last data and the next trigger.
         */
        CompatibleTrigPin(new BarcodeModuleAbstract(175, 3000, 75) {}),
        BarcodeScannerModelH(new BarcodeModuleAbstract(10000, 3000, 75) {}),
        BarcodeScannerModelJ(new BarcodeModuleAbstract(1600, 3000, 75) {}),
        Test(new BarcodeModuleAbstract(100, 3000, 75) {
            @Override
            public StBarcodeScanner.BarcodeScannerModel getScannerModel() {
                return null;
            }
        }),

        @Deprecated
        St908CompatibleTrigPin(new BarcodeModuleAbstract(400, 3000, 75) {}),
        St908MotorolaSE955(new BarcodeModuleAbstract(7, 3000, 2) {}),
        St908HoneywellN4313(new BarcodeModuleAbstract(285, 3000, 75) {}),
        St908ZebraEm1350(new BarcodeModuleAbstract(110, 3000, 2) {}),
        St908HoneywellN3680(new BarcodeModuleAbstract(3, 3000, 5) {}),
        St908NewLandEm3096(new BarcodeModuleAbstract(3, 3000, 3) {
            @Override
            public void stopScan() {
                // Runs the normal trigger stop, then holds the caller 5 ms longer before
                // returning.
                super.stopScan();
                SystemClock.sleep(5L);
            }
        }),
        /**
         * Passes a factory rather than a worker, so the proxy-backed worker and its proxy lookup
         * are created only when this constant is first asked for a worker.
         */
        St908Zebra4710(new Callable<BarcodeWorker>() {
            @Override
            public BarcodeWorker call() throws Exception {
                return newWorker();
            }

            public BarcodeWorker newWorker() {
                return new BarcodeModuleWorkerZebraSE4710(3, 3000, 5);
            }
        }),
        // No scanner module selected: each trigger yields a fixed placeholder barcode
        St908NoSelected(new BarcodeModuleAbstract(2, 3000, 2) {
            // Set by startScan and cleared by stopScan or by a completed read.
            private boolean triggered = false;

            @Override
            public void startScan() {
                triggered = true;
            }

            @Override
            public void stopScan() {
                triggered = false;
            }

            @Override
            public Barcode readBarcode() throws InterruptedException {
                // Checks the flag once a second and has no timeout, so unlike the other workers a
                // read blocks until startScan runs.
                while (!triggered) {
                    Thread.sleep(1000L);
                }
                triggered = false;
                return BarcodeAbstract.fromBytes("0000000".getBytes());
            }
        });

        private BarcodeWorker worker;
        private final Callable<BarcodeWorker> workerFactory;

        /**
         * Wraps a prebuilt worker in a Callable that returns that same object on every call.
         */
        private ScannerModelType(final BarcodeWorker fixedWorker) {
            this(new Callable<BarcodeWorker>() {
                public BarcodeWorker getWorker() {
                    return fixedWorker;
                }

                @Override
                public BarcodeWorker call() throws Exception {
                    return getWorker();
                }
            });
        }

        private ScannerModelType(final Callable<BarcodeWorker> workerFactory) {
            this.workerFactory = workerFactory;
        }

        /**
         * Calls the factory once and reuses the result. A factory exception is printed and
         * rethrown as IllegalStateException, and worker stays null so a later call tries again.
         */
        private BarcodeWorker createWorker() {
            if (this.worker == null) {
                try {
                    this.worker = this.workerFactory.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new IllegalStateException();
                }
            }

            return this.worker;
        }

        /**
         * Only the H and J constants map to a public scanner model; every other constant, the
         * ST908 ones included, gives null.
         */
        public final StBarcodeScanner.BarcodeScannerModel getScannerModel() {
            switch (this) {
                case BarcodeScannerModelH: {
                    return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelH;
                }
                case BarcodeScannerModelJ: {
                    return StBarcodeScanner.BarcodeScannerModel.BarcodeScannerModelJ;
                }
                default: {
                    return null;
                }
            }
        }

        /**
         * Inverse of getScannerModel for H and J only; a null or any other model gives null.
         */
        public static final ScannerModelType fromScannerModel(StBarcodeScanner.BarcodeScannerModel model) {
            if (model == null) {
                return null;
            }

            switch (model) {
                case BarcodeScannerModelH: {
                    return ScannerModelType.BarcodeScannerModelH;
                }
                case BarcodeScannerModelJ: {
                    return ScannerModelType.BarcodeScannerModelJ;
                }
                default: {
                    return null;
                }
            }
        }
    }
}
