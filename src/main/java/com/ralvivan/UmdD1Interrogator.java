/*
 * Singleton model D1 interrogator that exposes its features through the D1Delegate held in
 * heritage. getInterrogatorInterfaceAsModelD1 hands out that delegate. Each delegate method
 * forwards its arguments unchanged to interrogator and returns that call's result; setOutputPower
 * is the only one that checks its input first. Methods that take a callback return nothing and
 * deliver their results through that callback.
 */
package com.ralvivan;

import com.ralvivan.support.openapi.StUhf;

import java.util.HashSet;
import java.util.Set;

public final class UmdD1Interrogator extends DsInterrogatorBase {

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Instance field
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    private final D1Delegate heritage = new D1Delegate();

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Static field
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    static UmdD1Interrogator instance;

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Static method
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    public static final synchronized UmdD1Interrogator getInstance() {
        // Created lazily; the synchronized method keeps concurrent first calls from making two
        // instances.
        if (instance == null) {
            instance = new UmdD1Interrogator();
        }
        return instance;
    }

    // /////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////
    // Instance method
    // ////////////////////////////////////////
    // /////////////////////////////////////////////////////////////////////////////

    protected UmdD1Interrogator() {
    }

    @Override
    public final StUhf.InterrogatorModel getInterrogatorModel() {
        return StUhf.InterrogatorModel.InterrogatorModelD1;
    }

    @Override
    protected StUhf.InterrogatorModelDs.InterrogatorModelD1 getInterrogatorInterfaceAsModelD1() {
        return heritage;
    }

    @Override
    public Set<Class<?>> getInterrogatorInterfaces() {
        // Builds a new set on each call, holding only the D1 interface.
        HashSet<Class<?>> res = new HashSet<Class<?>>();
        res.add(StUhf.InterrogatorModelDs.InterrogatorModelD1.class);
        return res;
    }

    /**
     * An inner class, so each delegate belongs to its enclosing interrogator; apart from
     * setOutputPower, no argument is checked before forwarding.
     */
    final class D1Delegate
            extends
            StUhf.StUhfHeritages.InterrogatorModelD1Heritage {

        @Override
        public Boolean reset() {
            return interrogator.reset();
        }

        @Override
        public StUhf.InterrogatorModelDs.UmdFirmwareVersion getFirmwareVersion() {
            return interrogator.getFirmwareVersion();
        }

        @Override
        public Integer getOutputPower() {
            return interrogator.getOutputPower();
        }

        @Override
        public Boolean setOutputPower(int power) {
            // Accepts 0 to 26 inclusive. For example, 26 is forwarded, while 27 or -1 throws
            // IllegalArgumentException before anything reaches interrogator.
            if (power < 0 || power > 26) {
                throw new IllegalArgumentException(
                        "power should be [0,26]");
            }
            return interrogator.setOutputPower(power);
        }

        @Override
        public void iso18k6cInventory(
                StUhf.InterrogatorModelDs.UmdOnIso18k6cInventory cb) {
            // Results arrive through cb; this call itself returns nothing.
            interrogator.iso18k6cInventory(cb);
        }

        @Override
        public void iso18k6cRead(StUhf.AccessPassword accessPassword,
                StUhf.Bank bank, int start, int length,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cRead onGot) {
            interrogator.iso18k6cRead(accessPassword, bank, start,
                    length, onGot);
        }

        @Override
        public void iso18k6cWrite(StUhf.AccessPassword accessPassword,
                StUhf.Bank bank, int start, byte[] dataToWrite,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cWrite callback) {
            interrogator.iso18k6cWrite(accessPassword, bank, start,
                    dataToWrite, callback);
        }

        @Override
        public void iso18k6cLock(StUhf.AccessPassword accessPassword,
                StUhf.InterrogatorModelDs.UmdLockField field,
                StUhf.InterrogatorModelDs.UmdLockType type,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cLock callback) {
            interrogator.iso18k6cLock(accessPassword, field, type,
                    callback);
        }

        @Override
        public void iso18k6cKill(StUhf.KillPassword killPassword,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cKill callback) {
            interrogator.iso18k6cKill(killPassword, callback);
        }

        @Override
        public void iso18k6cRealTimeInventory(
                int roundsOfCircleWhenSuccess,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cRealTimeInventory callback) {
            // roundsOfCircleWhenSuccess is passed through unchanged, with no range check here.
            interrogator.iso18k6cRealTimeInventory(
                    roundsOfCircleWhenSuccess, callback);
        }

        @Override
        public void iso18k6cCustomizedSessionTargetInventory(
                StUhf.InterrogatorModelDs.UmdSession session,
                StUhf.InterrogatorModelDs.UmdTarget target,
                StUhf.InterrogatorModelDs.UmdOnIso18k6cCustomizedSessionTargetInventory callback) {
            interrogator.iso18k6cCustomizedSessionTargetInventory(
                    session, target, callback);
        }

        @Override
        public void inventoryBufferGet(
                StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
            interrogator.inventoryBufferGet(callback);
        }

        @Override
        public void inventoryBufferGetAndReset(
                StUhf.InterrogatorModelDs.UmdOnGetInventoryBuffer callback) {
            // Forwards to interrogator's own get-and-reset call instead of combining
            // inventoryBufferGet with inventoryBufferReset.
            interrogator.inventoryBufferGetAndReset(callback);
        }

        @Override
        public Integer inventoryBufferGetCount() {
            return interrogator.inventoryBufferGetCount();
        }

        @Override
        public Boolean inventoryBufferReset() {
            return interrogator.inventoryBufferReset();
        }
    };
}
