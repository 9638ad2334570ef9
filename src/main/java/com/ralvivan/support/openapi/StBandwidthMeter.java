/*
 * Starts and stops one bandwidth test at a time, run on a BandwidthTestThread and reported to the
 * caller's IHandlerLikeNotify with the 0xAA codes from BandwidthMeterKit. The static setters only
 * store values; START copies the thread and timeout settings into each new thread, so changes
 * affect only later runs.
 */
package com.ralvivan.support.openapi;

import com.ralvivan.BandwidthTestThread;

public class StBandwidthMeter {

	// CONFIG WITH DEFAULT VALUE

	// For Test Thread
	public static final int DEFAULT_THREAD_COUNT = 0x14;
	public static final int DEFAULT_THREAD_BUFFER = 0x15B3;

	// For Timeout
	public static final int DEFAULT_CONNECT_TIMEOUT_COUNT = 0x0A;
	public static final int DEFAULT_MAXIMUM_TIMEOUT = 0x0A;
	public static final int DEFAULT_HTTP_TIMEOUT = 0x2710;
	public static final int DEFAULT_SOCKET_TIMEOUT = 0x2710;

	// For Evaluation
	public static int EVA_LEAP = 0x05;

	// CONFIG WITH DEFAULT VALUE

	// For Test Thread

	private static int THREAD_COUNT = 0x14;
	private static int THREAD_BUFFER = 0x15B3;

	public static void CONFIG(int threadCount, int threadBuffer) {
		THREAD_COUNT = threadCount;
		THREAD_BUFFER = threadBuffer;
	}

	// For Timeout
	private static int TIMEOUT = DEFAULT_MAXIMUM_TIMEOUT;
	private static int CONNECT_TIMEOUT = DEFAULT_CONNECT_TIMEOUT_COUNT;
	private static int HTTP_TIMEOUT = DEFAULT_HTTP_TIMEOUT;
	private static int SOCKET_TIMEOUT = DEFAULT_SOCKET_TIMEOUT;

	public static void SET_TIMEOUT(int timeout) {
		TIMEOUT = timeout;
	}

	public static void SET_CONNECT_TIMEOUT(int count, int httpTimeout,
			int socketTimeout) {
		CONNECT_TIMEOUT = count;
		HTTP_TIMEOUT = httpTimeout;
		SOCKET_TIMEOUT = socketTimeout;
	}

	// For Evaluation

	public static void SET_EVALUATION_LEAP(int leap) {
		EVA_LEAP = leap;
	}

	private static BandwidthTestThread management;

	public static void START(IHandlerLikeNotify notify, String url) {
		// A test counts as running while a thread exists and BandwidthTestThread.finished is
		// false; a second START then reports 0x04/0x01, ARG1_ERROR with
		// ARG2_ERROR_ALREADY_WORKING, and starts nothing.
		if (management != null && !BandwidthTestThread.finished) {
			if (notify != null)
				notify.onNotify(0xAA, 0x04, 0x01, null);
		} else {
			// With a null listener no test is started; otherwise the listener hears ARG1_WORKING
			// with ARG2_WORKING_BUILD right after start().
			if (notify != null) {
				management = new BandwidthTestThread(notify, url);
				management.setThreadConfig(THREAD_COUNT, THREAD_BUFFER);
				management.setTimeouts(TIMEOUT, CONNECT_TIMEOUT, HTTP_TIMEOUT,
						SOCKET_TIMEOUT);
				management.setPriority(Thread.MAX_PRIORITY);
				management.start();
				notify.onNotify(0xAA, 0x01, 0x01, null);
			}
		}
	}

	public static void STOP(IHandlerLikeNotify notify) {
		// Only a running thread is cancelled; otherwise a non-null listener gets 0x04/0x02,
		// ARG1_ERROR with ARG2_ERROR_NOT_STARTED.
		if (management != null && !BandwidthTestThread.finished) {
			management.cancel();
		} else {
			if (notify != null)
				notify.onNotify(0xAA, 0x04, 0x02, null);
		}
	}

}
