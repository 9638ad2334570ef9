package com.ralvivan;

import com.ralvivan.UhfProtocol.Coding.OpCodes;
import com.ralvivan.support.openapi.StUhf;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the interrogators: the RFID module's ownership and power, the list of supported
 * functions, and the operations run through {@link #operations}. A model interface that an
 * interrogator does not give throws UnsupportedOperationException.
 */
abstract class InterrogatorBase extends StUhf {

	/** The op code of each function. */
	static final OpCodeTable opCodeTable = new OpCodeTable();

	protected final List<StUhf.Function> mSupportedFunctions = new ArrayList<StUhf.Function>();

	/** Set by the base of each family; model F routes its operations itself. */
	UhfProtocol.Execution.TagOperations operations;

	/**
	 * Powers up only when no other user holds the RFID module; the result is the backend's.
	 */
	@Override
	public synchronized boolean init() {
		if (!SystemOperator.getInstance().getDevices().getRfidModule().getUsers().isEmpty())
			return false;
		return BackendRegistry.getInstance().getPowerControl().powerUp();
	}

	@Override
	public synchronized void uninit() {
		SystemOperator.RfidModule module = SystemOperator.getInstance().getDevices().getRfidModule();
		if (module.release()) {
			BackendRegistry.getInstance().getPowerControl().powerDown();
			module.powerOff();
		}
	}

	@Override
	public boolean isFunctionSupported(StUhf.Function function) {
		return mSupportedFunctions.contains(function);
	}

	@Override
	protected StUhf.InterrogatorModelA getInterrogatorInterfaceAsModelA() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected StUhf.InterrogatorModelB getInterrogatorInterfaceAsModelB() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected StUhf.InterrogatorModelC getInterrogatorInterfaceAsModelC() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected StUhf.InterrogatorModelF getInterrogatorInterfaceAsModelF() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected StUhf.InterrogatorModelDs.InterrogatorModelD1 getInterrogatorInterfaceAsModelD1() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected StUhf.InterrogatorModelDs.InterrogatorModelD2 getInterrogatorInterfaceAsModelD2() {
		throw new UnsupportedOperationException();
	}

	@Override
	public synchronized boolean stopOperation() {
		return operations.stop();
	}

	@Override
	public synchronized Boolean disableMaskSettings() {
		return operations.setMaskDisable();
	}

	@Override
	public synchronized Integer getPower() {
		return operations.getPower();
	}

	@Override
	public synchronized boolean setPower(int powerAsDbm) {
		return operations.setPower(powerAsDbm);
	}

	@Override
	public synchronized StUhf.UII inventorySingleStep() {
		return operations.inventorySingleStep();
	}

	@Override
	public synchronized StUhf.Result.ReadResult readDataFromSingleTag(StUhf.AccessPassword accessPassword,
			StUhf.Bank area, int start, int lengthInWord) {
		return operations.readDataFromSingleTag(accessPassword, area, start, lengthInWord);
	}

	@Override
	public synchronized StUhf.Result.WriteResult writeWordDataToSingleTag(StUhf.AccessPassword accessPassword,
			StUhf.Bank area, int start, byte[] dataBytes) {
		return operations.write(StUhf.Function.WriteWordDataToSingleTag, accessPassword, area, start, dataBytes);
	}

	@Override
	public synchronized StUhf.Result.WriteResult writeBlockDataToSingleTag(StUhf.AccessPassword accessPassword,
			StUhf.Bank area, int start, byte[] dataBytes) {
		return operations.write(StUhf.Function.WriteBlockDataToSingleTag, accessPassword, area, start, dataBytes);
	}

	@Override
	public synchronized StUhf.Result.LockResult lockMemFromSingleTag(StUhf.AccessPassword pwd,
			StUhf.LockParameter lockParameter) {
		return operations.lockMemFromSingleTag(pwd, lockParameter);
	}

	@Override
	public synchronized StUhf.Result.LockResult lockMemByUii(StUhf.AccessPassword pwd,
			StUhf.LockParameter lockParameter, StUhf.UII uii) {
		return operations.lockMemByUii(pwd, lockParameter, uii);
	}

	@Override
	public synchronized StUhf.Result.KillResult killSingleTagWithAccessPasswordAndKillPassword(
			StUhf.AccessPassword accessPassword, StUhf.KillPassword killPassword) {
		return operations.killSingleTagWithAccessPasswordAndKillPassword(accessPassword, killPassword);
	}

	@Override
	public synchronized StUhf.Result.GetAccessPasswordResult getAccessPasswordFromSingleTag(
			StUhf.AccessPassword accessPassword) {
		return operations.getAccessPasswordFromSingleTag(accessPassword);
	}

	@Override
	public synchronized StUhf.Result.GetKillPasswordResult getKillPasswordFromSingleTag(
			StUhf.AccessPassword accessPassword) {
		return operations.getKillPasswordFromSingleTag(accessPassword);
	}

	@Override
	public synchronized StUhf.Result.SetAccessPasswordResult setAccessPasswordToSingleTag(
			StUhf.AccessPassword oldAccessPassword, StUhf.AccessPassword newAccessPassword) {
		return operations.setAccessPasswordToSingleTag(oldAccessPassword, newAccessPassword);
	}

	@Override
	public synchronized StUhf.Result.SetKillPasswordResult setKillPasswordToSingleTag(
			StUhf.AccessPassword accessPassword, StUhf.KillPassword newKillPassword) {
		return operations.setKillPasswordToSingleTag(accessPassword, newKillPassword);
	}

	/**
	 * The module command of each function. Its RMU column is the one there is: every model here
	 * speaks the same commands.
	 */
	static final class OpCodeTable {
		private final Map<StUhf.Function, Integer> rmu = new EnumMap<StUhf.Function, Integer>(StUhf.Function.class);

		private OpCodeTable() {
			rmu.put(StUhf.Function.SetPower, OpCodes.SET_OUTPUT_POWER);
			rmu.put(StUhf.Function.GetPower, OpCodes.GET_OUTPUT_POWER);
			rmu.put(StUhf.Function.DisableMaskSettings, OpCodes.SET_ACCESS_EPC_MATCH);
			rmu.put(StUhf.Function.GetAccessPasswordFromSingleTag, OpCodes.READ);
			rmu.put(StUhf.Function.GetKillPasswordFromSingleTag, OpCodes.READ);
			rmu.put(StUhf.Function.InventorySingleStep, OpCodes.REAL_TIME_INVENTORY);
			rmu.put(StUhf.Function.KillSingleTagWithAccessPasswordAndKillPassword, OpCodes.KILL);
			rmu.put(StUhf.Function.LockMemByUii, OpCodes.LOCK);
			rmu.put(StUhf.Function.LockMemFromSingleTag, OpCodes.LOCK);
			rmu.put(StUhf.Function.ReadDataFromSingleTag, OpCodes.READ);
			rmu.put(StUhf.Function.SetAccessPasswordToSingleTag, OpCodes.WRITE);
			rmu.put(StUhf.Function.SetKillPasswordToSingleTag, OpCodes.WRITE);
			rmu.put(StUhf.Function.WriteWordDataToSingleTag, OpCodes.WRITE);
			rmu.put(StUhf.Function.WriteBlockDataToSingleTag, OpCodes.WRITE);
			rmu.put(StUhf.Function.StopOperation, OpCodes.STOP);
		}

		int getRmuOpCode(StUhf.Function function) {
			return rmu.get(function);
		}
	}
}
