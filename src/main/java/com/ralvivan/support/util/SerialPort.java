package com.ralvivan.support.util;

import com.ralvivan.support.util.SerialConfig.Format.CSize;
import com.ralvivan.support.util.SerialConfig.Format.Parity;
import com.ralvivan.support.util.SerialConfig.Format.StopBits;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An open tty: the device file under the device root, set to its speed, raw and without echo (by
 * stty through the shell, as the SDK has no native code), read without blocking and written.
 */
public final class SerialPort {
    private final String path;
    private final FileInputStream in;
    private final FileOutputStream out;

    private SerialPort(String path, FileInputStream in, FileOutputStream out) {
        this.path = path;
        this.in = in;
        this.out = out;
    }

    public static SerialPort open(String path, int baudRate) throws IOException {
        File file = new File(DeviceRoot.path(path));
        FileInputStream in = new FileInputStream(file);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        // set while the port is held open, so that the line keeps the settings
        ShellCommand.run("stty -F " + path + " " + baudRate + " raw -echo");
        return new SerialPort(path, in, out);
    }

    public String getPath() {
        return path;
    }

    /**
     * The bytes received and not read yet; empty when there are none. Never blocks.
     */
    public byte[] read() throws IOException {
        int n = in.available();
        if (n <= 0)
            return new byte[0];
        byte[] data = new byte[n];
        int got = in.read(data);
        if (got == n)
            return data;
        if (got < 0)
            throw new IOException("end of " + path);
        byte[] part = new byte[got];
        System.arraycopy(data, 0, part, 0, got);
        return part;
    }

    public synchronized void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            DebugLog.logWarn("SerialPort", path, " ", e);
        }
        try {
            out.close();
        } catch (IOException e) {
            DebugLog.logWarn("SerialPort", path, " ", e);
        }
    }

    /**
     * What a port is opened with: device path, speed, open(2) flags and character format.
     */
    public static final class Attribution {
        private final String path;
        private final int baudRate;
        private final int flags;
        private final CSize dataBits;
        private final Parity parity;
        private final StopBits stopBits;

        private Attribution(String path, int baudRate, int flags, CSize dataBits, Parity parity, StopBits stopBits) {
            this.path = path;
            this.baudRate = baudRate;
            this.flags = flags;
            this.dataBits = dataBits;
            this.parity = parity;
            this.stopBits = stopBits;
        }

        public static Attribution newInstanceOf(String path, int baudRate, int flags, CSize dataBits, Parity parity,
                                                StopBits stopBits) {
            return new Attribution(path, baudRate, flags, dataBits, parity, stopBits);
        }

        public String getPath() {
            return path;
        }

        public int getBaudRate() {
            return baudRate;
        }

        public int getFlags() {
            return flags;
        }

        public CSize getDataBits() {
            return dataBits;
        }

        public Parity getParity() {
            return parity;
        }

        public StopBits getStopBits() {
            return stopBits;
        }
    }
}
