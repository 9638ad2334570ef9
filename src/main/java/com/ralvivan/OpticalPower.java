package com.ralvivan;

/**
 * One reading of the optical power meter.
 */
public final class OpticalPower {
    private final PowerRange powerRange;
    private final WaveLength waveLength;
    private final float power;

    public OpticalPower(PowerRange powerRange, WaveLength waveLength, float power) {
        this.powerRange = powerRange;
        this.waveLength = waveLength;
        this.power = power;
    }

    public PowerRange getPowerRange() {
        return powerRange;
    }

    public WaveLength getWaveLength() {
        return waveLength;
    }

    /**
     * In dBm.
     */
    public float getPower() {
        return power;
    }
}
