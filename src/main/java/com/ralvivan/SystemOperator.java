/*
 * Detects which handheld model the app runs on from system properties, picks one platform driver
 * for it, and exposes that driver through a single shared instance. getInstance builds the
 * instance once. The constructor reads ro.product.name and, for some names, pt.label to set
 * productModel, then chooses the driver class from that model. Nearly every public method forwards
 * to the static driver, and those guarded by a null check do nothing or return false without one.
 * The nested enums map the model to a chip platform, an antenna type and per-model scan key codes,
 * while Peripherals and DeviceDriver describe modules that callers obtain, use and relinquish.
 */
package com.ralvivan;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.DeviceControl;
import com.ralvivan.support.util.PropertyReader;
import com.ralvivan.support.util.SerialPort;
import com.ralvivan.support.util.ShellCommand;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 产品配件全局配置器<br>
 * (根据<b>不同的平台</b>与<b>不同的产品型号</b>选择驱动代码。)<br>
 */
public class SystemOperator {
    /**
     * Names the functions that can hold a shared module; obtain-style calls return a set of these
     * to say which functions keep a module.
     */
    public enum OnuInfo {
        Fsm, Dmm, Pon, Lookfor, RedLight, Xdsl, Onu, TelephoneLineTester, CableTester, Barcode, FingerPrint, Lf, Uhf, FarIr, Printer
    }

    public static final String TAG = "SystemOper";

    /**
     * 天线
     */
    public enum AntennaType {
        External, // 外置天线
        BuiltIn, // 内置天线
    }

    /**
     * 唯一实例句柄
     */
    private static SystemOperator INSTANCE = null;

    /**
     * 硬件驱动接口
     */
    private static PlatformDriver driver;
    /**
     * 手持机芯片平台。
     */
    ChipPlatform platform;
    /**
     * 手持机型号。<br>
     * 在检测到机器型号后会在构造函数中被初始化
     */
    ProductModel productModel;

    @SuppressWarnings("deprecation")
    private SystemOperator() {
        // Detection runs only while the static driver is unset; if a driver already exists, a new
        // instance skips it and keeps productModel null.
        if (driver == null) {
            final String modelName = PropertyReader.get("ro.product.name");
            // Name checks run in order and the first match wins. Only the first two are
            // case-sensitive prefix tests; the rest search the upper-cased name. ST308, ST309 and
            // ST317 all map to ST317, so a name of "my_st309_x" upper-cases to "MY_ST309_X" and
            // selects ST317.
            if (modelName.startsWith("st306b")) {
                this.productModel = ProductModel.ST306B;
            } else if (modelName.startsWith("ST307")) {
                this.productModel = ProductModel.ST307;
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST308")) {
                this.productModel = ProductModel.ST317;
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST309")) {
                this.productModel = ProductModel.ST317;
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST317")) {
                this.productModel = ProductModel.ST317;
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("PDA_")) {
                // For a PDA_ name the label decides. A label containing "ST-3" gives ST317,
                // own-brand devices otherwise get Unknown, and other brands leave productModel
                // null.
                String pt_label = PropertyReader.get("pt.label");
                if (pt_label.contains("ST-3")) {
                    this.productModel = ProductModel.ST317;
                } else if (isOwnBrand()) // 如果是本品牌的手持机
                    this.productModel = ProductModel.Unknown; // 其他的
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST907")) {
                // An ST907 name becomes ST917 when the label contains ST-T002 in any letter case,
                // and stays ST907 otherwise.
                if (PropertyReader.get("pt.label").toUpperCase().contains("ST-T002".toUpperCase())) {
                    this.productModel = ProductModel.ST917;
                } else {
                    this.productModel = ProductModel.ST907;
                }
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST327")) {
                this.productModel = ProductModel.ST327;
            } else if (modelName.toUpperCase(Locale.ENGLISH).contains("ST917")) {
                this.productModel = ProductModel.ST917;
            } else {
                // No name matched, so the pt.label property decides. A device of another brand
                // with no known label is left with a null productModel.
                final String pt_label = PropertyReader.get("pt.label");
                if (pt_label.toUpperCase().contains("ST-T1".toUpperCase())) {
                    this.productModel = ProductModel.ST907;
                } else if (pt_label.toUpperCase().contains("ST-T002".toUpperCase())) {
                    this.productModel = ProductModel.ST917;
                } else if (pt_label.toUpperCase().contains("ST-T003".toUpperCase())) {
                    this.productModel = ProductModel.ST908;
                } else if (pt_label.toUpperCase().contains("ST-4".toUpperCase())) {
                    this.productModel = ProductModel.ST327;
                } else {
                    if (isOwnBrand()) // 如果是本品牌的手持机
                        productModel = ProductModel.Unknown;
                }

            }

            // A null model leaves driver null, which getInstance treats as an unsupported device.
            if (this.productModel == null)
                return;

            // Unknown own-brand devices run the MSM8916 driver after the compatible-mode warning
            // is logged. ST317 and ST907 share the MSM8625 driver.
            switch (this.productModel) {
                case Unknown:
                    reportCompatibleMode();
                    driver = new Msm8916Driver();
                    break;
                case ST306B:
                case ST307:
                    driver = new Msm7627Driver();
                    break;
                case ST317:
                case ST907:
                    driver = new Msm8625Driver();
                    break;
                case ST327:
                    driver = new Msm8916Driver();
                    break;
                case ST917:
                    driver = new St917Driver();
                    break;
                case ST908:
                    driver = new St908Driver();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Synchronized so that only one thread runs detection. When no driver could be chosen, the
     * half-built instance is dropped, an error is logged and null is returned, so callers must
     * check the result. A later call tries detection again.
     */
    public synchronized static SystemOperator getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new SystemOperator();
            if (driver == null) {
                INSTANCE = null;
                reportUnknownProduct();
            }
        }
        return INSTANCE;
    }

    /**
     * 获取手持机的硬件平台。 <br>
     * Gets the chip plartform of the PDA.<br>
     *
     * @return 硬件平台以及型号。<br>
    					chip plartform. <br>
     */
    @Deprecated
    public ChipPlatform getPlatform() {
        // The chip is inferred from the driver class. The ST917 and ST908 drivers both report
        // MSM8916, and a missing driver gives Unknown.
        if (null == driver)
            return ChipPlatform.Unknown;
        else if (driver instanceof Msm7627Driver)
            return ChipPlatform.MSM7627;
        else if (driver instanceof Msm8625Driver)
            return ChipPlatform.MSM8625;
        else if (driver instanceof Msm8916Driver)
            return ChipPlatform.MSM8916;
        else if (driver instanceof St917Driver)
            return ChipPlatform.MSM8916;
        else if (driver instanceof St908Driver)
            return ChipPlatform.MSM8916;
        else
            return ChipPlatform.Unknown;

    }

    /**
     * Port status codes as the driver returns them: 1 connected, 2 dialing, 3 not dialing.
     */
    public enum DialState {
        /** * ADSL未自动拨号 */
        NoDial(3),

        /** * ADSL自动拨号中 */
        Dialing(2),

        /** * ADSL拨号成功 */
        DialSuc(1);

        private final int code;

        DialState(final int code) {
            this.code = code;
        }

        /**
         * 获得当前枚举对应数值
         *
         * @return 状态码
         */
        public int getCode() {
            return this.code;
        }

        /**
         * Any code other than 1, 2 or 3 yields null; for example, 0 maps to null.
         */
        static DialState fromCode(final int code) {
            switch (code) {
                case 1:
                    return DialSuc;
                case 2:
                    return Dialing;
                case 3:
                    return NoDial;
                default:
                    return null;
            }
        }
    }

    /**
     * 获取手持机的机型。 <br>
     * Gets the product model of the PDA.<br>
     *
     * @return 手持机的机型。<br>
    					A product model. <br>
     */

    public ProductModel getProductModel() {
        return this.productModel;
    }

    public void resetHardware() {
        // Resets the board itself through DeviceControl, without going through the selected
        // driver.
        DeviceControl.Board.Resetter.reset();
    }

    /**
     * 对模块进行上电。 <br>
     * Powers on the module.<br>
     */
    public void powerOn() {
        driver.powerOn();
    }

    /**
     * 对模块进行下电。 <br>
     * Powers down the module.<br>
     */
    public void powerOff() {
        driver.powerOff();
    }

    /**
     * 对模块进行复位。 <br>
     * Resets module.<br>
     */
    public void resetModule() {
        driver.resetModule();
        // Waits 200 ms after the driver reset before returning, so the caller's next command comes
        // only after that pause.
        SystemClock.sleep(200);
    }

    /**
     * 关闭模块 即模块工作停止, 节约能源。<br>
     * Stops the module.<br>
     */
    public void stopModule() {
        driver.stopModule();
    }

    /**
     * 启动网卡。 <br>
     * Starts the network card.<br>
     */
    public void startNetcard() {
        DebugLog.info(TAG, "startNetcard");
        driver.startNetcard();
    }

    /**
     * 停止网卡工作。如果网卡已经是关闭状态，无作用<br>
     * Stops the 3G-netcard. If the card has been stopped, nothing happens.<br>
     */
    public void stopNetcard() {
        DebugLog.info(TAG, "stopNetcard");
        driver.stopNetcard();
    }

    /**
     * 获得当前模块状态。 <br>
     * 1 ADSL拨号成功 <br>
     * 2 ADSL自动拨号中 <br>
     * 3 ADSL未自动拨号 <br>
     * Gets the current status of the module.<br>
     * 1 connected <br>
     * 2 dialing <br>
     * 3 disconnected <br>
     *
     * @return 模块状态。<br>
    					the current status. <br>
     */
    public int getPortStatus() {
        return driver.getPortStatus();
    }

    /**
     * 获得当前拨号状态。 <br>
     * Gets the current dial state.<br>
     */
    public DialState getDialState() {
        // Translates the raw port status; a status outside 1 to 3 gives null rather than a state.
        return DialState.fromCode(driver.getPortStatus());
    }

    /**
     * 对eth0接口进行复位。 <br>
     * Resets the network interface eth0.<br>
     */
    public void resetEthernet() {
        // Resets the fixed eth0 interface through DeviceControl; the driver is not involved.
        DeviceControl.NetInterface.reset("eth0");
    }

    /**
     * 判断模块是否处于可用状态。 <br>
     * Indicates whether the module is ready.<br>
     *
     * @return 可用（true）或不可用（false）。<br>
    					ready or not.<br>
     */

    public boolean isModuleReady() {
        return driver.isModuleReady();
    }

    public void clearModule() {
        driver.clearModule();
    }

    public void configure(final String command, final String value) {
        driver.configure(command, value);
    }

    /**
     * 执行拨号程序。 <br>
     * Starts dialing.<br>
     */

    public void startDial() {
        driver.startDial();
    }

    /**
     * 终止拨号程序。 <br>
     * Stops dialing.<br>
     */

    public void stopDial() {
        driver.stopDial();
    }

    /**
     * 信号强度
     */

    public int getSignalLevel() {
        return driver.getSignalLevel();
    }

    public long[] getNetworkStats() {

        // Opens a shell session, reads the kernel's per-interface counters and closes the session
        // before parsing. A null command result is passed on as null.
        ShellCommand.start(false);
        List<String> msg = ShellCommand.run("cat /proc/net/dev");
        ShellCommand.finish();
        if (msg == null)
            return null;
        for (int i = 0; i < msg.size(); i++) {
            String line = msg.get(i);
            // The first line that mentions ppp wins. After the colon the counters are
            // space-separated; runs of whitespace are collapsed, so field 0 is received bytes and
            // field 8 is transmitted bytes. Example: "ppp0: 1234 10 0 0 0 0 0 0 5678 12" returns
            // {1234, 5678}.
            if (line.contains("ppp")) {
                String str = line.split(":")[1];
                str = str.trim();
                str = str.replaceAll("\\s+", " ");
                String[] array = str.split(" ");
                DebugLog.info("网络检测", "检测到PPPOE 已 连接");
                return new long[]{Long.valueOf(array[0]), Long.valueOf(array[8])};
            }
        }
        // No ppp interface is listed, so the link is reported as down with null.
        DebugLog.info("网络检测", "检测到PPPOE 未 连接");
        return null;
    }

    /**
     * get device semi path list <br>
     * mapping to file system <br>
     *
     * @return array of special device file paths <br>
     */
    public final String[] getDeviceList() {
        return driver.getDeviceList();
    }

    public void setPowerMode(final Context context, final boolean enable) {
        driver.setPowerMode(context, enable);
    }

    public void setAuxPower(final Context context, final boolean enable) {
        driver.setAuxPower(context, enable);
    }


    /**
     * From here on, each forwarding method checks driver for null and does nothing, or returns
     * false, when none was chosen; the methods above call driver directly.
     */
    public void wakeModule() {
        if (driver != null)
            driver.wakeModule();
    }

    public void enableOutput() {
        if (driver != null)
            driver.enableOutput();

    }

    public void disableOutput() {
        if (driver != null)
            driver.disableOutput();
    }

    public void enableScan() {
        if (driver != null)
            driver.enableScan();
    }


    public void enableBeep() {
        if (driver != null)
            driver.enableBeep();

    }

    public void disableBeep() {
        if (driver != null)
            driver.disableBeep();

    }

    public void getFirmwareVersion() {
        if (driver != null)
            driver.getFirmwareVersion();
    }

    public boolean isScanning() {
        return driver != null ? driver.isScanning() : false;
    }

    public boolean isConnected() {
        return driver != null ? driver.isConnected() : false;
    }

    public void enableLed() {
        if (driver != null)
            driver.enableLed();
    }

    public void disableLed() {
        if (driver != null)
            driver.disableLed();

    }

    public void enableRfid() {
        if (driver != null)
            driver.enableRfid();
    }

    public void initModule(final Context context) {
        if (driver != null)
            driver.initModule(context);
    }

    public void disableRfid() {
        if (driver != null)
            driver.disableRfid();

    }

    public void enableFsm() {
        if (driver != null)
            driver.enableFsm();

    }

    public void enableDmm() {
        if (driver != null)
            driver.enableDmm();
    }

    public void getHardwareVersion() {
        if (driver != null)
            driver.getHardwareVersion();

    }

    public void getModuleInfo() {
        if (driver != null)
            driver.getModuleInfo();

    }

    public Set<OnuInfo> getSupportedModes(final OnuInfo arg) {
        return driver.getSupportedModes(arg);
    }

    public void closeModule() {
        if (driver != null)
            driver.closeModule();
    }

    public String getSerialNumber() {
        return driver.getSerialNumber();
    }

    public String getModelName() {
        return driver.getModelName();
    }

    public String getBuildInfo() {
        return driver.getBuildInfo();
    }

    public DeviceDriver getCommandSet() {
        return driver.getCommandSet();
    }

    public void close() {
        driver.close();
    }

    public AntennaType getAntennaType() {
        // Models with an external antenna are ST907, ST917 and ST908. Unknown, the compatible-mode
        // model, has no defined antenna, so the call throws for it.
        switch (getProductModel()) {
            case ST917:
            case ST907:
            case ST908:
                return AntennaType.External;
            case ST306B:
            case ST307:
            case ST317:
            case ST327:
                return AntennaType.BuiltIn;
            case Unknown:
            default:
                throw new UnsupportedOperationException("this sdk is running in unknown product");
        }
    }

    /**
     * Logs under the SDK tag when getInstance gives up; the wording differs between own-brand
     * devices and devices of other brands.
     */
    private static void reportUnknownProduct() {
        if (isOwnBrand()) {
            Log.e("SDK", "无法检测到当前运行的产品型号，请联系公司更新SDK");
            Log.e("SDK", "Unable to detect the current product model,please contact company for updating the SDK");
        } else {
            Log.e("SDK", "无法检测到当前运行的产品型号，请确认当前运行的产品并联系公司更新SDK");
            Log.e("SDK", "Unable to detect the current product model,please confirm the product and contact company for updating the SDK");
        }
    }

    /**
     * The constructor assigns Unknown only to own-brand devices, so this check repeats that
     * condition.
     */
    private static void reportCompatibleMode() {

        if (isOwnBrand()) {
            Log.e("SDK", "无法检测到当前运行的产品型号，将以兼容模式运行，请联系公司更新SDK");
            Log.e("SDK", "Unable to detect the current product model,will run in compatible mode,please contact company for updating the SDK");
        }
    }

    /**
     * Reads ro.product.brand, trims it and tests it case-insensitively for the brand string in the
     * code, so surrounding spaces or a different letter case still match.
     */
    private static boolean isOwnBrand() {
        final String value = PropertyReader.get("ro.product.brand");
        if (!value.trim().toUpperCase(Locale.ENGLISH).contains("Senter".toUpperCase(Locale.ENGLISH)))
            return false;
        return true;
    }

    public enum ChipPlatform {
        Unknown, MSM7627, MSM8625, MSM8916
    }

    public enum ProductModel {
        Unknown, ST306B, ST307, ST317, ST907, ST327, ST917, ST908
    }

    /**
     * Key codes per model for each scan key. The columns are legacy (ST306B, ST307), ST317, ST907,
     * ST327, ST917 and fallback (Unknown, ST908); null means that model has no such key.
     */
    public enum ScanMode {
        Scan(212, 221, null, 235, null, 224),

        F1(131, 131, 222, null, 131, 131),

        F2(132, 132, 221, null, 132, 132),

        F3(158, 158, null, null, null, null),

        Rfid(213, 222, null, 236, null, null);

        private final Integer legacyCode;
        private final Integer st317Code;
        private final Integer st907Code;
        private final Integer st327Code;
        private final Integer st917Code;

        private final Integer fallbackCode;

        private ScanMode(final Integer legacyCode, final Integer st317Code, final Integer st907Code, final Integer st327Code,
                         final Integer st917Code, final Integer fallbackCode) {
            this.legacyCode = legacyCode;
            this.st317Code = st317Code;
            this.st907Code = st907Code;
            this.st327Code = st327Code;
            this.st917Code = st917Code;
            this.fallbackCode = fallbackCode;
        }

        public Integer getCode() {
            // Picks the column for the current model through getInstance, so the result depends on
            // detection having succeeded. Example: F1 on ST907 gives 222, while Scan on ST907
            // gives null.
            switch (getInstance().getProductModel()) {
                case ST306B:
                case ST307:
                    return this.legacyCode;
                case ST317:
                    return this.st317Code;
                case ST907:
                    return this.st907Code;
                case Unknown:
                case ST908:
                    return this.fallbackCode;
                case ST327:
                    return this.st327Code;
                case ST917:
                    return this.st917Code;

                default:
                    return null;
            }
        }

        public boolean hasCode() {
            return getCode() != null;
        }

        /**
         * 获得与数值对应的扫描方式。
         *
         * @param code 状态码
         * @return 若有与状态码对应的扫描方式则返回该扫描方式，否则返回null。
         */
        public static ScanMode fromCode(final int code) {
            // Scans the modes in declared order and returns the first whose code for this model
            // equals the argument, so one number can mean different keys: 221 is Scan on ST317 but
            // F2 on ST907. The hasCode test comes first, so a null code is never unboxed for the
            // comparison.
            final ScanMode[] scanModes = ScanMode.values();
            for (int i = 0; i < scanModes.length; i++)
                if (scanModes[i].hasCode() && (scanModes[i].getCode() == code))
                    return scanModes[i];
            return null;
        }

    }

    public final Peripherals getPeripherals() {
        return driver.getPeripherals();
    }

    /**
     * Another name for getPeripherals, under which the fingerprint module is powered.
     */
    public final Peripherals getHardware() {
        return getPeripherals();
    }

    /**
     * The modules as the UHF interrogators use them.
     */
    public final Devices getDevices() {
        // Wraps the peripherals in a new view on each call; nothing is cached.
        return new Devices(getPeripherals());
    }

    public static final class Devices {
        private final Peripherals peripherals;

        private Devices(final Peripherals peripherals) {
            this.peripherals = peripherals;
        }

        public RfidModule getRfidModule() {
            // Builds the RFID view on the dialer, so the dialer's obtain and relinquish protocol
            // governs the RFID module.
            return new RfidModule(peripherals.getDialer());
        }
    }

    /**
     * The UHF module behind the platform's dialer.
     */
    public static final class RfidModule {
        private final Peripherals.Dialer dialer;

        private RfidModule(final Peripherals.Dialer dialer) {
            this.dialer = dialer;
        }

        /**
         * Obtains the module: empty when it is held here, else the functions that keep it.
         */
        public Set<OnuInfo> getUsers() {
            return dialer.obtain();
        }

        /**
         * Whether the module is held here, so that its user may power it off.
         */
        public boolean release() {
            // Only reports whether the module is held here. It neither powers the module off nor
            // gives it up; powerOff does both.
            return dialer.isObtained();
        }

        /**
         * Powers the module off and gives it up.
         */
        public void powerOff() {
            // Hangs up before relinquishing, so the module is powered down while it is still held.
            dialer.hangUp();
            dialer.relinquish();
        }
    }

    /**
     * Platform drivers extend this to expose their modules. Each getter here throws
     * IllegalAccessError unless the subclass overrides it, so a module that a platform lacks fails
     * on first access.
     */
    public static abstract class Peripherals {

        /**
         * The common hold protocol: relinquish gives a held module back, and isObtained reports
         * whether it is held here.
         */
        private abstract static class BaseModule {
            /**
             * Empty when the module is held here now, else the functions that keep it.
             */
            public abstract Set<OnuInfo> obtain();

            public abstract void relinquish();

            public abstract boolean isObtained();

        }

        public abstract static class TransceiverModule extends BaseModule {

            public enum TransceiverModel {
                TransceiverModelA, TransceiverModelB, TransceiverModelB2, TransceiverModelC, TransceiverModelD
            }

            /**
             * TagReader opens the returned name as the path of its serial port.
             */
            public abstract String getModelName();

            public abstract void setModel(final TransceiverModel model);

            public abstract void reset();

        }

        public abstract static class SerialModule extends BaseModule {
            public abstract SerialPort.Attribution getAttribution();

            public abstract void connect();

            public abstract void disconnect();
        }

        public abstract static class Dialer extends BaseModule {
            public abstract void dial();

            public abstract void hangUp();

            public abstract String getNumber();
        }


        /**
         * Unlike SerialModule, it has no obtain or relinquish, so callers use it without holding
         * it.
         */
        public abstract static class SerialChannel {

            public abstract SerialPort.Attribution getAttribution();

            public abstract void connect();

            public abstract void disconnect();
        }


        public TransceiverModule getTransceiver() {
            throw new IllegalAccessError();
        }

        public Dialer getDialer() {
            throw new IllegalAccessError();
        }

        public SerialModule getSerialModule() {
            throw new IllegalAccessError();
        }

        public SerialChannel getSerialChannel() {
            throw new IllegalAccessError();
        }

        /**
         * A module that its user only switches on and off, such as the fingerprint sensor.
         */
        public abstract static class PowerSwitch {
            public abstract void powerOn();

            public abstract void powerOff();
        }

        public PowerSwitch fingerprint() {
            throw new IllegalAccessError();
        }
    }

    /**
     * The constructor is package-private, so only classes in this package can subclass it.
     */
    public abstract static class DeviceDriver {
        DeviceDriver() {
        }

        /**
         * The speed of the scanner's port.
         */
        public abstract int getSerialConfig();

        /**
         * The scanner's tty path.
         */
        public abstract String getSerialPort();

        /**
         * Obtains the scanner: empty when it is held here, else the functions that keep it.
         */
        public abstract Set<OnuInfo> getActiveUsers();

        public abstract void powerOn();

        public abstract void release();

        public abstract void powerOff();

        public abstract void startTrigger();

        public abstract void stopTrigger();

        public abstract boolean isObtained();

    }

}
