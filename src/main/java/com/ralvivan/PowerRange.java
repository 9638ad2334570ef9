package com.ralvivan;

/**
 * The meter's measuring range: down to -50 dBm or down to -70 dBm.
 */
public enum PowerRange {
    Min50, Min70
}
