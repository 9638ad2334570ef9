package com.ralvivan;

/**
 * A module's ownership flag, shared by the processes that use the same name (InterProcessMutex's
 * socket mutex).
 */
class FlagLock {
	private final InterProcessMutex mutex;

	FlagLock(String name) {
		this.mutex = InterProcessMutex.createSocketMutex(name);
	}

	/**
	 * Takes the flag if no other process holds it, without waiting; true when it is held here.
	 */
	boolean relock() {
		return mutex.tryLock(0);
	}

	void release() {
		mutex.unlock();
	}

	boolean isLockedHere() {
		return mutex.isHeldByThisProcess();
	}

	boolean isLocked() {
		return mutex.isHeld();
	}

	/**
	 * Held by another process.
	 */
	boolean isBusy() {
		return mutex.isHeldByOther();
	}
}
