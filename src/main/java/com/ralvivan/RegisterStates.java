package com.ralvivan;

/**
 * The name under which StOnuInspact and the ONU commands reach DeviceConfigs' state enums.
 */
public class RegisterStates extends DeviceConfigs {
}
