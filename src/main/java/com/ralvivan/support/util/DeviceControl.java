package com.ralvivan.support.util;

/**
 * Board and network-interface resets, through the shell.
 */
public final class DeviceControl {

    private DeviceControl() {
    }

    public static final class Board {

        private Board() {
        }

        public static final class Resetter {

            private Resetter() {
            }

            /**
             * Restarts the handset.
             */
            public static void reset() {
                ShellCommand.run("reboot");
            }
        }
    }

    public static final class NetInterface {

        private NetInterface() {
        }

        /**
         * Takes the interface down and up again.
         */
        public static void reset(String name) {
            ShellCommand.run("ifconfig " + name + " down");
            ShellCommand.run("ifconfig " + name + " up");
        }
    }
}
