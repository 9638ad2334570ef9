package com.ralvivan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvivan.support.util.SerialLink;

import java.io.IOException;

/**
 * The raw byte channel to the measurement module (the tty SystemOperator.getModelName() gives, at
 * 115200 baud, as OpticalPowerHelper opens it). Each piece received goes to the handler as a
 * message: arg1 its length, its bytes under "bufferdata".
 */
public final class ByteChannel {
    private static final long ACK_TIMEOUT_MS = 1000L;

    private final SerialLink<Object, Object, byte[]> link;
    private boolean acked;

    private ByteChannel(final Handler handler) {
        link = SerialLink.create(SystemOperator.getInstance().getModelName(), 115200);
        link.setFramePicker(new SerialLink.Pieces());
        link.setFrameListener(new SerialLink.FrameListener<byte[]>() {
            @Override
            public void onFrame(byte[] piece) {
                Message msg = handler.obtainMessage();
                msg.arg1 = piece.length;
                Bundle data = new Bundle();
                data.putByteArray("bufferdata", piece);
                msg.setData(data);
                handler.sendMessage(msg);
                synchronized (ByteChannel.this) {
                    acked = true;
                    ByteChannel.this.notifyAll();
                }
            }
        });
    }

    /**
     * With open, the port is opened now; a failure is printed and write then throws.
     */
    public static ByteChannel create(Handler handler, boolean open) {
        ByteChannel channel = new ByteChannel(handler);
        if (open) {
            try {
                channel.link.open();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public void write(byte[] data) throws IOException {
        synchronized (this) {
            acked = false;
        }
        link.write(data);
    }

    /**
     * True once a reply came after the last write, false when none came within a second.
     */
    public synchronized boolean waitForAck() throws InterruptedException {
        long end = System.currentTimeMillis() + ACK_TIMEOUT_MS;
        for (long left = ACK_TIMEOUT_MS; !acked && left > 0; left = end - System.currentTimeMillis())
            wait(left);
        return acked;
    }

    public void stop() throws InterruptedException {
        link.close();
    }
}
