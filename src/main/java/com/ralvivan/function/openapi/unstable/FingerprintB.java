/*
 * Wraps a native fingerprint sensor driver behind one lazily created, process-wide FingerprintB
 * object that holds a single ModuleMode1 instance; callers reach it with
 * getModuleAs(ModuleMode1.class). Almost every ModuleMode1 method is synchronized on the module,
 * forwards to the shared proxy driver object and stores the status it returns in errorCode, which
 * errorCode() and errorOk() read back, with 0 meaning success. A typical session calls
 * init(Password) to power up, open the device and check its password. It then captures an image,
 * turns it into characters in buffers A and B, and matches, merges, stores or searches them
 * against template slots 0 to 999. uninit() ends the session by powering off and closing the
 * device.
 */
package com.ralvivan.function.openapi.unstable;

import android.os.SystemClock;
import android.util.Log;

import com.ralvivan.SystemOperator;
import com.za.android060;

import java.io.File;

public final class FingerprintB {
    private static final String TAG = "FingerprintB";
    /**
     * Typed as Object but always holds the ModuleMode1 built by the constructor, and getModuleAs
     * casts it back.
     */
    private Object mode1;
    /**
     * Created on the first getInstance() call and reused for the life of the process.
     */
    private static FingerprintB singlton;

    /**
     * Locks on the class object, so two threads making the first call together still create only
     * one instance.
     */
    public static final FingerprintB getInstance() {
        synchronized (FingerprintB.class) {
            if (singlton != null) {
                return singlton;
            }
            return singlton = new FingerprintB(ModuleMode.ModuleMode1);
        }
    }

    /**
     * Only ModuleMode1 is accepted; null gives IllegalArgumentException and any other enum value
     * gives IllegalStateException.
     */
    private FingerprintB(FingerprintB.ModuleMode modelMode) {
        if (modelMode == null) {
            throw new IllegalArgumentException();
        } else if (modelMode == FingerprintB.ModuleMode.ModuleMode1) {
            mode1 = new FingerprintB.ModuleMode1();
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Locks the outer instance, which is a different monitor from the one the ModuleMode1 methods
     * use.
     */
    public synchronized final ModuleMode getModuleMode() {
        if (mode1 == null) {
            throw new IllegalStateException();
        } else {
            return ModuleMode.ModuleMode1;
        }
    }

    /**
     * Compares the class exactly, so only ModuleMode1.class passes and the unchecked cast matches
     * the stored object; any other class, even Object.class, throws.
     */
    public final <ModuleModeX> ModuleModeX getModuleAs(Class<ModuleModeX> model) {
        if (model == null) {
            throw new IllegalArgumentException("model must not be null");
        }
        if (model == FingerprintB.ModuleMode1.class) {
            return (ModuleModeX) mode1;
        } else
            throw new IllegalArgumentException("Current devcie does not support the specified interface");
    }

    public static enum ModuleMode {
        ModuleMode1;
    }

    /**
     * Every public operation is synchronized on this instance, so calls from several threads run
     * one at a time and errorCode reflects the last finished call.
     */
    public final static class ModuleMode1 {

        /**
         * One driver object per module; every sensor command in this class goes through it.
         */
        private final android060 proxy = new android060();
        /**
         * Overwritten by most operations with the proxy's status, so read it right after the call
         * it belongs to.
         */
        private int errorCode;
        /**
         * Passed as the address argument to every proxy command that takes one.
         */
        private static final int DEV_ADDR = -1;
        /**
         * Template slots run from 0 to MaxTemplateIndex, which gives MaxTemplateCount slots in
         * total.
         */
        private static final int MaxTemplateIndex = 999;
        private static final int MaxTemplateCount = 1000;

        private ModuleMode1() {
            this.errorCode = 0;
        }

        public synchronized int errorCode() {
            return this.errorCode;
        }

        public synchronized boolean errorOk() {
            return this.errorCode == 0;
        }

        /**
         * The open call reports success as 1, and this is mapped to 0; any other result becomes 1.
         * On failure the sensor is powered off again, so callers need not call uninit() after a
         * failed init().
         */
        private synchronized int init() {
            // power the sensor up and give it time to settle before opening it
            SystemOperator.getInstance().getHardware().fingerprint().powerOn();
            SystemClock.sleep(2000L);
            // Must run after powerOn() and the wait above; opening an unpowered sensor would fail.
            int err = proxy.ZAZOpenDeviceEx(0, 1, 21, 12, 0, 0);
            Log.e(TAG, "openDevice:ZAZOpenDeviceEx:err:" + err);
            this.errorCode = 1 == err ? 0 : 1;
            if (!errorOk()) {
                SystemOperator.getInstance().getHardware().fingerprint().powerOff();
            }
            return this.errorCode;
        }

        /**
         * Returns true only when both the open and the password check return 0. If the open fails,
         * nothing more is needed because init() has already powered the sensor down.
         */
        public synchronized boolean init(Password password) {
            if (init() == (0/*ErrorCode.Ok*/)) {
                if (verifyPassword(password) == (0/*ErrorCode.Ok*/)) {
                    return true;
                } else {
                    final int verifyErr = this.errorCode;
                    // uninit resets errorCode to 0, so the verification result is restored
                    // afterwards and errorCode() reports why the password was rejected.
                    uninit();
                    this.errorCode = verifyErr;
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * The size is passed to the driver unchecked.
         */
        public synchronized int setImageSize(int fingerpintImageSize) {
            return this.errorCode = proxy.ZAZSetImageSize(fingerpintImageSize);
        }

        /**
         * Always leaves errorCode at 0, whatever the close call does, so errorOk() is true after
         * this.
         */
        public synchronized int uninit() {
            SystemOperator.getInstance().getHardware().fingerprint().powerOff();

            proxy.ZAZCloseDeviceEx();
            return (this.errorCode = 0/* ErrorCode.Ok */);
        }

        /**
         * Stores the capture status. A non-zero status such as ErrorCode.NoFinger means no usable
         * image was taken, and callers usually poll this until it returns 0.
         */
        public synchronized int tryCaptureFingerprintOnSensor() {
            this.errorCode = proxy.ZAZGetImage(DEV_ADDR);
            return this.errorCode;
        }

        public static final class FingerprintCharacterBuffer {

            /**
             * Buffers A and B each hold the characters of one capture; ModelBuffer holds the
             * template made from them.
             */
            public static final int CharacterBufferA = 0x01;
            public static final int CharacterBufferB = 0x02;
            public static final int ModelBuffer = 0x03;

            static void /* A B Model*/checkFingerprintCharacterBuffer(int characterBuffer) {
                // every buffer value is accepted
            }
        }

        /**
         * Converts the last captured image into characters in the given buffer. Run it once for A
         * and once for B before matching or merging them.
         */
        public synchronized int generateCharacterByImageOnChip(int characterBuffer) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            return proxy.ZAZGenChar(DEV_ADDR, (int) characterBuffer);
        }

        public static final class Result {
            private Result() {
            }

            /**
             * Keeps its own copy of the status, so it stays readable after later calls overwrite
             * the module's errorCode.
             */
            public static final class ResultOfMatchCharacterBufferAAndB {
                private final int errorCode;
                private final int score;

                private ResultOfMatchCharacterBufferAAndB(int errorCode, int score) {
                    this.errorCode = errorCode;
                    this.score = score;
                }

                /**
                 * @return 错误码
                 */
                public int errorCode() {
                    return this.errorCode;
                }

                /**
                 * @return 匹配得分
                 */
                public int score() {
                    return this.score;
                }
            }
        }


        /**
         * Compares buffers A and B. match[0] becomes the score and match[1] is only logged. A
         * result is returned even on failure, and its score is 0 if the driver left the array
         * untouched.
         */
        public synchronized Result.ResultOfMatchCharacterBufferAAndB matchCharacterBufferAAndB() {
            int[] match = new int[2];
            this.errorCode = proxy.ZAZMatch(DEV_ADDR, match);
            Log.v("060", "match:" + match[0] + " : " + match[1]);
            return new Result.ResultOfMatchCharacterBufferAAndB(this.errorCode, match[0]);
        }

        /**
         * Returns the slot index from match[0] only when the status is 0; null means not found or
         * failed, and errorCode() tells which. Bounds example: startIndex 990 with count 10
         * reaches 1000 and passes, but count 11 gives 1001 and throws.
         */
        public synchronized Integer search(int characterBuffer, int startIndex, int count) {

            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            if ((count < 0) || (startIndex < 0) || (MaxTemplateCount < (startIndex + count))) {
                throw new IllegalArgumentException();
            }
            int[] match = new int[2];
            this.errorCode = (proxy.ZAZSearch(
                    DEV_ADDR,
                    characterBuffer,
                    startIndex,
                    count,
                    match));
            Log.v("060", "search:" + match[0] + " : " + match[1]);
            return (0/* ErrorCode.Ok */ == this.errorCode ? match[0]
                    : null);
        }

        /**
         * Combines buffers A and B into a template, so both must already be filled by
         * generateCharacterByImageOnChip.
         */
        public synchronized int mergeCharacterBufferAAndBToModelBuffer() {
            return this.errorCode = proxy.ZAZRegModule(DEV_ADDR);
        }

        /**
         * Index must lie in 0..999; e.g. 1000 throws before the driver is called.
         */
        public synchronized int saveCharacter(//
                                              int characterBuffer, /* A B */
                                              int index) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            if ((index < 0) || (MaxTemplateIndex < index)) {
                throw new IllegalArgumentException();
            }
            return this.errorCode = (proxy.ZAZStoreChar(DEV_ADDR,
                    characterBuffer,
                    (int) index));
        }

        /**
         * Reverse of saveCharacter: copies the template in slot index into the given buffer, under
         * the same 0..999 index rule.
         */
        public synchronized int loadCharacter(int characterBuffer, /* A B */
                                              int index) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);
            if (index < 0 || MaxTemplateIndex < index) {
                throw new IllegalArgumentException();
            }
            return this.errorCode = (proxy.ZAZLoadChar(DEV_ADDR,
                    characterBuffer,
                    (int) index));
        }

        /**
         * Holds exactly 512 bytes. The constructor rejects any other length, and toByteArray
         * returns a copy, so the stored bytes cannot be changed from outside.
         */
        public static final class FingerprintCharacter {
            private final byte[] bytes = new byte[512];

            private FingerprintCharacter(byte[] bytes) {
                if (!(bytes.length == this.bytes.length)) {
                    throw new IllegalArgumentException("parameter length:" + bytes.length);
                }

                System.arraycopy(bytes, 0, this.bytes, 0, this.bytes.length);
            }

            public static FingerprintCharacter newIntance(byte[] bytes) {
                return new FingerprintCharacter(bytes);
            }

            public byte[] toByteArray() {
                return this.bytes.clone();
            }
        }

        /**
         * Reads a buffer's characters into a fresh 512-byte array and wraps a copy of it when the
         * status is 0; otherwise returns null with the status in errorCode().
         */
        public synchronized FingerprintCharacter getCharacter(final int characterBuffer) {

            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            final int[] len = new int[2];
            final byte[] bytes = new byte[512];

            if (0 == (this.errorCode = proxy.ZAZUpChar(
                    DEV_ADDR,
                    characterBuffer,
                    bytes, len
            ))) {
                return FingerprintCharacter.newIntance(bytes);
            } else {
                return null;
            }
        }

        /**
         * Sends the wrapped 512 bytes straight from the object into the given buffer; null is
         * rejected before any driver call.
         */
        public synchronized int loadCharacter(
                int characterBuffer,/* A B */
                FingerprintCharacter fingerprintCharacter) {

            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            if (null == fingerprintCharacter) {
                throw new IllegalArgumentException();
            }

            return this.errorCode = proxy.ZAZDownChar(
                    DEV_ADDR,
                    characterBuffer,
                    fingerprintCharacter.bytes,
                    fingerprintCharacter.bytes.length);
        }


        /**
         * Cloned on construction and on read, so neither the caller's array nor the returned one
         * shares storage with the image; a null array throws NullPointerException from clone().
         */
        public static final class FingerprintImage {
            private final char[] chars;

            private FingerprintImage(char[] chars) {
                this.chars = chars.clone();
            }

            public char[] toCharArray() {
                return chars.clone();
            }


            public static FingerprintImage newIntance(final char[] chars) {
                return new FingerprintImage(chars);
            }
        }


        /**
         * Reads the sensor's current image into a fresh 92160-char array and returns a copy, or
         * null when the status is non-zero.
         */
        public synchronized FingerprintImage getImage() {

            final int[] len = new int[2];
            final char[] chars = new char[92160];

            if (0 == (this.errorCode = proxy.ZAZUpImage(DEV_ADDR, chars, len))) {
                return FingerprintImage.newIntance(chars);
            } else {
                return null;
            }
        }

        /**
         * Sends the image's chars to the sensor, passing the array length as the size.
         */
        public synchronized int loadImage(final FingerprintImage fingerpintImage) {

            if (null == fingerpintImage) {
                throw new IllegalArgumentException();
            }

            return this.errorCode = proxy.ZAZDownImage(
                    DEV_ADDR, fingerpintImage.chars, fingerpintImage.chars.length);
        }

        /**
         * 将指纹图像存成BMP格式图片文件
         */
        public synchronized int saveImage(//
                                          final FingerprintImage fingerpintImage, //
                                          final File file) {

            // Only the image is checked for null here.
            if (null == fingerpintImage) {
                throw new IllegalArgumentException();
            }

            return this.errorCode = proxy.ZAZImgData2BMP(
                    fingerpintImage.chars,
                    file.getAbsolutePath());
        }

        /**
         * 读取 BMP 格式的指纹图片，得到指纹图像数据
         */
        public synchronized FingerprintImage getImage(final File file) {

            // The three checks run before the driver call, so missing files and directories give
            // IllegalArgumentException rather than a driver status.
            if (null == file) {
                throw new IllegalArgumentException();
            }

            if (!file.exists()) {
                throw new IllegalArgumentException();
            }

            if (file.isDirectory()) {
                throw new IllegalArgumentException();
            }

            final int[] len = new int[2];
            final char[] chars = new char[92160];

            // Fills a fresh 92160-char buffer from the BMP, which is wrapped only when the status
            // is 0.
            errorCode = proxy.ZAZGetImgDataFromBMP(file.getAbsolutePath(), chars, len);

            if (0 == errorCode) {
                return FingerprintImage.newIntance(chars);
            } else {
                return null;
            }
        }

        /**
         * Start must lie in 0..999 and count in 0..1000, and their sum may not pass 1000. Example:
         * start 500 with count 600 passes the first two checks, but 1100 fails the third.
         */
        public synchronized int deleteTemplatesOnChip(int startIndex, int count) {

            if ((startIndex < 0) || (MaxTemplateIndex < startIndex)) {
                throw new IllegalArgumentException();
            }

            if ((count < 0) || (MaxTemplateCount < count)) {
                throw new IllegalArgumentException();
            }

            if ((startIndex + count) > MaxTemplateCount) {
                throw new IllegalArgumentException();
            }

            return (this.errorCode = (proxy.
                    ZAZDelChar(DEV_ADDR, startIndex, count)));
        }

        /**
         * Clears the whole template library in one command, unlike deleteTemplatesOnChip's range.
         */
        public synchronized int deleteAllTemplatesOnChip() {
            return this.errorCode = proxy.ZAZEmpty(DEV_ADDR);
        }

        @Deprecated
        protected synchronized int readParTable(char[] parTable) {
            return this.errorCode = proxy.ZAZReadParTable(DEV_ADDR, parTable);
        }

        /**
         * Named status values; 0 (Ok) is the only value this class treats as success.
         */
        public final class ErrorCode {
            public static final int Ok = 0;
            public static final int CommErr = 1;
            public static final int NoFinger = 2;
            public static final int GetImgErr = 3;
            public static final int FpTooDry = 4;
            public static final int FpTooWet = 5;
            public static final int FpDisorder = 6;
            public static final int LittleFeature = 7;
            public static final int NotMatch = 8;
            public static final int NotSearched = 9;
            public static final int MergeErr = 10;
            public static final int AddressOver = 11;
            public static final int ReadErr = 12;
            public static final int UpTempErr = 13;
            public static final int RecvErr = 14;
            public static final int UpImgErr = 15;
            public static final int DelTempErr = 16;
            public static final int ClearTempErr = 17;
            public static final int SleepErr = 18;
            public static final int InvalidPassword = 19;
            public static final int ResetErr = 20;
            public static final int InvalidImage = 21;
            public static final int HangoverUnremove = 23;
        }

        /**
         * Same contract and bounds as search(), but it issues the driver's high-speed search
         * command instead.
         */
        public synchronized Integer searchFast(int characterBuffer, int startIndex, int count) {

            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            if ((count < 0) || (startIndex < 0) || (MaxTemplateCount < (startIndex + count))) {
                throw new IllegalArgumentException();
            }
            int[] match = new int[2];
            this.errorCode = (proxy.ZAZHighSpeedSearch(
                    DEV_ADDR,
                    characterBuffer,
                    startIndex,
                    count,
                    match));
            Log.v("060", "search:" + match[0] + " : " + match[1]);
            return (0/* ErrorCode.Ok */ == this.errorCode ? match[0]
                    : null);
        }

        /**
         * Of the four counters the driver fills, only templateNum[0] is returned; the rest are
         * only logged. Returns null on a non-zero status.
         */
        public synchronized Integer getCountOfTemplatesInLibrary() {

            int[] templateNum = new int[4];
            this.errorCode = proxy.ZAZTemplateNum(DEV_ADDR, templateNum);

            if (this.errorOk()) {
                Log.v(TAG, "templateNum:" + templateNum[0] + ":" + templateNum[1] + ":" + templateNum[2] + ":" + templateNum[3]);
                return templateNum[0];
            } else {
                return null;
            }
        }

        /**
         * Always stores four chars. The char[] factory demands exactly four, while the private
         * constructor would zero-pad a shorter array, and toCharArray returns a copy.
         */
        public static final class Password {
            private final char[] chars;

            private Password(final char[] chars) {
                this.chars = new char[4];
                if (chars.length > this.chars.length) {
                    throw new IllegalArgumentException();
                } else {
                    System.arraycopy(chars, 0, this.chars, 0, chars.length);
                }
            }

            public char[] toCharArray() {
                return chars.clone();
            }

            public static Password newIntance(char c1, char c2, char c3, char c4) {
                return new Password(new char[]{c1, c2, c3, c4});
            }

            public static Password newIntance(char[] chars) {
                if (null == chars)
                    throw new IllegalArgumentException();
                else if (!(chars.length == 4))
                    throw new IllegalArgumentException();
                else return new Password(chars);
            }
        }

        /**
         * Sends a copy of the four password chars to the device.
         */
        public synchronized int setPassword(final Password password) {
            if (null == password) {
                throw new IllegalArgumentException();
            }
            return this.errorCode = proxy.ZAZSetPwd(DEV_ADDR, password.toCharArray());
        }

        /**
         * On success the device accepts commands for this session; init(Password) relies on a 0
         * result here.
         */
        public synchronized int verifyPassword(final Password password) {
            if (null == password) {
                throw new IllegalArgumentException();
            }
            return this.errorCode = proxy.ZAZVfyPwd(DEV_ADDR, password.toCharArray());
        }

        /**
         * Always 16 chars; a shorter input is copied to the front and zero-padded, so a 10-char
         * array leaves the last 6 as '\0', while more than 16 throws.
         */
        public static final class NotePage {
            private final char[] chars;

            private NotePage(char[] chars) {
                this.chars = new char[16];

                if (chars.length > this.chars.length) {
                    throw new IllegalArgumentException();
                } else {
                    System.arraycopy(chars, 0, this.chars, 0, chars.length);
                }
            }

            public static NotePage newIntance(char[] chars) {
                return new NotePage(chars);
            }

            public char[] toCharArray() {
                return chars.clone();
            }
        }

        /**
         * Valid pages are 0..511 (512 - 1). A 16-char buffer is filled and wrapped only on status
         * 0; otherwise null is returned.
         */
        public synchronized NotePage readNotePage(int index) {
            final int MAX_INDEX = 512 - 1;

            if (0 > index || MAX_INDEX < index) {
                throw new IllegalArgumentException();
            }

            char[] buf = new char[16];
            errorCode = (proxy.ZAZReadInfo(DEV_ADDR, index, buf));

            if (errorOk()) {
                return NotePage.newIntance(buf);
            } else {
                return null;
            }
        }

        /**
         * Uses the same 0..511 page range as readNotePage and writes all 16 chars, padding
         * included.
         */
        public synchronized int writeNotePage(int index, final NotePage notePage) {
            final int MAX_INDEX = 512 - 1;

            if (0 > index || MAX_INDEX < index) {
                throw new IllegalArgumentException();
            }

            if (null == notePage) {
                throw new IllegalArgumentException();
            }

            return this.errorCode = (proxy.ZAZWriteInfo(DEV_ADDR, index, notePage.toCharArray()));
        }

        protected synchronized int setBaudrate(int baudrate) {
            return this.errorCode = proxy.ZAZSetBaud(DEV_ADDR, baudrate);
        }

        /**
         * Accepts 1 to 5 inclusive; 0 or 6 throws before the driver is called.
         */
        public synchronized int setSecurityLevel(int securityLevel) {

            if ((1 > securityLevel) || (5 < securityLevel)) {
                throw new IllegalArgumentException();
            }

            return this.errorCode = proxy.ZAZSetSecurLevel(DEV_ADDR, securityLevel);
        }

        /**
         * Passed to the driver without a range check.
         */
        protected synchronized int setPacketSize(int packetSize) {

            return this.errorCode = proxy.ZAZSetPacketSize(DEV_ADDR, packetSize);
        }

        /**
         * Writes the buffer's characters to the file, whose absolute path is passed as a
         * zero-terminated char array built by charsOf.
         */
        public synchronized int saveCharacter(int characterBuffer, final File character) {
            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            final char[] chars = charsOf(character.getAbsolutePath());

            return this.errorCode = proxy.ZAZUpChar2File(DEV_ADDR, characterBuffer, chars);
        }

        // copies the string into a char array with a trailing zero terminator
        private char[] charsOf(String str) {
            // One extra slot is left at its default value of 0 to act as the terminator; for
            // "/a/b" the array holds 5 chars, the last being '\0'.
            char[] chars = new char[str.length() + 1];

            for (int i = 0; i < str.length(); i++) {
                chars[i] = str.charAt(i);
            }
            return chars;
        }

        /**
         * Reads characters from the file at the given path into the buffer, with the path
         * zero-terminated by charsOf.
         */
        public synchronized int loadCharacter(
                int characterBuffer,/* A B */
                File fingerprintCharacterInFile) {

            FingerprintCharacterBuffer.checkFingerprintCharacterBuffer(characterBuffer);

            if (null == fingerprintCharacterInFile) {
                throw new IllegalArgumentException();
            }

            final char[] chars = charsOf(fingerprintCharacterInFile.getAbsolutePath());

            return this.errorCode = proxy.ZAZDownCharFromFile(DEV_ADDR, characterBuffer, chars);
        }


        /**
         * Only the first two of the four chars are used, each as 16 bits: rand[0]=0x1234 and
         * rand[1]=0xABCD give 0x1234ABCD. Returns null on a non-zero status.
         */
        public synchronized Integer generateARandomNumber() {
            final char[] rand = new char[4];
            this.errorCode = proxy.ZAZGetRandomData(DEV_ADDR, rand);
            if (errorOk()) {
                final int i0 = (rand[0] & 0xFFFF) << 16;
                final int i1 = rand[1] & 0xFFFF;
                return i0 | i1;
            } else {
                return null;
            }
        }

    }
}
