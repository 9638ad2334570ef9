/*
 * Reads low-frequency tags from the transceiver module over a 9600-baud serial link and passes
 * each parsed tag to a replaceable listener. startReading holds the transceiver, sets it to model
 * A and opens the port; sendStart and sendStop then write command frames, and stopReading closes
 * the port and gives the module back. The serial listener parses each frame into a ParsedTag and
 * hands it through forwarder to the current listener. The control methods are synchronized on the
 * single instance, and all but stopReading refuse to run on the callback thread.
 */
package com.ralvivan;

import com.ralvivan.function.openapi.unstable.StLf;
import com.ralvivan.support.util.serial.SerialConnection;

import java.io.IOException;

public class TagReader {
    private static final TagReader INSTANCE = new TagReader();

    private TagReader() {

    }

    public final static TagReader getInstance() {
        return INSTANCE;
    }

    SerialConnection channel;

    Thread callbackThread;

    public synchronized boolean startReading() {
        if (channel != null)
            throw new IllegalStateException("this instance had been inited");
        if (Thread.currentThread() == callbackThread)
            throw new IllegalStateException("Do not call this method in call back thread");
        // A non-empty set means other functions keep the transceiver, so reading is refused with
        // false.
        if (SystemOperator.getInstance().getPeripherals().getTransceiver().obtain().size() != 0)
            return false;

        SystemOperator.getInstance().getPeripherals().getTransceiver()
                .setModel(SystemOperator.Peripherals.TransceiverModule.TransceiverModel.TransceiverModelA);
        callbackThread = null;

        // The transceiver's model name serves as the serial device path.
        channel = SerialConnection.open(SystemOperator.getInstance().getPeripherals().getTransceiver().getModelName(),
                9600);
        channel.setListener(new SerialConnection.DataListener() {

            @Override
            public void onData(final byte[] buffer) {
                // the first frame after opening is discarded
                if (skipFirst == false) {
                    skipFirst = true;
                    return;
                }
                // Records the serial thread so the public methods can reject calls made from
                // inside the listener.
                callbackThread = Thread.currentThread();
                forwarder.onNewTag(new ParsedTag(new String(buffer)));

            }
        });
        try {
            channel.start();
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
            // A failed start undoes the open and gives the transceiver back through stopReading.
            stopReading();
            return false;
        }
    }

    public synchronized void stopReading() {
        // Does nothing when not reading. Otherwise it resets the transceiver before relinquishing
        // it and clears skipFirst, so the next session also drops its first frame.
        if (channel != null) {
            channel.close();
            SystemOperator.getInstance().getPeripherals().getTransceiver().reset();
            SystemOperator.getInstance().getPeripherals().getTransceiver().relinquish();
            channel = null;
            callbackThread = null;
            skipFirst = false;
        }

    }

    public synchronized void sendStart() {
        if (channel == null)
            throw new IllegalStateException("this instance had been inited");
        if (Thread.currentThread() == callbackThread)
            throw new IllegalStateException("Do not call this method in call back thread");
        try {
            // A write failure is printed and otherwise ignored.
            channel.write("$R#".getBytes());
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void sendStop() {
        if (channel == null)
            throw new IllegalStateException("this instance had been inited");
        if (Thread.currentThread() == callbackThread)
            throw new IllegalStateException("Do not call this method in call back thread");
        try {
            channel.write("$S#".getBytes());
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    public static class ParsedTag extends StLf.TransceiverModelA.TagInfo {

        // frame layout: '$', type(1), country code(3), uid(12), xor checksum in hex(2), '#'
        private ParsedTag(final String arg) {

            // Each malformed part throws IllegalArgumentException, and non-digit country or uid
            // text throws NumberFormatException from the decimal parses.
            if (arg == null)
                throw new IllegalArgumentException();
            if (arg.length() != 20)
                throw new IllegalArgumentException();
            if (!arg.startsWith("$"))
                throw new IllegalArgumentException();
            if (!arg.endsWith("#"))
                throw new IllegalArgumentException();
            // The checksum is the XOR of the 16 characters between '$' and the checksum, compared
            // with the two hex digits. For example, type E, country 000 and a uid of twelve zeros
            // XOR to 0x75, giving the frame $E00000000000000075#.
            byte xor = 0x00;
            for (int i = 1; i < 17; i++) {
                xor ^= arg.charAt(i);
            }
            final Byte tmp = Short.valueOf(arg.substring(17, 19), 16).byteValue();

            if (xor != tmp)
                throw new IllegalArgumentException();
            final String typeStr = arg.substring(1, 2);

            final String etypeStr = arg.substring(2, 5);
            final String cuidStr = arg.substring(5, 17);
            // An unknown type letter gives a null type rather than failing.
            if (typeStr.equals("E"))
                tagType = StLf.TransceiverModelA.TagInfo.TagType.EMID;
            else if (typeStr.equals("F"))
                tagType = StLf.TransceiverModelA.TagInfo.TagType.FDX_B;
            else
                tagType = null;

            countryCode = Integer.valueOf(etypeStr);
            uid = Long.valueOf(cuidStr);

        }

        @Override
        public int countryCode() {
            return countryCode;
        }

        @Override
        public long uid() {
            return uid;
        }

        @Override
        public StLf.TransceiverModelA.TagInfo.TagType type() {
            return tagType;
        }

        private final TagType tagType;
        private final int countryCode;
        private final long uid;
    }

    private boolean skipFirst = false;
    private final StLf.TransceiverModelA.TagInfoListener forwarder = new StLf.TransceiverModelA.TagInfoListener() {

        @Override
        public void onNewTag(final StLf.TransceiverModelA.TagInfo arg) {
            // Reads the volatile listener once, so the null check and the call use the same value
            // even if setTagListener runs at the same time. With no listener set, tags are
            // dropped.
            StLf.TransceiverModelA.TagInfoListener current = listener;
            if (current != null)
                current.onNewTag(arg);
        }
    };

    private volatile StLf.TransceiverModelA.TagInfoListener listener;

    public void setTagListener(final StLf.TransceiverModelA.TagInfoListener arg) {
        listener = arg;
    }

}
