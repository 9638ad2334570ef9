/*
 * Exposes three per-product hardware settings as enums: UHF build mode, LF build mode and the
 * barcode trigger or model. Each setting is persisted as one character in a block of a device
 * file. A getter asks ConfigKey for the current product's storage key; a null key or a missing
 * entry gives that enum's default, otherwise readConfig maps the stored character back to the
 * constant with the same code. Setters go through writeConfig to ConfigStorage, which writes a
 * checksummed 4-byte slot and then reloads its whole in-memory cache from the file. GpsModeFile
 * supplies the path and read size that ConfigStorage uses.
 */
package com.ralvivan;

import com.ralvivan.support.util.ByteCodec;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.DeviceRoot;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import android.text.TextUtils;

public class HardwareConfiguration {

	/**
	 * Created eagerly when the class loads; the instance holds no fields, and all persisted state
	 * lives in ConfigStorage's static cache.
	 */
	private static final HardwareConfiguration INSTANCE = new HardwareConfiguration();

	public static final HardwareConfiguration getInstance() {
		return INSTANCE;
	}

    /**
     * uhf build mode
     */
    public enum UhfBuildMode implements CodedEnum {


        /**
         * uhf default as build out
         */
        DefaultAsBuildOut(0),

        /**
         * build in
         */
        BuildIn(1),;

        /**
         * Code stored in the file for this constant; readConfig matches stored characters against
         * it.
         */
        private final char code;

        private UhfBuildMode(int code) {
            this.code = (char) code;
        }

        @Override
        public char getCode() {
            return code;
        }

        /**
         * The static block below fails class initialisation with an AssertionError if two
         * constants share a code, which keeps each stored character mapped to exactly one
         * constant.
         */
        private final static HashMap<Character, UhfBuildMode> CODE_MAP = new HashMap<Character, UhfBuildMode>();

        static {
            for (UhfBuildMode e : values()) {
                if (null != CODE_MAP.get(e.getCode()))
                    throw new AssertionError();
                CODE_MAP.put(e.getCode(), e);
            }
        }
    }

    /**
     * lf build model
     */
    public enum LfBuildMode implements CodedEnum {

        /**
         * default as build in
         */
        DefaultAsBuildIn(0),

        /**
         * build out
         */
        BuildOut(1),;

        private final char code;

        private LfBuildMode(int code) {
            this.code = (char) code;
        }

        @Override
        public char getCode() {
            return code;
        }

        /**
         * Same uniqueness check as in UhfBuildMode: a duplicate code aborts class initialisation.
         */
        private final static HashMap<Character, LfBuildMode> CODE_MAP = new HashMap<Character, LfBuildMode>();

        static {
            for (LfBuildMode e : values()) {
                if (null != CODE_MAP.get(e.getCode()))
                    throw new AssertionError();
                CODE_MAP.put(e.getCode(), e);
            }
        }
    }

    /**
     * barcode trigger mode
     */
    public enum BarcodeTrigger implements CodedEnum {

        /**
         * default barcode trigger
         */
        DefaultTriggedByPinXorU(0),

        /**
         * barcode trigger by pin
         */
        TriggedByPin(1),

        @Deprecated
        CilicoCz100(2),

        /**
         * motorola se655
         */
        MotorolaSE655(3),

        /**
         * motorola se955
         */
        MotorolaSE955(4),

        /**
         * zebra se4710
         */
        ZebraSE4710(5),

        /**
         * honeywell n3680
         */
        HoneywellN3680(6),

        /**
         * honeywell n4313
         */
        HoneywellN4313(7),

        /**
         * newland em3070
         */
        NewLandEm3070(8),

        /**
         * newland em3096
         */
        NewLandEm3096(9),

        /**
         * mindeou e966
         */
        MindeouE966(10),

        /**
         * zebra em1350
         */
        ZebraEm1350(11),

                ;

        private final char code;

        private BarcodeTrigger(int code) {
            this.code = (char) code;
        }

        @Override
        public char getCode() {
            return code;
        }

        /**
         * Keys are the constants' codes 0 to 11; the static block rejects duplicates so a stored
         * character maps to at most one trigger.
         */
        private final static HashMap<Character, BarcodeTrigger> BY_CODE = new HashMap<Character, BarcodeTrigger>();

        static {
            for (BarcodeTrigger e : values()) {
                if (null != BY_CODE.get(e.getCode()))
                    throw new AssertionError();
                BY_CODE.put(e.getCode(), e);
            }
        }
    }

	/**
	 * uhf build mode
	 * 
	 * @return
	 */
	public UhfBuildMode getUhfBuildMode() {
		// A null storage key means the current product has no such setting, so the file is never
		// touched and the default is returned.
		if (null == ConfigKey.UhfBuildMode.getCodeForProduct())
			return UhfBuildMode.DefaultAsBuildOut;
		final UhfBuildMode r = readConfig(ConfigKey.UhfBuildMode,
				UhfBuildMode.class);
		// A null result means the product has a key but no valid entry has been stored yet.
		if (null == r) {
			return UhfBuildMode.DefaultAsBuildOut;
		} else {
			return r;
		}
	}

	/**
	 * uhf build mode
	 * 
	 * @param mode
	 * @throws IOException
	 */
	public void setUhfBuildMode(UhfBuildMode mode) throws IOException {
		writeConfig(ConfigKey.UhfBuildMode, mode);
	}

	/**
	 * has uhf build mode
	 * 
	 * @return
	 */
	public boolean hasUhfBuildMode() {
		// True only for products whose ConfigKey column is non-null; with the current table that
		// is ST908.
		return null != ConfigKey.UhfBuildMode.getCodeForProduct();
	}

	/**
	 * lf build mode
	 * 
	 * @return
	 */
	public LfBuildMode getLfBuildMode() {
		if (null == ConfigKey.Lf.getCodeForProduct())
			return LfBuildMode.DefaultAsBuildIn;
		final LfBuildMode r = readConfig(ConfigKey.Lf, LfBuildMode.class);
		if (null == r) {
			return LfBuildMode.DefaultAsBuildIn;
		} else {
			return r;
		}
	}

	/**
	 * lf build mode
	 * 
	 * @param mode
	 * @throws IOException
	 */
	public void setLfBuildMode(LfBuildMode mode) throws IOException {
		writeConfig(ConfigKey.Lf, mode);
	}

	/**
	 * has lf buildmode
	 * 
	 * @return
	 */
	public boolean hasLfBuildMode() {
		// With the current table this is true only on ST917.
		return null != ConfigKey.Lf.getCodeForProduct();
	}

	/**
	 * has barcodemodel config data
	 * 
	 * @return
	 */
	public boolean hasBarcodeModel() {
		// True on ST917 and ST908, the two products with a non-null BarcodeModel key.
		return null != ConfigKey.BarcodeModel.getCodeForProduct();
	}

	/**
	 * get barcode model
	 * 
	 * @return
	 */
	public BarcodeTrigger getBarcodeModel() {
		if (null == ConfigKey.BarcodeModel.getCodeForProduct()) {
            DebugLog.logInfo(TAG, "barcodeModel get:",BarcodeTrigger.DefaultTriggedByPinXorU);
			return BarcodeTrigger.DefaultTriggedByPinXorU;
        }
		// readConfig throws IllegalStateException if the stored character matches no
		// BarcodeTrigger code, so a corrupt but checksum-valid entry surfaces here rather than
		// falling back to the default.
		final BarcodeTrigger r = readConfig(ConfigKey.BarcodeModel,
				BarcodeTrigger.class);
		if (null == r){
            DebugLog.logInfo(TAG, "barcodeModel get:",BarcodeTrigger.DefaultTriggedByPinXorU);
			return BarcodeTrigger.DefaultTriggedByPinXorU;
        }else {
            DebugLog.logInfo(TAG, "barcodeModel get:",r);
            return r;
        }
	}

	/**
	 * set barcode trigger mode
	 * 
	 * @param barcodeTrigger
	 * @throws IOException
	 */
	public void setBarcodeModel(BarcodeTrigger barcodeTrigger)
			throws IOException {
		// Throws IllegalArgumentException on a product without a BarcodeModel key or a null
		// trigger, before anything is written or logged.
		writeConfig(ConfigKey.BarcodeModel, barcodeTrigger);
        DebugLog.logInfo(TAG, "barcodeModel set:",barcodeTrigger);
    }

	/**
	 * Looks up the cached character for the product's key and scans the enum's constants for a
	 * matching code. Returns null if nothing is stored and throws IllegalStateException if a
	 * stored value matches no constant. Callers check getCodeForProduct first, because the
	 * auto-unboxing of a null key to int would throw.
	 */
	private <E extends Enum<E> & HardwareConfiguration.CodedEnum> E readConfig(
			HardwareConfiguration.ConfigKey configKey, Class<E> enumClass) {
		final Character code = ConfigStorage.get(configKey.getCodeForProduct());
		if (null == code)
			return null;

		final E[] enumConstants = enumClass.getEnumConstants();
		for (int i = 0; i < enumConstants.length; i++) {
			if (enumConstants[i].getCode() == code)
				return enumConstants[i];
		}

		throw new IllegalStateException("unkown configuration");
	}

	/**
	 * Validates before writing, so a failed check leaves the file unchanged. The IOException comes
	 * from the file access inside ConfigStorage.put.
	 */
	private <E extends Enum<E> & CodedEnum> void writeConfig(ConfigKey key, E v)
			throws IOException {
		if (null == key)
			throw new IllegalArgumentException();
		if (null == key.getCodeForProduct())
			throw new IllegalArgumentException();
		if (null == v)
			throw new IllegalArgumentException();
		ConfigStorage.put(key.getCodeForProduct(), (char) v.getCode());
	}

	private final static String TAG = "HardwareConfiguration";

	/**
	 * Shared by the three setting enums so readConfig and writeConfig can read a storage code from
	 * any of them.
	 */
	private interface CodedEnum {
		char getCode();
	}

	/**
	 * One storage key per product for each setting; a null column means the setting does not exist
	 * on that product. For example, BarcodeModel uses slot key 1 on both ST917 and ST908.
	 */
	private enum ConfigKey {
		Lf(null, null, null, null, null, 0, null),

		UhfBuildMode(null, null, null, null, null, null, 0),

		BarcodeModel(null, null, null, null, null, 1, 1),

		;

		private final Integer code306B;
		private final Integer code307;
		private final Integer code317;
		private final Integer code327;
		private final Integer code907;
		private final Integer code917;
		private final Integer code908;

		/**
		 * Each non-null key must fit in 0..255 because it is written as a single byte at the start
		 * of a storage entry; a value outside that range fails enum initialisation.
		 */
		ConfigKey(Integer code306B, Integer code307, Integer code317,
				Integer code327, Integer code907, Integer code917,
				Integer code908) {
			if (null != code306B
					&& (code306B < 0 || code306B > 255))
				throw new IllegalArgumentException();

			if (null != code307
					&& (code307 < 0 || code307 > 255))
				throw new IllegalArgumentException();

			if (null != code317
					&& (code317 < 0 || code317 > 255))
				throw new IllegalArgumentException();

			if (null != code327
					&& (code327 < 0 || code327 > 255))
				throw new IllegalArgumentException();

			if (null != code907
					&& (code907 < 0 || code907 > 255))
				throw new IllegalArgumentException();

			if (null != code917
					&& (code917 < 0 || code917 > 255))
				throw new IllegalArgumentException();

			if (null != code908
					&& (code908 < 0 || code908 > 255))
				throw new IllegalArgumentException();

			this.code306B = code306B;
			this.code307 = code307;
			this.code317 = code317;
			this.code327 = code327;
			this.code907 = code907;
			this.code917 = code917;
			this.code908 = code908;
		}

        /**
         * Picks the column for the running product model, as reported by SystemOperator.
         */
        private Integer getCodeForProduct() {
            switch (SystemOperator.getInstance().getProductModel()) {
                case ST306B:
                    return code306B;

                case ST307:
                    return code307;

                case ST317:
                    return code317;

                case ST907:
                    return code907;

                case ST327:
                    return code327;

                case ST917:
                    return code917;

                case ST908:
                    return code908;

                // Any model not listed, including an unknown one, makes every getter, setter and
                // has-check throw IllegalStateException.
                default:
                    throw new IllegalStateException("unkown product");
            }
        }
    }

	/**
	 * Stores key/character pairs in a device file. The layout is a header at byte 512 made of a
	 * 16-byte MAGIC marker and a 4-byte version (which must be 1), followed by 4-byte entries of
	 * key, high byte, low byte and checksum. For example, slot key 1 lies at 512 + 16 + 4 + 1*4 =
	 * 536.
	 */
	private static class ConfigStorage {

		private final static byte[] MAGIC = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7,
				7, 6, 5, 4, 3, 2, 1, 0 };

		/**
		 * In-memory copy of every valid entry. It is replaced wholesale by reload and read under
		 * the class lock.
		 */
		private final static Map<Integer, Character> cache = new HashMap<Integer, Character>();

		private final static int HEADER_OFFSET = 512;

		static {
			// Runs on first use of ConfigStorage. A version other than 1 throws
			// UnsupportedOperationException here, which the language surfaces as
			// ExceptionInInitializerError.
			reload();
		}

		public synchronized static Character get(int key) {
			return cache.get(key);
		}

		/**
		 * Both methods are synchronized on the class, so a write and its reload cannot interleave
		 * with a get.
		 */
		public synchronized static void put(int key, Character value)
				throws IOException {
			writeEntry(key, value);
			// The cache is rebuilt from the file rather than patched, so get returns exactly what
			// readEntries can parse back.
			reload();
		}

		private static void writeEntry(int key, Character value)
				throws IOException {
			// Keys outside 0..255 would not survive the one-byte key field.
			if (key < 0 || key > 255)
				throw new IllegalArgumentException();

			final RandomAccessFile fileProperty = new RandomAccessFile(
					GpsModeFile.filePath, "rw");
			try {
				{
					fileProperty.seek(HEADER_OFFSET);
					final byte[] buffer = new byte[MAGIC.length];
					// A file shorter than 528 bytes cannot hold the marker, and the write aborts
					// with UnsupportedOperationException.
					if (buffer.length != fileProperty.read(buffer))
						throw new UnsupportedOperationException();

					// Without the marker, the block is initialised: marker, version 1, then zeros
					// from offset 532 up to 1024, that is 492 bytes. Zeroed slots later fail the
					// checksum, since ~0 gives 0xFF, not 0.
					if (!Arrays.equals(buffer, MAGIC)) {
						fileProperty.seek(HEADER_OFFSET);
						fileProperty.write(MAGIC);

						final byte version = 1;
						fileProperty
								.write(ByteCodec.Unsigned.encode(version, 4));

                        // zero the rest of the storage block
                        fileProperty.write(new byte[(int) (1024L - fileProperty.getFilePointer())]);
                    }
				}
				{
					// Re-reads the version even after initialising, so an existing header with
					// another version stops the write before any slot is touched.
					final byte expectVersion = 1;
					fileProperty.seek(HEADER_OFFSET + MAGIC.length);

					final byte[] buffer = new byte[4];
					if (buffer.length != fileProperty.read(buffer))
						throw new UnsupportedOperationException();

					if (ByteCodec.Unsigned.decode(buffer) != expectVersion)
						throw new UnsupportedOperationException();
				}
				{
					// Each key owns a fixed slot, so writing the same key again overwrites the old
					// entry in place.
					fileProperty.seek(HEADER_OFFSET + MAGIC.length + 4 + key * 4);

					{
						final byte[] v = new byte[4];
						// A null value writes four zero bytes; their checksum does not match, so
						// readEntries drops the key and the setting reverts to its default.
						if (null == value) {
							/* reset value */
						} else {
							// Worked example: key 1 with code 1 gives bytes 1, 0, 1, and checksum
							// ~(1 + 0*4 + 1*16) = ~17, which is 0xEE.
							v[0] = (byte) key;
							v[1] = (byte) (value >> 8);
							v[2] = (byte) (value.charValue() >> 0);
							v[3] = computeChecksum(v[0], v[1], v[2]);
						}
						fileProperty.write(v);
					}
				}
			} finally {
				fileProperty.close();
			}
		}

		private static void reload() {
			cache.clear();
			cache.putAll(readEntries());
		}

		/**
		 * Reads at most BUFFER_SIZE (1024) bytes in a single read call. An IOException is printed
		 * and whatever was collected so far, usually an empty map, is returned.
		 */
		private static HashMap<Integer, Character> readEntries() {
			final HashMap<Integer, Character> entries = new HashMap<Integer, Character>();
			final byte[] buffer = new byte[GpsModeFile.BUFFER_SIZE];
			try {
				final FileInputStream in = new FileInputStream(
						GpsModeFile.filePath);
				final int dataLen;
				try {
					dataLen = in.read(buffer);
				} finally {
					in.close();
				}
                DebugLog.logInfo(TAG,"存储区内数据：",buffer);

				// Too short to contain the header, so the storage is treated as never written.
				if (dataLen < HEADER_OFFSET + MAGIC.length + 4)
					return entries; // data not inited

				// skip header
				final byte[] data = Arrays.copyOfRange(buffer, HEADER_OFFSET,
						dataLen);
                DebugLog.logInfo(TAG,"存储区后半数据：" + data);

				if (!Arrays.equals(Arrays.copyOfRange(data, 0, MAGIC.length),
						MAGIC)) {
					// data not inited
					return entries;
				}

				// Only version 1 is understood; any other version throws
				// UnsupportedOperationException, which is not caught below.
				final int version = ByteCodec.Unsigned.decode(Arrays
						.copyOfRange(data, MAGIC.length, MAGIC.length + 4));
				final byte[] contentData = Arrays.copyOfRange(data,
						MAGIC.length + 4, data.length);
				{
					if (1 != version) {
						throw new UnsupportedOperationException();
					}
				}

				// Entries are parsed sequentially. The map key comes from each entry's first byte,
				// not from the slot position. A trailing partial entry is padded with zeros by
				// copyOfRange before its checksum is tested.
				for (int s = 0; s < contentData.length; s += 4) {
					final byte[] currentEntry = Arrays.copyOfRange(contentData,
							s, s + 4);
					final byte currentChecksum = computeChecksum(
							currentEntry[0], currentEntry[1], currentEntry[2]);
					// Slots with a bad checksum, including zeroed or reset ones, are skipped.
					if (currentChecksum != currentEntry[3]) {
						continue;
					}

					final int key = toUnsigned(currentEntry[0]);
					final char value = toChar(currentEntry[1], currentEntry[2]);
					entries.put(key, value);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return entries;
		}

		protected static int toUnsigned(byte v) {
			return v & 0xFF;
		}

		/**
		 * Joins two unsigned bytes into one character, for example 0x01 and 0x02 give 0x0102.
		 */
		protected static char toChar(byte vh, byte vl) {
			return (char) (((char) toUnsigned(vh) << 8)
					+ (char) toUnsigned(vl));
		}

		/**
		 * Weights the three bytes by 1, 4 and 16, then inverts the sum and truncates it to a byte.
		 * An all-zero entry therefore expects 0xFF.
		 */
		protected static byte computeChecksum(byte b1, byte b2, byte b3) {
			return (byte) ~((toUnsigned(b1) * 1) + (toUnsigned(b2) * 4) + (toUnsigned(b3) * 16));
		}

		/**
		 * Holds the file path and read size used by ConfigStorage, plus a text-based gps_mode
		 * entry read and written through the same path.
		 */
		private static final class GpsModeFile {
			private static String filePath = DeviceRoot.path("/dev/block/platform/7824900.sdhci/by-name/property");
			private static String GPS_KEY = "gps_mode";
			private static String KEY_VALUE_SEPARATOR = ":";
			private static String ENTRY_TERMINATOR = ";";
			private static int BUFFER_SIZE = 1024;

			/**
			 * write GPS mode to file
			 * 
			 * @param gpsMode
			 */
			public static void writeGpsMode(int gpsMode) {
				// Builds a single entry made of key, colon, value and semicolon, for example
				// gps_mode:2;. Failures are printed, not thrown.
				String content = GPS_KEY + KEY_VALUE_SEPARATOR + gpsMode
						+ ENTRY_TERMINATOR;
				DebugLog.logDebug(TAG, "writeFile filePath:", filePath, ",content:", content);
				FileWriter fileWriter = null;
				try {
					fileWriter = new FileWriter(filePath);
					fileWriter.write(content);
					fileWriter.flush();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fileWriter != null) {
						try {
							fileWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			/**
			 * read gps mode form file
			 * 
			 * @return
			 */
			public static Integer readGpsMode() {
				// Reads up to 1024 characters, keeps the text before the first semicolon and
				// parses the part after the colon. It returns null when the file is missing, the
				// entry has no colon, or the number does not parse.
				FileReader fileReader;
				String entry = "";
				try {
					fileReader = new FileReader(filePath);
					BufferedReader bufferedReader = new BufferedReader(
							fileReader);
					char buffer[] = new char[BUFFER_SIZE];
					try {
						bufferedReader.read(buffer);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String content = new String(buffer);
					DebugLog.logDebug(TAG, "file content:", content);
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						fileReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					entry = content.split(ENTRY_TERMINATOR)[0];
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Integer result = null;
				if (!TextUtils.isEmpty(entry)) {
					if (entry.split(KEY_VALUE_SEPARATOR).length < 2) {
						return null;
					}
					String value = entry.split(KEY_VALUE_SEPARATOR)[1];
					try {
						result = Integer.parseInt(value);
						DebugLog.log(TAG, "gps_mode:" + result);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		}
	}
}
