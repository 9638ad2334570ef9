/*
 * Creates one handle per peripheral for the controller and hands them out through the Peripherals
 * getters. Each handle keeps a reference back to this object. Every call returns the same
 * instance, so the synchronized methods on a handle serialize all of its callers.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.Peripherals;

class PeripheralHandles extends Peripherals {
    final PeripheralController controller;

    PeripheralHandles(PeripheralController controller) {
        this.controller = controller;
    }

    private final Dialer uhf = new UhfHandle(this);
    private final TransceiverModule lf = new LfHandle(this);
    private final SerialModule farIr = new FarIrHandle(this);
    private final SerialChannel vcc3v3 = new Vcc3v3Handle(this);

    /**
     * The fingerprint module has its own tty (ttysWK1) and no power pin here: switching it on
     * takes its module lock, switching it off frees it.
     */
    private final PowerSwitch fingerprint = new PowerSwitch() {
        @Override
        public void powerOn() {
            // The result of obtain is dropped, so powerOn gives no sign of a collision.
            PeripheralController.ModuleLock.FingerPrint.obtain();
        }

        @Override
        public void powerOff() {
            // release acts only if this process holds the FingerPrint lock.
            PeripheralController.ModuleLock.FingerPrint.release();
        }
    };

    @Override
    public Dialer getDialer() {
        return uhf;
    }

    @Override
    public TransceiverModule getTransceiver() {
        return lf;
    }

    @Override
    public SerialModule getSerialModule() {
        return farIr;
    }

    @Override
    public SerialChannel getSerialChannel() {
        return vcc3v3;
    }

    @Override
    public PowerSwitch fingerprint() {
        return fingerprint;
    }

}
