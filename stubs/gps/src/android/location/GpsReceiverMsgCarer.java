/*
 * Stand-in for the handset vendor's GPS pass-through hook, which android-all lacks: the carer
 * interface (android.location.GpsReceiverMsgCarer) and, in Carriers, the vendor LocationManager's
 * addGpsReceiverMsgCarer / removeGpsReceiverMsgCarer with the path that the messages between the
 * system and the GPS receiver take through the carers. Own code, written from GpsMiddleLayer's calls.
 */
package android.location;

import java.util.concurrent.CopyOnWriteArrayList;

public interface GpsReceiverMsgCarer {

    /** A message from the system on its way to the receiver; what it returns goes on, null stops it. */
    byte[] handlePassThroughMessageToReceiver(byte[] cmd);

    /** A message from the receiver on its way to the system; what it returns goes on, null stops it. */
    byte[] handlePassThroughMessageFromReceiver(byte[] cmd);

    /** The location service's carers (one service per handset), in the order they were added. */
    final class Carriers {
        private static final CopyOnWriteArrayList<GpsReceiverMsgCarer> CARERS = new CopyOnWriteArrayList<>();

        private Carriers() {
        }

        /** LocationManager.addGpsReceiverMsgCarer: false when the carer is there already. */
        public static boolean add(GpsReceiverMsgCarer carer) {
            return CARERS.addIfAbsent(carer);
        }

        /** LocationManager.removeGpsReceiverMsgCarer. */
        public static boolean remove(GpsReceiverMsgCarer carer) {
            return CARERS.remove(carer);
        }

        /** Passes a message from the system to the receiver; returns what reaches the receiver. */
        public static byte[] toReceiver(byte[] message) {
            for (GpsReceiverMsgCarer carer : CARERS) {
                if (message == null)
                    break;
                message = carer.handlePassThroughMessageToReceiver(message);
            }
            return message;
        }

        /** Passes a message from the receiver to the system; returns what reaches the system. */
        public static byte[] fromReceiver(byte[] message) {
            for (GpsReceiverMsgCarer carer : CARERS) {
                if (message == null)
                    break;
                message = carer.handlePassThroughMessageFromReceiver(message);
            }
            return message;
        }
    }
}
