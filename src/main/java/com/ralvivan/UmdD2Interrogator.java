/*
 * Singleton model D2 interrogator whose features are reached through the D2Delegate held in
 * heritage. Before forwarding each call to interrogator, the delegate passes its required object
 * arguments to ArgumentChecks.checkNotNull. Beyond the D1-style operations, it adds temporary
 * power, temperature, EPC match, iso18k6b, SWR and link profile calls. The constructor adds
 * SetPower and GetPower to the supported functions. disableMaskSettings works by writing a
 * disabled EPC match setting through the same delegate.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.HashSet;
import java.util.Set;

public class UmdD2Interrogator extends
		DsInterrogatorBase {

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Instance field
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	private final D2Delegate heritage = new D2Delegate();

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Static field
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	static UmdD2Interrogator instance;

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Static method
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	public static final synchronized UmdD2Interrogator getInstance() {
		// Created lazily inside the synchronized method, so concurrent first calls get the same
		// instance.
		if (instance == null) {
			instance = new UmdD2Interrogator();
		}
		return instance;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// ////////////////////////////////////////
	// Instance method
	// ////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	protected UmdD2Interrogator() {
		// Adds to whatever the superclass constructor, which has already run, placed in
		// mSupportedFunctions.
		mSupportedFunctions.add(StUhf.Function.SetPower);
		mSupportedFunctions.add(StUhf.Function.GetPower);
	}

	@Override
	public final StUhf.InterrogatorModel getInterrogatorModel() {
		return StUhf.InterrogatorModel.InterrogatorModelD2;
	}

	@Override
	protected final StUhf.InterrogatorModelDs.InterrogatorModelD2 getInterrogatorInterfaceAsModelD2() {
		return heritage;
	}

	@Override
	public synchronized Boolean disableMaskSettings() {
		// Routed through the delegate rather than straight to interrogator, so the match-setting
		// check applies here too; the delegate's Boolean result is returned as is.
		return heritage
				.iso18k6cSetAccessEpcMatch(StUhf.InterrogatorModelDs.UmdEpcMatchSetting
						.newInstanceOfDisable());
	}

	@Override
	public Set<Class<?>> getInterrogatorInterfaces() {
		// Builds a new set on each call, holding only the D2 interface.
		HashSet<Class<?>> res = new HashSet<Class<?>>();
		res.add(StUhf.InterrogatorModelDs.InterrogatorModelD2.class);
		return res;
	}

	final class D2Delegate
			extends
			StUhf.StUhfHeritages.InterrogatorModelD2Heritage {

		@Override
		public Boolean reset() {
			return interrogator.reset();
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion() {
			return interrogator.getFirmwareVersion();
		}

		@Override
		public Integer getOutputPower() {
			return interrogator.getOutputPower();
		}

		@Override
		public Boolean setOutputPower(int power) {
			// This delegate does no power range check; the value goes straight to interrogator.
			return interrogator.setOutputPower(power);
		}

		@Override
		public Boolean setOutputPowerTemporarily(int power) {
			return interrogator.setOutputPowerTemporarily(power);
		}
		
		@Override
		public Integer getReadersTemperature() {
			return interrogator.getReadersTemperature();
		}

		@Override
		public void iso18k6cInventory(
				StUhf.InterrogatorModelDs.UmdOnIso18k6cInventory cb) {
			interrogator.iso18k6cInventory(cb);
		}

		@Override
		public void iso18k6cRead(StUhf.AccessPassword accessPassword,
				StUhf.Bank bank, int start, int length,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cRead onGot) {
			// Password, bank and callback go through ArgumentChecks; start and length are passed
			// through without range checks.
			ArgumentChecks.checkNotNull(accessPassword);
			ArgumentChecks.checkNotNull(bank);
			ArgumentChecks.checkNotNull(onGot);
			interrogator.iso18k6cRead(accessPassword, bank, start, length,
					onGot);
		}

		@Override
		public void iso18k6cWrite(StUhf.AccessPassword accessPassword,
				StUhf.Bank bank, int offset, byte[] dataToWrite,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cWrite callback) {
			ArgumentChecks.checkNotNull(accessPassword);
			ArgumentChecks.checkNotNull(bank);
			// dataToWrite goes through the null check, but its length is not checked here.
			ArgumentChecks.checkNotNull(dataToWrite);
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6cWrite(accessPassword, bank, offset,
					dataToWrite, callback);
		}

		@Override
		public void iso18k6cLock(StUhf.AccessPassword accessPassword,
				StUhf.InterrogatorModelDs.UmdLockField field,
				StUhf.InterrogatorModelDs.UmdLockType type,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cLock callback) {
			ArgumentChecks.checkNotNull(accessPassword);
			ArgumentChecks.checkNotNull(field);
			ArgumentChecks.checkNotNull(type);
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6cLock(accessPassword, field, type, callback);
		}

		@Override
		public void iso18k6cKill(StUhf.KillPassword killPassword,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cKill callback) {
			ArgumentChecks.checkNotNull(killPassword);
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6cKill(killPassword, callback);
		}

		@Override
		public void iso18k6cRealTimeInventory(
				int timesOfRoundWhenSuccess,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory callback) {
			// Only the callback is checked; the round count passes through unchanged.
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6cRealTimeInventory(timesOfRoundWhenSuccess,
					callback);
		}

		@Override
		public void iso18k6cCustomizedSessionTargetInventory(
				StUhf.InterrogatorModelDs.UmdSession session,
				StUhf.InterrogatorModelDs.UmdTarget target,
				StUhf.InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory callback) {
			ArgumentChecks.checkNotNull(session);
			ArgumentChecks.checkNotNull(target);
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6cCustomizedSessionTargetInventory(session,
					target, callback);
		}

		@Override
		public void inventoryBufferGet(
				StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
			ArgumentChecks.checkNotNull(callback);
			interrogator.inventoryBufferGet(callback);
		}

		@Override
		public void inventoryBufferGetAndReset(
				StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
			ArgumentChecks.checkNotNull(callback);
			interrogator.inventoryBufferGetAndReset(callback);
		}

		@Override
		public Integer inventoryBufferGetCount() {
			return interrogator.inventoryBufferGetCount();
		}

		@Override
		public Boolean inventoryBufferReset() {
			return interrogator.inventoryBufferReset();
		}

		@Override
		public Boolean iso18k6cSetAccessEpcMatch(
				StUhf.InterrogatorModelDs.UmdEpcMatchSetting matchSetting) {
			// disableMaskSettings relies on this path, handing it the disable setting from
			// UmdEpcMatchSetting.newInstanceOfDisable().
			ArgumentChecks.checkNotNull(matchSetting);
			return interrogator.iso18k6cSetAccessEpcMatch(matchSetting);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdEpcMatchSetting iso18k6cGetAccessEpcMatch() {
			return interrogator.iso18k6cGetAccessEpcMatch();
		}

		@Override
		public void iso18k6bInventory(
				StUhf.InterrogatorModelDs.UmdOnIso18k6bInventory callback) {
			ArgumentChecks.checkNotNull(callback);
			interrogator.iso18k6bInventory(callback);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdIso18k6bReadResult iso18k6bRead(StUhf.UID uid,
				int startingAddress, int lengthOfDataBytes) {
			// Only uid goes through the check; the start address and byte length pass through
			// unchanged.
			ArgumentChecks.checkNotNull(uid);
			return interrogator.iso18k6bRead(uid, startingAddress, lengthOfDataBytes);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdIso18k6bWriteResult iso18k6bWrite(StUhf.UID uid,
				int startingAddress, byte[] bytesToWrite) {
			ArgumentChecks.checkNotNull(uid);
			// Only uid is checked here; the address and bytesToWrite go to interrogator as given.
			return interrogator.iso18k6bWrite(uid, startingAddress, bytesToWrite);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdIso18k6bLockResult iso18k6bLock(StUhf.UID uid,
				int startingAddress) {
			ArgumentChecks.checkNotNull(uid);
			return interrogator.iso18k6bLock(uid, startingAddress);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdIso18k6bQueryLockResult iso18k6bQueryLock(
				StUhf.UID uid, int startingAddress) {
			ArgumentChecks.checkNotNull(uid);
			return interrogator.iso18k6bQueryLock(uid, startingAddress);
		}

		@Override
		public Integer getSwr(StUhf.InterrogatorModelDs.UmdFrequencyPoint frequencyPoint) {
			// The frequency point must pass the check before the SWR is read for it.
			ArgumentChecks.checkNotNull(frequencyPoint);
			return interrogator.getSwr(frequencyPoint);
		}

		@Override
		public StUhf.InterrogatorModelDs.UmdLinkProfile getLinkProfile() {
			return interrogator.getLinkProfile();
		}

		@Override
		public Boolean setLinkProfile(StUhf.InterrogatorModelDs.UmdLinkProfile switchingTo) {
			// The target profile goes through the check before the switch is forwarded.
			ArgumentChecks.checkNotNull(switchingTo);
			return interrogator.setLinkProfile(switchingTo);
		}

	};
}
