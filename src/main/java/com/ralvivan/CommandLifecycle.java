package com.ralvivan;

/**
 * Both hooks have empty bodies, so calling them does nothing unless overridden.
 */
public class CommandLifecycle {
	public void start(){};
	public void stop(){};
}
