/*
 * Presents one interrogator whose work is done by several per-model backends, which a ModelFactory
 * builds over the shared BackendRegistry. The constructor lists the supported functions and
 * advertises only the model C interface. Each synchronized operation forwards straight to a
 * factory backend: power and lock calls go to model B, stop goes to model F, and tag reads,
 * writes, passwords, kill, inventory and mask go to model C. init and uninit switch RFID module
 * power according to how many users the module has. The protected getInterrogatorInterfaceAs*
 * accessors bind the instance to whichever backend class is asked for first.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelFInterrogator extends InterrogatorBase {

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Static Field
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	private static final ModelFInterrogator instance = new ModelFInterrogator();

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Instance Field
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	private final BackendRegistry backendRegistry = BackendRegistry.getInstance();
	/**
	 * Built over the same registry whose power control init and uninit switch, so the backends and
	 * power handling share one registry.
	 */
	private final ModelFactory modelFactory = ModelFactory
			.create(backendRegistry);
	/**
	 * Filled once in the constructor and wrapped unmodifiable, so callers of
	 * getInterrogatorInterfaces cannot change it.
	 */
	private final Set<Class<?>> interrogatorInterfaces;

	/** represent openModel */
	private Class<?> activeModelClass;

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Static Method
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	public final static ModelFInterrogator getInstance() {
		return instance;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Instance Method
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	private ModelFInterrogator() {
		// Each function added here has a matching forwarding override further down in this class.
		mSupportedFunctions.add(StUhf.Function.DisableMaskSettings);
		mSupportedFunctions.add(StUhf.Function.GetAccessPasswordFromSingleTag);
		mSupportedFunctions.add(StUhf.Function.GetKillPasswordFromSingleTag);
		mSupportedFunctions.add(StUhf.Function.GetPower);
		mSupportedFunctions.add(StUhf.Function.InventorySingleStep);
		mSupportedFunctions
				.add(StUhf.Function.KillSingleTagWithAccessPasswordAndKillPassword);
		mSupportedFunctions.add(StUhf.Function.LockMemByUii);
		mSupportedFunctions.add(StUhf.Function.LockMemFromSingleTag);
		mSupportedFunctions.add(StUhf.Function.ReadDataFromSingleTag);
		mSupportedFunctions.add(StUhf.Function.SetAccessPasswordToSingleTag);
		mSupportedFunctions.add(StUhf.Function.SetKillPasswordToSingleTag);
		mSupportedFunctions.add(StUhf.Function.WriteWordDataToSingleTag);
		mSupportedFunctions.add(StUhf.Function.WriteBlockDataToSingleTag);
		mSupportedFunctions.add(StUhf.Function.SetPower);
		mSupportedFunctions.add(StUhf.Function.StopOperation);
		// Only model C is advertised, although the power and lock methods use model B and
		// stopOperation uses model F.
		interrogatorInterfaces = Collections
				.unmodifiableSet(new HashSet<Class<?>>(Arrays
						.asList(new Class<?>[] { StUhf.InterrogatorModelC.class })));
	}

	@Override
	public synchronized boolean init() {
		// Powers up only when no one is using the RFID module: with zero users, the registry's
		// power control decides the result. With one or more users, init returns false and leaves
		// power alone.
		final boolean powerOn = SystemOperator.getInstance().getDevices().getRfidModule()
				.getUsers().size() == 0;
		if (!powerOn) {
			return false;
		}
		return backendRegistry.getPowerControl().powerUp();
	}

	@Override
	public synchronized void uninit() {
		// release() decides whether power goes off at all; when it returns true, the backend power
		// control is powered down first and the module itself second. When it returns false, both
		// stay on.
		boolean powerOff = SystemOperator.getInstance().getDevices().getRfidModule().release();
		if(powerOff) {
			backendRegistry.getPowerControl().powerDown();
			SystemOperator.getInstance().getDevices().getRfidModule().powerOff();
		}
	}

	@Override
	public StUhf.InterrogatorModel getInterrogatorModel() {
		return StUhf.InterrogatorModel.InterrogatorModelF;
	}

	@Override
	protected StUhf.InterrogatorModelF getInterrogatorInterfaceAsModelF() {
		// The first caller fixes the active backend. For example, if this accessor is called
		// first, it records the model F class; a later getInterrogatorInterfaceAsModelC then
		// throws UnsupportedOperationException unless getModelC() returns an object of that same
		// class.
		if (activeModelClass == null) {
			activeModelClass = modelFactory.getModelF()
					.getClass();
			return modelFactory.getModelF();
		}

		// Compares classes, not instances, so any object the factory returns of the recorded class
		// passes.
		if (activeModelClass != modelFactory.getModelF()
				.getClass()) {
			throw new UnsupportedOperationException();
		}

		return modelFactory.getModelF();
	}

	protected ModelEInterrogator getInterrogatorInterfaceAsModelE() {
		if (activeModelClass == null) {
			activeModelClass = modelFactory.getModelE()
					.getClass();
			return modelFactory.getModelE();
		}

		if (activeModelClass != modelFactory.getModelE()
				.getClass()) {
			throw new UnsupportedOperationException();
		}

		return modelFactory.getModelE();
	}

	@Override
	protected StUhf.InterrogatorModelA getInterrogatorInterfaceAsModelA() {
		if (activeModelClass == null) {
			activeModelClass = modelFactory.getModelA()
					.getClass();
			return modelFactory.getModelA();
		}

		if (activeModelClass != modelFactory.getModelA()
				.getClass()) {
			throw new UnsupportedOperationException();
		}

		return modelFactory.getModelA();
	}

	@Override
	protected StUhf.InterrogatorModelB getInterrogatorInterfaceAsModelB() {
		if (activeModelClass == null) {
			activeModelClass = modelFactory.getModelB()
					.getClass();
			return modelFactory.getModelB();
		}

		if (activeModelClass != modelFactory.getModelB()
				.getClass()) {
			throw new UnsupportedOperationException();
		}

		return modelFactory.getModelB();
	}

	@Override
	protected StUhf.InterrogatorModelC getInterrogatorInterfaceAsModelC() {
		if (activeModelClass == null) {
			activeModelClass = modelFactory.getModelC()
					.getClass();
			return modelFactory.getModelC();
		}

		if (activeModelClass != modelFactory.getModelC()
				.getClass()) {
			throw new UnsupportedOperationException();
		}

		return modelFactory.getModelC();
	}

	@Override
	public Set<Class<?>> getInterrogatorInterfaces() {
		return interrogatorInterfaces;
	}

	@Override
	public synchronized boolean stopOperation() {
		// Calls model F directly rather than through getInterrogatorInterfaceAsModelF, so
		// activeModelClass is neither set nor checked here.
		return modelFactory.getModelF().stop();
	}

	@Override
	public synchronized StUhf.Result.KillResult killSingleTagWithAccessPasswordAndKillPassword(
			StUhf.AccessPassword accessPassword, StUhf.KillPassword killPassword) {
		return modelFactory.getModelC()
				.killSingleTagWithAccessPasswordAndKillPassword(
						accessPassword, killPassword);
	}

	@Override
	public synchronized Boolean disableMaskSettings() {
		return modelFactory.getModelC().setMaskDisable();
	}

	@Override
	public synchronized StUhf.Result.GetAccessPasswordResult getAccessPasswordFromSingleTag(
			StUhf.AccessPassword killPassword) {
		return modelFactory.getModelC().getAccessPasswordFromSingleTag(killPassword);
	}

	@Override
	public synchronized StUhf.Result.GetKillPasswordResult getKillPasswordFromSingleTag(
			StUhf.AccessPassword accessPassword) {
		return modelFactory.getModelC().getKillPasswordFromSingleTag(accessPassword);
	}

	@Override
	public synchronized StUhf.Result.SetAccessPasswordResult setAccessPasswordToSingleTag(
			StUhf.AccessPassword oldAccessPassword, StUhf.AccessPassword newAccessPassword) {
		return modelFactory.getModelC().setAccessPasswordToSingleTag(oldAccessPassword,
				newAccessPassword);
	}

	@Override
	public synchronized StUhf.Result.SetKillPasswordResult setKillPasswordToSingleTag(
			StUhf.AccessPassword accessPassword, StUhf.KillPassword newKillPassword) {
		// Both passwords go through ArgumentChecks.checkArgument before model C sees them; the
		// other password methods pass their arguments through without checks.
		ArgumentChecks.checkArgument(accessPassword != null, "apwd cannot be null");
		ArgumentChecks.checkArgument(newKillPassword != null, "kpwd cannot be null");
		return modelFactory.getModelC().setKillPasswordToSingleTag(accessPassword,
				newKillPassword);

	}

	@Override
	public synchronized StUhf.Result.WriteResult writeBlockDataToSingleTag(
			StUhf.AccessPassword accessPassword, StUhf.Bank area, int start, byte[] dataBytes) {
		// The block write and the word write both call the same model C writeDataToSingleTag with
		// identical arguments.
		return modelFactory.getModelC().writeDataToSingleTag(accessPassword, area,
				start, dataBytes);
	}

	@Override
	public synchronized StUhf.Result.WriteResult writeWordDataToSingleTag(
			StUhf.AccessPassword accessPassword, StUhf.Bank area, int start, byte[] dataBytes) {
		return modelFactory.getModelC().writeDataToSingleTag(accessPassword, area,
				start, dataBytes);
	}

	@Override
	public synchronized StUhf.UII inventorySingleStep() {
		return modelFactory.getModelC().inventorySingleStep();
	}

	@Override
	public synchronized StUhf.Result.ReadResult readDataFromSingleTag(
			StUhf.AccessPassword accessPassword, StUhf.Bank area, int start, int lengthInWord) {
		return modelFactory.getModelC().readDataFromSingleTag(accessPassword, area,
				start, lengthInWord);
	}

	@Override
	public synchronized Integer getPower() {
		// Power reading and power setting are both served by model B; powerAsDbm is passed through
		// without a range check here.
		return modelFactory.getModelB().getPower();
	}

	@Override
	public synchronized boolean setPower(int powerAsDbm) {
		return modelFactory.getModelB().setPower(powerAsDbm);
	}

	@Override
	public synchronized StUhf.Result.LockResult lockMemByUii(StUhf.AccessPassword pwd,
			StUhf.LockParameter lockParameter, StUhf.UII uii) {
		return modelFactory.getModelB()
				.lockMemByUii(pwd, lockParameter, uii);
	}

	@Override
	public synchronized StUhf.Result.LockResult lockMemFromSingleTag(StUhf.AccessPassword pwd,
			StUhf.LockParameter lockParameter) {
		return modelFactory.getModelB().lockMemFromSingleTag(pwd, lockParameter);
	}

}
