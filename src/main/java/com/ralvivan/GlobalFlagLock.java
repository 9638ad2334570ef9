package com.ralvivan;

/**
 * A re-entrant lock that excludes the other threads of this process and the other processes
 * using the same name (InterProcessMutex's thread mutex).
 */
class GlobalFlagLock {
	private final InterProcessMutex mutex;

	GlobalFlagLock(String name) {
		this.mutex = InterProcessMutex.createThreadMutex(name);
	}

	void lock() {
		mutex.lock();
	}

	void unlock() {
		mutex.unlock();
	}
}
