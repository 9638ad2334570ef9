/*
 * Switches the 3.3 V supply pin on and off as a serial channel. It reports no serial attributes:
 * getAttribution returns null.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.Peripherals.SerialChannel;
import com.ralvivan.PeripheralController.SysfsPin;
import com.ralvivan.support.util.SerialPort;

class Vcc3v3Handle extends SerialChannel {
    final PeripheralHandles handles;

    Vcc3v3Handle(PeripheralHandles handles) {
        this.handles = handles;
    }

    @Override
    public synchronized void connect() {
        SysfsPin.XT_VCC_3V3_EN.setEnabled(true);
    }

    @Override
    public synchronized void disconnect() {
        SysfsPin.XT_VCC_3V3_EN.setEnabled(false);
    }

    @Override
    public SerialPort.Attribution getAttribution() {
        return null;
    }


}
