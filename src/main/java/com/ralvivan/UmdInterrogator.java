package com.ralvivan;

import com.ralvivan.UhfProtocol.Coding;
import com.ralvivan.UhfProtocol.Coding.OpCodes;
import com.ralvivan.UhfProtocol.Coding.Reply;
import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.openapi.StUhf.InterrogatorModelDs;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine of models D1 and D2: each operation as the module's command, over the device.
 * Tag operations report to their callback on the caller's thread before they return.
 */
final class UmdInterrogator {

	private final UhfProtocol.Device device;

	UmdInterrogator(UhfProtocol.Device device) {
		this.device = device;
		device.setEnabled(true);
	}

	/** The reply's data after its status, or null when it failed or did not come. */
	private byte[] get(int cmd, byte... data) {
		Reply r = Coding.first(device.execute(cmd, data));
		return r.isOk() ? r.data : null;
	}

	/** Whether the command succeeded; null when the module did not answer. */
	private Boolean set(int cmd, byte... data) {
		Reply r = Coding.first(device.execute(cmd, data));
		return r.status == Coding.NO_REPLY ? null : r.isOk();
	}

	private static Integer unsigned(byte[] data) {
		return data == null ? null : data[0] & 0xFF;
	}

	/**
	 * The tags' replies; a closing failure (no tag) or no answer goes to the callback.
	 */
	private List<Reply> tags(InterrogatorModelDs.UmdOnFailure callback, int cmd, byte[] data) {
		List<byte[]> replies = device.execute(cmd, data);
		List<Reply> tags = new ArrayList<Reply>();
		if (replies == null) {
			callback.onFailed(Coding.NO_REPLY);
			return tags;
		}
		for (byte[] d : replies) {
			if (d.length > 1)
				tags.add(new Reply(d, true));
			else if ((d[0] & 0xFF) != Coding.OK)
				callback.onFailed(d[0] & 0xFF);
		}
		return tags;
	}

	/** Whether the tag's reply is a success; a failure goes to the callback. */
	private static boolean succeeded(Reply r, InterrogatorModelDs.UmdOnFailure callback) {
		if (!r.isOk())
			callback.onFailed(r.status);
		return r.isOk();
	}

	Boolean reset() {
		return set(OpCodes.RESET);
	}

	InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion() {
		byte[] d = get(OpCodes.GET_FIRMWARE_VERSION);
		return d == null ? null : new InterrogatorModelDs.UmdFirmwareVersion(d[0] & 0xFF, d[1] & 0xFF);
	}

	Integer getOutputPower() {
		return unsigned(get(OpCodes.GET_OUTPUT_POWER));
	}

	Boolean setOutputPower(int power) {
		return set(OpCodes.SET_OUTPUT_POWER, (byte) power);
	}

	Boolean setOutputPowerTemporarily(int power) {
		return set(OpCodes.SET_OUTPUT_POWER_TEMPORARILY, (byte) power);
	}

	Integer getReadersTemperature() {
		byte[] d = get(OpCodes.GET_TEMPERATURE);
		return d == null ? null : (int) d[0];
	}

	void iso18k6cInventory(InterrogatorModelDs.UmdOnIso18k6cInventory callback) {
		Reply r = Coding.first(device.execute(OpCodes.INVENTORY, new byte[]{1}));
		if (r.isOk())
			callback.onInventoried(r.data[0] & 0xFF);
		else
			callback.onFailed(r.status);
	}

	void iso18k6cRead(StUhf.AccessPassword accessPassword, StUhf.Bank bank, int start, int length,
			InterrogatorModelDs.UmdOnIso18k6cRead callback) {
		for (Reply r : tags(callback, OpCodes.READ, Coding.read(accessPassword.getValue(), bank, start, length)))
			if (succeeded(r, callback))
				callback.onRead(r.uii(), r.data);
	}

	void iso18k6cWrite(StUhf.AccessPassword accessPassword, StUhf.Bank bank, int start, byte[] data,
			InterrogatorModelDs.UmdOnIso18k6cWrite callback) {
		for (Reply r : tags(callback, OpCodes.WRITE, Coding.write(accessPassword.getValue(), bank, start, data)))
			if (succeeded(r, callback))
				callback.onWritten(r.uii());
	}

	void iso18k6cLock(StUhf.AccessPassword accessPassword, InterrogatorModelDs.UmdLockField field,
			InterrogatorModelDs.UmdLockType type, InterrogatorModelDs.UmdOnIso18k6cLock callback) {
		byte[] data = Coding.lock(accessPassword.getValue(), new StUhf.LockParameter(field, type), null);
		for (Reply r : tags(callback, OpCodes.LOCK, data))
			if (succeeded(r, callback))
				callback.onLocked(r.uii());
	}

	void iso18k6cKill(StUhf.KillPassword killPassword, InterrogatorModelDs.UmdOnIso18k6cKill callback) {
		for (Reply r : tags(callback, OpCodes.KILL, Coding.password(killPassword.getValue())))
			if (succeeded(r, callback))
				callback.onKilled(r.uii());
	}

	void iso18k6cRealTimeInventory(int rounds, InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory callback) {
		for (Reply r : tags(callback, OpCodes.REAL_TIME_INVENTORY, new byte[]{(byte) rounds}))
			if (succeeded(r, callback))
				callback.onTag(r.uii());
	}

	void iso18k6cCustomizedSessionTargetInventory(InterrogatorModelDs.UmdSession session,
			InterrogatorModelDs.UmdTarget target,
			InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory callback) {
		byte[] data = {(byte) session.ordinal(), (byte) target.ordinal()};
		for (Reply r : tags(callback, OpCodes.SESSION_TARGET_INVENTORY, data))
			if (succeeded(r, callback))
				callback.onTag(r.uii());
	}

	void inventoryBufferGet(InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
		for (Reply r : tags(callback, OpCodes.BUFFER_GET, new byte[0]))
			if (succeeded(r, callback))
				callback.onTag(r.uii(), r.data[0] & 0xFF);
	}

	void inventoryBufferGetAndReset(InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
		for (Reply r : tags(callback, OpCodes.BUFFER_GET_AND_RESET, new byte[0]))
			if (succeeded(r, callback))
				callback.onTag(r.uii(), r.data[0] & 0xFF);
	}

	Integer inventoryBufferGetCount() {
		return unsigned(get(OpCodes.BUFFER_GET_COUNT));
	}

	Boolean inventoryBufferReset() {
		return set(OpCodes.BUFFER_RESET);
	}

	Boolean iso18k6cSetAccessEpcMatch(InterrogatorModelDs.UmdEpcMatchSetting matchSetting) {
		return set(OpCodes.SET_ACCESS_EPC_MATCH, matchSetting.isEnabled() ? matchSetting.getUii().getBytes() : new byte[0]);
	}

	InterrogatorModelDs.UmdEpcMatchSetting iso18k6cGetAccessEpcMatch() {
		byte[] d = get(OpCodes.GET_ACCESS_EPC_MATCH);
		if (d == null)
			return null;
		return d.length == 0 ? InterrogatorModelDs.UmdEpcMatchSetting.newInstanceOfDisable()
				: InterrogatorModelDs.UmdEpcMatchSetting.newInstanceOfEnable(new StUhf.UII(d));
	}

	void iso18k6bInventory(InterrogatorModelDs.UmdOnIso18k6bInventory callback) {
		for (Reply r : tags(callback, OpCodes.ISO18K6B_INVENTORY, new byte[0]))
			if (succeeded(r, callback))
				callback.onTag(new StUhf.UID(r.epc));
	}

	InterrogatorModelDs.UmdIso18k6bReadResult iso18k6bRead(StUhf.UID uid, int startingAddress, int lengthOfDataBytes) {
		Reply r = Coding.first(device.execute(OpCodes.ISO18K6B_READ,
				Coding.concat(uid.getBytes(), new byte[]{(byte) startingAddress, (byte) lengthOfDataBytes})));
		return new InterrogatorModelDs.UmdIso18k6bReadResult(r.errorCode(), r.isOk() ? r.data : null);
	}

	InterrogatorModelDs.UmdIso18k6bWriteResult iso18k6bWrite(StUhf.UID uid, int startingAddress, byte[] bytesToWrite) {
		Reply r = Coding.first(device.execute(OpCodes.ISO18K6B_WRITE,
				Coding.concat(uid.getBytes(), new byte[]{(byte) startingAddress}, bytesToWrite)));
		return new InterrogatorModelDs.UmdIso18k6bWriteResult(r.errorCode(), r.data.length > 0 ? r.data[0] & 0xFF : 0);
	}

	InterrogatorModelDs.UmdIso18k6bLockResult iso18k6bLock(StUhf.UID uid, int startingAddress) {
		Reply r = Coding.first(device.execute(OpCodes.ISO18K6B_LOCK,
				Coding.concat(uid.getBytes(), new byte[]{(byte) startingAddress})));
		return new InterrogatorModelDs.UmdIso18k6bLockResult(r.errorCode());
	}

	InterrogatorModelDs.UmdIso18k6bQueryLockResult iso18k6bQueryLock(StUhf.UID uid, int startingAddress) {
		Reply r = Coding.first(device.execute(OpCodes.ISO18K6B_QUERY_LOCK,
				Coding.concat(uid.getBytes(), new byte[]{(byte) startingAddress})));
		return new InterrogatorModelDs.UmdIso18k6bQueryLockResult(r.errorCode(), r.isOk() && r.data[0] != 0);
	}

	Integer getSwr(InterrogatorModelDs.UmdFrequencyPoint frequencyPoint) {
		return unsigned(get(OpCodes.GET_SWR, (byte) frequencyPoint.getIndex()));
	}

	InterrogatorModelDs.UmdLinkProfile getLinkProfile() {
		byte[] d = get(OpCodes.GET_LINK_PROFILE);
		return d == null ? null : InterrogatorModelDs.UmdLinkProfile.values()[d[0]];
	}

	Boolean setLinkProfile(InterrogatorModelDs.UmdLinkProfile switchingTo) {
		return set(OpCodes.SET_LINK_PROFILE, (byte) switchingTo.ordinal());
	}
}
