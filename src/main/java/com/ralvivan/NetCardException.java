package com.ralvivan;

/**
 * The network card could not be switched on, or is not there.
 */
public class NetCardException extends Exception {

	public NetCardException() {
	}
}
