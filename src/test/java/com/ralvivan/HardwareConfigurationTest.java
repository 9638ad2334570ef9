package com.ralvivan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvivan.HardwareConfiguration.BarcodeTrigger;
import com.ralvivan.HardwareConfiguration.LfBuildMode;
import com.ralvivan.HardwareConfiguration.UhfBuildMode;

import org.junit.Test;

import java.io.RandomAccessFile;

public class HardwareConfigurationTest extends SdkTestBase {

    /** The 4-byte entry of a slot in the property partition. */
    private static byte[] entry(int slot) throws Exception {
        byte[] b = new byte[4];
        try (RandomAccessFile f = new RandomAccessFile(PROPERTY, "r")) {
            f.seek(532 + slot * 4);
            f.readFully(b);
        }
        return b;
    }

    @Test
    public void optionsRoundTripThroughThePropertyPartition() throws Exception {
        HardwareConfiguration config = HardwareConfiguration.getInstance();
        st908();
        assertTrue(config.hasUhfBuildMode());
        assertFalse(config.hasLfBuildMode());
        config.setUhfBuildMode(UhfBuildMode.BuildIn);
        config.setBarcodeModel(BarcodeTrigger.ZebraSE4710);
        assertEquals(UhfBuildMode.BuildIn, config.getUhfBuildMode());
        assertEquals(BarcodeTrigger.ZebraSE4710, config.getBarcodeModel());
        // [key, high, low, ~(key + 4 high + 16 low)]
        assertArrayEquals(new byte[]{0, 0, 1, (byte) ~16}, entry(0));
        assertArrayEquals(new byte[]{1, 0, 5, (byte) ~(1 + 80)}, entry(1));
        // An LF built outside needs the external port on the ST917.
        st917();
        config.setLfBuildMode(LfBuildMode.BuildOut);
        assertEquals(LfBuildMode.BuildOut, config.getLfBuildMode());
        assertEquals("/dev/ttysWK2", SystemOperator.getInstance().getPeripherals().getTransceiver().getModelName());
        config.setLfBuildMode(LfBuildMode.DefaultAsBuildIn);
        assertEquals(UhfBuildMode.DefaultAsBuildOut, config.getUhfBuildMode());
        try {
            config.setUhfBuildMode(UhfBuildMode.BuildIn);
            throw new AssertionError("the ST917 has no UHF slot");
        } catch (IllegalArgumentException expected) {
        }
    }
}
