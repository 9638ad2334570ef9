package com.ralvivan.support.util;

/**
 * Character format of a serial port.
 */
public final class SerialConfig {

    private SerialConfig() {
    }

    public static final class Format {

        private Format() {
        }

        public enum CSize {
            CSize5, CSize6, CSize7, CSize8
        }

        /**
         * Event is even parity.
         */
        public enum Parity {
            None, Odd, Event
        }

        public enum StopBits {
            StopBits1, StopBits2
        }
    }
}
