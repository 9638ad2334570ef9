/*
 * Ties the device's peripherals to sysfs pins and ttys, and arbitrates who may use them. Power is
 * switched by shell commands that write 1 or 0 to sysfs files. The barcode scanner is driven by
 * the DeviceDriver here, and the other modules by the handles in PeripheralHandles. Ownership runs
 * through ModuleLock, which pairs one named flag lock per module with a fixed conflict table.
 * Every check and change happens while holding the single global lock, so finding the busy modules
 * and taking a lock form one step. obtain returns an empty set on success and the blocking modules
 * otherwise.
 */
package com.ralvivan;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.ShellCommand;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PeripheralController extends SystemCtlBase {
    private static final String logTag = "SystemCtlMsm8916St917";
    /**
     * Every ModuleLock query and change takes this global lock, as does FarIrHandle.disconnect.
     * Pin decisions that depend on another module's lock are made while it is held.
     */
    static final GlobalFlagLock lock = new GlobalFlagLock("FunctionPowerStatementFlag");

    PeripheralController() {
    }

    @Override
    public DeviceDriver getPowerControl() {
        return pinControl;
    }

    /**
     * Barcode scanner driver on ttysWK0. It covers power, trigger and ownership through the
     * Barcode module lock.
     */
    private DeviceDriver pinControl = new DeviceDriver() {

        @Override
        public String getSerialPort() {
            return TtyPort.ttysWK0_BarcodeOnly.getDevicePath();
        }

        @Override
        public void powerOn() {
            // echo 1 >/sys/devices/soc.0/xt_dev.68/xt_scan_en
            SysfsPin.XT_SCAN_EN.setEnabled(true);
        }

        @Override
        public void powerOff() {
            // echo 0 >/sys/devices/soc.0/xt_dev.68/xt_scan_en
            if (!ModuleLock.FarIr.isLocked()) {
                SysfsPin.XT_SCAN_EN.setEnabled(false);
            }
        }

        @Override
        public void startTrigger() {
//          echo 1 >/sys/devices/soc.0/xt_dev.68/xt_uart1_start
            ShellCommand.run("echo 1 >/sys/devices/soc.0/xt_dev.68/xt_uart1_start", null);
        }

        @Override
        public void stopTrigger() {
//          echo 0 >/sys/devices/soc.0/xt_dev.68/xt_uart1_start
            ShellCommand.run("echo 0 >/sys/devices/soc.0/xt_dev.68/xt_uart1_start", null);
        }


        @Override
        public Set<OnuInfo> getActiveUsers() {
            // Returns an empty set on success, otherwise the modules blocking the barcode lock.
            return ModuleLock.Barcode.obtain();
        }

        @Override
        public boolean isObtained() {
            return ModuleLock.Barcode.isLockedHere();
        }

        @Override
        public void release() {
            if (isObtained())
                ModuleLock.Barcode.release();
        }

        @Override
        public int getSerialConfig() {
            return 9600;
        }


    };

    @Override
    public Peripherals getFunctionHandles() {
        return handles;
    }

    private final Peripherals handles = new PeripheralHandles(this);

    @Override
    public Set<OnuInfo> getConflicts(OnuInfo onuInfo) {
        {
            // The set is empty when the caller already holds the module's lock, because
            // conflictsOf checks that first. An OnuInfo that fromPort does not match throws
            // IllegalArgumentException.
            HashSet<OnuInfo> conflic = new HashSet<OnuInfo>();
            for (ModuleLock ml : ModuleLock.locksFor(onuInfo)) {
                conflic.add(ml.port);
            }
            return Collections.unmodifiableSet(conflic);
        }

    }

    /**
     * Device node of each serial module. UHF and FarIr share ttysWK2, and so does LF when built
     * out.
     */
    enum TtyPort {
        ttysWK0_BarcodeOnly("/dev/ttysWK0"), ttysWK1_FingerPrintOnly("/dev/ttysWK1")
        , ttysWK2_Uhf_FarIr("/dev/ttysWK2"), ttysWK3_LfOnly("/dev/ttysWK3");

        private final String devicePath;

        private TtyPort(String ttyTy) {
            this.devicePath = ttyTy;
        }

        public String getDevicePath() {
            return devicePath;
        }

    }


    public enum SysfsPin implements SystemCtl.Pin {
        XT_DC_IN_EN("/sys/devices/soc.0/xt_dev.68/", "xt_dc_in_en")
        , XT_GPIO_112("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_112")
        , XT_GPIO_114("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_114")
        , XT_GPIO_118("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_118")
        , XT_GPIO_119("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_119")
        , XT_GPIO_49("/sys/devices/soc.0/xt_dev.68/", "xt_gpio_49")
        , XT_LF_EN("/sys/devices/soc.0/xt_dev.68/", "xt_lf_en")
        , XT_UART1_START("/sys/devices/soc.0/xt_dev.68/", "xt_uart1_start")
        , XT_VBAT_OUT_EN("/sys/devices/soc.0/xt_dev.68/", "xt_vbat_out_en")
        , XT_VCC_3V3_EN("/sys/devices/soc.0/xt_dev.68/", "xt_vcc_3v3_en")
        , XT_SCAN_EN("/sys/devices/soc.0/xt_dev.68/", "xt_scan_en");

        private final String fullPath;
        private final String fileName;

        SysfsPin(String par, String fnm) {
            // fullPath is the file that setEnabled writes to. For example, XT_SCAN_EN gives
            // /sys/devices/soc.0/xt_dev.68/xt_scan_en.
            this.fullPath = par + fnm;
            this.fileName = fnm;
        }

        @Override
        public synchronized String getPath() {
            return fullPath;
        }

        @Override
        public synchronized void setEnabled(boolean issetEnbastatus) {
            // the battery output is never switched off here
            if (this == XT_VBAT_OUT_EN && !issetEnbastatus) {
                return;
            }

            // Each call runs a shell echo redirect into the sysfs file, and nothing is read back
            // afterwards.
            if (issetEnbastatus) {
                ShellCommand.run("echo 1 > " + getPath(), null);
            } else {
                ShellCommand.run("echo 0 > " + getPath(), null);
            }
        }

        @Override
        public Boolean getValue() {
            return null;
        }
    }


    /**
     * One ownership lock per module, each a FlagLock named after the module. The OnuInfo a lock
     * guards is what obtain reports when that lock blocks another module.
     */
    enum ModuleLock {
        Barcode(OnuInfo.Barcode, "Barcode"), FingerPrint(OnuInfo.FingerPrint, "Pon")
        , Lf(OnuInfo.Lf, "CableTester"), Uhf(OnuInfo.Uhf, "RedLight")
        , FarIr(OnuInfo.FarIr, "Lookfor");

        private final OnuInfo port;
        private final FlagLock lock;

        private ModuleLock(OnuInfo port, String moduleName) {
            this.port = port;
            this.lock = new FlagLock("FunctionPowerStatementFlag." + moduleName);
        }

        /**
         * Fixed table of which modules may be held together. Each group marks its owner against
         * every module it lists.
         */
        private static enum ConflictGroup {
            P1(Barcode, FarIr, FingerPrint, Lf, Uhf)
            , P2(FarIr, Barcode, FarIr, FingerPrint, Lf)
            , P3(FingerPrint, Barcode, FarIr, FingerPrint, Lf, Uhf)
            , P4(Lf, Barcode, FarIr, FingerPrint, Lf, Uhf)
            , P5(Uhf, Barcode, FingerPrint, Lf, Uhf);

            private final ModuleLock owner;
            private final ModuleLock[] conflictingWith;

            ConflictGroup(ModuleLock owner, ModuleLock... conflictingWith) {
                this.owner = owner;
                this.conflictingWith = conflictingWith;
            }

            public static final synchronized Map<ModuleLock, Map<ModuleLock, Boolean>> getConflicts() {
                return conflicts;
            }

            public static final Map<ModuleLock, Map<ModuleLock, Boolean>> conflicts;

            static {
                // Every pair starts false, and only pairs named by some group become true.
                HashMap<ModuleLock, Map<ModuleLock, Boolean>> _conflicts = new HashMap<ModuleLock, Map<ModuleLock, Boolean>>();
                for (ModuleLock plm : ModuleLock.values()) {
                    HashMap<ModuleLock, Boolean> row = new HashMap<ModuleLock, Boolean>();
                    for (ModuleLock clm : ModuleLock.values()) {
                        row.put(clm, false);
                    }
                    _conflicts.put(plm, row);
                }
                // Tracing all five groups, only two pairs stay false: Uhf with FarIr, and Barcode
                // with itself. The FingerPrint and Lf rows end up entirely true.
                for (ConflictGroup cg : values()) {
                    ModuleLock owner = cg.owner;
                    ModuleLock[] cmls = cg.conflictingWith;
                    for (int i = 0; i < cmls.length; ++i) {
                        // Setting both directions makes the table symmetric, whichever group names
                        // the pair.
                        _conflicts.get(owner).put(cmls[i], true);
                        _conflicts.get(cmls[i]).put(owner, true);
                    }
                }
                // Each row and the outer map are wrapped read-only. conflictsOf copies a row
                // before reading it.
                for (ModuleLock ml : ModuleLock.values()) {
                    Map<ModuleLock, Boolean> mlConflicts = _conflicts.get(ml);
                    mlConflicts = Collections.unmodifiableMap(mlConflicts);
                    _conflicts.put(ml, mlConflicts);
                }
                conflicts = Collections.unmodifiableMap(_conflicts);
            }
        }

        public static ModuleLock fromPort(OnuInfo port) {
            switch (port) {
                case Barcode:
                    return Barcode;
                case FingerPrint:
                    return FingerPrint;
                case Lf:
                    return Lf;
                case Uhf:
                    return Uhf;
                case FarIr:
                    return FarIr;

            }
            throw new IllegalArgumentException();
        }

        public static Set<ModuleLock> locksFor(OnuInfo port) {
            return conflictsOf(fromPort(port));
        }

        public static Set<ModuleLock> conflictsOf(ModuleLock moduleLock) {
            // A lock already held here never collides, so obtaining it again reports no conflicts.
            if (moduleLock.isLockedHere()) {
                HashSet<ModuleLock> result = new HashSet<ModuleLock>();
                return Collections.unmodifiableSet(result);
            } else {
                HashSet<ModuleLock> collisions = new HashSet<ModuleLock>();
                try {
                    PeripheralController.lock.lock();
                    Map<ModuleLock, Boolean> conflictStates = new HashMap<ModuleLock, Boolean>();
                    // The row is copied so the loop iterates over a private map.
                    conflictStates.putAll(ConflictGroup.getConflicts().get(moduleLock));
                    // a module whose entry is false collides once it is busy
                    for (ModuleLock ml : conflictStates.keySet()) {
                        // Example: for Uhf only the FarIr entry is false, so Uhf is refused while
                        // FarIr is busy. For Barcode only its own entry is false, so Barcode is
                        // refused while Barcode is busy without being held here.
                        if (null != conflictStates.get(ml) && (conflictStates.get(ml) == false)) {
                            if (ml.isBusy())
                                collisions.add(ml);
                        }
                    }
                } finally {
                    PeripheralController.lock.unlock();
                }
                return Collections.unmodifiableSet(collisions);
            }
        }

        /**
         * Returns an empty set when the lock is taken or already held here, and otherwise the
         * ports of the blocking modules. conflictsOf is called while the global lock is already
         * held, so it takes that lock a second time.
         */
        public Set<OnuInfo> obtain() {
            try {
                PeripheralController.lock.lock();
                if (false == lock.isLockedHere()) {//本实例中并未获取该模块锁，开始对其进行获取或冲突检测
                    Set<ModuleLock> collisions = conflictsOf(this);

                    if (collisions.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (ModuleLock lm : collisions) {
                            sb.append(" " + lm.name());
                        }

                        DebugLog.e(logTag, "obtain:" + port.name()
                                + " failed with collision :" + sb.toString());
                        HashSet<OnuInfo> result = new HashSet<OnuInfo>();
                        for (ModuleLock cm : collisions) {
                            result.add(cm.port);
                        }
                        return Collections.unmodifiableSet(result);
                    } else {
                        DebugLog.f(logTag, "obtain:", port.name(), " is not locked here");

                        // This is reached only when there are no collisions. The relock outcome is
                        // only logged, and an empty set is returned either way.
                        boolean r = lock.relock();
                        DebugLog.e(logTag, "obtain:" + port.name() + " relock success? " + r);
                        return new HashSet<OnuInfo>();
                    }
                } else {//本实例已经获取该模块锁
                    DebugLog.e(logTag, "obtain:", port.name(), " is locked here");
                    return new HashSet<OnuInfo>();
                }
            } finally {
                PeripheralController.lock.unlock();
            }
        }

        /**
         * Every query holds the global lock.
         */
        public boolean isBusy() {
            try {
                PeripheralController.lock.lock();
                return lock.isBusy();
            } finally {
                PeripheralController.lock.unlock();
            }
        }

        public boolean isLocked() {
            try {
                PeripheralController.lock.lock();
                return lock.isLocked();
            } finally {
                PeripheralController.lock.unlock();
            }
        }

        public boolean isLockedHere() {
            try {
                PeripheralController.lock.lock();
                return lock.isLockedHere();
            } finally {
                PeripheralController.lock.unlock();
            }
        }

        /**
         * The lock is freed only when it is held here, so a call from a non-owner changes nothing.
         */
        public void release() {
            try {
                PeripheralController.lock.lock();

                if (lock.isLockedHere()) {
                    lock.release();
                }
            } finally {
                PeripheralController.lock.unlock();
            }

        }
    }


    ;

}
