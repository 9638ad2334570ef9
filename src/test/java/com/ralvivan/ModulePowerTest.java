package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;
import com.ralvivan.SystemOperator.Peripherals.TransceiverModule.TransceiverModel;
import com.ralvivan.support.util.SerialConfig.Format.Parity;
import com.ralvivan.support.util.SerialPort;

import org.junit.Test;

import java.util.Collections;
import java.util.EnumSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ModulePowerTest extends SdkTestBase {

    private static String levels(String... files) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String f : files)
            sb.append(level(f));
        return sb.toString();
    }

    @Test
    public void st908SwitchesTheScannerAndUhfThroughTheUartMux() throws Exception {
        SystemOperator so = st908();
        HardwareConfiguration.getInstance().setUhfBuildMode(HardwareConfiguration.UhfBuildMode.DefaultAsBuildOut);

        DeviceDriver barcode = so.getCommandSet();
        assertEquals("/dev/ttyHSL1", barcode.getSerialPort());
        assertEquals(9600, barcode.getSerialConfig());
        assertTrue(barcode.getActiveUsers().isEmpty());
        assertTrue(barcode.isObtained());
        barcode.powerOn();
        barcode.startTrigger();
        assertEquals("0011", levels("xt_uart_a", "xt_uart_b", "xt_scan_en", "xt_uart1_start"));
        barcode.stopTrigger();
        barcode.powerOff();
        assertEquals("00", levels("xt_scan_en", "xt_uart1_start"));
        barcode.release();
        assertFalse(barcode.isObtained());

        Peripherals.Dialer uhf = so.getPeripherals().getDialer();
        assertTrue(uhf.obtain().isEmpty());
        uhf.dial();
        assertEquals("011", levels("xt_uart_a", "xt_uart_b", "xt_uhf_en"));
        uhf.hangUp();
        assertEquals('0', level("xt_uhf_en"));
        uhf.relinquish();
        assertFalse(uhf.isObtained());
        try {
            uhf.dial();
            throw new AssertionError("powering a module that is not obtained");
        } catch (IllegalStateException expected) {
        }

        SerialPort.Attribution farIr = so.getPeripherals().getSerialModule().getAttribution();
        assertEquals(1200, farIr.getBaudRate());
        assertEquals(Parity.Event, farIr.getParity());
    }

    @Test
    public void st917SwitchesEachModulesPins() throws Exception {
        SystemOperator so = st917();
        HardwareConfiguration.getInstance().setLfBuildMode(HardwareConfiguration.LfBuildMode.DefaultAsBuildIn);
        Peripherals p = so.getPeripherals();

        DeviceDriver barcode = so.getCommandSet();
        assertEquals("/dev/ttysWK0", barcode.getSerialPort());
        assertTrue(barcode.getActiveUsers().isEmpty());
        barcode.powerOn();
        barcode.startTrigger();
        assertEquals("11", levels("xt_scan_en", "xt_uart1_start"));
        barcode.stopTrigger();
        barcode.powerOff();
        barcode.release();
        assertEquals("00", levels("xt_scan_en", "xt_uart1_start"));

        Peripherals.Dialer uhf = p.getDialer();
        assertEquals("/dev/ttysWK2", uhf.getNumber());
        assertTrue(uhf.obtain().isEmpty());
        uhf.dial();
        assertEquals("110", levels("xt_dc_in_en", "xt_vbat_out_en", "xt_gpio_112"));
        uhf.hangUp();
        // The battery output is never switched off.
        assertEquals("01", levels("xt_dc_in_en", "xt_vbat_out_en"));
        uhf.relinquish();
        assertFalse(uhf.isObtained());

        Peripherals.TransceiverModule lf = p.getTransceiver();
        assertTrue(lf.obtain().isEmpty());
        assertEquals("/dev/ttysWK3", lf.getModelName());
        lf.setModel(TransceiverModel.TransceiverModelA);
        assertEquals('1', level("xt_lf_en"));
        lf.reset();
        lf.relinquish();
        assertEquals('0', level("xt_lf_en"));

        Peripherals.SerialModule farIr = p.getSerialModule();
        assertTrue(farIr.obtain().isEmpty());
        farIr.connect();
        assertEquals("11", levels("xt_scan_en", "xt_gpio_112"));
        farIr.disconnect();
        assertEquals("00", levels("xt_scan_en", "xt_gpio_112"));
        farIr.relinquish();

        Peripherals.SerialChannel vcc = p.getSerialChannel();
        vcc.connect();
        assertEquals('1', level("xt_vcc_3v3_en"));
        vcc.disconnect();
        assertEquals('0', level("xt_vcc_3v3_en"));
    }

    @Test
    public void aModuleHeldByAnotherProcessIsReportedAsTheConflictTablesSay() throws Exception {
        // ST908's table pairs nothing, so any module held elsewhere keeps the others.
        SystemOperator so = st908();
        HardwareConfiguration.getInstance().setUhfBuildMode(HardwareConfiguration.UhfBuildMode.DefaultAsBuildOut);
        InterProcessMutex other = InterProcessMutex.createSocketMutex("FunctionPowerStatementFlag.Barcode");
        assertTrue(other.tryLock(0));
        try {
            assertEquals(Collections.singleton(OnuInfo.Barcode), so.getPeripherals().getDialer().obtain());
            assertEquals(Collections.singleton(OnuInfo.Barcode), so.getSupportedModes(OnuInfo.Lf));
        } finally {
            other.unlock();
        }

        // ST917's groups list the modules that may share: UHF with the scanner, not with far IR.
        so = st917();
        Peripherals.Dialer uhf = so.getPeripherals().getDialer();
        other = InterProcessMutex.createSocketMutex("FunctionPowerStatementFlag.Lookfor");
        assertTrue(other.tryLock(0));
        try {
            assertEquals(EnumSet.of(OnuInfo.FarIr), uhf.obtain());
            assertFalse(uhf.isObtained());
        } finally {
            other.unlock();
        }
        other = InterProcessMutex.createSocketMutex("FunctionPowerStatementFlag.Barcode");
        assertTrue(other.tryLock(0));
        try {
            assertTrue(uhf.obtain().isEmpty());
            assertTrue(uhf.isObtained());
            uhf.relinquish();
        } finally {
            other.unlock();
        }
    }

    @Test
    public void obtainingOnOneThreadWhileAnotherAsksLetsBothFinish() throws Exception {
        // ST908: UHF against the LF handle and the conflict query; ST917: UHF against the scanner
        // and the conflict query.
        SystemOperator so = st908();
        bothFinish(so.getPeripherals().getDialer(), so.getPeripherals().getTransceiver()::isObtained);
        SystemOperator st908 = so;
        bothFinish(so.getPeripherals().getDialer(), () -> st908.getSupportedModes(OnuInfo.Lf).isEmpty());
        so = st917();
        bothFinish(so.getPeripherals().getDialer(), so.getCommandSet()::isObtained);
        SystemOperator st917 = so;
        bothFinish(so.getPeripherals().getDialer(), () -> st917.getSupportedModes(OnuInfo.Barcode).isEmpty());
    }

    private static void bothFinish(Peripherals.Dialer uhf, Callable<Boolean> ask) throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            Future<?> obtaining = threads.submit(() -> {
                for (int i = 0; i < 50; i++) {
                    assertTrue(uhf.obtain().isEmpty());
                    uhf.relinquish();
                }
                return null;
            });
            Future<?> asking = threads.submit(() -> {
                for (int i = 0; i < 500; i++)
                    ask.call();
                return null;
            });
            obtaining.get(20, TimeUnit.SECONDS);
            asking.get(20, TimeUnit.SECONDS);
        } finally {
            threads.shutdownNow();
        }
    }
}
