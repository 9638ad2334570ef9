package com.ralvivan;

import com.ralvivan.SystemOperator.Peripherals;

/**
 * One handle per module is created with this instance, so each getter returns the same object for
 * the life of the controller.
 */
class PeripheralHandles extends Peripherals {
    final PeripheralController controller;

    PeripheralHandles(PeripheralController controller) {
        this.controller = controller;
    }

    private final Dialer uhf = new UhfHandle(this);
    private final TransceiverModule lf = new LfHandle(this);
    private final SerialModule farIr = new FarIrHandle(this);
    private final SerialChannel vcc3v3 = new Vcc3v3Handle(this);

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

}
