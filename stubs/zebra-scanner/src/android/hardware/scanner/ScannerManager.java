/*
 * Stand-in for the Zebra SE4710 scanner's vendor system API, android.hardware.scanner.ScannerManager,
 * which lives in the handset's firmware and not in android-all. Its decoder reads the code placed
 * in front of it (present): each startScan of a locked scanner reports it to the status listener
 * as status 680, after writing the image taken of it, if there is one, to /data/xt_img.jpg (under
 * the device.root setting), where the firmware puts it. setParam keeps the parameter and answers
 * with status 670. The listener is called on a thread of the stand-in's, as a system service calls
 * back on its own.
 */
package android.hardware.scanner;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ScannerManager {
    private static final ScannerManager INSTANCE = new ScannerManager();
    private static final String IMAGE_PATH = "/data/xt_img.jpg";

    private static volatile byte[] code;
    private static volatile byte[] image;

    private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
    private boolean locked;
    private BarCodeScannerStatusChangeListener listener;

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Places a code in front of the scanner, with the image the decoder takes of it (or null).
     */
    public static void present(byte[] code, byte[] image) {
        ScannerManager.code = code;
        ScannerManager.image = image;
    }

    public synchronized boolean lock() {
        if (locked)
            return false;
        locked = true;
        return true;
    }

    public synchronized boolean release() {
        if (!locked)
            return false;
        locked = false;
        listener = null;
        return true;
    }

    public synchronized void setStatusChangeListener(BarCodeScannerStatusChangeListener listener) {
        this.listener = listener;
    }

    public synchronized boolean startScan(int timeMs) {
        if (!locked)
            return false;
        final byte[] decoded = code;
        final byte[] taken = image;
        if (decoded != null) {
            if (taken != null) {
                try (FileOutputStream out = new FileOutputStream(System.getProperty("device.root", "") + IMAGE_PATH)) {
                    out.write(taken);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            report(680, decoded.clone());
        }
        return true;
    }

    public synchronized boolean stopScan() {
        return locked;
    }

    public synchronized boolean setParam(int id, int value) {
        if (!locked)
            return false;
        params.put(id, value);
        report(670, ("setParam success: " + id + "=" + value).getBytes(StandardCharsets.US_ASCII));
        return true;
    }

    private void report(final int status, final byte[] data) {
        final BarCodeScannerStatusChangeListener l = listener;
        if (l == null)
            return;
        new Thread("ScannerManager status") {
            @Override
            public void run() {
                l.onStatusChangeListener(status, data);
            }
        }.start();
    }

    public interface BarCodeScannerStatusChangeListener {
        void onStatusChangeListener(int status, byte[] data);
    }
}
