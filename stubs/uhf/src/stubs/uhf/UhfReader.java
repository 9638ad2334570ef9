package stubs.uhf;

import stubs.serial.PtyDevice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UHF RFID reader module (a device, not rebuilt): it sits on the far end of a
 * pseudo-terminal pair ({@link PtyDevice}), the near end linked where the SDK opens the module's
 * tty, and answers the SDK's frames ({@code A0 LEN 01 CMD DATA.. CHK}) from its state:
 * the 18000-6C tags (EPC, reserved, TID and user banks, access and kill passwords, lock states,
 * session flags, killed), the 18000-6B tags (UID, 256 bytes, byte locks), the output power,
 * temperature, SWR, link profile, EPC match and inventory buffer. The tags are given by the run.
 *
 * <pre>java -cp target/classes stubs.uhf.UhfReader TTY TAG...</pre>
 * A 6C tag is {@code EPC[,ACCESS[,KILL[,USER]]]} in hex (passwords of 8 digits); a 6B tag is
 * {@code 6B,UID} (16 digits).
 */
public final class UhfReader extends PtyDevice {
	static final int OK = 0x10, FAIL = 0x11, NO_TAG = 0x36, ACCESS_DENIED = 0x40, MEMORY_LOCKED = 0x41,
			MEMORY_OVERRUN = 0x42, KILL_DENIED = 0x43;
	/** Lock states, as the lock command's type codes. */
	static final int OPEN = 0, LOCKED = 1, PERMA_OPEN = 2, PERMA_LOCKED = 3;
	static final int MAX_POWER = 33, FREQUENCY_POINTS = 50;

	public int power = 26;
	public int temperature = 35;
	/** In tenths. */
	public int swr = 13;
	public int firmwareMajor = 1, firmwareMinor = 0;
	private int savedPower = power;
	private int linkProfile = 1;
	private byte[] match;
	private final Map<String, Integer> buffer = new LinkedHashMap<String, Integer>();
	private final List<Tag> tags = new ArrayList<Tag>();
	private final List<Tag6b> tags6b = new ArrayList<Tag6b>();

	private final List<Byte> received = new ArrayList<Byte>();

	static final class Tag {
		/** Kill password (words 0-1), access password (words 2-3). */
		final byte[] reserved = new byte[8];
		byte[] epcBank;
		final byte[] tid;
		byte[] user = new byte[16];
		/** Per lock field: kill password, access password, EPC, TID, user. */
		final int[] locks = new int[5];
		/** Per session: the inventoried flag is B. */
		final boolean[] flagB = new boolean[4];
		boolean killed;

		Tag(String spec, int serial) {
			String[] p = spec.split(",");
			byte[] epc = hex(p[0]);
			epcBank = new byte[4 + epc.length];
			epcBank[2] = (byte) ((epc.length / 2) << 3);
			System.arraycopy(epc, 0, epcBank, 4, epc.length);
			if (p.length > 1)
				System.arraycopy(hex(p[1]), 0, reserved, 4, 4);
			if (p.length > 2)
				System.arraycopy(hex(p[2]), 0, reserved, 0, 4);
			if (p.length > 3)
				user = hex(p[3]);
			tid = new byte[]{(byte) 0xE2, (byte) 0x80, 0x11, 0x00, 0, 0, (byte) (serial >> 8), (byte) serial};
		}

		byte[] epc() {
			return Arrays.copyOfRange(epcBank, 4, epcBank.length);
		}

		byte[] bank(int bank) {
			return bank == 0 ? reserved : bank == 1 ? epcBank : bank == 2 ? tid : user;
		}

		int password(int offset) {
			return ((reserved[offset] & 0xFF) << 24) | ((reserved[offset + 1] & 0xFF) << 16)
					| ((reserved[offset + 2] & 0xFF) << 8) | (reserved[offset + 3] & 0xFF);
		}

		/** The lock field of a bank's word. */
		static int field(int bank, int word) {
			return bank == 0 ? (word < 2 ? 0 : 1) : bank + 1;
		}

		/** OK, or why the access password does not open the tag; secured tells the state. */
		int access(int password) {
			int own = password(4);
			return password != 0 && password != own ? ACCESS_DENIED : OK;
		}

		boolean secured(int password) {
			return password(4) == 0 || password == password(4);
		}
	}

	static final class Tag6b {
		final byte[] memory = new byte[256];
		final boolean[] locked = new boolean[256];

		Tag6b(byte[] uid) {
			System.arraycopy(uid, 0, memory, 0, 8);
			for (int i = 0; i < 18; i++)
				locked[i] = true;
		}

		byte[] uid() {
			return Arrays.copyOf(memory, 8);
		}
	}

	/** Serves at tty (a path under the device root) with the tags given. */
	public UhfReader(File tty, String... tagSpecs) throws IOException {
		super(tty);
		for (String spec : tagSpecs) {
			if (spec.startsWith("6B,"))
				tags6b.add(new Tag6b(hex(spec.substring(3))));
			else
				tags.add(new Tag(spec, tags.size() + 1));
		}
	}

	public static void main(String[] args) throws Exception {
		new UhfReader(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		Thread.currentThread().join();
	}

	@Override
	protected synchronized void onReceive(byte[] data) throws IOException {
		for (byte b : data)
			received.add(b);
		while (!received.isEmpty()) {
			if ((received.get(0) & 0xFF) != 0xA0) {
				received.remove(0);
				continue;
			}
			if (received.size() < 2 || received.size() < (received.get(1) & 0xFF) + 2)
				return;
			byte[] f = new byte[(received.get(1) & 0xFF) + 2];
			for (int i = 0; i < f.length; i++)
				f[i] = received.remove(0);
			if (f.length >= 5 && checksum(f, f.length - 1) == f[f.length - 1])
				answer(f[3] & 0xFF, Arrays.copyOfRange(f, 4, f.length - 1));
		}
	}

	private void reply(int cmd, byte[] data) throws IOException {
		byte[] f = new byte[data.length + 5];
		f[0] = (byte) 0xA0;
		f[1] = (byte) (data.length + 3);
		f[2] = 1;
		f[3] = (byte) cmd;
		System.arraycopy(data, 0, f, 4, data.length);
		f[f.length - 1] = checksum(f, f.length - 1);
		send(f);
	}

	private void reply(int cmd, int... data) throws IOException {
		byte[] b = new byte[data.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) data[i];
		reply(cmd, b);
	}

	/** A tag's reply: status, EPC length, EPC, data. */
	private void replyTag(int cmd, int status, byte[] epc, byte[] data) throws IOException {
		byte[] d = new byte[2 + epc.length + data.length];
		d[0] = (byte) status;
		d[1] = (byte) epc.length;
		System.arraycopy(epc, 0, d, 2, epc.length);
		System.arraycopy(data, 0, d, 2 + epc.length, data.length);
		reply(cmd, d);
	}

	private void answer(int cmd, byte[] d) throws IOException {
		switch (cmd) {
			case 0x70: // reset
				power = savedPower;
				match = null;
				buffer.clear();
				for (Tag t : tags)
					Arrays.fill(t.flagB, false);
				reply(cmd, OK);
				return;
			case 0x72:
				reply(cmd, OK, firmwareMajor, firmwareMinor);
				return;
			case 0x76:
			case 0x66: // the temporary power is not kept over a reset
				if ((d[0] & 0xFF) > MAX_POWER) {
					reply(cmd, FAIL);
					return;
				}
				power = d[0] & 0xFF;
				if (cmd == 0x76)
					savedPower = power;
				reply(cmd, OK);
				return;
			case 0x77:
				reply(cmd, OK, power);
				return;
			case 0x7B:
				reply(cmd, OK, temperature);
				return;
			case 0x69:
				if (d[0] > 3) {
					reply(cmd, FAIL);
					return;
				}
				linkProfile = d[0];
				reply(cmd, OK);
				return;
			case 0x6A:
				reply(cmd, OK, linkProfile);
				return;
			case 0x7E:
				reply(cmd, (d[0] & 0xFF) < FREQUENCY_POINTS ? new int[]{OK, swr} : new int[]{FAIL});
				return;
			case 0x85:
				match = d.length == 0 ? null : d;
				reply(cmd, OK);
				return;
			case 0x86:
				reply(cmd, concat(new byte[]{OK}, match == null ? new byte[0] : match));
				return;
			case 0x8C: // stop: each command here runs to its end before the next is read
				reply(cmd, OK);
				return;
			case 0x80: {
				int seen = 0;
				for (Tag t : tags) {
					if (t.killed)
						continue;
					String key = hex(t.epc());
					Integer count = buffer.get(key);
					buffer.put(key, (count == null ? 0 : count) + d[0]);
					seen++;
				}
				reply(cmd, seen == 0 ? new int[]{NO_TAG} : new int[]{OK, seen});
				return;
			}
			case 0x89: {
				int found = 0;
				for (int round = 0; round < d[0]; round++)
					for (Tag t : tags)
						if (!t.killed) {
							replyTag(cmd, OK, t.epc(), new byte[0]);
							found++;
						}
				reply(cmd, found == 0 ? NO_TAG : OK);
				return;
			}
			case 0x8B: {
				int found = 0;
				boolean targetB = d[1] == 1;
				for (Tag t : tags)
					if (!t.killed && t.flagB[d[0]] == targetB) {
						t.flagB[d[0]] = !targetB;
						replyTag(cmd, OK, t.epc(), new byte[0]);
						found++;
					}
				reply(cmd, found == 0 ? NO_TAG : OK);
				return;
			}
			case 0x90:
			case 0x91:
				for (Map.Entry<String, Integer> e : buffer.entrySet())
					replyTag(cmd, OK, hex(e.getKey()), new byte[]{(byte) (int) e.getValue()});
				reply(cmd, buffer.isEmpty() ? NO_TAG : OK);
				if (cmd == 0x91)
					buffer.clear();
				return;
			case 0x92:
				reply(cmd, OK, buffer.size());
				return;
			case 0x93:
				buffer.clear();
				reply(cmd, OK);
				return;
			case 0x81:
			case 0x82:
			case 0x83:
			case 0x84:
				access(cmd, d);
				return;
			case 0xB0:
				for (Tag6b t : tags6b)
					replyTag(cmd, OK, t.uid(), new byte[0]);
				reply(cmd, tags6b.isEmpty() ? NO_TAG : OK);
				return;
			case 0xB1:
			case 0xB2:
			case 0xB3:
			case 0xB4:
				access6b(cmd, d);
				return;
			default:
				reply(cmd, FAIL);
		}
	}

	/** Read, write, lock and kill on each tag in the field that the EPC match lets through. */
	private void access(int cmd, byte[] d) throws IOException {
		int password = cmd == 0x84 ? (d.length >= 8 ? word32(d, 4) : 0) : word32(d, 0);
		byte[] only = cmd == 0x83 && d.length > 6 ? Arrays.copyOfRange(d, 6, d.length) : match;
		int answered = 0;
		for (Tag t : tags) {
			if (t.killed || (only != null && !Arrays.equals(only, t.epc())))
				continue;
			answered++;
			byte[] epc = t.epc();
			byte[] data = new byte[0];
			int status = t.access(password);
			if (status == OK) {
				if (cmd == 0x81) {
					data = read(t, d[4], d[5] & 0xFF, d[6] & 0xFF, password);
					status = data.length == 1 ? data[0] : OK;
					if (status != OK)
						data = new byte[0];
				} else if (cmd == 0x82) {
					status = write(t, d[4], d[5] & 0xFF, Arrays.copyOfRange(d, 6, d.length), password);
				} else if (cmd == 0x83) {
					status = lock(t, d[4], d[5], password);
				} else if (t.password(0) == 0 || t.password(0) != word32(d, 0)) {
					status = KILL_DENIED;
				} else {
					t.killed = true;
				}
			}
			replyTag(cmd, status, epc, data);
		}
		reply(cmd, answered == 0 ? NO_TAG : OK);
	}

	/** The words read, or a one-byte error. */
	private static byte[] read(Tag t, int bank, int start, int words, int password) {
		byte[] mem = t.bank(bank);
		if (words == 0 || (start + words) * 2 > mem.length)
			return new byte[]{MEMORY_OVERRUN};
		for (int w = start; w < start + words; w++) {
			int state = t.locks[Tag.field(bank, w)];
			if (bank == 0 && (state == PERMA_LOCKED || (state == LOCKED && !t.secured(password))))
				return new byte[]{MEMORY_LOCKED};
		}
		return Arrays.copyOfRange(mem, start * 2, (start + words) * 2);
	}

	private static int write(Tag t, int bank, int start, byte[] data, int password) {
		byte[] mem = t.bank(bank);
		int words = data.length / 2;
		if (words == 0 || (start + words) * 2 > mem.length || bank == 2)
			return bank == 2 ? MEMORY_LOCKED : MEMORY_OVERRUN;
		for (int w = start; w < start + words; w++) {
			int state = t.locks[Tag.field(bank, w)];
			if (state == PERMA_LOCKED || (state == LOCKED && !t.secured(password)))
				return MEMORY_LOCKED;
		}
		System.arraycopy(data, 0, mem, start * 2, words * 2);
		return OK;
	}

	private static int lock(Tag t, int field, int type, int password) {
		if (!t.secured(password))
			return ACCESS_DENIED;
		int state = t.locks[field];
		if ((state == PERMA_LOCKED || state == PERMA_OPEN) && state != type)
			return MEMORY_LOCKED;
		t.locks[field] = type;
		return OK;
	}

	private void access6b(int cmd, byte[] d) throws IOException {
		Tag6b tag = null;
		for (Tag6b t : tags6b)
			if (Arrays.equals(t.uid(), Arrays.copyOf(d, 8)))
				tag = t;
		int at = d[8] & 0xFF;
		if (tag == null) {
			reply(cmd, NO_TAG);
		} else if (cmd == 0xB1) {
			int length = d[9] & 0xFF;
			reply(cmd, at + length > 256 ? new byte[]{MEMORY_OVERRUN}
					: concat(new byte[]{OK}, Arrays.copyOfRange(tag.memory, at, at + length)));
		} else if (cmd == 0xB2) {
			int written = 0;
			for (int i = 9; i < d.length && at + written < 256 && !tag.locked[at + written]; i++)
				tag.memory[at + written++] = d[i];
			reply(cmd, written == d.length - 9 ? OK : MEMORY_LOCKED, written);
		} else if (cmd == 0xB3) {
			tag.locked[at] = true;
			reply(cmd, OK);
		} else {
			reply(cmd, OK, tag.locked[at] ? 1 : 0);
		}
	}

	static byte checksum(byte[] b, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++)
			sum += b[i];
		return (byte) -sum;
	}

	static int word32(byte[] b, int at) {
		return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xFF));
		return sb.toString();
	}
}
