package com.ralvivan;

import android.net.LocalServerSocket;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock that can be used to synchronize processes across the machine.
 *
 */
public abstract class InterProcessMutex {

	/**
	 * Create a new lock using the specified name.
	 *
	 * @param name The name of the new lock.
	 * @return The new lock.
	 */
	public static final ThreadMutex createThreadMutex(String name) {
		return new ThreadMutex(name);
	}

	/**
	 * Without the thread lock, every thread of this process shares one hold count, so a second
	 * thread re-enters instead of waiting.
	 */
	public static final LocalSocketMutex createSocketMutex(String name) {
		return new LocalSocketMutex(name);
	}

	/**
	 * An internal class that glues a reentrant lock and a lock socket together.
	 *
	 */
	private static class ThreadMutex extends InterProcessMutex {
		/**
		 * Fair, so threads of this process waiting for the lock get it in arrival order.
		 */
		private final ReentrantLock lock = new ReentrantLock(true);
		private final LocalSocketMutex socketMutex;

		private ThreadMutex(String name) {
			this.socketMutex = new LocalSocketMutex(name);
		}

		@Override
		public void lock() {
			this.tryLock(Long.MAX_VALUE);
		}

		@Override
		public boolean tryLock(long timeout) {
			long msWaited = SystemClock.elapsedRealtime();
			// Clears the interrupt flag first so acquire does not throw at once; finally sets it
			// again.
			boolean interrupted = Thread.interrupted();
			// flag to indicate if the thread has been interrupted during locking
			// because if it is we must return the Thread's interrupted state to
			// true prior to exiting
			try {
				boolean locked;
				while (true) {
					try {
						locked = this.acquire(timeout);
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
						interrupted = true;
						Thread.interrupted();
						// Retries with the time left, e.g. 1000 ms asked, interrupted after 300
						// ms, the retry gets 700 ms.
						timeout -= (SystemClock.elapsedRealtime() - msWaited);
						msWaited += (SystemClock.elapsedRealtime() - msWaited);
						if (timeout <= 0)
							return false;
					}
				}
				return locked;
			} finally {
				if (interrupted)
					Thread.currentThread().interrupt(); // we interrupted during
				// locking so set the
				// flag
			}
		}

		@Override
		public void lockInterruptibly() throws InterruptedException {
			this.acquire(Long.MAX_VALUE);
		}

		@Override
		public boolean acquire(long timeout) throws InterruptedException {
			long msWaited = SystemClock.elapsedRealtime();

			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}

			if (!this.lock.tryLock()) {
				if (!this.lock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
					return false;
				} else {
					// A hold count above 1 is a re-entry by this thread; the socket must already
					// be bound, so it is not touched again.
					if (this.lock.getHoldCount() > 1) {
						if (this.socketMutex.isHeldByThisProcess()) {
							return true;
						} else {
							this.lock.unlock();
							throw new IllegalStateException("线程拥有了本地锁，锁定数大于1，但并没有获取到系统本地套接字锁");
						}
					}
					/**
					 * 锁定数为1；
					 */
				}
			} else {
				/**
				 * 尝试立即进入锁定并成功
				 */
				if (this.lock.getHoldCount() > 1) {
					if (this.socketMutex.isHeldByThisProcess()) {
						return true;
					} else {
						this.lock.unlock();
						throw new IllegalStateException("线程拥有了本地锁，锁定数大于1，但并没有获取到系统本地套接字锁");
					}
				}
				/**
				 * 锁定数为1；
				 */
			}
			// Time spent on the thread lock counts against the timeout; if none is left, the
			// thread lock is released so its hold count stays balanced. A timeout of 0 or less
			// skips this.
			if (timeout > 0) {
				if (timeout - (SystemClock.elapsedRealtime() - msWaited) <= 0) {
					this.lock.unlock();
					return false;
				}
			}
			// the socket lock gets the time left; without it the thread lock
			// is let go, so that a later try starts again from a hold count of 0
			try {
				if (this.socketMutex.acquire(timeout > 0 ? timeout - (SystemClock.elapsedRealtime() - msWaited) : timeout))
					return true;
			} catch (InterruptedException e) {
				this.lock.unlock();
				throw e;
			}
			this.lock.unlock();
			return false;
		}

		@Override
		public synchronized boolean isHeld() {
			if (isHeldByThisProcess()) {
				return true;
			} else if (isHeldByOther()) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public synchronized boolean isHeldByThisProcess() {
			return this.socketMutex.isHeldByThisProcess();
		}

		@Override
		public synchronized boolean isHeldByOther() {
			return this.socketMutex.isHeldByOther();
		}

		@Override
		public void unlock() {
			if (this.lock.isHeldByCurrentThread()) {
				// The socket goes only on the outermost unlock and before the thread lock, so the
				// next thread to take the thread lock never finds the socket still held and
				// re-enters it.
				if (this.lock.getHoldCount() == 1) {
					this.socketMutex.unlock(); // socket is held, can't be
					// interrupted, just release it
				}
				this.lock.unlock();
			} else {
				throw new IllegalStateException("本线程并不拥有此锁");
			}
		}
	}

	/**
	 * Holding means the socket named primaryName is bound in secondarySocket; the socket named
	 * secondaryName, kept in primarySocket, gates taking and releasing it.
	 */
	private static class LocalSocketMutex extends InterProcessMutex {
		private final AtomicReference<LocalServerSocket> primarySocket = new AtomicReference<LocalServerSocket>();
		private final AtomicReference<LocalServerSocket> secondarySocket = new AtomicReference<LocalServerSocket>();
		/**
		 * Positive exactly while secondarySocket is set; any other combination raises
		 * IllegalStateException.
		 */
		private int holdCount = 0;
		private final String primaryName;
		private final String secondaryName;

		private LocalSocketMutex(String name) {
			// LocalServerSocket binds these names in the abstract namespace shared by all
			// processes on the device.
			this.primaryName = "MockMutexByLsc." + name;
			this.secondaryName = "MockMutexByLscG." + name;
		}

		@Override
		public synchronized void lock() {
			this.tryLock(Long.MAX_VALUE);
		}

		@Override
		public synchronized boolean tryLock(long timeout) {
			long msWaited = SystemClock.elapsedRealtime(), msToWait = timeout;

			// acquire all required locks first, preserving interrupted state if
			// needed
			boolean interrupted = Thread.interrupted();
			// flag to indicate if the thread has been interrupted during locking
			// because if it is we must return the Thread's interrupted state to
			// true prior to exiting
			try {
				boolean locked;
				while (true) {
					try {
						locked = this.acquire(msToWait);
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
						interrupted = true;
						Thread.interrupted();
						msToWait -= (SystemClock.elapsedRealtime() - msWaited);
						msWaited += (SystemClock.elapsedRealtime() - msWaited);
						if (msToWait <= 0)
							return false;
					}
				}
				return locked;
			} finally {
				if (interrupted)
					Thread.currentThread().interrupt(); // we interrupted during
				// locking so set the
				// flag
			}
		}

		@Override
		public synchronized void lockInterruptibly() throws InterruptedException {
			this.acquire(Long.MAX_VALUE);
		}

		@Override
		public synchronized boolean acquire(long timeout) throws InterruptedException {
			final long msWaited = SystemClock.elapsedRealtime(), msToWait = timeout;
			if (Thread.currentThread().isInterrupted()) {
				throw new InterruptedException();
			}
			// Already held in this process, so only the count goes up.
			if ((this.secondarySocket.get()) != null) {
				if (this.holdCount > 0) {
					this.holdCount++;
					return true;
				} else {
					throw new IllegalStateException();
				}
			}

			try {
				if (!tryCreateSocket(this.primarySocket, msToWait, this.secondaryName)) {
					return false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				throw e;
			}
			// Time left for the second socket, e.g. 500 ms asked, 200 ms spent on the first, 300
			// ms left. With 0 or less, each tryCreateSocket makes a single attempt.
			if (msToWait > 0) {
				timeout -= (SystemClock.elapsedRealtime() - msWaited);
				if (timeout <= 0) {
					LocalSocketMutex.closeSocket(this.primarySocket);
					return false;
				}
				/**
				 * 继续尝试
				 */
			}

			try {
				if (!tryCreateSocket(this.secondarySocket, timeout, this.primaryName)) {
					LocalSocketMutex.closeSocket(this.primarySocket);
					return false;
				}
				/**
				 * 成功获取了系统本地套接字锁
				 */
			} catch (InterruptedException e) {
				e.printStackTrace();
				LocalSocketMutex.closeSocket(this.primarySocket);
				throw e;
			}
			// The gate is closed as soon as ownership is bound, so it only serializes the
			// hand-over.
			LocalSocketMutex.closeSocket(this.primarySocket);
			if (this.holdCount == 0) {
				this.holdCount++;
				return true;
			} else {
				throw new IllegalStateException();
			}
		}

		@Override
		public synchronized boolean isHeld() {
			if (isHeldByThisProcess()) {
				return true;
			} else if (isHeldByOther()) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public synchronized boolean isHeldByThisProcess() {
			if ((this.secondarySocket.get()) != null)
				if (this.holdCount > 0)
					return true;
				else
					throw new IllegalStateException();
			else if (this.holdCount == 0)
				return false;
			else
				throw new IllegalStateException();
		}

		@Override
		public synchronized boolean isHeldByOther() {
			if (isHeldByThisProcess()) {
				return false;
			} else {
				// Waits without limit for the gate, then tries the ownership socket once; binding
				// it means nobody held the lock, so it is closed again.
				long msToWait = Long.MAX_VALUE;
				LocalSocketMutex.acquireSocket(this.primarySocket, msToWait, this.secondaryName);
				boolean acquired = LocalSocketMutex.acquireSocket(this.secondarySocket, 0, this.primaryName);
				if (acquired)
					LocalSocketMutex.closeSocket(this.secondarySocket);
				LocalSocketMutex.closeSocket(this.primarySocket);
				return !acquired;
			}
		}

		@Override
		public synchronized void unlock() {
			if (this.secondarySocket.get() == null) {
				throw new IllegalStateException();
			}
			if (this.holdCount > 0) {
				this.holdCount--;
				if (this.holdCount == 0) {
					// take the gate before closing current if it is free; a waiting
					// process may already hold it while polling for the lock
					boolean gated = LocalSocketMutex.acquireSocket(this.primarySocket, 0, this.secondaryName);
					LocalSocketMutex.closeSocket(this.secondarySocket);
					if (gated)
						LocalSocketMutex.closeSocket(this.primarySocket);
				}
			} else {
				throw new IllegalStateException();
			}
		}

		/**
		 * tries to create the server socket within the given timeout, retrying
		 * on interruption and restoring the interrupted state before returning
		 *
		 * @param socket
		 * @param timeout
		 * @param name
		 * @return if a socket acquired
		 * @throws IllegalArgumentException
		 */
		private static final boolean acquireSocket(AtomicReference<LocalServerSocket> socket, final long timeout, final String name) {
			boolean interrupted;
			boolean tryAcquire;
			long msWaited;
			if (socket == null) {
				throw new IllegalArgumentException();
			}
			if ((socket.get()) != null)
				throw new IllegalArgumentException();
			if (name == null)
				throw new IllegalArgumentException();

			msWaited = SystemClock.elapsedRealtime();
			// acquire all required locks first, preserving interrupted state if
			// needed
			interrupted = Thread.interrupted();
			try {
				while (true) {
					try {
						tryAcquire = LocalSocketMutex.tryCreateSocket(socket, timeout, name);
						return tryAcquire;
					} catch (InterruptedException e) {
						e.printStackTrace();
						interrupted = true;
						// The same timeout is passed on every retry, measured from the first call.
						if (timeout - (SystemClock.elapsedRealtime() - msWaited) <= 0)
							return false;
					}
				}
			} finally {
				if (interrupted)
					Thread.currentThread().interrupt(); // we interrupted during
				// locking so set the
				// flag
			}
		}

		/**
		 * tries to create the server socket within the given timeout; the
		 * socket lock is held if it returns true
		 *
		 * @param socket
		 * @param timeout
		 * @param name
		 * @return if a socket acquired
		 *
		 * @throws InterruptedException
		 *                              if the calling thread is interrupted
		 * @throws IllegalArgumentException
		 */
		private static final boolean tryCreateSocket(AtomicReference<LocalServerSocket> socket, final long timeout, final String name) throws InterruptedException {
			final long msWaited;
			final Thread currentThread;
			if (socket == null) {
				throw new IllegalArgumentException();
			}
			if ((socket.get()) != null)
				throw new IllegalArgumentException();
			if (name == null)
				throw new IllegalArgumentException();

			msWaited = SystemClock.elapsedRealtime();
			currentThread = Thread.currentThread();
			while (true) {
				try {
					// Binding throws IOException while the name is bound elsewhere; the loop polls
					// with sleep(0) until time runs out, which Long.MAX_VALUE never does.
					// Interrupts are noticed only after a failed bind.
					socket.set(new LocalServerSocket(name));
					break;
				} catch (IOException e) {
					e.printStackTrace();
					if (currentThread.isInterrupted()) {
						throw new InterruptedException();
					}
					if (timeout - (SystemClock.elapsedRealtime() - msWaited) <= 0) {
						// 超时
						return false;
					}
					SystemClock.sleep(0);
				}
			}
			return true;
		}

		private static final void closeSocket(AtomicReference<LocalServerSocket> socket) {
			// Close is retried until it succeeds; the reference is then cleared because
			// tryCreateSocket rejects one that is set.
			if (!(socket.get() != null))
				throw new IllegalStateException();
			while (true) {
				try {
					socket.get().close();
					break;// 成功closed
				} catch (IOException e) {
					e.printStackTrace();
					SystemClock.sleep(0);
				}
			}
			socket.set(null);
		}
	}

	public abstract void lock();

	public abstract boolean tryLock(long timeout);

	public abstract void lockInterruptibly() throws InterruptedException;

	/**
	 * acquire the lock within the given time
	 *
	 * @param timeout
	 * @return acquired or not
	 * @throws InterruptedException
	 */
	public abstract boolean acquire(long timeout) throws InterruptedException;

	public abstract boolean isHeld();

	/**
	 * try to judge if the lock is holding by this process in a synchronized way
	 *
	 * @return held by this process or not
	 */
	public abstract boolean isHeldByThisProcess();

	/**
	 * try to judge if the lock is holding by other process in a synchronized way
	 *
	 * @return held by other or not
	 */
	public abstract boolean isHeldByOther();

	/**
	 * Unlock this lock.
	 */
	public abstract void unlock();
}
