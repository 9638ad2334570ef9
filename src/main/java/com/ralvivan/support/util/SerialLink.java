package com.ralvivan.support.util;

import com.ralvivan.support.util.convert.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A serial line and its framing, the one reader under the SDK's serial names (Transceiver,
 * SerialConnection, ByteChannel). A reader thread polls the port; once the line has been quiet for
 * the gap, the frame picker cuts frames from the bytes gathered so far (it leaves an unfinished
 * frame in the buffer). A frame that is a Response goes to each registered command that expects
 * its code (getResult()); every frame goes to the frame listener. A frame whose handling throws is
 * dropped and the reading goes on.
 *
 * @param <K> the keys the commands are registered under
 * @param <R> the response codes
 * @param <F> the frames
 */
public final class SerialLink<K, R, F> {
    private static final String TAG = "SerialLink";
    private static final long DEFAULT_GAP_MS = 5L;

    private final String path;
    private final int baudRate;
    private final long gapMs;
    private final Map<K, Commands.Command> tasks = new LinkedHashMap<K, Commands.Command>();
    private volatile FramePicker<F> framePicker;
    private volatile FrameListener<F> frameListener;
    private SerialPort port;
    private Thread reader;

    private SerialLink(String path, int baudRate, long gapMs) {
        this.path = path;
        this.baudRate = baudRate;
        this.gapMs = gapMs;
    }

    /**
     * Nothing is opened here: open() does it.
     */
    public static <K, R, F> SerialLink<K, R, F> create(String path, int baudRate) {
        return create(path, baudRate, DEFAULT_GAP_MS);
    }

    public static <K, R, F> SerialLink<K, R, F> create(String path, int baudRate, long gapMs) {
        return new SerialLink<K, R, F>(path, baudRate, gapMs);
    }

    public synchronized void register(K key, Commands.Command task) {
        task.attach(this);
        tasks.put(key, task);
    }

    public synchronized Object getTask(K key) {
        return tasks.get(key);
    }

    public void setFramePicker(FramePicker<F> framePicker) {
        this.framePicker = framePicker;
    }

    public void setFrameListener(FrameListener<F> frameListener) {
        this.frameListener = frameListener;
    }

    /**
     * Opens the port at the link's speed and starts reading; does nothing when open already.
     */
    public synchronized void open() throws IOException {
        if (port != null)
            return;
        final SerialPort opened = SerialPort.open(path, baudRate);
        port = opened;
        reader = new Thread("SerialLink " + path) {
            @Override
            public void run() {
                readLoop(opened);
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Stops the reader and closes the port; does nothing when closed.
     */
    public void close() {
        SerialPort closing;
        Thread stopping;
        synchronized (this) {
            closing = port;
            stopping = reader;
            port = null;
            reader = null;
        }
        if (closing == null)
            return;
        stopping.interrupt();
        if (stopping != Thread.currentThread()) {
            try {
                stopping.join(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        closing.close();
    }

    public void write(byte[] data) throws IOException {
        SerialPort p;
        synchronized (this) {
            p = port;
        }
        if (p == null)
            throw new IOException(path + " is not open");
        Logs.ByteLog.debug(TAG, "write " + path + ": ", data);
        p.write(data);
    }

    private void readLoop(SerialPort p) {
        List<Byte> buffer = new ArrayList<Byte>();
        List<F> frames = new ArrayList<F>();
        boolean pending = false;
        while (!Thread.currentThread().isInterrupted()) {
            byte[] got;
            try {
                got = p.read();
            } catch (IOException e) {
                DebugLog.logWarn(TAG, path, " ", e);
                return;
            }
            if (got.length == 0 && pending) {
                pending = false;
                framePicker.pickFrames(buffer, frames);
                for (F frame : frames)
                    deliver(frame);
                frames.clear();
            }
            for (byte b : got) {
                buffer.add(b);
                pending = true;
            }
            try {
                Thread.sleep(gapMs);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void deliver(F frame) {
        try {
            if (frame instanceof Response) {
                Object code = ((Response) frame).getResult();
                List<Commands.Command> expecting = new ArrayList<Commands.Command>();
                synchronized (this) {
                    for (Commands.Command task : tasks.values())
                        if (task.expects(code))
                            expecting.add(task);
                }
                for (Commands.Command task : expecting)
                    task.onFrame(frame);
            }
            FrameListener<F> listener = frameListener;
            if (listener != null)
                listener.onFrame(frame);
        } catch (RuntimeException e) {
            DebugLog.logWarn(TAG, "dropped a frame on ", path, ": ", e);
        }
    }

    /**
     * What a request's parameters may be tagged with.
     */
    public interface Param {
    }

    /**
     * A received frame; getResult() is the response code that commands are matched by.
     */
    public abstract static class Response {
        public abstract Object getResult();
    }

    public abstract static class Request {
        public abstract byte[] encode();
    }

    /**
     * Moves the whole frames at the front of the buffer to the list, removing their bytes.
     */
    public abstract static class FramePicker<F> {
        public abstract void pickFrames(List<Byte> fromBuffer, List<F> toFrames);
    }

    public interface FrameListener<F> {
        void onFrame(F frame);
    }

    /**
     * Each piece, the bytes that came before the line went quiet, is one frame.
     */
    public static final class Pieces extends FramePicker<byte[]> {
        @Override
        public void pickFrames(List<Byte> fromBuffer, List<byte[]> toFrames) {
            toFrames.add(Bytes.subArray(fromBuffer, 0, fromBuffer.size()));
            fromBuffer.clear();
        }
    }

    public static final class Bytes {

        private Bytes() {
        }

        public static String toHex(byte b) {
            return String.format("%02X", b & 0xFF);
        }

        public static String toHex(byte[] bytes) {
            return bytes == null ? "null" : ByteConverter.bytesToString(bytes);
        }

        /**
         * from inclusive, to exclusive.
         */
        public static byte[] subArray(byte[] bytes, int from, int to) {
            return Arrays.copyOfRange(bytes, from, to);
        }

        public static byte[] subArray(List<Byte> bytes, int from, int to) {
            byte[] result = new byte[to - from];
            for (int i = from; i < to; i++)
                result[i - from] = bytes.get(i);
            return result;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private final ByteArrayOutputStream out = new ByteArrayOutputStream();

            protected Builder() {
            }

            public Builder append(byte b) {
                out.write(b);
                return this;
            }

            public Builder append(byte[] bytes) {
                out.write(bytes, 0, bytes.length);
                return this;
            }

            public byte[] build() {
                return out.toByteArray();
            }
        }
    }

    public static final class Logs {

        private Logs() {
        }

        /**
         * Byte dumps through the SDK's logger.
         */
        public static final class ByteLog {

            private ByteLog() {
            }

            public static void debug(String tag, String msg, byte[] bytes) {
                DebugLog.logDebug(tag, msg, bytes);
            }

            public static void debug(String tag, String msg, List<Byte> bytes) {
                if (DebugLog.isEnabled())
                    DebugLog.logDebug(tag, msg, bytes.toArray(new Byte[0]));
            }

            public static void warn(String tag, String msg, byte[] bytes) {
                DebugLog.logWarn(tag, msg, bytes);
            }
        }
    }
}
