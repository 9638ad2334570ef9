/*
 * Stand-in for the LF (animal tag) reader on its tty (a device, on the far end of a pseudo-terminal).
 * "$R#" starts reading: it reports each tag it is given in a 20-character frame
 * '$' T CCC UUUUUUUUUUUU XX '#' (XX: the hex XOR of the 16 characters before it), and again every
 * 100 ms while the tags lie in its field; "$S#" stops.
 */
package stubs.serial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class LfReader extends PtyDevice {
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private volatile String[] tags = new String[0];
    private Thread reading;

    public LfReader(File tty) throws IOException {
        super(tty);
    }

    /**
     * The tags in the field, each as its type letter, 3-digit country code and 12-digit number,
     * e.g. "F999123456789012".
     */
    public void setTags(String... tags) {
        this.tags = tags.clone();
    }

    static String frame(String tag) {
        int xor = 0;
        for (int i = 0; i < tag.length(); i++)
            xor ^= tag.charAt(i);
        return String.format("$%s%02X#", tag, xor & 0xFF);
    }

    @Override
    protected synchronized void onReceive(byte[] data) {
        for (byte b : data) {
            command.write(b);
            if (b != '#')
                continue;
            String c = new String(command.toByteArray(), StandardCharsets.US_ASCII);
            command.reset();
            if (c.endsWith("$R#"))
                startReading();
            else if (c.endsWith("$S#"))
                stopReading();
        }
    }

    private void startReading() {
        if (reading != null)
            return;
        reading = new Thread("LF reading") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        for (String tag : tags)
                            send(frame(tag).getBytes(StandardCharsets.US_ASCII));
                        Thread.sleep(100);
                    }
                } catch (IOException | InterruptedException e) {
                    // stopped
                }
            }
        };
        reading.setDaemon(true);
        reading.start();
    }

    private void stopReading() {
        if (reading != null)
            reading.interrupt();
        reading = null;
    }

    @Override
    public void close() throws IOException {
        synchronized (this) {
            stopReading();
        }
        super.close();
    }
}
