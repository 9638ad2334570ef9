package com.ralvivan;

/**
 * The MSM8916 (ST327 and own-brand devices of unknown model) platform. The SDK gives it no
 * peripheral or power logic; its measurement module (the optical power meter) is on the
 * platform's UART, the one SystemCtlMsm8916 names for the same chip.
 */
class Msm8916Driver extends PlatformDriver {

	/**
	 * The module's tty.
	 */
	@Override
	public String getModelName() {
		return "/dev/ttyHSL1";
	}

	/**
	 * The SDK names no power line for the module on this platform: there is nothing to switch.
	 */
	@Override
	public void resetModule() {
	}

	@Override
	public void stopModule() {
	}
}
