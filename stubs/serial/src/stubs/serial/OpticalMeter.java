/*
 * Stand-in for the optical power meter module on its tty (a device, on the far end of a
 * pseudo-terminal). It takes the 12-byte requests AA <command> p0..p8 BB and answers 55 <code> .. 0D:
 * DD selects a function and reports it back, AA sets the wavelength code p0 (acknowledged with the
 * range in bit 7 and the code in bits 3-6, or refused with 55 55 when the meter lacks it), BA sets
 * the reading state, FF starts streaming the power it is set to (55 BB, a little-endian float, 0D,
 * every 100 ms), BC stops the stream.
 */
package stubs.serial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class OpticalMeter extends PtyDevice {
    private final int wavelengths;
    private final boolean deepRange;
    private final int padding;
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private volatile float power;
    private Thread stream;

    /**
     * wavelengths: the meter knows the codes 0 to wavelengths - 1. deepRange: it measures down to
     * -70 dBm, else -50. longFrames: a streamed frame has two bytes after the float, not one (as
     * the ST327's meter sends).
     */
    public OpticalMeter(File tty, int wavelengths, boolean deepRange, boolean longFrames) throws IOException {
        super(tty);
        this.wavelengths = wavelengths;
        this.deepRange = deepRange;
        this.padding = longFrames ? 2 : 1;
    }

    /**
     * In dBm.
     */
    public void setPower(float power) {
        this.power = power;
    }

    @Override
    protected synchronized void onReceive(byte[] data) throws IOException {
        request.write(data);
        byte[] b = request.toByteArray();
        int at = 0;
        while (b.length - at >= 12) {
            if (b[at] != (byte) 0xAA || b[at + 11] != (byte) 0xBB) {
                at++;
                continue;
            }
            answer(b[at + 1], b[at + 2]);
            at += 12;
        }
        request.reset();
        request.write(b, at, b.length - at);
    }

    private void answer(byte command, byte p0) throws IOException {
        switch (command & 0xFF) {
            case 0xDD:
                reply(0xDD, p0 & 0xFF);
                break;
            case 0xAA:
                if ((p0 & 0xFF) < wavelengths)
                    reply(0xAA, (deepRange ? 0x80 : 0) | (p0 & 0x0F) << 3);
                else
                    reply(0x55, 0);
                break;
            case 0xBA:
                reply(0xBA, 0);
                break;
            case 0xFF:
                startStream();
                break;
            case 0xBC:
                stopStream();
                reply(0xBC, 0);
                break;
        }
    }

    private void reply(int code, int value) throws IOException {
        send(new byte[]{0x55, (byte) code, (byte) value, 0, 0x0D});
    }

    private void startStream() {
        if (stream != null)
            return;
        stream = new Thread("meter stream") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        int bits = Float.floatToIntBits(power);
                        byte[] frame = new byte[7 + padding];
                        frame[0] = 0x55;
                        frame[1] = (byte) 0xBB;
                        for (int i = 0; i < 4; i++)
                            frame[2 + i] = (byte) (bits >> (8 * i));
                        frame[frame.length - 1] = 0x0D;
                        send(frame);
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException e) {
                    // stopped
                }
            }
        };
        stream.setDaemon(true);
        stream.start();
    }

    private void stopStream() {
        if (stream != null)
            stream.interrupt();
        stream = null;
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            stopStream();
        }
        super.close();
    }
}
