package com.ralvivan;

/**
 * The vocabulary PhyServer shares with its caller: what each Handler message carries (arg1 is a
 * DataType code, arg2 a StatusCode code for reports), the operations and request fields of
 * handleOperation, and the key names of the condition row.
 */
public final class ModemProtocol {

    /** Set to 0 when a PVC or PTM change starts; counts the failed "wan show" reads after it. */
    public static int retryCount = 0;

    private ModemProtocol() {
    }

    /** Message.arg1 of every message PhyServer posts. */
    public enum DataType {
        Report, Time, Condtion, Params, ErrorStatistics, ChannelBits, Pvc, PbParam, ModemMode, DsLAN,
        SNRinfo, HLOGinfo, QLNinfo;

        public int code() {
            return ordinal();
        }
    }

    /** Message.arg2 of a Report message. */
    public enum StatusCode {
        InitJustStart, InitSuccess, InitError, RunningError;

        public int code() {
            return ordinal();
        }
    }

    /** The request's "EnumXdslOperations" string names one of these. */
    public enum Operation {
        ChangeModemMode, ChangeModemPvc, ChangeModemPtm, ChangeModemPvcHaveRouteModeSwitch, Delete6Pvc, Restorede
    }

    /** Request fields of the PVC and PTM operations, by name(). */
    public enum FieldKey {
        Name, Vpi, Vci, Username, Password
    }

    public static final class Keys {
        private Keys() {
        }

        /** Keys of the condition row; the index enum gives each key's place in names. */
        public static final class Condition {
            public static final String[] names = {"Oper_Status", "Conn_Standard", "ActivedTimes"};

            private Condition() {
            }

            public enum Index {
                idOperStatus, idConnStandard, idActivedTimes
            }
        }
    }
}
