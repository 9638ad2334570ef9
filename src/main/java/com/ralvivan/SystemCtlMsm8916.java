/*
 * Drives the board's power and UART-routing switches through sysfs files and decides which
 * peripheral function may use them. SysfsSwitch writes "1" or "0" to one file each. TtyPort routes
 * ttyHSL1 through two of those switches. Device pairs each function with a per-switch setting
 * table and a named socket mutex. Callers obtain a Device, which locks its mutex, before calling
 * powerOn or powerOff, and Device state checks and changes all go through the shared powerFlag
 * mutex. The anonymous driver and peripheral handles map outside calls onto these pieces.
 */
package com.ralvivan;

import static com.ralvivan.SystemCtl.Switch.Setting.IGNORE;
import static com.ralvivan.SystemCtl.Switch.Setting.OFF;
import static com.ralvivan.SystemCtl.Switch.Setting.ON;

import android.os.SystemClock;

import com.ralvivan.SystemOperator.DeviceDriver;
import com.ralvivan.SystemOperator.OnuInfo;
import com.ralvivan.SystemOperator.Peripherals;
import com.ralvivan.SystemCtl.Switch;
import com.ralvivan.SystemCtl.Switch.Setting;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.DeviceRoot;
import com.ralvivan.support.util.SerialConfig.Format.CSize;
import com.ralvivan.support.util.SerialConfig.Format.Parity;
import com.ralvivan.support.util.SerialConfig.Format.StopBits;
import com.ralvivan.support.util.SerialPort;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SystemCtlMsm8916 extends SystemCtlBase {

	/**
	 * Each constant opens its sysfs file once, when the enum is initialised, and keeps that stream
	 * for every later write. getPath and setPower share the constant's monitor, so writes to one
	 * file don't interleave.
	 */
	private enum SysfsSwitch implements Switch {
		@Deprecated
		xt_gps_3v3_en("/sys/devices/soc.0/xt_dev.68/", "xt_gps_3v3_en"),
		xt_dc_in_en("/sys/devices/soc.0/xt_dev.68/", "xt_dc_in_en"),
		xt_lf_en("/sys/devices/soc.0/xt_dev.68/", "xt_lf_en"),
		xt_rfid_5v_en("/sys/devices/soc.0/xt_dev.68/", "xt_rfid_5v_en"),
		xt_uhf_en("/sys/devices/soc.0/xt_dev.68/", "xt_uhf_en"),
		xt_io_3v3_en("/sys/devices/soc.0/xt_dev.68/", "xt_io_3v3_en"),
		xt_print_io("/sys/devices/soc.0/xt_dev.68/", "xt_print_io"),
		xt_rfid_io1("/sys/devices/soc.0/xt_dev.68/", "xt_rfid_io1"),   
		xt_rfid_io2("/sys/devices/soc.0/xt_dev.68/", "xt_rfid_io2"),
		xt_scan_en("/sys/devices/soc.0/xt_dev.68/", "xt_scan_en"),
		xt_uart1_start("/sys/devices/soc.0/xt_dev.68/", "xt_uart1_start"),
		xt_uart_a("/sys/devices/soc.0/xt_dev.68/", "xt_uart_a"), //与 xt_uart_b 一起切换串口去向
		xt_uart_b("/sys/devices/soc.0/xt_dev.68/", "xt_uart_b"),
		;;
		private final String fullPath;
		private final String fileName;
		private static final String sysfsDir="/sys/devices/soc.0/xt_dev.68/";
		private FileOutputStream output;
		/**
		 * fullPath is mainDir plus fileName, e.g. "/sys/devices/soc.0/xt_dev.68/" + "xt_lf_en". If
		 * the file can't be opened, the exception is printed and output stays unset.
		 */
		private SysfsSwitch(String mainDir,String fileName){
			this.fullPath = mainDir + fileName;

			this.fileName=fileName;

			try {
				output = new FileOutputStream(DeviceRoot.path(getPath()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public synchronized String getPath() {
			return fullPath;
		}
	
	
		@Override
		public synchronized void setPower(boolean power) {
			if(power){
				long time=SystemClock.elapsedRealtime();
				try {
					output.write("1".getBytes());
					output.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				DebugLog.logDebug(logTag, "加电时长为："+(SystemClock.elapsedRealtime()-time)+"  path:"+getPath());
			}else{
				long time=SystemClock.elapsedRealtime();
				try {
					output.write("0".getBytes());
					output.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				DebugLog.logDebug(logTag, "掉电时长为："+(SystemClock.elapsedRealtime()-time)+"  path:"+getPath());
			}
		}
		
		@Override
		public Boolean isOn() {
			throw new UnsupportedOperationException();
		}
	}
	
	private enum TtyPort {
		ttyHSL1("/dev/ttyHSL1");
		
		private final String path;
		public final String getPath(){
			return path;
		}
		private TtyPort(String path){
			this.path=path;
		}
		/**
		 * 设置串口模式
		 */
		public void setUartMode(UartMode mode){
			// Mode a bit drives xt_uart_a and b bit drives xt_uart_b, a first; e.g. Out (0,1)
			// writes "0" to a and "1" to b.
			if(mode==null)
				throw new IllegalArgumentException();
			   
			SysfsSwitch.xt_uart_a.setPower( mode.isAHigh() );
			SysfsSwitch.xt_uart_b.setPower( mode.isBHigh() );
		}
		
		public enum UartMode {
			/**
			 * Each value is an (a, b) bit pair, checked to be 0 or 1: Top has both low, Bottom a
			 * high, Out b high, Inner both high.
			 */
			Top(0,0), Bottom(1,0), Out(0,1), Inner(1,1);
			
			private final int aBit, bBit;
			
			
			private UartMode(int aBit, int bBit) {
				if (aBit < 0 || aBit > 1)
					throw new IllegalArgumentException();
				if (bBit < 0 || bBit > 1)
					throw new IllegalArgumentException();
				
				this.aBit = aBit;
				this.bBit = bBit;
			}
			
			
			public boolean isAHigh() {
				return (aBit == 1);
			}
			
			public boolean isBHigh() {
				return (bBit == 1);
			}
		}
	}
	
	/**
	 * Each constant names an owner device and the devices it conflicts with. None here passes any
	 * conflicts, so the table built below stays false for every pair.
	 */
	private enum ConflictTable {
		
		P1(Device.Barcode), // 条码
		
		P2(Device.FarIr), // 远摄头
		
		P3(Device.FingerPrint),
		
		P4(Device.Lf), // LF
		
		P5(Device.Printer), // 打印机
		
		P6(Device.UhfInner), // UHF
		
		P7(Device.UhfOuter), // UHF
		
		;
		
		public static final Map<Device, Map<Device, Boolean>> conflictTable;
		
		static {
			// The table starts with a false entry for every device pair. Each owner/conflict pair
			// is then set true in both rows, so the relation is symmetric. Finally each row and
			// the outer map are wrapped read-only.
			Map<Device, Map<Device, Boolean>> ct = new HashMap<Device, Map<Device, Boolean>>();
			
			// 预先填充表，逐行递增
			for (Device d : Device.values()) {
				Map<Device, Boolean> row = new HashMap<Device, Boolean>();
				for (Device x : Device.values()) {
					row.put(x, false);
				}
				ct.put(d, row);
			}
			
			for (ConflictTable x : values()) {
				Device owner = x.owner;
				Device[] conflicts = x.conflicts;
				
				for (int i = 0; i < conflicts.length; i++) {
					// 标准：对称法
					ct.get(owner).put(conflicts[i], true);
					ct.get(conflicts[i]).put(owner, true);
				}
			}
			
			for (Device d : Device.values()) {
				Map<Device, Boolean> row = ct.get(d);
				ct.put(d, Collections.unmodifiableMap(row));
			}
			
			conflictTable = Collections.unmodifiableMap(ct);
		}
		
		
		public static final synchronized Map<Device, Map<Device, Boolean>> getConflictTable() {
			return conflictTable;
		}
		
		
		private final Device owner;
		private final Device[] conflicts;
		
		
		ConflictTable(Device owner, Device ... conflicts) {
			this.owner = owner;
			this.conflicts = conflicts;
		}
	}
	
	
	private static final String logTag="SystemCtlMsm8916St908";
	/**
	 * A single mutex for this process serialises Device ownership checks and changes, including
	 * conflictsWith and isAvailable.
	 */
	static final private InterProcessMutex powerFlag = InterProcessMutex
			.createThreadMutex("FunctionPowerStatementFlag");
	/**
	 * Each constant maps a function to a Setting for each switch (ON, OFF, IGNORE, or null) and to
	 * a socket mutex named "FunctionPowerStatementFlag." plus its flag name. Whoever holds that
	 * mutex owns the function.
	 */
	private enum Device {
		Barcode(
				OnuInfo.Barcode,
				ON,
				IGNORE,
				IGNORE,
				
				IGNORE,
				IGNORE,
				IGNORE,
				IGNORE,
				
				IGNORE,
				IGNORE,
				OFF,
				OFF,
				"Barcode"),

		FingerPrint(
				OnuInfo.FingerPrint,
				null,
				null,
				null,
				
				null,
				null,
				null,
				null,
				
				null,
				null,
				ON,
				OFF,
				"FingerPrint"),

		Printer(
				OnuInfo.Printer,
				null,
				null,
				null,
				
				null,
				null,
				null,
				null,
				
				null,
				null,
				ON,
				OFF,
				"Printer"),
		
		UhfOuter(
				OnuInfo.Uhf,
				
				IGNORE,
				IGNORE,
				ON,
				
				IGNORE,
				IGNORE,
				IGNORE,
				IGNORE,
				
				IGNORE,
				IGNORE,
				OFF,
				ON,
				"UhfOuter"),

		UhfInner(
				OnuInfo.Uhf,
				
				null,
				null,
				null,
				
				null,
				null,
				null,
				null,
				
				null,
				null,
				ON,
				ON,
				"UhfInner"),
		Lf(
				OnuInfo.Lf,
				
				IGNORE,
				IGNORE,
				IGNORE,
				
				IGNORE,
				IGNORE,
				IGNORE,
				IGNORE,
				
				IGNORE,
				IGNORE,
				ON,
				ON,
				"Lf"),
		FarIr(
				OnuInfo.FarIr,
				
				null,
				null,
				null,
				
				null,
				null,
				null,
				null,
				
				null,
				null,
				ON,
				ON,
				"FarIr"),
		
		
		;
		
		
		final private OnuInfo device;
		
		final private Map<SysfsSwitch, Setting> functionMap;

		final private InterProcessMutex flag;
		
	
		/**
		 * Resolves the function through fromDevice, so Uhf follows the current UHF build mode.
		 */
		public static synchronized Set<Device> conflictsOf(OnuInfo function) {
			Device d = fromDevice(function);
			return conflictsWith(d);
		}
		
		public static Device fromDevice(OnuInfo function) {
			// A null function throws NullPointerException at this switch. An OnuInfo with no case
			// throws IllegalArgumentException.
			switch (function) {
			case Barcode:
				return Barcode;
				
			case FingerPrint:
				return FingerPrint;
				
			case Printer:
				return Printer;
				
			case Uhf:
				// Both UHF variants share OnuInfo.Uhf, and the hardware build mode decides which
				// switch table and mutex are used.
				if (HardwareConfiguration.getInstance().getUhfBuildMode() == HardwareConfiguration.UhfBuildMode.DefaultAsBuildOut) {
					return UhfOuter;
				} else {
					return UhfInner;
				}
				
			case Lf:
				return Lf;
				
			case FarIr:
				return FarIr;
				
			default:
				throw new IllegalArgumentException();
			}
		}

		/**
		 * An empty result means success: the device was already held here or has just been locked.
		 * Otherwise the result holds the functions of the conflicting devices, and the mutex is
		 * left untouched.
		 */
		public Set<OnuInfo> obtain() {
			powerFlag.lock();
			try {
				// Returns before lock(), so a repeated obtain from this process does not lock the
				// mutex a second time.
				if (flag.isHeldByThisProcess()) {
					DebugLog.logDebug(logTag, "obtain:",device.name(), " "
							+ "is locked here");
					
					return new HashSet<OnuInfo>();
				} 
				
				Set<Device> conflictList = conflictsWith(this);
				if (conflictList.size() > 0) {
					StringBuilder sb_ = new StringBuilder();
					for (Iterator<Device> iter = conflictList.iterator(); iter
							.hasNext();) {
						Device d = iter.next();
						sb_.append(" " + d.name());
					}
					DebugLog.logDebug(logTag, "obtain:",device.name(), " "
							+ "failed with collision :", sb_);
					
					Set<OnuInfo> conflictFunctionSet = new HashSet<OnuInfo>();
					for (Device d : conflictList) {
						conflictFunctionSet.add(d.device);
					}
					return Collections.unmodifiableSet(conflictFunctionSet);
				} 
				
				DebugLog.logVerbose(logTag, "obtain:",device.name(), " is not locked here");
				flag.lock();
				DebugLog.logDebug(logTag, "obtain:"+device.name()+" relock success? "+true);
				return new HashSet<OnuInfo>();
			} finally {
				powerFlag.unlock();
			}
		}

		
		// Not synchronized: obtain asks it of other devices while it holds powerFlag, and a
		// thread in isObtained holds that device's monitor while it waits for powerFlag.
		public boolean isAvailable() {
			
			powerFlag.lock();
			
			try {
				return flag.isHeldByOther();
			} finally {
				powerFlag.unlock();
			}
		}

		
		/**
		 * True when any holder has the flag. isObtained counts only this process, and isAvailable
		 * only another holder.
		 */
		public synchronized boolean isEnabled() {
			powerFlag.lock();
			try {
				return flag.isHeld();
			} finally {
				powerFlag.unlock();
			}
		}

		
		public synchronized boolean isObtained() {
			powerFlag.lock();
			try {
				return flag.isHeldByThisProcess();
			} finally {
				powerFlag.unlock();
			}
		}

		
		/**
		 * Unlocks without checking ownership; the handles below call isObtained first.
		 */
		public synchronized void relinquish() {
			powerFlag.lock();
			try {
				flag.unlock();
			} finally {
				powerFlag.unlock();
			}
		}

		
		/**
		 * Requires the function to be obtained here. Walks the settings map, writing 1 for ON and
		 * 0 for OFF and skipping IGNORE. For Barcode this raises xt_scan_en and lowers both UART
		 * switches, which matches UartMode Top.
		 */
		public synchronized void powerOn() {
			powerFlag.lock();
			try {
				if (isObtained()) {
					Map<SysfsSwitch, Setting> settings = functionMap;

					for (SysfsSwitch x : settings.keySet()) {
						Setting y = settings.get(x);
						
						// Throws on reaching a null setting. Switches visited earlier in the
						// HashMap's iteration order have already been written by then.
						if (y == null)
							throw new IllegalStateException(
									"This function has not been implemented");
						
						switch (y) {		
						case ON:
							x.setPower(true);
							break;

						case OFF:
							x.setPower(false);
							break;
							
						case IGNORE:
							break;
							
						default:
							throw new IllegalArgumentException();
						}
					}
				} else {
					throw new IllegalStateException(
							"Obtain the function first please");
				}
			} finally {
				powerFlag.unlock();
			}
		}

		
		/**
		 * Only switches set ON are driven low; OFF and IGNORE switches keep their state. For
		 * UhfOuter, only xt_uhf_en and xt_uart_b change.
		 */
		public synchronized void powerOff() {
			powerFlag.lock();
			try {
				if (isObtained()) {
					Map<SysfsSwitch, Setting> settings = functionMap;

					for (SysfsSwitch x : settings.keySet()) {
						Setting y = settings.get(x);
						
						if (y == null)
							throw new IllegalStateException(
									"This function has not been implemented");
						
						switch (y) {		
						case ON:
							x.setPower(false);
							break;

						case OFF:
						case IGNORE:
							break;
							
						default:
							throw new IllegalArgumentException();
						}
					}
				} else {
					throw new IllegalStateException(
							"Obtain the function first please");
				}
			} finally {
				powerFlag.unlock();
			}
		}

		/**
		 * A device already held by this process has no conflicts. Otherwise the result holds each
		 * device whose entry in this device's row is false and whose flag another holder has.
		 * Since every entry is false, that is any device held elsewhere, this one included.
		 */
		public static Set<Device> conflictsWith(Device device) {
			Set<Device> conflicts = new HashSet<Device>();
			try {
				powerFlag.lock();
				if (device.flag.isHeldByThisProcess()) {
					return Collections.unmodifiableSet(new HashSet<Device>());
				}

				Map<Device, Boolean> targetConflictList = new HashMap<Device, Boolean>();
				targetConflictList.putAll(ConflictTable.getConflictTable().get(device));

				for (Device d : targetConflictList.keySet()) {
					if ((targetConflictList.get(d) != null)
							&& !(targetConflictList.get(d))) {
						if (d.isAvailable()) {
							conflicts.add(d);
						}
					}
				}
			} finally {
				powerFlag.unlock();
			}
			return Collections.unmodifiableSet(conflicts);
		}


		/**
		 * Parameters map in order onto the eleven switches below. xt_gps_3v3_en and xt_uart1_start
		 * are not in the map, so powerOn and powerOff never touch them.
		 */
		private Device(
				OnuInfo device,
				Setting scan,
				Setting dcOrChargeIn,
				Setting uhf,
				
				Setting lf,
				Setting RFID_5V,
				Setting io_3v3,
				Setting print,
				
				Setting RFID_IO1,
				Setting RFID_IO2,
				Setting xt_uart_a,
				Setting xt_uart_b,
				String flagName) {
			
			this.device = device;
			
			Map<SysfsSwitch, Setting> map = new HashMap<SysfsSwitch, Setting>();
			map.put(SysfsSwitch.xt_scan_en, scan);
			map.put(SysfsSwitch.xt_dc_in_en, dcOrChargeIn);
			map.put(SysfsSwitch.xt_uhf_en, uhf);
			
			map.put(SysfsSwitch.xt_lf_en, lf);
			map.put(SysfsSwitch.xt_rfid_5v_en, RFID_5V);
			map.put(SysfsSwitch.xt_io_3v3_en, io_3v3);
			map.put(SysfsSwitch.xt_print_io, print);
			
			map.put(SysfsSwitch.xt_rfid_io1, RFID_IO1);
			map.put(SysfsSwitch.xt_rfid_io2, RFID_IO2);
			map.put(SysfsSwitch.xt_uart_a, xt_uart_a);
			map.put(SysfsSwitch.xt_uart_b, xt_uart_b);
			
			 functionMap = Collections.unmodifiableMap(map);

			flag = InterProcessMutex
					.createSocketMutex("FunctionPowerStatementFlag." + flagName);
		}
	

	}

	/**
	 * Barcode driver: getActiveUsers obtains Barcode and returns the conflicting functions, where
	 * an empty set means success. powerOn and powerOff write switches directly, without the obtain
	 * check that Device.powerOn makes.
	 */
	private DeviceDriver powerControl = new DeviceDriver() {
		@Override
		public void release() {
			if (Device.Barcode.isObtained()) {
				Device.Barcode.relinquish();
			}
		}

		@Override
		public Set<OnuInfo> getActiveUsers() {
			return Device.Barcode.obtain();
		}

		@Override
		public boolean isObtained() {
			return Device.Barcode.isObtained();
		}

		@Override
		public String getSerialPort() {
			return TtyPort.ttyHSL1.getPath();
		}

		@Override
		public int getSerialConfig() {
			return 9600;
		}

		@Override
		public void powerOn() {
			// The UART is routed to Top (both switches low) before the scan enable goes high.
			TtyPort.ttyHSL1.setUartMode(TtyPort.UartMode.Top);
			
			SysfsSwitch.xt_scan_en.setPower(true);
		}

		@Override
		public void powerOff() {
			SysfsSwitch.xt_scan_en.setPower(false);
		}

		@Override
		public void stopTrigger() {
			SysfsSwitch.xt_uart1_start.setPower(false);
		}
		
		@Override
		public void startTrigger(){
			SysfsSwitch.xt_uart1_start.setPower(true);
		}
	};
	
	SystemCtlMsm8916(){
		
	}
	@Override
	public DeviceDriver getPowerControl() {
		return powerControl;
	}
	
	private final Peripherals functionHandles = new Peripherals() {

		@Override
		public Peripherals.Dialer getDialer() {
			return dialer;
		}

		@Override
		public Peripherals.TransceiverModule getTransceiver() {
			return transceiver;
		}

		@Override
		public Peripherals.SerialModule getSerialModule() {
			return serialModule;
		}

		@Override
		public Peripherals.SerialChannel getSerialChannel() {
			return serialChannel;
		}

		private final Dialer dialer = new Dialer() {

			@Override
			public String getNumber() {
				return TtyPort.ttyHSL1.getPath();
			}

			@Override
			public synchronized void dial() {
				// Powers the Uhf device through its switch table, which throws unless the device
				// is obtained here. The UART is then routed to Out (a low, b high).
				DebugLog.logDebug(logTag, "uhfHandle:powerOn");
                
				Device.fromDevice(OnuInfo.Uhf).powerOn();
				
				TtyPort.ttyHSL1.setUartMode(TtyPort.UartMode.Out);
			}

			@Override
			public synchronized void hangUp() {
				DebugLog.logDebug(logTag, "uhfHandle:powerOff");
                
				Device.fromDevice(OnuInfo.Uhf).powerOff();
			}

			@Override
			public synchronized Set<OnuInfo> obtain() {
				DebugLog.logDebug(logTag, "uhfHandle:obtainOrCollision");
                
				return Device.fromDevice(OnuInfo.Uhf).obtain();
			}

			@Override
			public synchronized void relinquish() {
				DebugLog.logDebug(logTag, "uhfHandle:relinquish");
                
				Device uhf = Device.fromDevice(OnuInfo.Uhf);
				if (uhf.isObtained())
					uhf.relinquish();
			}

			@Override
			public synchronized boolean isObtained() {
				DebugLog.logDebug(logTag, "uhfHandle:isObtainedHere");
                
				return Device.fromDevice(OnuInfo.Uhf).isObtained();
			}
		};

		private final TransceiverModule transceiver = new TransceiverModule() {
			private TransceiverModel model;

			@Override
			public String getModelName() {
				return TtyPort.ttyHSL1.getPath();
			}

			@Override
			public synchronized void setModel(TransceiverModel model) {
				// Routes ttyHSL1 to Inner (both switches high) and raises xt_lf_en. reset lowers
				// only xt_lf_en and leaves the routing as set.
				TtyPort.ttyHSL1.setUartMode(TtyPort.UartMode.Inner);
				SysfsSwitch.xt_lf_en.setPower(true);
			}

			@Override
			public synchronized void reset() {
				SysfsSwitch.xt_lf_en.setPower(false);
			}

			@Override
			public synchronized Set<OnuInfo> obtain() {
				return Device.fromDevice(OnuInfo.Lf).obtain();
			}

			@Override
			public synchronized void relinquish() {
				Device lf = Device.fromDevice(OnuInfo.Lf);
				if (lf.isObtained())
					lf.relinquish();
			}

			@Override
			public synchronized boolean isObtained() {
				return Device.fromDevice(OnuInfo.Lf).isObtained();
			}
		};

		private final SerialModule serialModule = new SerialModule() {

			@Override
			public com.ralvivan.support.util.SerialPort.Attribution getAttribution() {
				// A new attribution is built on each call for the ttyHSL1 path with the port
				// settings listed.
				return SerialPort.Attribution.newInstanceOf(TtyPort.ttyHSL1
						.getPath(), 1200, 386,
						CSize.CSize8,
						Parity.Event,
						StopBits.StopBits1);
			}

			@Override
			public synchronized void connect() {
				TtyPort.ttyHSL1.setUartMode(TtyPort.UartMode.Inner);
				SysfsSwitch.xt_lf_en.setPower(true);
			}

			@Override
			public synchronized void disconnect() {
				// Here the switch write is done while holding powerFlag.
				powerFlag.lock();
						try {		
						SysfsSwitch.xt_lf_en.setPower(false);
						 	} finally {
						 	powerFlag.unlock();
						 	}
			}

			@Override
			public synchronized Set<OnuInfo> obtain() {
				// Ownership goes through the FarIr mutex, while connect and disconnect write
				// xt_lf_en directly.
				return Device.FarIr.obtain();
			}

			@Override
			public synchronized void relinquish() {
				if (Device.FarIr.isObtained()) {
					Device.FarIr.relinquish();
				}
			}

			@Override
			public synchronized boolean isObtained() {
				return Device.FarIr.isObtained();
			}

		};
		
		private final SerialChannel serialChannel = new SerialChannel() {

			@Override
			public com.ralvivan.support.util.SerialPort.Attribution getAttribution() {
				// No attribution is given: callers get null.
				return null;
			}

			@Override
			public synchronized void connect() {
				// Toggles xt_lf_en only and leaves the UART routing as it is.
				SysfsSwitch.xt_lf_en.setPower(true);
			}

			@Override
			public synchronized void disconnect() {
				SysfsSwitch.xt_lf_en.setPower(false);
			}
		};
		
	};
	
	@Override
	public Peripherals getFunctionHandles() {
		return functionHandles;
	}
	
	@Override
	public Set<OnuInfo> getConflicts(OnuInfo function) {
		Set<OnuInfo> result = new HashSet<OnuInfo>();
		
		for (Device d : Device.conflictsOf(function)) {
			result.add(d.device);
		}
		
		return Collections.unmodifiableSet(result);
	}
	
}
