package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivan.UhfProtocol.Coding;
import com.ralvivan.support.openapi.StUhf;
import com.ralvivan.support.openapi.StUhf.AccessPassword;
import com.ralvivan.support.openapi.StUhf.Bank;
import com.ralvivan.support.openapi.StUhf.InterrogatorModel;
import com.ralvivan.support.openapi.StUhf.InterrogatorModelDs.*;
import com.ralvivan.support.openapi.StUhf.KillPassword;
import com.ralvivan.support.openapi.StUhf.LockParameter;
import com.ralvivan.support.openapi.StUhf.UID;
import com.ralvivan.support.openapi.StUhf.UII;
import com.ralvivan.support.util.convert.ByteConverter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.uhf.UhfReader;

public class UhfTest extends DeviceTestBase {
    static final String EPC1 = "E20000001234567890ABCDEF";
    static final String EPC2 = "300833B2DDD9014000000001";
    static final int APWD = 0x12345678;
    static final int KPWD = 0x0BADCAFE;
    static final AccessPassword NONE = new AccessPassword(0);

    static String hex(byte[] b) {
        return ByteConverter.bytesToString(b).replace(" ", "");
    }

    /** An ST917 with the reader at its UHF tty. */
    static UhfReader reader(String... tags) throws Exception {
        st917();
        return new UhfReader(tty("dev/ttysWK2"), tags);
    }

    /** Each callback as a line. */
    static final class Calls implements UmdOnIso18k6cInventory, UmdOnIso18k6cRead, UmdOnIso18k6cWrite,
            UmdOnIso18k6cLock, UmdOnIso18k6cKill, UmdOnIso18k6cCustomizedSessionTargetInventory,
            UmdOnGetInventoryBuffer, UmdOnIso18k6bInventory {
        private final List<String> lines = new ArrayList<String>();

        public void onFailed(int errorCode) {
            lines.add("failed " + Integer.toHexString(errorCode));
        }

        public void onInventoried(int tagCount) {
            lines.add("inventoried " + tagCount);
        }

        public void onRead(UII uii, byte[] data) {
            lines.add("read " + hex(uii.getBytes()) + " " + hex(data));
        }

        public void onWritten(UII uii) {
            lines.add("written " + hex(uii.getBytes()));
        }

        public void onLocked(UII uii) {
            lines.add("locked " + hex(uii.getBytes()));
        }

        public void onKilled(UII uii) {
            lines.add("killed " + hex(uii.getBytes()));
        }

        public void onTag(UII uii) {
            lines.add("tag " + hex(uii.getBytes()));
        }

        public void onTag(UII uii, int readCount) {
            lines.add("buffered " + hex(uii.getBytes()) + " " + readCount);
        }

        public void onTag(UID uid) {
            lines.add("6b " + hex(uid.getBytes()));
        }

        List<String> take() {
            List<String> r = new ArrayList<String>(lines);
            lines.clear();
            return r;
        }
    }

    @Test
    public void modelAPowersInventoriesWritesReadsAndLocks() throws Exception {
        try (UhfReader reader = reader(EPC1 + ",12345678")) {
            StUhf uhf = StUhf.getInstance(InterrogatorModel.InterrogatorModelA);
            assertTrue(uhf.init());
            assertEquals('1', level("xt_dc_in_en"));
            assertTrue(uhf.isFunctionSupported(StUhf.Function.LockMemByUii));
            assertTrue(uhf.setPower(20));
            assertEquals(20, (int) uhf.getPower());
            assertEquals(EPC1, hex(uhf.inventorySingleStep().getBytes()));

            byte[] data = {1, 2, 3, 4};
            assertTrue(uhf.writeWordDataToSingleTag(NONE, Bank.User, 1, data).isSuccess());
            assertArrayEquals(data, uhf.readDataFromSingleTag(NONE, Bank.User, 1, 2).getData());

            // a wrong access password opens nothing; the right one locks the user bank
            LockParameter lock = new LockParameter(UmdLockField.User, UmdLockType.Lock);
            assertEquals(Coding.ACCESS_DENIED, uhf.lockMemFromSingleTag(new AccessPassword(0x11111111), lock).getErrorCode());
            assertTrue(uhf.lockMemByUii(new AccessPassword(APWD), lock, new UII(uhf.inventorySingleStep().getBytes())).isSuccess());
            assertEquals(Coding.MEMORY_LOCKED, uhf.writeWordDataToSingleTag(NONE, Bank.User, 1, data).getErrorCode());
            assertTrue(uhf.writeBlockDataToSingleTag(new AccessPassword(APWD), Bank.User, 1, new byte[]{9, 9}).isSuccess());
            assertEquals("09090304", hex(uhf.readDataFromSingleTag(NONE, Bank.User, 1, 2).getData()));
            assertTrue(uhf.stopOperation());

            uhf.uninit();
            assertEquals('0', level("xt_dc_in_en"));
        }
    }

    @Test
    public void modelFSetsPasswordsThroughModelCAndKills() throws Exception {
        try (UhfReader reader = reader(EPC1 + ",12345678")) {
            StUhf uhf = StUhf.getInstance(InterrogatorModel.InterrogatorModelF);
            assertTrue(uhf.init());
            StUhf.InterrogatorModelC c = uhf.getInterrogatorInterfaceAs(StUhf.InterrogatorModelC.class);
            assertTrue(uhf.setPower(18));
            assertEquals(18, (int) uhf.getPower());
            assertEquals(EPC1, hex(c.inventorySingleStep().getBytes()));

            assertTrue(c.writeDataToSingleTag(NONE, Bank.Epc, 2, new byte[]{0x11, 0x22}).isSuccess());
            assertEquals("1122", hex(c.readDataFromSingleTag(NONE, Bank.Epc, 2, 1).getData()));
            String epc = "1122" + EPC1.substring(4);
            assertEquals(epc, hex(uhf.inventorySingleStep().getBytes()));

            AccessPassword apwd = new AccessPassword(APWD);
            assertTrue(c.setKillPasswordToSingleTag(apwd, new KillPassword(KPWD)).isSuccess());
            assertEquals(KPWD, c.getKillPasswordFromSingleTag(apwd).getKillPassword().getValue());
            AccessPassword changed = new AccessPassword(0x55AA55AA);
            assertTrue(c.setAccessPasswordToSingleTag(apwd, changed).isSuccess());
            assertEquals(0x55AA55AA, c.getAccessPasswordFromSingleTag(changed).getAccessPassword().getValue());
            assertTrue(c.setMaskDisable());

            assertEquals(Coding.KILL_DENIED,
                    c.killSingleTagWithAccessPasswordAndKillPassword(changed, new KillPassword(1)).getErrorCode());
            assertTrue(uhf.killSingleTagWithAccessPasswordAndKillPassword(changed, new KillPassword(KPWD)).isSuccess());
            assertNull(c.inventorySingleStep());
            uhf.uninit();
        }
    }

    @Test
    public void modelD1InventoriesReadsWritesLocksAndKills() throws Exception {
        try (UhfReader reader = reader(EPC1 + ",12345678,0BADCAFE", EPC2)) {
            reader.firmwareMajor = 3;
            reader.firmwareMinor = 7;
            StUhf uhf = StUhf.getInstance(InterrogatorModel.InterrogatorModelD1);
            assertTrue(uhf.init());
            InterrogatorModelD1 d1 = uhf.getInterrogatorInterfaceAs(InterrogatorModelD1.class);
            assertEquals(7, d1.getFirmwareVersion().getMinor());
            try {
                d1.setOutputPower(27);
                throw new AssertionError("27 dBm accepted");
            } catch (IllegalArgumentException expected) {
            }
            assertTrue(d1.setOutputPower(22));
            assertEquals(22, (int) d1.getOutputPower());

            Calls calls = new Calls();
            d1.iso18k6cRealTimeInventory(2, calls);
            assertEquals(Arrays.asList("tag " + EPC1, "tag " + EPC2, "tag " + EPC1, "tag " + EPC2), calls.take());
            d1.iso18k6cInventory(calls);
            d1.iso18k6cInventory(calls);
            assertEquals(Arrays.asList("inventoried 2", "inventoried 2"), calls.take());
            assertEquals(2, (int) d1.inventoryBufferGetCount());
            d1.inventoryBufferGetAndReset(calls);
            assertEquals(Arrays.asList("buffered " + EPC1 + " 2", "buffered " + EPC2 + " 2"), calls.take());
            d1.inventoryBufferGet(calls);
            assertEquals(Arrays.asList("failed 36"), calls.take());

            // each tag answers a session's target once, then its flag has flipped
            d1.iso18k6cCustomizedSessionTargetInventory(UmdSession.S2, UmdTarget.A, calls);
            d1.iso18k6cCustomizedSessionTargetInventory(UmdSession.S2, UmdTarget.A, calls);
            d1.iso18k6cCustomizedSessionTargetInventory(UmdSession.S2, UmdTarget.B, calls);
            assertEquals(Arrays.asList("tag " + EPC1, "tag " + EPC2, "failed 36", "tag " + EPC1, "tag " + EPC2), calls.take());

            // the second tag has no access password, so APWD opens only the first
            d1.iso18k6cWrite(NONE, Bank.User, 0, new byte[]{0x0A, 0x0B}, calls);
            d1.iso18k6cLock(new AccessPassword(APWD), UmdLockField.User, UmdLockType.PermaLock, calls);
            d1.iso18k6cWrite(new AccessPassword(APWD), Bank.User, 0, new byte[]{0, 0}, calls);
            d1.iso18k6cRead(NONE, Bank.User, 0, 1, calls);
            d1.iso18k6cKill(new KillPassword(KPWD), calls);
            d1.iso18k6cRealTimeInventory(1, calls);
            assertEquals(Arrays.asList("written " + EPC1, "written " + EPC2,
                    "locked " + EPC1, "failed 40",
                    "failed 41", "failed 40",
                    "read " + EPC1 + " 0A0B", "read " + EPC2 + " 0A0B",
                    "killed " + EPC1, "failed 43",
                    "tag " + EPC2), calls.take());
            assertTrue(d1.reset());
            uhf.uninit();
        }
    }

    @Test
    public void modelD2MatchesAnEpcAndHandles6bTagsTemperatureAndTheRadio() throws Exception {
        String uid = "E004010012345678";
        try (UhfReader reader = reader(EPC1 + ",12345678", EPC2, "6B," + uid)) {
            reader.temperature = -5;
            reader.swr = 15;
            StUhf uhf = StUhf.getInstance(InterrogatorModel.InterrogatorModelD2);
            assertTrue(uhf.init());
            InterrogatorModelD2 d2 = uhf.getInterrogatorInterfaceAs(InterrogatorModelD2.class);
            assertEquals(-5, (int) d2.getReadersTemperature());
            assertTrue(d2.setOutputPower(30));
            assertTrue(d2.setOutputPowerTemporarily(10));
            assertEquals(10, (int) uhf.getPower());
            assertTrue(d2.reset());
            assertEquals(30, (int) d2.getOutputPower());
            assertEquals(15, (int) d2.getSwr(new UmdFrequencyPoint(3)));
            assertNull(d2.getSwr(new UmdFrequencyPoint(60)));
            assertTrue(d2.setLinkProfile(UmdLinkProfile.Profile3));
            assertEquals(UmdLinkProfile.Profile3, d2.getLinkProfile());

            Calls calls = new Calls();
            assertTrue(d2.iso18k6cSetAccessEpcMatch(UmdEpcMatchSetting.newInstanceOfEnable(new UII(new byte[]{0x30, 0x08, 0x33, (byte) 0xB2, (byte) 0xDD, (byte) 0xD9, 0x01, 0x40, 0, 0, 0, 1}))));
            assertEquals(EPC2, hex(d2.iso18k6cGetAccessEpcMatch().getUii().getBytes()));
            d2.iso18k6cWrite(NONE, Bank.User, 0, new byte[]{1, 2}, calls);
            assertTrue(uhf.disableMaskSettings());
            assertFalse(d2.iso18k6cGetAccessEpcMatch().isEnabled());
            d2.iso18k6cRead(NONE, Bank.User, 0, 1, calls);
            assertEquals(Arrays.asList("written " + EPC2, "read " + EPC1 + " 0000", "read " + EPC2 + " 0102"), calls.take());

            d2.iso18k6bInventory(calls);
            assertEquals(Arrays.asList("6b " + uid), calls.take());
            UID tag = new UID(new byte[]{(byte) 0xE0, 4, 1, 0, 0x12, 0x34, 0x56, 0x78});
            // bytes 0-17 are locked when made; a write stops at the first locked byte
            assertEquals(Coding.MEMORY_LOCKED, d2.iso18k6bWrite(tag, 16, new byte[]{1}).getErrorCode());
            assertEquals(3, d2.iso18k6bWrite(tag, 20, new byte[]{1, 2, 3}).getWrittenCount());
            assertTrue(d2.iso18k6bLock(tag, 21).isSuccess());
            assertTrue(d2.iso18k6bQueryLock(tag, 21).isLocked());
            assertEquals(1, d2.iso18k6bWrite(tag, 20, new byte[]{7, 7}).getWrittenCount());
            assertEquals("070203", hex(d2.iso18k6bRead(tag, 20, 3).getData()));
            uhf.uninit();
        }
    }

    @Test
    public void initIsRefusedWhileFarIrHoldsTheModuleAndNoInterrogatorOnAnUnknownPlatform() throws Exception {
        try (UhfReader reader = reader(EPC1)) {
            InterProcessMutex farIr = InterProcessMutex.createSocketMutex("FunctionPowerStatementFlag.Lookfor");
            assertTrue(farIr.tryLock(0));
            try {
                assertFalse(StUhf.getInstance(InterrogatorModel.InterrogatorModelD2).init());
                assertFalse(SystemOperator.getInstance().getPeripherals().getDialer().isObtained());
            } finally {
                farIr.unlock();
            }
        }
        handset("generic", "", "Other");
        assertNull(StUhf.getInstance(InterrogatorModel.InterrogatorModelA));
    }

    @Test
    public void framesArePickedFromNoiseAndSplitsAndBadChecksumsAreDropped() {
        byte[] good = Coding.frame(0x77, new byte[]{0x14});
        assertEquals("A0 04 01 77 14 D0", ByteConverter.bytesToString(good));
        byte[] bad = good.clone();
        bad[4] = 0x15;
        List<Byte> in = new ArrayList<Byte>();
        for (byte b : Coding.concat(new byte[]{0x55}, bad, good, Arrays.copyOf(good, 3)))
            in.add(b);
        List<byte[]> out = new ArrayList<byte[]>();
        new Coding.FramePicker().pickFrames(in, out);
        assertEquals(1, out.size());
        assertArrayEquals(good, out.get(0));
        assertEquals(3, in.size());
    }
}
