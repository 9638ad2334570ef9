package com.ralvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.serial.OpticalMeter;

public class OpticalPowerTest extends DeviceTestBase {

    @Test
    public void readsThePowerAtTheWavelengthSetOnAnSt327() throws Exception {
        handset("ST327", "", "Senter");
        // the meter knows the first five wavelengths and measures down to -70 dBm
        try (OpticalMeter meter = new OpticalMeter(tty("dev/ttyHSL1"), 5, true, true)) {
            meter.setPower(-10.5f);
            OpticalPowerHelper opm = OpticalPowerHelper.getInstance();
            opm.init();
            assertTrue(opm.isInited());
            assertTrue(opm.setPonMode());

            assertFalse(opm.setWaveLength(WaveLength.WL1625));
            assertNull(opm.getPowerRange());
            assertTrue(opm.setWaveLength(WaveLength.WL1310));
            assertEquals(PowerRange.Min70, opm.getPowerRange());

            opm.setReadingState();
            final BlockingQueue<OpticalPower> readings = new LinkedBlockingQueue<OpticalPower>();
            opm.startReading(new OpticalPowerHelper.PowerListener() {
                @Override
                public void onNewPowerReceived(OpticalPower power) {
                    readings.add(power);
                }
            });
            OpticalPower power = readings.poll(5, TimeUnit.SECONDS);
            assertNotNull(power);
            assertEquals(-10.5f, power.getPower(), 0f);
            assertEquals(WaveLength.WL1310, power.getWaveLength());
            assertEquals(PowerRange.Min70, power.getPowerRange());

            opm.stopReading();
            readings.clear();
            assertNull(readings.poll(400, TimeUnit.MILLISECONDS));
            opm.uninit();
            assertFalse(opm.isInited());
        }
    }
}
