/*
 * Controls the UHF reader on ttysWK2, which it shares with FarIr. dial powers the reader up and
 * hangUp powers it down. obtain, relinquish and isObtained go through the Uhf module lock, and
 * each step is logged.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals.Dialer;
import com.ralvivan.PeripheralController.ModuleLock;
import com.ralvivan.PeripheralController.SysfsPin;
import com.ralvivan.PeripheralController.TtyPort;
import com.ralvivan.support.util.DebugLog;

import java.util.Set;

class UhfHandle extends Dialer {
    final PeripheralHandles handles;

    UhfHandle(PeripheralHandles handles) {
        this.handles = handles;
    }

    @Override
    public String getNumber() {
        return TtyPort.ttysWK2_Uhf_FarIr.getDevicePath();
    }

    @Override
    public synchronized void dial() {
        SysfsPin.XT_DC_IN_EN.setEnabled(true);
        SysfsPin.XT_VBAT_OUT_EN.setEnabled(true);
        // GPIO 112 is the pin that FarIrHandle.connect raises, so dialing UHF drops it.
        SysfsPin.XT_GPIO_112.setEnabled(false);
        DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:powerOn");
    }

    @Override
    public synchronized void hangUp() {
        SysfsPin.XT_DC_IN_EN.setEnabled(false);
        // This call has no effect, because SysfsPin.setEnabled ignores turning the battery output
        // off. Only the DC input goes low.
        SysfsPin.XT_VBAT_OUT_EN.setEnabled(false);
        DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:powerOff");
    }

    @Override
    public synchronized Set<OnuInfo> obtain() {
        // An empty set means success. By the conflict table, the only module that can block Uhf is
        // FarIr while it is busy.
        Set<OnuInfo> result = ModuleLock.Uhf.obtain();
        DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:obtainOrCollision:", result);
        return result;

    }

    @Override
    public synchronized void relinquish() {
        DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:relinquish");
        if (ModuleLock.Uhf.isLockedHere()) {
            ModuleLock.Uhf.release();
            DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:relinquish:isObtainedHere==true,relinquish");
        } else {
            DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:relinquish:isObtainedHere==false,do nothing");
        }
    }

    @Override
    public synchronized boolean isObtained() {
        boolean isOdained = ModuleLock.Uhf.isLockedHere();
        DebugLog.d("SystemCtlMsm8916St917", "uhfHandle:isObtainedHere==", isOdained);
        return isOdained;
    }

}
