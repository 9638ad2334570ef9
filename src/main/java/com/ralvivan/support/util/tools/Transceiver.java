package com.ralvivan.support.util.tools;

import com.ralvivan.support.util.SerialLink;

import java.io.IOException;

/**
 * A serial line that hands on what it receives in pieces: a piece is the bytes that came before
 * the line was quiet for the gap. Over SerialLink.
 */
public final class Transceiver {
    private final SerialLink<Object, Object, byte[]> link;
    private volatile OnReceiveListener listener;

    private Transceiver(SerialLink<Object, Object, byte[]> link) {
        this.link = link;
        link.setFramePicker(new SerialLink.Pieces());
        link.setFrameListener(new SerialLink.FrameListener<byte[]>() {
            @Override
            public void onFrame(byte[] piece) {
                OnReceiveListener l = listener;
                if (l != null)
                    l.onReceive(piece);
            }
        });
    }

    /**
     * Nothing is opened here: startWork does it.
     */
    public static Transceiver create(long gapMs, String port, int baudRate) {
        return new Transceiver(SerialLink.<Object, Object, byte[]>create(port, baudRate, gapMs));
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    public void startWork() throws IOException {
        link.open();
    }

    public void stopWork() {
        link.close();
    }

    public interface OnReceiveListener {
        void onReceive(byte[] data);
    }
}
