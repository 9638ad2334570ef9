package com.ralvivan.support.util.serial;

import com.ralvivan.support.util.SerialLink;

import java.io.IOException;
import java.util.List;

/**
 * A serial line of '#'-terminated frames, each handed on whole with its terminator. Over
 * SerialLink.
 */
public final class SerialConnection {
    private static final byte TERMINATOR = '#';

    private final SerialLink<Object, Object, byte[]> link;
    private volatile DataListener listener;

    private SerialConnection(SerialLink<Object, Object, byte[]> link) {
        this.link = link;
        link.setFramePicker(new SerialLink.FramePicker<byte[]>() {
            @Override
            public void pickFrames(List<Byte> fromBuffer, List<byte[]> toFrames) {
                for (int end = fromBuffer.indexOf(TERMINATOR); end >= 0; end = fromBuffer.indexOf(TERMINATOR)) {
                    toFrames.add(SerialLink.Bytes.subArray(fromBuffer, 0, end + 1));
                    fromBuffer.subList(0, end + 1).clear();
                }
            }
        });
        link.setFrameListener(new SerialLink.FrameListener<byte[]>() {
            @Override
            public void onFrame(byte[] frame) {
                DataListener l = listener;
                if (l != null)
                    l.onData(frame);
            }
        });
    }

    /**
     * Nothing is opened here: start does it.
     */
    public static SerialConnection open(String path, int baudRate) {
        return new SerialConnection(SerialLink.<Object, Object, byte[]>create(path, baudRate));
    }

    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    public void start() throws IOException {
        link.open();
    }

    public void write(byte[] data) throws IOException {
        link.write(data);
    }

    public void close() {
        link.close();
    }

    public interface DataListener {
        void onData(byte[] frame);
    }
}
