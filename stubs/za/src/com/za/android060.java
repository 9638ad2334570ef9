/*
 * Stand-in for com.za.android060, the fingerprint module's native vendor library (a device, not
 * rebuilt): plain Java with the calls that FingerprintB makes. It keeps the image that the run places
 * on the sensor (placeFinger / liftFinger), the image buffer, character buffers A, B and the model
 * buffer, a 1000-slot template library, 512 note pages of 16 chars, the password, the security level,
 * and answers with the module's codes (0 ok; ZAZOpenDeviceEx 1). A character is the 16 x 32 grid of
 * block means of the 256 x 360 image; two characters match by the correlation of their grids.
 */
package com.za;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Arrays;

public class android060 {
    private static final int OK = 0, COMM = 1, NO_FINGER = 2, LITTLE_FEATURE = 7, NOT_MATCH = 8,
            NOT_SEARCHED = 9, MERGE = 10, ADDRESS_OVER = 11, READ = 12, UP_TEMP = 13, RECV = 14,
            UP_IMG = 15, DEL_TEMP = 16, PASSWORD = 19, INVALID_IMAGE = 21;
    private static final int WIDTH = 256, HEIGHT = 360, IMAGE = WIDTH * HEIGHT, CHAR = 512;
    private static final int SLOTS = 1000, PAGES = 512, PAGE = 16;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile char[] sensor;

    /** A finger on the sensor: a 256 x 360 image of gray levels 0-255, one char a pixel. */
    public static void placeFinger(char[] image) {
        if (image.length != IMAGE)
            throw new IllegalArgumentException("image length " + image.length);
        sensor = image.clone();
    }

    public static void liftFinger() {
        sensor = null;
    }

    private boolean open;
    private char[] image;
    private final byte[][] buffers = new byte[4][];
    private final byte[][] library = new byte[SLOTS][];
    private final char[][] notes = new char[PAGES][PAGE];
    private char[] password = new char[4];
    private int securityLevel = 3, baud = 6, packetSize = 2, imageSize;

    public int ZAZOpenDeviceEx(int handle, int deviceType, int com, int baud, int packetSize, int deviceNum) {
        open = true;
        return 1;
    }

    public int ZAZCloseDeviceEx() {
        open = false;
        return 1;
    }

    public int ZAZSetImageSize(int size) {
        if (!open)
            return COMM;
        imageSize = size;
        return OK;
    }

    public int ZAZVfyPwd(int addr, char[] pwd) {
        if (!open)
            return COMM;
        return Arrays.equals(Arrays.copyOf(pwd, 4), password) ? OK : PASSWORD;
    }

    public int ZAZSetPwd(int addr, char[] pwd) {
        if (!open)
            return COMM;
        password = Arrays.copyOf(pwd, 4);
        return OK;
    }

    public int ZAZGetImage(int addr) {
        if (!open)
            return COMM;
        char[] finger = sensor;
        if (finger == null)
            return NO_FINGER;
        image = finger.clone();
        return OK;
    }

    public int ZAZGenChar(int addr, int buffer) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (image == null)
            return INVALID_IMAGE;
        byte[] character = new byte[CHAR];
        int bh = HEIGHT / 32;
        for (int by = 0; by < 32; by++)
            for (int bx = 0; bx < 16; bx++) {
                int sum = 0;
                for (int y = by * bh; y < (by + 1) * bh; y++)
                    for (int x = bx * 16; x < bx * 16 + 16; x++)
                        sum += image[y * WIDTH + x] & 0xFF;
                character[by * 16 + bx] = (byte) (sum / (bh * 16));
            }
        if (Double.isNaN(correlation(character, character)))
            return LITTLE_FEATURE;
        buffers[buffer] = character;
        return OK;
    }

    public int ZAZMatch(int addr, int[] match) {
        if (!open)
            return COMM;
        match[0] = score(buffers[1], buffers[2]);
        return match[0] >= threshold() ? OK : NOT_MATCH;
    }

    public int ZAZSearch(int addr, int buffer, int start, int count, int[] match) {
        return search(buffer, start, count, match, false);
    }

    public int ZAZHighSpeedSearch(int addr, int buffer, int start, int count, int[] match) {
        return search(buffer, start, count, match, true);
    }

    /** The best slot of the range, or with first the first slot that passes the threshold. */
    private int search(int buffer, int start, int count, int[] match, boolean first) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (start < 0 || count < 0 || start + count > SLOTS)
            return ADDRESS_OVER;
        int best = -1, bestScore = -1;
        for (int i = start; i < start + count; i++) {
            int s = score(buffers[buffer], library[i]);
            if (s >= threshold() && s > bestScore) {
                best = i;
                bestScore = s;
                if (first)
                    break;
            }
        }
        match[0] = best;
        match[1] = Math.max(bestScore, 0);
        return best < 0 ? NOT_SEARCHED : OK;
    }

    /** Merges buffers A and B, which must match, into the model buffer. */
    public int ZAZRegModule(int addr) {
        if (!open)
            return COMM;
        if (score(buffers[1], buffers[2]) < threshold())
            return MERGE;
        byte[] model = new byte[CHAR];
        for (int i = 0; i < CHAR; i++)
            model[i] = (byte) (((buffers[1][i] & 0xFF) + (buffers[2][i] & 0xFF)) / 2);
        buffers[3] = model;
        return OK;
    }

    public int ZAZStoreChar(int addr, int buffer, int index) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (index < 0 || index >= SLOTS)
            return ADDRESS_OVER;
        if (buffers[buffer] == null)
            return UP_TEMP;
        library[index] = buffers[buffer].clone();
        return OK;
    }

    public int ZAZLoadChar(int addr, int buffer, int index) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (index < 0 || index >= SLOTS)
            return ADDRESS_OVER;
        if (library[index] == null)
            return READ;
        buffers[buffer] = library[index].clone();
        return OK;
    }

    public int ZAZUpChar(int addr, int buffer, byte[] out, int[] len) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (buffers[buffer] == null)
            return UP_TEMP;
        System.arraycopy(buffers[buffer], 0, out, 0, CHAR);
        len[0] = CHAR;
        return OK;
    }

    public int ZAZDownChar(int addr, int buffer, byte[] in, int len) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (len != CHAR)
            return RECV;
        buffers[buffer] = Arrays.copyOf(in, CHAR);
        return OK;
    }

    public int ZAZUpImage(int addr, char[] out, int[] len) {
        if (!open)
            return COMM;
        if (image == null)
            return UP_IMG;
        System.arraycopy(image, 0, out, 0, IMAGE);
        len[0] = IMAGE;
        return OK;
    }

    public int ZAZDownImage(int addr, char[] in, int len) {
        if (!open)
            return COMM;
        if (len != IMAGE)
            return RECV;
        image = Arrays.copyOf(in, IMAGE);
        return OK;
    }

    /** Writes the image as an 8-bit gray BMP (256 x 360, rows bottom-up). */
    public int ZAZImgData2BMP(char[] data, String path) {
        ByteBuffer bmp = ByteBuffer.allocate(54 + 1024 + IMAGE).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(54 + 1024);
        bmp.putInt(40).putInt(WIDTH).putInt(HEIGHT).putShort((short) 1).putShort((short) 8)
                .putInt(0).putInt(IMAGE).putInt(0).putInt(0).putInt(256).putInt(0);
        for (int i = 0; i < 256; i++)
            bmp.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        for (int y = HEIGHT - 1; y >= 0; y--)
            for (int x = 0; x < WIDTH; x++)
                bmp.put((byte) data[y * WIDTH + x]);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bmp.array());
            return OK;
        } catch (IOException e) {
            return COMM;
        }
    }

    /** Reads an 8-bit BMP of 256 x 360 written by ZAZImgData2BMP. */
    public int ZAZGetImgDataFromBMP(String path, char[] data, int[] len) {
        byte[] file;
        try (FileInputStream in = new FileInputStream(path)) {
            file = in.readAllBytes();
        } catch (IOException e) {
            return COMM;
        }
        ByteBuffer bmp = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        if (file.length < 54 || file[0] != 'B' || file[1] != 'M' || bmp.getInt(18) != WIDTH
                || bmp.getInt(22) != HEIGHT || bmp.getShort(28) != 8 || bmp.getInt(10) + IMAGE > file.length)
            return INVALID_IMAGE;
        int offset = bmp.getInt(10);
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++)
                data[y * WIDTH + x] = (char) (file[offset + (HEIGHT - 1 - y) * WIDTH + x] & 0xFF);
        len[0] = IMAGE;
        return OK;
    }

    public int ZAZDelChar(int addr, int start, int count) {
        if (!open)
            return COMM;
        if (start < 0 || count < 0 || start + count > SLOTS)
            return DEL_TEMP;
        Arrays.fill(library, start, start + count, null);
        return OK;
    }

    public int ZAZEmpty(int addr) {
        if (!open)
            return COMM;
        Arrays.fill(library, null);
        return OK;
    }

    /** The system parameters, one byte a char: status, id, library size, level, address, packet, baud. */
    public int ZAZReadParTable(int addr, char[] table) {
        if (!open)
            return COMM;
        byte[] p = ByteBuffer.allocate(16).putShort((short) 0).putShort((short) 9).putShort((short) SLOTS)
                .putShort((short) securityLevel).putInt(addr).putShort((short) packetSize).putShort((short) baud).array();
        for (int i = 0; i < Math.min(16, table.length); i++)
            table[i] = (char) (p[i] & 0xFF);
        return OK;
    }

    public int ZAZTemplateNum(int addr, int[] num) {
        if (!open)
            return COMM;
        int n = 0;
        for (byte[] t : library)
            if (t != null)
                n++;
        num[0] = n;
        return OK;
    }

    public int ZAZReadInfo(int addr, int page, char[] out) {
        if (!open)
            return COMM;
        if (page < 0 || page >= PAGES)
            return ADDRESS_OVER;
        System.arraycopy(notes[page], 0, out, 0, PAGE);
        return OK;
    }

    public int ZAZWriteInfo(int addr, int page, char[] in) {
        if (!open)
            return COMM;
        if (page < 0 || page >= PAGES)
            return ADDRESS_OVER;
        notes[page] = Arrays.copyOf(in, PAGE);
        return OK;
    }

    public int ZAZSetBaud(int addr, int n) {
        if (!open)
            return COMM;
        baud = n;
        return OK;
    }

    public int ZAZSetSecurLevel(int addr, int level) {
        if (!open)
            return COMM;
        securityLevel = level;
        return OK;
    }

    public int ZAZSetPacketSize(int addr, int size) {
        if (!open)
            return COMM;
        packetSize = size;
        return OK;
    }

    /** Writes a character buffer's 512 bytes to the file whose zero-ended name is given. */
    public int ZAZUpChar2File(int addr, int buffer, char[] path) {
        if (!open || !isBuffer(buffer))
            return COMM;
        if (buffers[buffer] == null)
            return UP_TEMP;
        try (FileOutputStream out = new FileOutputStream(name(path))) {
            out.write(buffers[buffer]);
            return OK;
        } catch (IOException e) {
            return COMM;
        }
    }

    public int ZAZDownCharFromFile(int addr, int buffer, char[] path) {
        if (!open || !isBuffer(buffer))
            return COMM;
        byte[] character = new byte[CHAR];
        try (DataInputStream in = new DataInputStream(new FileInputStream(name(path)))) {
            in.readFully(character);
        } catch (IOException e) {
            return RECV;
        }
        buffers[buffer] = character;
        return OK;
    }

    public int ZAZGetRandomData(int addr, char[] out) {
        if (!open)
            return COMM;
        int r = RANDOM.nextInt();
        out[0] = (char) (r >>> 16);
        out[1] = (char) r;
        return OK;
    }

    private static boolean isBuffer(int buffer) {
        return buffer >= 1 && buffer <= 3;
    }

    private static String name(char[] zeroEnded) {
        int n = 0;
        while (n < zeroEnded.length && zeroEnded[n] != 0)
            n++;
        return new String(zeroEnded, 0, n);
    }

    /** Level 1 (loosest) to 5 (strictest). */
    private int threshold() {
        return 30 + 15 * (securityLevel - 1);
    }

    /** 0-100: the correlation of two characters' grids; 0 when one is missing or flat. */
    private static int score(byte[] a, byte[] b) {
        if (a == null || b == null)
            return 0;
        double r = correlation(a, b);
        return Double.isNaN(r) || r < 0 ? 0 : (int) Math.round(r * 100);
    }

    private static double correlation(byte[] a, byte[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < CHAR; i++) {
            ma += a[i] & 0xFF;
            mb += b[i] & 0xFF;
        }
        ma /= CHAR;
        mb /= CHAR;
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < CHAR; i++) {
            double da = (a[i] & 0xFF) - ma, db = (b[i] & 0xFF) - mb;
            ab += da * db;
            aa += da * da;
            bb += db * db;
        }
        return aa == 0 || bb == 0 ? Double.NaN : ab / Math.sqrt(aa * bb);
    }
}
