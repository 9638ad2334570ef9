/*
 * Stand-in plumbing for the tester's serial devices: socat (Debian's package) makes a pseudo-terminal
 * pair; one end is linked at the device's tty under the device root (the path the SDK opens, e.g.
 * <device.root>/dev/ttyHSL1), the stand-in device works the other end (that path + ".device").
 */
package stubs.serial;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class PtyDevice implements Closeable {
    private final Process socat;
    private final FileInputStream in;
    private final FileOutputStream out;

    protected PtyDevice(File tty) throws IOException {
        File end = new File(tty.getPath() + ".device");
        tty.getParentFile().mkdirs();
        tty.delete();
        end.delete();
        socat = new ProcessBuilder("socat", "pty,link=" + tty + ",raw,echo=0", "pty,link=" + end + ",raw,echo=0")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 5000;
        while (!(tty.exists() && end.exists())) {
            if (System.currentTimeMillis() > deadline || !socat.isAlive()) {
                socat.destroy();
                throw new IOException("socat made no pseudo-terminal at " + tty);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                socat.destroy();
                throw new IOException(e);
            }
        }
        in = new FileInputStream(end);
        out = new FileOutputStream(end);
        Thread reader = new Thread("stand-in " + tty.getName()) {
            @Override
            public void run() {
                byte[] buf = new byte[256];
                try {
                    for (int n; (n = in.read(buf)) > 0; )
                        onReceive(Arrays.copyOf(buf, n));
                } catch (IOException e) {
                    // the pair is gone
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * What the SDK wrote, in the pieces the line gives.
     */
    protected abstract void onReceive(byte[] data) throws IOException;

    protected synchronized void send(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socat.destroy();
        try {
            socat.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        in.close();
        out.close();
    }
}
