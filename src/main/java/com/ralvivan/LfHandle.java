/*
 * Powers the low-frequency transceiver according to the hardware build mode. A built-in module has
 * its own tty and enable pin. An external one shares ttysWK2 and is fed from the battery or the
 * DC-input pin, depending on its model. setModel and reset work as a pair: setModel first undoes
 * any previous model, and both read the build mode on every call. Ownership is a plain flag on
 * this object rather than a module lock, so obtain never reports a collision.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals.TransceiverModule;
import com.ralvivan.PeripheralController.SysfsPin;
import com.ralvivan.PeripheralController.TtyPort;
import com.ralvivan.support.util.DebugLog;

import java.util.HashSet;
import java.util.Set;

class LfHandle extends TransceiverModule {
    final PeripheralHandles handles;

    /**
     * The model currently powered. It is null until setModel runs and null again after reset,
     * which returns early on null.
     */
    private TransceiverModel model;

    /**
     * A local ownership flag, guarded by this object's monitor.
     */
    private boolean obtained;

    LfHandle(PeripheralHandles handles) {
        this.handles = handles;
    }

    @Override
    public String getModelName() {
        DebugLog.d("SystemCtlMsm8916St917", "当前低频配置为：", HardwareConfiguration.getInstance().getLfBuildMode());
        // Any build mode other than the two listed falls through to the throw below.
        switch (HardwareConfiguration.getInstance().getLfBuildMode()) {
            case DefaultAsBuildIn:
                return TtyPort.ttysWK3_LfOnly.getDevicePath();
            case BuildOut:
                return TtyPort.ttysWK2_Uhf_FarIr.getDevicePath();
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public synchronized void setModel(TransceiverModel model) {
        if (model == null) throw new IllegalArgumentException();
        // reset runs while the old model is still stored, so it switches off the pin that the old
        // model used before the new model is powered.
        if (this.model != null) reset();
        this.model = model;
        DebugLog.d("SystemCtlMsm8916St917", "当前低频配置为：", HardwareConfiguration.getInstance().getLfBuildMode());
        switch (HardwareConfiguration.getInstance().getLfBuildMode()) {
            case DefaultAsBuildIn:
                SysfsPin.XT_LF_EN.setEnabled(true);
                break;
            case BuildOut:

                // Models A, B, B2 and C draw from the battery output, and D draws from the DC
                // input. For example, a BuildOut unit with model D raises only XT_DC_IN_EN.
                switch (model) {
                    case TransceiverModelA:
                    case TransceiverModelB:
                    case TransceiverModelB2:
                    case TransceiverModelC: {
                        SysfsPin.XT_VBAT_OUT_EN.setEnabled(true);
                        break;
                    }
                    case TransceiverModelD: {
                        SysfsPin.XT_DC_IN_EN.setEnabled(true);
                        break;
                    }
                    default: {
                        throw new IllegalStateException("unknown lf model");
                    }
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
    }

    @Override
    public synchronized void reset() {
        if (this.model == null) return;
        DebugLog.d("SystemCtlMsm8916St917", "当前低频配置为：", HardwareConfiguration.getInstance().getLfBuildMode());
        switch (HardwareConfiguration.getInstance().getLfBuildMode()) {
            case DefaultAsBuildIn:
                SysfsPin.XT_LF_EN.setEnabled(false);
                break;
            case BuildOut:
                switch (model) {
                    case TransceiverModelA:
                    case TransceiverModelB:
                    case TransceiverModelB2:
                    // There is nothing to switch off for these models, since SysfsPin never turns
                    // off the battery output they use.
                    case TransceiverModelC: {
                        break;
                    }
                    case TransceiverModelD: {
                        SysfsPin.XT_DC_IN_EN.setEnabled(false);
                        break;
                    }
                    default: {
                        throw new IllegalStateException("unknown lf model");
                    }
                }
                break;
            default:
                throw new UnsupportedOperationException("unknown lf configuration");
        }
        // The model is cleared only after the pins are handled, so if anything above throws, the
        // model stays set.
        model = null;
    }

    @Override
    public synchronized Set<OnuInfo> obtain() {
        if (!obtained) {
            obtained = true;
        }
        // Always returns an empty set, which callers read as no collisions.
        return new HashSet<OnuInfo>();
    }

    @Override
    public synchronized void relinquish() {
        if (obtained)
            obtained = false;
    }

    @Override
    public synchronized boolean isObtained() {
        return obtained;
    }


}
