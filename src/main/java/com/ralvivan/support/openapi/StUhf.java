package com.ralvivan.support.openapi;

import com.ralvivan.ModelFInterrogator;
import com.ralvivan.Rmu900PlusInterrogator;
import com.ralvivan.UmdD1Interrogator;
import com.ralvivan.UmdD2Interrogator;

import java.util.Set;

/**
 * UHF RFID (ISO 18000-6C / 6B) interrogators. {@link #getInstance(InterrogatorModel)} gives the
 * interrogator of a model; its operations are the methods below, and its model's own interface
 * comes from {@link #getInterrogatorInterfaceAs(Class)}.
 */
public abstract class StUhf {

	public enum InterrogatorModel {
		InterrogatorModelA, InterrogatorModelD1, InterrogatorModelD2, InterrogatorModelF
	}

	/**
	 * The operations of this class, as an interrogator lists what it supports.
	 */
	public enum Function {
		SetPower, GetPower, DisableMaskSettings, GetAccessPasswordFromSingleTag, GetKillPasswordFromSingleTag,
		InventorySingleStep, KillSingleTagWithAccessPasswordAndKillPassword, LockMemByUii, LockMemFromSingleTag,
		ReadDataFromSingleTag, SetAccessPasswordToSingleTag, SetKillPasswordToSingleTag, WriteWordDataToSingleTag,
		WriteBlockDataToSingleTag, StopOperation
	}

	/**
	 * The memory banks of an 18000-6C tag; the ordinal is the bank number.
	 */
	public enum Bank {
		Reserved, Epc, Tid, User
	}

	public static final class AccessPassword {
		private final int value;

		public AccessPassword(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static final class KillPassword {
		private final int value;

		public KillPassword(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * The unique item identifier of an 18000-6C tag: its EPC.
	 */
	public static final class UII {
		private final byte[] bytes;

		public UII(byte[] bytes) {
			this.bytes = bytes.clone();
		}

		public byte[] getBytes() {
			return bytes.clone();
		}
	}

	/**
	 * The 8-byte identifier of an 18000-6B tag.
	 */
	public static final class UID {
		private final byte[] bytes;

		public UID(byte[] bytes) {
			this.bytes = bytes.clone();
		}

		public byte[] getBytes() {
			return bytes.clone();
		}
	}

	public static final class LockParameter {
		private final InterrogatorModelDs.UmdLockField field;
		private final InterrogatorModelDs.UmdLockType type;

		public LockParameter(InterrogatorModelDs.UmdLockField field, InterrogatorModelDs.UmdLockType type) {
			this.field = field;
			this.type = type;
		}

		public InterrogatorModelDs.UmdLockField getField() {
			return field;
		}

		public InterrogatorModelDs.UmdLockType getType() {
			return type;
		}
	}

	/**
	 * The outcome of a tag operation: 0 on success, else the reader's error code (-1 when the
	 * reader did not answer).
	 */
	public static class Result {
		private final int errorCode;

		public Result(int errorCode) {
			this.errorCode = errorCode;
		}

		public boolean isSuccess() {
			return errorCode == 0;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public static final class KillResult extends Result {
			public KillResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class WriteResult extends Result {
			public WriteResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class LockResult extends Result {
			public LockResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class SetAccessPasswordResult extends Result {
			public SetAccessPasswordResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class SetKillPasswordResult extends Result {
			public SetKillPasswordResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class ReadResult extends Result {
			private final byte[] data;

			public ReadResult(int errorCode, byte[] data) {
				super(errorCode);
				this.data = data;
			}

			/** The words read, two bytes each; null on failure. */
			public byte[] getData() {
				return data;
			}
		}

		public static final class GetAccessPasswordResult extends Result {
			private final AccessPassword password;

			public GetAccessPasswordResult(int errorCode, AccessPassword password) {
				super(errorCode);
				this.password = password;
			}

			public AccessPassword getAccessPassword() {
				return password;
			}
		}

		public static final class GetKillPasswordResult extends Result {
			private final KillPassword password;

			public GetKillPasswordResult(int errorCode, KillPassword password) {
				super(errorCode);
				this.password = password;
			}

			public KillPassword getKillPassword() {
				return password;
			}
		}
	}

	/** Model A's interface: its operations are those of StUhf. */
	public interface InterrogatorModelA {
	}

	/** Power and locking. */
	public interface InterrogatorModelB {
		Integer getPower();

		boolean setPower(int powerAsDbm);

		Result.LockResult lockMemByUii(AccessPassword pwd, LockParameter lockParameter, UII uii);

		Result.LockResult lockMemFromSingleTag(AccessPassword pwd, LockParameter lockParameter);
	}

	/** Access to a single tag. */
	public interface InterrogatorModelC {
		Result.KillResult killSingleTagWithAccessPasswordAndKillPassword(AccessPassword accessPassword,
				KillPassword killPassword);

		Boolean setMaskDisable();

		Result.GetAccessPasswordResult getAccessPasswordFromSingleTag(AccessPassword accessPassword);

		Result.GetKillPasswordResult getKillPasswordFromSingleTag(AccessPassword accessPassword);

		Result.SetAccessPasswordResult setAccessPasswordToSingleTag(AccessPassword oldPassword,
				AccessPassword newPassword);

		Result.SetKillPasswordResult setKillPasswordToSingleTag(AccessPassword accessPassword,
				KillPassword newKillPassword);

		Result.WriteResult writeDataToSingleTag(AccessPassword accessPassword, Bank bank, int start, byte[] data);

		/** The first tag that answers, or null when none does. */
		UII inventorySingleStep();

		Result.ReadResult readDataFromSingleTag(AccessPassword accessPassword, Bank bank, int start,
				int lengthInWord);
	}

	public interface InterrogatorModelF {
		boolean stop();
	}

	/**
	 * Models D1 and D2. Their 18000-6C operations report each tag to a callback on the caller's
	 * thread before they return; a failure comes as onFailed with the reader's error code (-1 when
	 * the reader did not answer). Addresses and lengths are in words for 6C, in bytes for 6B.
	 */
	public static final class InterrogatorModelDs {
		private InterrogatorModelDs() {
		}

		public interface InterrogatorModelD1 {
			Boolean reset();

			UmdFirmwareVersion getFirmwareVersion();

			Integer getOutputPower();

			Boolean setOutputPower(int power);

			/** Inventories into the reader's buffer; the callback gets the number of tags seen. */
			void iso18k6cInventory(UmdOnIso18k6cInventory callback);

			void iso18k6cRead(AccessPassword accessPassword, Bank bank, int start, int length, UmdOnIso18k6cRead callback);

			void iso18k6cWrite(AccessPassword accessPassword, Bank bank, int start, byte[] data,
					UmdOnIso18k6cWrite callback);

			void iso18k6cLock(AccessPassword accessPassword, UmdLockField field, UmdLockType type,
					UmdOnIso18k6cLock callback);

			void iso18k6cKill(KillPassword killPassword, UmdOnIso18k6cKill callback);

			/** Reports each tag of each round as it is read. */
			void iso18k6cRealTimeInventory(int rounds, UmdOnIso18k6cRealTimeInventory callback);

			/** Reports the tags whose flag in the session is the target, and flips their flag. */
			void iso18k6cCustomizedSessionTargetInventory(UmdSession session, UmdTarget target,
					UmdOnIso18k6cCustomizedSessionTargetInventory callback);

			void inventoryBufferGet(UmdOnGetInventoryBuffer callback);

			void inventoryBufferGetAndReset(UmdOnGetInventoryBuffer callback);

			Integer inventoryBufferGetCount();

			Boolean inventoryBufferReset();
		}

		public interface InterrogatorModelD2 extends InterrogatorModelD1 {
			/** Sets the power until the next reset, without storing it. */
			Boolean setOutputPowerTemporarily(int power);

			/** In degrees Celsius. */
			Integer getReadersTemperature();

			/** While a match is set, reads, writes, locks and kills act only on that tag. */
			Boolean iso18k6cSetAccessEpcMatch(UmdEpcMatchSetting matchSetting);

			UmdEpcMatchSetting iso18k6cGetAccessEpcMatch();

			void iso18k6bInventory(UmdOnIso18k6bInventory callback);

			UmdIso18k6bReadResult iso18k6bRead(UID uid, int startingAddress, int lengthOfDataBytes);

			UmdIso18k6bWriteResult iso18k6bWrite(UID uid, int startingAddress, byte[] bytesToWrite);

			UmdIso18k6bLockResult iso18k6bLock(UID uid, int startingAddress);

			UmdIso18k6bQueryLockResult iso18k6bQueryLock(UID uid, int startingAddress);

			/** The standing wave ratio at the frequency point, in tenths (13 is 1.3:1). */
			Integer getSwr(UmdFrequencyPoint frequencyPoint);

			UmdLinkProfile getLinkProfile();

			Boolean setLinkProfile(UmdLinkProfile switchingTo);
		}

		public interface UmdOnFailure {
			void onFailed(int errorCode);
		}

		public interface UmdOnIso18k6cInventory extends UmdOnFailure {
			void onInventoried(int tagCount);
		}

		public interface UmdOnIso18k6cRead extends UmdOnFailure {
			void onRead(UII uii, byte[] data);
		}

		public interface UmdOnIso18k6cWrite extends UmdOnFailure {
			void onWritten(UII uii);
		}

		public interface UmdOnIso18k6cLock extends UmdOnFailure {
			void onLocked(UII uii);
		}

		public interface UmdOnIso18k6cKill extends UmdOnFailure {
			void onKilled(UII uii);
		}

		public interface UmdOnIso18k6cRealTimeInventory extends UmdOnFailure {
			void onTag(UII uii);
		}

		public interface UmdOnIso18k6cCustomizedSessionTargetInventory extends UmdOnIso18k6cRealTimeInventory {
		}

		public interface UmdOnGetInventoryBuffer extends UmdOnFailure {
			void onTag(UII uii, int readCount);
		}

		public interface UmdOnIso18k6bInventory extends UmdOnFailure {
			void onTag(UID uid);
		}

		public static final class UmdFirmwareVersion {
			private final int major;
			private final int minor;

			public UmdFirmwareVersion(int major, int minor) {
				this.major = major;
				this.minor = minor;
			}

			public int getMajor() {
				return major;
			}

			public int getMinor() {
				return minor;
			}
		}

		/** The ordinal is the code the reader takes. */
		public enum UmdLockField {
			KillPassword, AccessPassword, Epc, Tid, User
		}

		/** The ordinal is the code the reader takes. */
		public enum UmdLockType {
			Open, Lock, PermaOpen, PermaLock
		}

		public enum UmdSession {
			S0, S1, S2, S3
		}

		public enum UmdTarget {
			A, B
		}

		public enum UmdLinkProfile {
			Profile0, Profile1, Profile2, Profile3
		}

		/** A channel of the reader's frequency table, from 0. */
		public static final class UmdFrequencyPoint {
			private final int index;

			public UmdFrequencyPoint(int index) {
				this.index = index;
			}

			public int getIndex() {
				return index;
			}
		}

		public static final class UmdEpcMatchSetting {
			private final UII uii;

			private UmdEpcMatchSetting(UII uii) {
				this.uii = uii;
			}

			public static UmdEpcMatchSetting newInstanceOfDisable() {
				return new UmdEpcMatchSetting(null);
			}

			public static UmdEpcMatchSetting newInstanceOfEnable(UII uii) {
				return new UmdEpcMatchSetting(uii);
			}

			public boolean isEnabled() {
				return uii != null;
			}

			public UII getUii() {
				return uii;
			}
		}

		public static final class UmdIso18k6bReadResult extends Result {
			private final byte[] data;

			public UmdIso18k6bReadResult(int errorCode, byte[] data) {
				super(errorCode);
				this.data = data;
			}

			public byte[] getData() {
				return data;
			}
		}

		public static final class UmdIso18k6bWriteResult extends Result {
			private final int writtenCount;

			public UmdIso18k6bWriteResult(int errorCode, int writtenCount) {
				super(errorCode);
				this.writtenCount = writtenCount;
			}

			/** The bytes written before a locked byte stopped the write. */
			public int getWrittenCount() {
				return writtenCount;
			}
		}

		public static final class UmdIso18k6bLockResult extends Result {
			public UmdIso18k6bLockResult(int errorCode) {
				super(errorCode);
			}
		}

		public static final class UmdIso18k6bQueryLockResult extends Result {
			private final boolean locked;

			public UmdIso18k6bQueryLockResult(int errorCode, boolean locked) {
				super(errorCode);
				this.locked = locked;
			}

			public boolean isLocked() {
				return locked;
			}
		}
	}

	/**
	 * The bases that the D1 and D2 interfaces are implemented on.
	 */
	public static final class StUhfHeritages {
		private StUhfHeritages() {
		}

		public abstract static class InterrogatorModelD1Heritage implements InterrogatorModelDs.InterrogatorModelD1 {
		}

		public abstract static class InterrogatorModelD2Heritage implements InterrogatorModelDs.InterrogatorModelD2 {
		}
	}

	/**
	 * The interrogator of a model, or null where no UHF module can be (an unknown platform).
	 */
	public static StUhf getInstance(InterrogatorModel model) {
		if (!ApiInfo.mayUhfExits())
			return null;
		switch (model) {
			case InterrogatorModelA:
				return Rmu900PlusInterrogator.getInstance();
			case InterrogatorModelD1:
				return UmdD1Interrogator.getInstance();
			case InterrogatorModelD2:
				return UmdD2Interrogator.getInstance();
			case InterrogatorModelF:
				return ModelFInterrogator.getInstance();
			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * The model's own interface, one of {@link #getInterrogatorInterfaces()}.
	 */
	public final <T> T getInterrogatorInterfaceAs(Class<T> modelInterface) {
		if (!getInterrogatorInterfaces().contains(modelInterface))
			throw new IllegalArgumentException();
		final Object view;
		if (modelInterface == InterrogatorModelA.class)
			view = getInterrogatorInterfaceAsModelA();
		else if (modelInterface == InterrogatorModelB.class)
			view = getInterrogatorInterfaceAsModelB();
		else if (modelInterface == InterrogatorModelC.class)
			view = getInterrogatorInterfaceAsModelC();
		else if (modelInterface == InterrogatorModelF.class)
			view = getInterrogatorInterfaceAsModelF();
		else if (modelInterface == InterrogatorModelDs.InterrogatorModelD1.class)
			view = getInterrogatorInterfaceAsModelD1();
		else
			view = getInterrogatorInterfaceAsModelD2();
		return modelInterface.cast(view);
	}

	/** Powers the module and opens it; false when another function holds it or it can't be opened. */
	public abstract boolean init();

	public abstract void uninit();

	public abstract InterrogatorModel getInterrogatorModel();

	public abstract Set<Class<?>> getInterrogatorInterfaces();

	public abstract boolean isFunctionSupported(Function function);

	protected abstract InterrogatorModelA getInterrogatorInterfaceAsModelA();

	protected abstract InterrogatorModelB getInterrogatorInterfaceAsModelB();

	protected abstract InterrogatorModelC getInterrogatorInterfaceAsModelC();

	protected abstract InterrogatorModelF getInterrogatorInterfaceAsModelF();

	protected abstract InterrogatorModelDs.InterrogatorModelD1 getInterrogatorInterfaceAsModelD1();

	protected abstract InterrogatorModelDs.InterrogatorModelD2 getInterrogatorInterfaceAsModelD2();

	public abstract boolean stopOperation();

	public abstract Boolean disableMaskSettings();

	public abstract Integer getPower();

	public abstract boolean setPower(int powerAsDbm);

	/** The first tag that answers, or null when none does. */
	public abstract UII inventorySingleStep();

	public abstract Result.ReadResult readDataFromSingleTag(AccessPassword accessPassword, Bank area, int start,
			int lengthInWord);

	public abstract Result.WriteResult writeWordDataToSingleTag(AccessPassword accessPassword, Bank area, int start,
			byte[] dataBytes);

	public abstract Result.WriteResult writeBlockDataToSingleTag(AccessPassword accessPassword, Bank area, int start,
			byte[] dataBytes);

	public abstract Result.LockResult lockMemFromSingleTag(AccessPassword pwd, LockParameter lockParameter);

	public abstract Result.LockResult lockMemByUii(AccessPassword pwd, LockParameter lockParameter, UII uii);

	public abstract Result.KillResult killSingleTagWithAccessPasswordAndKillPassword(AccessPassword accessPassword,
			KillPassword killPassword);

	public abstract Result.GetAccessPasswordResult getAccessPasswordFromSingleTag(AccessPassword accessPassword);

	public abstract Result.GetKillPasswordResult getKillPasswordFromSingleTag(AccessPassword accessPassword);

	public abstract Result.SetAccessPasswordResult setAccessPasswordToSingleTag(AccessPassword oldAccessPassword,
			AccessPassword newAccessPassword);

	public abstract Result.SetKillPasswordResult setKillPasswordToSingleTag(AccessPassword accessPassword,
			KillPassword newKillPassword);
}
