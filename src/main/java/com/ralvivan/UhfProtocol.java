package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.util.ByteCodec;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.SerialLink;
import com.ralvivan.support.util.convert.ByteConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The UHF module's serial protocol. A frame is {@code A0 LEN ADDR CMD DATA.. CHK}: LEN counts the
 * bytes after it, ADDR is 01, CHK is the two's complement of the sum of all bytes before it.
 * Every reply's data starts with a status byte (10 success, else an error code: 36 no tag, 40
 * wrong access password, 41 memory locked, 42 memory overrun, 43 wrong kill password, 11 other). A command that
 * acts on tags (see {@link Coding#isTagCommand}) is answered with one frame per tag, {@code status
 * epcLength epc.. data..}, then a frame with the status alone; any other command with one frame.
 */
final class UhfProtocol {

	private UhfProtocol() {
	}

	static final class Coding {

		private Coding() {
		}

		static final int HEAD = 0xA0;
		static final int ADDRESS = 0x01;

		static final int OK = 0x10;
		static final int NO_TAG = 0x36;
		static final int ACCESS_DENIED = 0x40;
		static final int MEMORY_LOCKED = 0x41;
		static final int MEMORY_OVERRUN = 0x42;
		static final int KILL_DENIED = 0x43;
		/** Not a reader code: the reader did not answer. */
		static final int NO_REPLY = -1;

		/** The reader's commands. */
		static final class OpCodes {

			private OpCodes() {
			}

			static final int SET_OUTPUT_POWER_TEMPORARILY = 0x66;
			static final int SET_LINK_PROFILE = 0x69;
			static final int GET_LINK_PROFILE = 0x6A;
			static final int RESET = 0x70;
			static final int GET_FIRMWARE_VERSION = 0x72;
			static final int SET_OUTPUT_POWER = 0x76;
			static final int GET_OUTPUT_POWER = 0x77;
			static final int GET_TEMPERATURE = 0x7B;
			static final int GET_SWR = 0x7E;
			static final int INVENTORY = 0x80;
			static final int READ = 0x81;
			static final int WRITE = 0x82;
			static final int LOCK = 0x83;
			static final int KILL = 0x84;
			static final int SET_ACCESS_EPC_MATCH = 0x85;
			static final int GET_ACCESS_EPC_MATCH = 0x86;
			static final int REAL_TIME_INVENTORY = 0x89;
			static final int SESSION_TARGET_INVENTORY = 0x8B;
			static final int STOP = 0x8C;
			static final int BUFFER_GET = 0x90;
			static final int BUFFER_GET_AND_RESET = 0x91;
			static final int BUFFER_GET_COUNT = 0x92;
			static final int BUFFER_RESET = 0x93;
			static final int ISO18K6B_INVENTORY = 0xB0;
			static final int ISO18K6B_READ = 0xB1;
			static final int ISO18K6B_WRITE = 0xB2;
			static final int ISO18K6B_LOCK = 0xB3;
			static final int ISO18K6B_QUERY_LOCK = 0xB4;

			/** The op code of a function, as an interrogator's table gives it. */
			abstract static class FunctionOpCode {
				protected final StUhf.Function function;

				protected FunctionOpCode(StUhf.Function function) {
					this.function = function;
				}

				public abstract int getOpCode();
			}
		}

		static boolean isTagCommand(int cmd) {
			switch (cmd) {
				case OpCodes.READ:
				case OpCodes.WRITE:
				case OpCodes.LOCK:
				case OpCodes.KILL:
				case OpCodes.REAL_TIME_INVENTORY:
				case OpCodes.SESSION_TARGET_INVENTORY:
				case OpCodes.BUFFER_GET:
				case OpCodes.BUFFER_GET_AND_RESET:
				case OpCodes.ISO18K6B_INVENTORY:
					return true;
				default:
					return false;
			}
		}

		static byte[] frame(int cmd, byte[] data) {
			byte[] f = new byte[data.length + 5];
			f[0] = (byte) HEAD;
			f[1] = (byte) (data.length + 3);
			f[2] = ADDRESS;
			f[3] = (byte) cmd;
			System.arraycopy(data, 0, f, 4, data.length);
			f[f.length - 1] = checksum(f, f.length - 1);
			return f;
		}

		static byte checksum(byte[] b, int length) {
			int sum = 0;
			for (int i = 0; i < length; i++)
				sum += b[i];
			return (byte) -sum;
		}

		/**
		 * Moves the whole frames at the front of the bytes received to the list; bytes before a
		 * head and frames with a wrong checksum are dropped.
		 */
		static final class FramePicker extends SerialLink.FramePicker<byte[]> {
			@Override
			public void pickFrames(List<Byte> in, List<byte[]> out) {
				while (!in.isEmpty()) {
					if ((in.get(0) & 0xFF) != HEAD) {
						in.remove(0);
						continue;
					}
					if (in.size() < 2 || in.size() < (in.get(1) & 0xFF) + 2)
						return;
					byte[] f = SerialLink.Bytes.subArray(in, 0, (in.get(1) & 0xFF) + 2);
					in.subList(0, f.length).clear();
					if (f.length >= 5 && checksum(f, f.length - 1) == f[f.length - 1])
						out.add(f);
					else
						DebugLog.logWarn("UhfProtocol", "bad frame ", ByteConverter.bytesToString(f));
				}
			}
		}

		static byte[] concat(byte[]... parts) {
			int n = 0;
			for (byte[] p : parts)
				n += p.length;
			byte[] r = new byte[n];
			n = 0;
			for (byte[] p : parts) {
				System.arraycopy(p, 0, r, n, p.length);
				n += p.length;
			}
			return r;
		}

		static byte[] password(int value) {
			return ByteCodec.Unsigned.encode(value & 0xFFFFFFFFL, 4);
		}

		static byte[] read(int password, StUhf.Bank bank, int start, int words) {
			return concat(password(password), new byte[]{(byte) bank.ordinal(), (byte) start, (byte) words});
		}

		static byte[] write(int password, StUhf.Bank bank, int start, byte[] data) {
			return concat(password(password), new byte[]{(byte) bank.ordinal(), (byte) start}, data);
		}

		/** An EPC after the lock type limits the lock to that tag. */
		static byte[] lock(int password, StUhf.LockParameter p, StUhf.UII uii) {
			return concat(password(password), new byte[]{(byte) p.getField().ordinal(), (byte) p.getType().ordinal()},
					uii == null ? new byte[0] : uii.getBytes());
		}

		/** One reply: its status and, for a tag's reply, the tag's EPC; then the data. */
		static final class Reply {
			final int status;
			final byte[] epc;
			final byte[] data;

			Reply(byte[] d, boolean fromTag) {
				status = d[0] & 0xFF;
				int at = 1;
				if (fromTag && d.length > 1) {
					epc = Arrays.copyOfRange(d, 2, 2 + (d[1] & 0xFF));
					at = 2 + epc.length;
				} else {
					epc = null;
				}
				data = Arrays.copyOfRange(d, at, d.length);
			}

			/** No reply. */
			private Reply() {
				status = NO_REPLY;
				epc = null;
				data = new byte[0];
			}

			boolean isOk() {
				return status == OK;
			}

			/** 0 on success, as StUhf.Result takes it. */
			int errorCode() {
				return status == OK ? 0 : status;
			}

			StUhf.UII uii() {
				return new StUhf.UII(epc);
			}
		}

		/**
		 * The one reply, or the first tag's (a tag command's replies end with a closing status);
		 * a reply of NO_REPLY when there was none.
		 */
		static Reply first(List<byte[]> replies) {
			if (replies == null || replies.isEmpty())
				return new Reply();
			return new Reply(replies.get(0), replies.size() > 1);
		}
	}

	/**
	 * The module on its serial port: sends a command and collects its replies.
	 */
	static final class Device {
		static final int BAUD_RATE = 115200;
		/** The longest wait for each reply frame. */
		static final long REPLY_TIMEOUT_MS = 3000;

		private final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
		private SerialLink<Object, Object, byte[]> link;
		private boolean enabled;

		/** A disabled device refuses commands. */
		synchronized void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		synchronized void open(String path) throws IOException {
			close();
			SerialLink<Object, Object, byte[]> opening = SerialLink.create(path, BAUD_RATE);
			opening.setFramePicker(new Coding.FramePicker());
			opening.setFrameListener(new SerialLink.FrameListener<byte[]>() {
				@Override
				public void onFrame(byte[] frame) {
					frames.add(frame);
				}
			});
			opening.open();
			link = opening;
		}

		synchronized void close() {
			if (link != null) {
				link.close();
				link = null;
			}
		}

		/**
		 * The data of each reply to the command (for a tag command: the tags' replies and the
		 * closing status), or null when the module did not answer in time.
		 */
		synchronized List<byte[]> execute(int cmd, byte[] data) {
			if (!enabled)
				throw new IllegalStateException("device disabled");
			if (link == null)
				throw new IllegalStateException("not inited");
			frames.clear();
			try {
				link.write(Coding.frame(cmd, data));
				List<byte[]> replies = new ArrayList<byte[]>();
				while (true) {
					byte[] f = frames.poll(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
					if (f == null) {
						DebugLog.logWarn("UhfProtocol", "no reply to ", Integer.toHexString(cmd));
						return null;
					}
					if ((f[3] & 0xFF) != cmd || f.length < 6)
						continue;
					byte[] d = Arrays.copyOfRange(f, 4, f.length - 1);
					replies.add(d);
					if (!Coding.isTagCommand(cmd) || d.length == 1)
						return replies;
				}
			} catch (IOException e) {
				DebugLog.logWarn("UhfProtocol", "write ", e);
				return null;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	static final class Execution {

		private Execution() {
		}

		interface Executor {
			/** As {@link Device#execute}. */
			List<byte[]> execute(byte[] data);
		}

		/**
		 * The single-tag operations of the StUhf interrogators and of models B, C and F, each
		 * run as its function's command.
		 */
		abstract static class TagOperations {

			/** As {@link Device#execute}, with the function's op code. */
			abstract List<byte[]> execute(StUhf.Function function, byte[] data);

			private Coding.Reply first(StUhf.Function function, byte[] data) {
				return Coding.first(execute(function, data));
			}

			public Integer getPower() {
				Coding.Reply r = first(StUhf.Function.GetPower, new byte[0]);
				return r.isOk() ? Integer.valueOf(r.data[0] & 0xFF) : null;
			}

			public boolean setPower(int powerAsDbm) {
				return first(StUhf.Function.SetPower, new byte[]{(byte) powerAsDbm}).isOk();
			}

			public boolean stop() {
				return first(StUhf.Function.StopOperation, new byte[0]).isOk();
			}

			public Boolean setMaskDisable() {
				Coding.Reply r = first(StUhf.Function.DisableMaskSettings, new byte[0]);
				return r.status == Coding.NO_REPLY ? null : r.isOk();
			}

			public StUhf.UII inventorySingleStep() {
				Coding.Reply r = first(StUhf.Function.InventorySingleStep, new byte[]{1});
				return r.isOk() && r.epc != null ? r.uii() : null;
			}

			public StUhf.Result.ReadResult readDataFromSingleTag(StUhf.AccessPassword accessPassword, StUhf.Bank bank,
					int start, int lengthInWord) {
				Coding.Reply r = first(StUhf.Function.ReadDataFromSingleTag,
						Coding.read(accessPassword.getValue(), bank, start, lengthInWord));
				return new StUhf.Result.ReadResult(r.errorCode(), r.isOk() ? r.data : null);
			}

			public StUhf.Result.WriteResult writeDataToSingleTag(StUhf.AccessPassword accessPassword, StUhf.Bank bank,
					int start, byte[] data) {
				return write(StUhf.Function.WriteWordDataToSingleTag, accessPassword, bank, start, data);
			}

			StUhf.Result.WriteResult write(StUhf.Function function, StUhf.AccessPassword accessPassword,
					StUhf.Bank bank, int start, byte[] data) {
				Coding.Reply r = first(function, Coding.write(accessPassword.getValue(), bank, start, data));
				return new StUhf.Result.WriteResult(r.errorCode());
			}

			public StUhf.Result.LockResult lockMemFromSingleTag(StUhf.AccessPassword pwd, StUhf.LockParameter lockParameter) {
				Coding.Reply r = first(StUhf.Function.LockMemFromSingleTag, Coding.lock(pwd.getValue(), lockParameter, null));
				return new StUhf.Result.LockResult(r.errorCode());
			}

			public StUhf.Result.LockResult lockMemByUii(StUhf.AccessPassword pwd, StUhf.LockParameter lockParameter,
					StUhf.UII uii) {
				Coding.Reply r = first(StUhf.Function.LockMemByUii, Coding.lock(pwd.getValue(), lockParameter, uii));
				return new StUhf.Result.LockResult(r.errorCode());
			}

			/** The tag is first accessed with the access password, then killed. */
			public StUhf.Result.KillResult killSingleTagWithAccessPasswordAndKillPassword(
					StUhf.AccessPassword accessPassword, StUhf.KillPassword killPassword) {
				Coding.Reply r = first(StUhf.Function.KillSingleTagWithAccessPasswordAndKillPassword,
						Coding.concat(Coding.password(killPassword.getValue()), Coding.password(accessPassword.getValue())));
				return new StUhf.Result.KillResult(r.errorCode());
			}

			/** The access password is words 2 and 3 of the reserved bank. */
			public StUhf.Result.GetAccessPasswordResult getAccessPasswordFromSingleTag(StUhf.AccessPassword accessPassword) {
				Coding.Reply r = first(StUhf.Function.GetAccessPasswordFromSingleTag,
						Coding.read(accessPassword.getValue(), StUhf.Bank.Reserved, 2, 2));
				return new StUhf.Result.GetAccessPasswordResult(r.errorCode(),
						r.isOk() ? new StUhf.AccessPassword(ByteCodec.Unsigned.decode(r.data)) : null);
			}

			/** The kill password is words 0 and 1 of the reserved bank. */
			public StUhf.Result.GetKillPasswordResult getKillPasswordFromSingleTag(StUhf.AccessPassword accessPassword) {
				Coding.Reply r = first(StUhf.Function.GetKillPasswordFromSingleTag,
						Coding.read(accessPassword.getValue(), StUhf.Bank.Reserved, 0, 2));
				return new StUhf.Result.GetKillPasswordResult(r.errorCode(),
						r.isOk() ? new StUhf.KillPassword(ByteCodec.Unsigned.decode(r.data)) : null);
			}

			public StUhf.Result.SetAccessPasswordResult setAccessPasswordToSingleTag(StUhf.AccessPassword oldPassword,
					StUhf.AccessPassword newPassword) {
				Coding.Reply r = first(StUhf.Function.SetAccessPasswordToSingleTag, Coding.write(oldPassword.getValue(),
						StUhf.Bank.Reserved, 2, Coding.password(newPassword.getValue())));
				return new StUhf.Result.SetAccessPasswordResult(r.errorCode());
			}

			public StUhf.Result.SetKillPasswordResult setKillPasswordToSingleTag(StUhf.AccessPassword accessPassword,
					StUhf.KillPassword newKillPassword) {
				Coding.Reply r = first(StUhf.Function.SetKillPasswordToSingleTag, Coding.write(accessPassword.getValue(),
						StUhf.Bank.Reserved, 0, Coding.password(newKillPassword.getValue())));
				return new StUhf.Result.SetKillPasswordResult(r.errorCode());
			}

			/**
			 * Over the device. Models F and D speak the same commands as model A, so their op
			 * codes come from the same table.
			 */
			static class OverDevice extends TagOperations {
				private final Device device;

				OverDevice(Device device) {
					this.device = device;
					device.setEnabled(true);
				}

				@Override
				List<byte[]> execute(StUhf.Function function, byte[] data) {
					return device.execute(InterrogatorBase.opCodeTable.getRmuOpCode(function), data);
				}
			}
		}

		static final class Rmu {

			private Rmu() {
			}

			static final class Functions {

				private Functions() {
				}

				/** Runs one function: its op code with the data given. */
				static final class FunctionExecutor implements Executor {
					private final Device device;
					private final Coding.OpCodes.FunctionOpCode opCode;

					FunctionExecutor(Device device, Coding.OpCodes.FunctionOpCode opCode) {
						this.device = device;
						this.opCode = opCode;
					}

					@Override
					public List<byte[]> execute(byte[] data) {
						return device.execute(opCode.getOpCode(), data);
					}
				}
			}
		}
	}
}
