package com.ralvivan.support.util;

import com.ralvivan.support.util.SerialConfig.Format.CSize;
import com.ralvivan.support.util.SerialConfig.Format.Parity;
import com.ralvivan.support.util.SerialConfig.Format.StopBits;

public final class SerialPort {

    private SerialPort() {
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
