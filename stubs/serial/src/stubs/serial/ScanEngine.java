/*
 * Stand-in for the barcode scan engine on its tty (a device, on the far end of a pseudo-terminal).
 * While its power line (xt_scan_en) is on, it sends the code it is given each time its trigger line
 * (xt_uart1_start) goes on. The lines are the sysfs switch files that the SDK writes under the
 * device root (appended to, or rewritten); a line's level is the last 0 or 1 written to its file.
 */
package stubs.serial;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ScanEngine extends PtyDevice {
    private final File power;
    private final File trigger;
    private final Thread watcher;
    private volatile byte[] code = new byte[0];

    /**
     * sysfs: the folder of the switch files.
     */
    public ScanEngine(File tty, File sysfs) throws IOException {
        super(tty);
        power = new File(sysfs, "xt_scan_en");
        trigger = new File(sysfs, "xt_uart1_start");
        watcher = new Thread("scan engine trigger") {
            @Override
            public void run() {
                try {
                    String seen = read(trigger);
                    for (char level = level(seen); !isInterrupted(); Thread.sleep(2)) {
                        String now = read(trigger);
                        if (now.equals(seen))
                            continue;
                        // a file written on appends its levels; one rewritten (echo 1 >) holds
                        // the level that drove the line from off
                        String levels = (now.startsWith(seen) ? level + now.substring(seen.length()) : "0" + now)
                                .replaceAll("[^01]", "");
                        for (int i = levels.indexOf("01"); i >= 0; i = levels.indexOf("01", i + 1))
                            if (level(read(power)) == '1')
                                send(code);
                        level = levels.charAt(levels.length() - 1);
                        seen = now;
                    }
                } catch (IOException | InterruptedException e) {
                    // closed
                }
            }
        };
        watcher.setDaemon(true);
        watcher.start();
    }

    /**
     * What the engine sends for the code in front of it, suffix included (e.g. "...\r\n").
     */
    public void setCode(String code) {
        this.code = code.getBytes(StandardCharsets.US_ASCII);
    }

    private static String read(File line) throws IOException {
        return line.exists() ? new String(Files.readAllBytes(line.toPath()), StandardCharsets.US_ASCII) : "";
    }

    private static char level(String written) {
        String s = written.trim();
        return s.isEmpty() ? '0' : s.charAt(s.length() - 1);
    }

    @Override
    protected void onReceive(byte[] data) {
        // the engine takes no commands
    }

    @Override
    public void close() throws IOException {
        watcher.interrupt();
        super.close();
    }
}
