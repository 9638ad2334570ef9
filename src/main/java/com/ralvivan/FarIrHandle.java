/*
 * Drives the FarIr peripheral, which shares ttysWK2 with UHF. connect raises three power pins and
 * disconnect lowers only some of them. Ownership goes through the FarIr module lock, whose obtain
 * returns the modules that block it. disconnect leaves the scan-enable pin on while the Barcode
 * lock is held, because the barcode driver in PeripheralController powers its scanner through that
 * same pin.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals.SerialModule;
import com.ralvivan.PeripheralController.ModuleLock;
import com.ralvivan.PeripheralController.SysfsPin;
import com.ralvivan.PeripheralController.TtyPort;
import com.ralvivan.support.util.SerialConfig.Format.CSize;
import com.ralvivan.support.util.SerialConfig.Format.Parity;
import com.ralvivan.support.util.SerialConfig.Format.StopBits;
import com.ralvivan.support.util.SerialPort;

import java.util.Set;

class FarIrHandle extends SerialModule {
    final PeripheralHandles handles;

    FarIrHandle(PeripheralHandles handles) {
        this.handles = handles;
    }

    @Override
    public SerialPort.Attribution getAttribution() {
        // Port settings are 1200 baud, 8 data bits and one stop bit, on the tty that UhfHandle
        // also uses.
        return SerialPort.Attribution.newInstanceOf(TtyPort.ttysWK2_Uhf_FarIr.getDevicePath()
                , 1200, 386, CSize.CSize8, Parity.Event, StopBits.StopBits1
        );
    }

    @Override
    public synchronized void connect() {
        SysfsPin.XT_SCAN_EN.setEnabled(true);
        // disconnect never lowers this battery pin, because SysfsPin.setEnabled ignores requests
        // to turn it off.
        SysfsPin.XT_VBAT_OUT_EN.setEnabled(true);
        SysfsPin.XT_GPIO_112.setEnabled(true);
    }

    @Override
    public synchronized void disconnect() {
        // The Barcode check and the pin write run under the global lock that ModuleLock.obtain
        // holds, so a Barcode obtain cannot slip in between them.
        PeripheralController.lock.lock();
        try {
            if (!ModuleLock.Barcode.isLocked()) {
                SysfsPin.XT_SCAN_EN.setEnabled(false);
            }
            // GPIO 112 is cleared regardless of other modules. UhfHandle.dial clears the same pin.
            SysfsPin.XT_GPIO_112.setEnabled(false);
        } finally {
            PeripheralController.lock.unlock();
        }
    }


    @Override
    public synchronized Set<OnuInfo> obtain() {
        // An empty set means this process now holds, or already held, the FarIr lock. A non-empty
        // set names the modules in the way.
        Set<OnuInfo> result = ModuleLock.FarIr.obtain();
        return result;
    }

    @Override
    public synchronized void relinquish() {
        if (ModuleLock.FarIr.isLockedHere()) {
            ModuleLock.FarIr.release();
        }
    }

    @Override
    public synchronized boolean isObtained() {
        boolean result = ModuleLock.FarIr.isLockedHere();
        return result;
    }
}
