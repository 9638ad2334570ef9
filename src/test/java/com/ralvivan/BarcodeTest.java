package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.scanner.ScannerManager;

import com.ralvivan.HardwareConfiguration.BarcodeTrigger;
import com.ralvivan.support.openapi.StBarcodeScanner;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModel;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelK;
import com.ralvivan.support.openapi.StBarcodeScanner.BarcodeScannerModelUnknown;
import com.ralvivan.support.util.tools.Transceiver;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.serial.ScanEngine;

public class BarcodeTest extends DeviceTestBase {

    /** As in a new process: no scanner and no BarcodeModel yet. */
    private static void newProcess() throws Exception {
        setField(StBarcodeScanner.class, null, "mSinglton", null);
        setField(BarcodeModel.class, null, "instance", null);
    }

    /**
     * The serial workers are built once, when their type is loaded, on the tty of the handset of
     * that moment; this one's is put in their place.
     */
    private static void onThisHandsetsTty() throws Exception {
        BarcodeModel.BarcodeWorker worker = BarcodeModel.getInstance(null).getWorker();
        SystemOperator.DeviceDriver commandSet = SystemOperator.getInstance().getCommandSet();
        setField(BarcodeModel.BarcodeModuleAbstract.class, worker, "transceiver",
                Transceiver.create(5L, commandSet.getSerialPort(), commandSet.getSerialConfig()));
    }

    @Test
    public void scansOneCodeOnAnSt917() throws Exception {
        st917();
        newProcess();
        try (ScanEngine engine = new ScanEngine(tty("dev/ttysWK0"), SYSFS)) {
            engine.setCode("6901234567892\r\n");
            StBarcodeScanner scanner = StBarcodeScanner.getInstance();
            onThisHandsetsTty();
            assertEquals("6901234567892", scanner.scan());
            assertFalse(scanner.isInited());
            assertEquals('0', level("xt_scan_en"));

            // the deprecated way, by module, in another process
            newProcess();
            scanner = StBarcodeScanner.getInstance(StBarcodeScanner.Module.module_j);
            assertEquals(BarcodeScannerModel.BarcodeScannerModelJ, scanner.getBarcodeScannerModel());
            onThisHandsetsTty();
            engine.setCode("ABC-123\r");
            assertEquals("ABC-123", scanner.scan());
        }
    }

    @Test
    public void aSessionHandsEachCodeToTheListenerOnAnSt908() throws Exception {
        st908();
        HardwareConfiguration.getInstance().setBarcodeModel(BarcodeTrigger.HoneywellN3680);
        newProcess();
        try (ScanEngine engine = new ScanEngine(tty("dev/ttyHSL1"), SYSFS)) {
            StBarcodeScanner scanner = StBarcodeScanner.getInstance(BarcodeScannerModel.BarcodeScannerModelUnknown);
            onThisHandsetsTty();
            final BlockingQueue<String> codes = new LinkedBlockingQueue<String>();
            assertTrue(scanner.init());
            assertTrue(scanner.init());
            scanner.setOnBarcodeScannedLisener(new BarcodeScannerModelUnknown.BsmUnknownOnNewBarcodeScannedListener() {
                @Override
                public void onNewBarcodeScanned(BarcodeScannerModelUnknown.BsmUnknownBarcode barcode) {
                    codes.add(new String(barcode.getBarcodeBytes(), StandardCharsets.US_ASCII));
                }
            });
            // the scanner's lines: the UART to the engine (a, b low), its power and its trigger
            for (String code : new String[]{"4006381333931\r\n", "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ+-\r\n"}) {
                engine.setCode(code);
                scanner.trigScan();
                assertEquals(code, codes.poll(3, TimeUnit.SECONDS));
                assertEquals('1', level("xt_uart1_start"));
                scanner.stopScan();
            }
            assertEquals("001", "" + level("xt_uart_a") + level("xt_uart_b") + level("xt_scan_en"));
            scanner.uninit();
            assertFalse(scanner.isInited());
            assertEquals('0', level("xt_scan_en"));
        }
    }

    @Test
    public void theZebraSe4710DecodesThroughTheSystemApiWithItsImage() throws Exception {
        st908();
        HardwareConfiguration.getInstance().setBarcodeModel(BarcodeTrigger.ZebraSE4710);
        newProcess();
        File image = new File(ROOT, "data/xt_img.jpg");
        image.getParentFile().mkdirs();
        BarcodeScannerModelK zebra = StBarcodeScanner.getInstance(BarcodeScannerModel.BarcodeScannerModelK)
                .getBarcodeScannerInterfaceAs(BarcodeScannerModelK.class);
        final BlockingQueue<BarcodeScannerModelK.BsmkBarcode> codes = new LinkedBlockingQueue<BarcodeScannerModelK.BsmkBarcode>();
        zebra.setOnNewBsmUnknownOnNewBarcodeScannedListener(new BarcodeScannerModelK.OnNewBsmkOnNewBarcodeScannedListener() {
            @Override
            public void onNewBarcodeScanned(BarcodeScannerModelK.BsmkBarcode barcode) {
                codes.add(barcode);
            }
        });
        assertTrue(zebra.init());
        assertTrue(zebra.isInited());
        assertTrue(zebra.setParameter(8, 1));

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        ScannerManager.present("6901234567892".getBytes(StandardCharsets.US_ASCII), jpeg);
        assertTrue(zebra.startScan());
        BarcodeScannerModelK.BsmkBarcode barcode = codes.poll(3, TimeUnit.SECONDS);
        assertNotNull(barcode);
        assertEquals("6901234567892", new String(barcode.getBarcodeBytes(), StandardCharsets.US_ASCII));
        assertTrue(barcode.isDecodedImageAttached());
        assertArrayEquals(jpeg, barcode.getDecodedImage());
        assertEquals(0, image.length());

        ScannerManager.present("QR:hello".getBytes(StandardCharsets.US_ASCII), null);
        assertTrue(zebra.startScan());
        barcode = codes.poll(3, TimeUnit.SECONDS);
        assertEquals("QR:hello", new String(barcode.getBarcodeBytes(), StandardCharsets.US_ASCII));
        assertFalse(barcode.isDecodedImageAttached());
        assertTrue(zebra.stopScan());
        zebra.uninit();
        assertFalse(zebra.isInited());
        assertNull(codes.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void anUnknownHandsetHasNoScanner() throws Exception {
        handset("robolectric", "", "robolectric");
        newProcess();
        assertNull(StBarcodeScanner.getInstance());
        assertNull(StBarcodeScanner.getInstance(BarcodeScannerModel.BarcodeScannerModelK));
    }
}
