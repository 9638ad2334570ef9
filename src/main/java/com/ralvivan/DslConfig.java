package com.ralvivan;

/**
 * The link state that the line metrics and error counters read (ConnectionStatusParser).
 */
interface DslConfig {
    /** True in showtime. */
    boolean isEnabled();

    /** True when the modem reports its counters as remote/local ("Rmt …") rather than far/near. */
    boolean isRemoteCounterMode();
}
