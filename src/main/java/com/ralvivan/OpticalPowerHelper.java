/*
 * Drives an optical power module over a serial link. A singleton helper exposes init, wavelength,
 * mode and reading calls, and a nested commander turns each call into a fixed twelve-byte request
 * and reads back a matching response frame. Callers run init first: it resets the module, opens a
 * fresh commander and stops any running reading. The other calls use the commander that init
 * leaves in place and uninit clears. Synchronous commands go through a wrapper that retries on I/O
 * errors and timeouts. Readings arrive asynchronously: a frame picker cuts raw bytes into response
 * frames, and startReading's callback turns each payload into an OpticalPower using the range and
 * wavelength recorded by setWaveLength.
 */
package com.ralvivan;

import com.ralvivan.support.util.Commands;
import com.ralvivan.support.util.DebugLog;
import com.ralvivan.support.util.SerialLink;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class OpticalPowerHelper {
    /**
     * Counts attempts, not extra retries: executeWithRetry makes at most three calls before it
     * rethrows the last I/O error or timeout.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Created lazily by getInstance under the class lock; the private constructor keeps this the
     * only instance.
     */
    private static OpticalPowerHelper instance;
    private DebugLog.Logger log = DebugLog.getLogger();
    /**
     * Null before init and after uninit, which is exactly what isInited reports; stopReading,
     * setReadingState, and setPonMode on ST327 all throw when it is null.
     */
    private CommonCommander commander;
    /**
     * Set from the first acknowledged wavelength change and then kept, even across uninit and a
     * later init; readings built before that carry null.
     */
    private PowerRange powerRange;
    /**
     * Last wavelength passed to setWaveLength, recorded even if the module rejects it or the
     * command fails; every power reading is labelled with it.
     */
    private WaveLength wavelength;

    private OpticalPowerHelper() {
    }

    public static synchronized OpticalPowerHelper getInstance() {
        if (null == instance) {
            instance = new OpticalPowerHelper();
        }
        return instance;
    }

    /**
     * Order matters: the module is reset before the link opens, a leftover commander is closed so
     * its link does not stay open, and stopReading runs last so a stream left running by an
     * earlier session stops. On an I/O error or timeout, uninit closes the new link and stops the
     * module before the exception is rethrown, which leaves isInited false.
     */
    public synchronized void init() throws IOException, TimeoutException {
        log.info("init:in");//初始化入口

        SystemOperator.getInstance().resetModule();

        if (null != commander) {
            log.info("init:myCommander!=null");//对象不为空
            commander.close();
        }
        commander = new CommonCommander();

        try {
            commander.open();
            stopReading();

            log.info("init:success");
        } catch (IOException e) {
            e.printStackTrace();
            log.info("init:failed");
            uninit();
            throw e;
        } catch (TimeoutException e) {
            e.printStackTrace();
            log.info("init:failed");
            uninit();
            throw e;
        }
    }

    /**
     * Works when already uninitialised: the close is skipped but stopModule still runs. powerRange
     * and wavelength are left as they were.
     */
    public synchronized void uninit() {
        log.info("uninit:in");

        if (null != commander) {
            log.info("uninit:myCommander!=null");
            commander.close();
            commander = null;
        }
        SystemOperator.getInstance().stopModule();

        log.info("uninit:uninit");
    }

    /**
     * Returns true only when the module acknowledges and reports the wavelength that was
     * requested, and false on a rejection; a missing or unexpected reply is retried through
     * execute and finally rethrown as a timeout.
     */
    public synchronized boolean setWaveLength(final WaveLength wavelength)
            throws TimeoutException, IOException {

        return execute(new Operation<Boolean>() {
            @Override
            public Boolean call() throws TimeoutException, IOException {
                OpticalPowerHelper.this.wavelength = WaveLength.fromValue(wavelength.getValue());//更改发送的波长

                PowerReading reading = commander.setWaveLength(wavelength);//将波长设置在模块上
                // Only the first acknowledged reading sets the range; a rejected one has a null
                // range, so the field stays null until some change is acknowledged.
                if (powerRange == null) {
                    powerRange = reading.getPowerRange();
                }

                return reading.isMatched();
            }
        });

    }

    /**
     * Only the ST327 model needs this mode switch; other models return true without touching the
     * link. On ST327 any reply other than Pon, including Retry, ends in IllegalStateException,
     * which execute does not retry.
     */
    public synchronized boolean setPonMode() throws IOException, TimeoutException {
        SystemOperator.ProductModel model = SystemOperator.getInstance().getProductModel();

        if (model != SystemOperator.ProductModel.ST327) {
            return true;
        }
        this.log.info("setPonMode");
        if (this.commander == null) {
            throw new IllegalStateException();
        }

        return this.execute(new Operation<Boolean>() {
            public Boolean call() throws TimeoutException, IOException {
                CommonCommander.ResponseCode.ResponseMode mode = commander.queryPowerMode();
                if (mode != CommonCommander.ResponseCode.ResponseMode.Pon) {
                    throw new IllegalStateException("光功设置失败:状态id-->" + SerialLink.Bytes.toHex(mode.getCode()));
                } else {
                    DebugLog.info("SDK", "打开光功成功");
                    return true;
                }
            }
        });
    }

    /**
     * Sends the reading-state command with retries; only ST327 treats a missing reply as a
     * timeout, so other models succeed whatever comes back.
     */
    public synchronized void setReadingState() throws IOException, TimeoutException {
        if (this.commander == null) {
            throw new IllegalArgumentException();
        } else {
            this.execute(new Operation<SerialLink.Param>() {
                public SerialLink.Param call() throws TimeoutException, IOException {
                    return this.perform();
                }

                public SerialLink.Param perform() throws TimeoutException, IOException {
                    commander.sendSetReadingState();
                    return null;
                }
            });
        }
    }

    /**
     * Sends the start request once and returns without waiting; each later response frame is
     * decoded in the callback below. A null listener or a missing commander throws
     * IllegalArgumentException.
     */
    public synchronized void startReading(final PowerListener listener) throws IOException, TimeoutException {
        log.info("test-->startReading:");
        if (listener != null && this.commander != null) {
            commander.startReading(new CommonCommander.FrameListener() {
                public void onNewFramePayloadReceived(byte[] payload) {
                    log.info("startReading:onNewFramePayloadReceived:payload:", SerialLink.Bytes.toHex(payload));
                    // A payload shorter than five bytes yields a reading of 0.0.
                    float p = 0.0F;
                    if (payload.length >= 5) {
                        // The first four payload bytes hold a little-endian float, and reversing
                        // them suits ByteBuffer's default big-endian order: 00 00 80 3F becomes 3F
                        // 80 00 00, which reads as 1.0.
                        byte[] pb4 = new byte[]{payload[3], payload[2], payload[1], payload[0]};
                        p = ByteBuffer.wrap(pb4).asFloatBuffer().get();
                    }

                    // Range and wavelength are read from the helper's fields as each frame
                    // arrives, so a later setWaveLength changes the labels on the readings that
                    // follow.
                    OpticalPower reading = new OpticalPower(powerRange, wavelength, p);
                    listener.onNewPowerReceived(reading);
                }
            });
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Init calls this right after opening, when no reading may be active; the module must still
     * acknowledge within the retry limit or init fails.
     */
    public synchronized void stopReading() throws TimeoutException, IOException, IllegalStateException {
        this.log.info("stopReading");
        if (this.commander == null) {
            throw new IllegalStateException();
        } else {
            this.execute(new Operation<SerialLink.Param>() {
                public SerialLink.Param call() throws TimeoutException, IOException {
                    return this.perform();
                }

                public SerialLink.Param perform() throws TimeoutException, IOException {
                    commander.stopReading();
                    return null;
                }
            });
        }
    }

    public synchronized boolean isInited() {
        this.log.info("isInited:", this.commander != null);
        return this.commander != null;
    }

    /**
     * Stays null until some wavelength change has been acknowledged.
     */
    public synchronized PowerRange getPowerRange() {
        this.log.info("powerRange:", this.powerRange);
        return this.powerRange;
    }

    private static final <T> T execute(Operation<T> operation) throws IOException, TimeoutException {
        return executeWithRetry(MAX_RETRIES, operation);
    }

    /**
     * Calls the operation up to retries times and returns the first result. IOException and
     * TimeoutException lead to another try, except on the last attempt, where they are rethrown.
     * Any other exception, such as IllegalStateException, escapes on the first try. With three
     * retries, two timeouts followed by a success return the third call's result. The final null
     * is reached only when retries is zero or less.
     */
    private static final <T> T executeWithRetry(int retries, Operation<T> operation)
            throws IOException, TimeoutException {
        for (int i = 0; i < retries; i++) {
            try {
                return operation.call();
            } catch (IOException ex) {
                if (i < retries - 1) {
                    continue;
                } else {
                    throw ex;
                }
            } catch (TimeoutException ex) {
                if (i < retries - 1) {
                    continue;
                } else {
                    throw ex;
                }
            }
        }
        return null;
    }

    /**
     * Unit of work handed to executeWithRetry; it may be called several times, so it has to be
     * repeatable.
     */
    interface Operation<T> {
        T call() throws TimeoutException, IOException;
    }

    /**
     * Owns the serial link and one task per command; each public method looks up its registered
     * task, sends one request and interprets the response frame.
     */
    private static class CommonCommander {
        private final ResponsePicker responsePicker = new ResponsePicker();
        private final SerialLink<CommandCode, ResponseCode, ResponseFrame> link;

        public CommonCommander() {
            // Each command is registered with the response codes that complete it, and
            // SetWaveLength accepts both its ack and its nak. The byte after the command code is
            // the fill byte: 0xAA (-86) for SelectFunction and SetWaveLength, zero for the others.
            this.link = SerialLink.create(SystemOperator.getInstance().getModelName(), 115200);
            this.link.register(CommandCode.SelectFunction,
                    new CommandTask(CommandCode.SelectFunction, (byte) -86, new ResponseCode[]{ResponseCode.SelectFunctionAck}));

            this.link.register(CommandCode.SetWaveLength, new CommandTask(CommandCode.SetWaveLength, (byte) -86, new ResponseCode[]{ResponseCode.SetWaveLengthAck, ResponseCode.SetWaveLengthNak}));

            this.link.register(CommandCode.SetReadingState, new CommandTask(CommandCode.SetReadingState, (byte) 0, new ResponseCode[]{ResponseCode.SetReadingStateAck}));

            this.link.register(CommandCode.StartReading, new StartReadingTask(new ResponseCode[]{ResponseCode.StartReadingAck}));
            this.link.register(CommandCode.StopReading, new CommandTask(CommandCode.StopReading, (byte) 0, new ResponseCode[]{ResponseCode.StopReadingAck}));
            // Incoming bytes are split into ResponseFrame objects by this picker before any task
            // sees them.
            this.link.setFramePicker(this.responsePicker);
        }

        public synchronized void open() throws IOException {
            this.link.open();
        }

        public synchronized void close() {
            this.link.close();
        }

        /**
         * Sends SelectFunction with the Pon code as its only payload byte. No reply becomes a
         * TimeoutException so that execute retries; a first payload byte that matches no
         * ResponseMode becomes IllegalStateException.
         */
        public ResponseCode.ResponseMode queryPowerMode() throws IOException, TimeoutException, IllegalStateException {
            CommandTask task = (CommandTask) this.link.getTask(CommandCode.SelectFunction);
            ResponseFrame frame = (ResponseFrame) task.execute(
                    new byte[]{CommandCode.PowerMode.Pon.getCode()});
            if (frame == null) {
                throw new TimeoutException("命令没有返回");
            } else {
                byte value = frame.getPayload()[0];

                try {
                    return ResponseCode.ResponseMode.fromCode(value);
                } catch (IllegalArgumentException exception) {
                    throw new IllegalStateException();
                }
            }
        }

        public PowerReading setWaveLength(WaveLength wavelength)
                throws TimeoutException, IOException {

            CommandTask task = (CommandTask) this.link.getTask(CommandCode.SetWaveLength);
            ResponseFrame frame = (ResponseFrame) task.execute(
                    new byte[]{(byte) wavelength.getCode()}/*一个字节传递}*/);
            if (frame == null) {
                throw new TimeoutException("命令没有返回");
            } else {
                // An unexpected response code is reported as a timeout, so the caller's retry loop
                // sends the command again.
                switch (frame.getCode()) {
                    case SetWaveLengthAck:
                        byte[] payload = frame.getPayload();
                        PowerRange ripoffRange;

                        // The top bit of the first payload byte selects the range: with 0x88 it is
                        // set, giving Min70; with 0x08 it is clear, giving Min50.
                        if ((payload[0] & 0x80) == 128) {
                            ripoffRange = PowerRange.Min70;
                        } else {
                            ripoffRange = PowerRange.Min50;
                        }

                        // Bits 3 to 6 hold the wavelength's index into WaveLength.values():
                        // 0x88 gives index 1.
                        WaveLength ripoffWavelength = WaveLength.values()[(payload[0] & 120) >> 3];
                        return new PowerReading(ripoffRange, wavelength, ripoffWavelength);
                    // A nak yields a reading with no range and no reported wavelength, which
                    // isMatched always treats as false.
                    case SetWaveLengthNak:
                        return new PowerReading((PowerRange) null, wavelength,
                                (WaveLength) null);
                    default:
                        throw new TimeoutException("命令返回错误");
                }
            }
        }

        /**
         * The request is always sent and awaited; the model check comes afterwards, so models
         * other than ST327 ignore a missing reply.
         */
        public void sendSetReadingState() throws IOException, TimeoutException {
            CommandTask task = (CommandTask) this.link.getTask(CommandCode.SetReadingState);
            ResponseFrame frame = (ResponseFrame) task.execute((byte[]) null);
            SystemOperator.ProductModel model = SystemOperator.getInstance().getProductModel();
            if (model != SystemOperator.ProductModel.ST327) {
                return;
            }
            if (frame == null) {
                throw new TimeoutException();
            }
        }

        /**
         * Replaces the task's listener with an adapter that passes each response payload on, then
         * sends the start request through finish without awaiting a reply. With a null listener,
         * frames are dropped without notice.
         */
        public void startReading(CommonCommander.FrameListener listener/*这是个监听程序*/) {
            StartReadingTask task = (StartReadingTask) this.link.getTask(CommandCode.StartReading);
            task.setListener(new Commands.AsyncCommand.Listener<ResponseFrame>() {
                @Override
                protected void onResponse(ResponseFrame frame) {
                    if (listener != null) {
                        byte[] payload = frame.getPayload();
                        listener.onNewFramePayloadReceived(payload);
                    }

                }
            });
            task.finish((SerialLink.Param) null);
        }

        /**
         * A missing stop acknowledgement becomes a TimeoutException for the caller's retry loop.
         */
        public void stopReading() throws TimeoutException, IOException {
            CommandTask task = (CommandTask) this.link.getTask(CommandCode.StopReading);
            ResponseFrame frame = (ResponseFrame) task.execute((byte[]) null);
            if (frame == null) {
                throw new TimeoutException("命令没有返回");
            }
        }

        abstract static class FrameListener {
            public abstract void onNewFramePayloadReceived(byte[] payload);
        }

        /**
         * finish only sends the request; responses reach the listener installed through
         * setListener by startReading.
         */
        private static final class StartReadingTask
                extends Commands.AsyncCommand<ResponseCode, ResponseFrame, SerialLink.Param, SerialLink.Param> {
            public StartReadingTask(ResponseCode... expected) {
                super(expected);
            }

            @Override
            public SerialLink.Param finish(SerialLink.Param input) {
                this.sendRequest();
                return null;
            }

            @Override
            protected byte[] encodeRequest() {
                // Builds a new request each time without calling setPayload, so all nine payload
                // bytes keep their initial zero and the fill byte plays no part.
                return new RequestFrame(CommandCode.StartReading, (byte) 0).encode();
            }
        }

        static final class ResponseFrame extends SerialLink.Response {
            private final ResponseCode code;
            private final byte[] payload;

            @Override
            public Object getResult() {
                return this.getCode();
            }

            /**
             * Besides the header and trailer, the byte at index 1 must be a known response code,
             * otherwise the constructor throws and the picker discards the frame. The payload is
             * the slice from index 2 up to the trailer.
             */
            public ResponseFrame(byte[] bytes) {
                super();
                if (bytes == null) {
                    throw new NullPointerException();
                }

                if (bytes[0] == 85 && bytes[bytes.length - 1] == 13) {
                    this.code = ResponseCode.fromCode(bytes[1]);
                    if (this.code == null) {
                        throw new IllegalArgumentException();
                    }

                    this.payload = SerialLink.Bytes.subArray(bytes, 2, bytes.length - 1);
                } else {//必须是55开头，0D结尾
                    throw new IllegalArgumentException();
                }
            }

            public ResponseCode getCode() {
                return this.code;
            }

            /**
             * Returns a copy, so callers cannot alter the stored bytes.
             */
            public byte[] getPayload() {
                return (byte[]) this.payload.clone();
            }
        }

        /**
         * Synchronous task reused for every call of its command; the one request frame it holds is
         * refilled with each call's payload.
         */
        private static final class CommandTask extends Commands.SyncCommand {
            RequestFrame request;

            protected byte[] buildFrame(byte[] payload) {
                this.request.setPayload(payload);
                return this.request.encode();
            }

            @Override
            protected void start() {
                super.start();
                this.resetState();
            }

            /**
             * Performs no checks; callers inspect the frame's code themselves.
             */
            protected ResponseFrame checkResponse(ResponseFrame response) {
                return response;
            }

            @Override
            protected Object parseResponse(SerialLink.Response response) {
                return this.checkResponse((ResponseFrame) response);
            }

            @Override
            protected byte[] encodeRequest(Object request) {
                return this.buildFrame((byte[]) request);
            }

            /**
             * 150L and the unabortable policy go to SyncCommand; the supplement becomes the
             * request's fill byte.
             */
            public CommandTask(CommandCode command, byte supplement, ResponseCode... responses) {

                super(150L, Commands.Policy.AbortMode.Unabort, Commands.Policy.Abortability.Unabortable, responses);
                this.request = new RequestFrame(command, supplement);
            }
        }

        /**
         * Fixed-size request made of 0xAA, the command code, nine payload bytes and 0xBB, twelve
         * bytes in all.
         */
        private static final class RequestFrame extends SerialLink.Request {
            private final byte commandCode;
            /**
             * Reused across calls; setPayload rewrites all nine bytes every time, so no bytes from
             * an earlier call remain.
             */
            private final byte[] payload = new byte[9];
            private final byte fill;

            public RequestFrame(CommandCode commandCode, byte fill) {
                this.commandCode = commandCode.getCode();
                this.fill = fill;
            }

            /**
             * Copies the given bytes and pads the rest with the fill byte. Null counts as empty
             * and gives nine fill bytes; more than nine bytes throws IllegalArgumentException. For
             * SetWaveLength with payload {0x05} the result is 0x05 followed by eight 0xAA bytes.
             */
            public void setPayload(byte[] payload) {
                if (payload == null) {
                    payload = new byte[0];
                }

                if (payload.length > this.payload.length) {
                    throw new IllegalArgumentException();
                } else {

                    int i;
                    for (i = 0; i < payload.length; ++i) {
                        this.payload[i] = payload[i];
                    }

                    for (i = payload.length; i < this.payload.length; ++i) {
                        this.payload[i] = this.fill;
                    }

                }
            }

            @Override
            public byte[] encode() {
                SerialLink.Bytes.Builder builder = SerialLink.Bytes.newBuilder();
                builder.append((byte) -86);
                builder.append(this.commandCode);
                builder.append(this.payload);
                builder.append((byte) -69);
                return builder.build();
            }
        }

        /**
         * Codes are cast from int to byte, so 221 is stored as -35; every comparison uses these
         * byte values.
         */
        private enum CommandCode {
            SelectFunction(221),/*(dd)*/
            SetWaveLength(170),/*aa*/
            SetReadingState(186),/*ba*/
            StartReading(255),/*ff*/
            StopReading(188),/*bc*/
            PrepareCalibration(250),/*fa*/
            Calibration(32);/*20*/

            private final byte code;

            private CommandCode(int code) {
                this.code = (byte) code;
            }

            public byte getCode() {
                return this.code;
            }

            /**
             * Sent as the single payload byte of SelectFunction.
             */
            private enum PowerMode {
                Pon(222),/*de*/
                CableTester(220);/*dc*/

                private final byte code;

                private PowerMode(int code) {
                    this.code = (byte) code;
                }

                public byte getCode() {
                    return this.code;
                }
            }
        }

        final static class ResponsePicker extends SerialLink.FramePicker<ResponseFrame> {
            private static final String TAG = "OpticalPowerHelper.CommonCommander.ResponsePicker";

            @Override
            public void pickFrames(List<Byte> fromBuffer, List<ResponseFrame> toFrames) {
                SerialLink.Logs.ByteLog.debug(TAG, "当前缓冲区字节：", fromBuffer);
                // Each pass either drops one byte, cuts out one frame, or returns to wait for more
                // bytes, so the loop ends with an empty buffer or an incomplete frame at its head.
                for (; ; ) {
                    if (fromBuffer.size() <= 0) {
                        return;
                    }

                    if (fromBuffer.get(0) != (byte) 0x55) {
                        SerialLink.Logs.ByteLog.warn(TAG, "舍弃一个不成帧的字节：", new byte[]{fromBuffer.get(0)});
                        DebugLog.warn("test", "fromBuffer.remove0(0)");
                        fromBuffer.remove(0);
                        continue;
                    }

                    // Five bytes is the shortest frame length used below, so nothing is decided
                    // until that many have arrived.
                    if (fromBuffer.size() < 5) {
                        return;
                    }

                    // An unknown code means this 0x55 was not a real header; dropping only that
                    // byte lets the scan resync on the next 0x55.
                    ResponseCode type = ResponseCode.fromCode(fromBuffer.get(1));
                    if (type == null) {
                        DebugLog.warn("test", "这个帧头是错误的，移除。");
                        fromBuffer.remove(0);
                        continue;
                    }
                    DebugLog.debug("test", "type.name()-->" + type.name());

                    int frameLength;
                    // Lengths count the header and trailer. CalibrationAck is a known code with no
                    // length here, so its header is dropped as a bad frame.
                    switch (type) {
                        case SelectFunctionAck:
                        case SetWaveLengthAck:
                        case SetWaveLengthNak:
                        case SetReadingStateAck:
                        case StopReadingAck:
                            frameLength = 5;
                            break;
                        // StartReadingAck frames are nine bytes on ST327 and eight on other
                        // models.
                        case StartReadingAck:
                            if (SystemOperator.getInstance().getProductModel() == SystemOperator.ProductModel.ST327) {
                                frameLength = 9;
                            } else {
                                frameLength = 8;
                            }
                            break;
                        default:
                            frameLength = -1;
                    }

                    if (frameLength > 0 && fromBuffer.size() < frameLength) {
                        DebugLog.debug("test", "帧还没有接收完全[" + frameLength + "]-->" + fromBuffer.size());
                        return;
                    }

                    // A missing 0x0D at the expected end also drops only the header byte before
                    // rescanning. Example: for the buffer 12 55 BC 01 02 0D, 0x12 is dropped,
                    // StopReadingAck needs five bytes, index 4 holds 0x0D, and 55 BC 01 02 0D
                    // becomes a frame.
                    if (frameLength <= 0 || fromBuffer.get(frameLength - 1) != (byte) 0x0d) {
                        DebugLog.warn("test", "没有找到正确的结尾");
                        fromBuffer.remove(0);
                        continue;
                    }
                    DebugLog.debug("test", "frameLength-->" + frameLength + ", fromBuffer.size()-->" + fromBuffer.size());

                    byte[] frame = SerialLink.Bytes.subArray(fromBuffer, 0, frameLength);
                    SerialLink.Logs.ByteLog.debug(TAG, "当前数据帧frame[" + frameLength + "]-->", frame);
                    // The frame's bytes are removed before parsing, so a frame that fails to parse
                    // is lost rather than rescanned.
                    fromBuffer.subList(0, frameLength).clear();

                    try {
                        ResponseFrame responseFrame = new ResponseFrame(frame);
                        toFrames.add(responseFrame);
                        SerialLink.Logs.ByteLog.debug(TAG, "成帧：", frame);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        SerialLink.Logs.ByteLog.warn(TAG, "舍弃一个异常的帧：", frame);
                    }
                }
            }
        }

        /**
         * SetWaveLengthNak shares 0x55 with the frame header, so a nak frame starts 55 55.
         */
        private enum ResponseCode {
            SelectFunctionAck(221),/*dd*/
            SetWaveLengthAck(170),/*aa*/
            SetWaveLengthNak(85),/*55*/
            SetReadingStateAck(186),/*ba*/
            StartReadingAck(187),/*bb*/
            StopReadingAck(188),/*bc*/
            CalibrationAck(250);/*fa*/

            private final byte code;

            private ResponseCode(int code) {
                this.code = (byte) code;
            }

            /**
             * Linear scan that returns null for an unknown code; the picker and ResponseFrame both
             * check for that null.
             */
            public static final ResponseCode fromCode(byte code) {
                ResponseCode[] codes = values();

                for (int i = 0; i < codes.length; ++i) {
                    if (codes[i].getCode() == code) {
                        return codes[i];
                    }
                }

                return null;
            }

            public byte getCode() {
                return this.code;
            }

            /**
             * Values the module returns in the first payload byte after SelectFunction; Retry is
             * not Pon, so setPonMode rejects it.
             */
            private enum ResponseMode {
                Pon(222),/*de*/
                CableTester(220),/*dc*/
                Retry(238);/*ee*/

                private final byte code;

                private ResponseMode(int code) {
                    this.code = (byte) code;
                }

                /**
                 * Unlike ResponseCode.fromCode, an unknown code throws IllegalArgumentException,
                 * which queryPowerMode turns into IllegalStateException.
                 */
                public static final CommonCommander.ResponseCode.ResponseMode fromCode(byte code) {
                    CommonCommander.ResponseCode.ResponseMode[] values = values();

                    for (int i = 0; i < values.length; ++i) {
                        if (values[i].getCode() == code) {
                            return values[i];
                        }
                    }

                    throw new IllegalArgumentException();
                }

                public byte getCode() {
                    return this.code;
                }
            }
        }
    }

    /**
     * Result of a wavelength change, pairing the requested wavelength with the one the module
     * reported.
     */
    private static final class PowerReading {
        private final PowerRange powerRange;
        private final WaveLength requestedWavelength;//请求的波长
        private final WaveLength reportedWavelength;//上报的波长

        public PowerReading(PowerRange powerRange, WaveLength requestedWavelength, WaveLength reportedWavelength) {
            this.powerRange = powerRange;
            this.requestedWavelength = requestedWavelength;
            this.reportedWavelength = reportedWavelength;
        }

        public PowerRange getPowerRange() {
            return this.powerRange;
        }

        /**
         * True only with a known range and the same WaveLength constant requested and reported; a
         * nak reading always gives false.
         */
        public boolean isMatched() {
            return this.powerRange != null && this.requestedWavelength == this.reportedWavelength;
        }
    }

    /**
     * Callback for streamed readings, invoked once for each response frame the start-reading task
     * delivers after startReading.
     */
    public abstract static class PowerListener {
        public abstract void onNewPowerReceived(OpticalPower power);
    }
}
