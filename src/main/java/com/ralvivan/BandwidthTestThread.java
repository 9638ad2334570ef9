package com.ralvivan;

import com.ralvivan.support.openapi.BandwidthMeterKit;
import com.ralvivan.support.openapi.IHandlerLikeNotify;
import com.ralvivan.support.openapi.StBandwidthMeter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One download speed test for StBandwidthMeter. Stage 1 asks the URL once (GET) and wants 200.
 * Stage 2 downloads it with the configured number of connections at once, counting bytes; once a
 * second it reports (0xAA, WORKING, REPORT, a BandwidthMeterKit in bytes per second): the
 * current second, the maximum second, the average since the start, and the evaluation, the
 * average after the first StBandwidthMeter.EVA_LEAP seconds (negative until then). It ends after
 * the timeout in seconds, when every connection has the whole file before that (file too small),
 * on cancel, or on an error; the codes are BandwidthMeterKit's.
 */
public class BandwidthTestThread extends Thread {

	/** False from the construction of a test until its end, whichever way it ends. */
	public static volatile boolean finished = true;

	private final IHandlerLikeNotify notify;
	private final String url;
	private int threadCount = StBandwidthMeter.DEFAULT_THREAD_COUNT;
	private int bufferSize = StBandwidthMeter.DEFAULT_THREAD_BUFFER;
	private int timeout = StBandwidthMeter.DEFAULT_MAXIMUM_TIMEOUT;
	private int connectTimeoutCount = StBandwidthMeter.DEFAULT_CONNECT_TIMEOUT_COUNT;
	private int httpTimeout = StBandwidthMeter.DEFAULT_HTTP_TIMEOUT;
	private int socketTimeout = StBandwidthMeter.DEFAULT_SOCKET_TIMEOUT;

	private volatile boolean cancelled;
	private volatile boolean stopping;
	/** The first worker's error code (BandwidthMeterKit.ARG2_ERROR_*), 0 while none. */
	private volatile int workerError;
	private volatile Object workerErrorCause;
	private final AtomicLong bytes = new AtomicLong();
	private final AtomicInteger connectTimeouts = new AtomicInteger();

	public BandwidthTestThread(IHandlerLikeNotify notify, String url) {
		super("BandwidthTest");
		this.notify = notify;
		this.url = url;
		finished = false;
	}

	public void setThreadConfig(int threadCount, int bufferSize) {
		this.threadCount = threadCount;
		this.bufferSize = bufferSize;
	}

	/**
	 * total: seconds of the test; connectTimeoutCount: connect timeouts the workers may have in all;
	 * httpTimeout and socketTimeout: connect and read timeouts in ms.
	 */
	public void setTimeouts(int total, int connectTimeoutCount, int httpTimeout, int socketTimeout) {
		this.timeout = total;
		this.connectTimeoutCount = connectTimeoutCount;
		this.httpTimeout = httpTimeout;
		this.socketTimeout = socketTimeout;
	}

	/** Ends the test by force. */
	public void cancel() {
		cancelled = true;
		interrupt();
	}

	@Override
	public void run() {
		List<Worker> workers = new ArrayList<Worker>();
		BandwidthMeterKit kit = new BandwidthMeterKit();
		try {
			report(BandwidthMeterKit.ARG1_WORKING, BandwidthMeterKit.ARG2_WORKING_STAGE_1, null);
			HttpURLConnection probe = open();
			int code;
			try {
				try {
					probe.connect();
				} catch (SocketTimeoutException e) {
					end(workers, BandwidthMeterKit.ARG1_ERROR, BandwidthMeterKit.ARG2_ERROR_TIMEOUT_WHEN_CONNECT, e);
					return;
				}
				code = probe.getResponseCode();
			} finally {
				probe.disconnect();
			}
			if (code != HttpURLConnection.HTTP_OK) {
				end(workers, BandwidthMeterKit.ARG1_ERROR, BandwidthMeterKit.ARG2_ERROR_BAD_RESPONSE_CODE, code);
				return;
			}
			report(BandwidthMeterKit.ARG1_WORKING, BandwidthMeterKit.ARG2_WORKING_STAGE_2, null);
			for (int i = 0; i < threadCount; i++) {
				Worker worker = new Worker();
				workers.add(worker);
				worker.start();
			}
			long start = System.currentTimeMillis();
			long last = 0;
			long atLeap = -1;
			float maximum = 0;
			for (int second = 1; ; second++) {
				while (System.currentTimeMillis() < start + second * 1000L) {
					if (cancelled) {
						end(workers, BandwidthMeterKit.ARG1_END, BandwidthMeterKit.ARG2_END_BY_FORCE, kit);
						return;
					}
					if (workerError != 0) {
						end(workers, BandwidthMeterKit.ARG1_ERROR, workerError, workerErrorCause);
						return;
					}
					if (allDone(workers)) {
						end(workers, BandwidthMeterKit.ARG1_END, BandwidthMeterKit.ARG2_END_BY_FILE_TOO_SMALL, kit);
						return;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						// cancel: seen at the top of the loop
					}
				}
				long total = bytes.get();
				float current = total - last;
				last = total;
				maximum = Math.max(maximum, current);
				int leap = StBandwidthMeter.EVA_LEAP;
				if (second == leap)
					atLeap = total;
				kit = new BandwidthMeterKit();
				kit.setCurrent(current);
				kit.setMaximum(maximum);
				kit.setAverage((float) total / second);
				if (second > leap) {
					kit.setEvaluation((float) (total - Math.max(atLeap, 0)) / (second - Math.max(leap, 0)));
					kit.recheckEva();
				} else {
					kit.setEvaluation(-1);
				}
				report(BandwidthMeterKit.ARG1_WORKING, BandwidthMeterKit.ARG2_WORKING_REPORT, kit);
				if (second >= timeout) {
					end(workers, BandwidthMeterKit.ARG1_END, BandwidthMeterKit.ARG2_END_WITH_TIME_UP, kit);
					return;
				}
			}
		} catch (IOException e) {
			if (cancelled)
				end(workers, BandwidthMeterKit.ARG1_END, BandwidthMeterKit.ARG2_END_BY_FORCE, kit);
			else
				end(workers, BandwidthMeterKit.ARG1_ERROR, BandwidthMeterKit.ARG2_ERROR_WORKER_THREAD_EXCEPTION, e);
		} finally {
			// end() has already freed the meter, and a test started from its END notify (or
			// just after it) has taken it again; only a run that ended without end() frees it here.
			if (!stopping)
				finished = true;
			stopping = true;
		}
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(httpTimeout);
		connection.setReadTimeout(socketTimeout);
		connection.setUseCaches(false);
		return connection;
	}

	private static boolean allDone(List<Worker> workers) {
		for (Worker worker : workers) {
			if (!worker.done)
				return false;
		}
		return true;
	}

	private void end(List<Worker> workers, int arg1, int arg2, Object obj) {
		stopping = true;
		for (Worker worker : workers)
			worker.interrupt();
		finished = true;
		report(arg1, arg2, obj);
	}

	private void report(int arg1, int arg2, Object obj) {
		notify.onNotify(BandwidthMeterKit.WHAT, arg1, arg2, obj);
	}

	private void fail(int code, Object cause) {
		synchronized (this) {
			if (workerError == 0) {
				workerErrorCause = cause;
				workerError = code;
			}
		}
	}

	/** One connection that reads the file to its end. */
	private final class Worker extends Thread {
		volatile boolean done;

		Worker() {
			super("BandwidthTestWorker");
			setDaemon(true);
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			try {
				while (connection == null && !stopping) {
					HttpURLConnection attempt = open();
					try {
						attempt.connect();
						connection = attempt;
					} catch (SocketTimeoutException e) {
						if (connectTimeouts.incrementAndGet() > connectTimeoutCount) {
							fail(BandwidthMeterKit.ARG2_ERROR_TOO_MANY_CONNECT_TIMEOUT, e);
							return;
						}
					}
				}
				if (connection == null)
					return;
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					fail(BandwidthMeterKit.ARG2_ERROR_WORKER_THREAD_BAD_RESPONSE_CODE, code);
					return;
				}
				byte[] buffer = new byte[bufferSize];
				InputStream in = connection.getInputStream();
				for (int n; !stopping && (n = in.read(buffer)) >= 0; )
					bytes.addAndGet(n);
				done = !stopping;
			} catch (IOException e) {
				if (!stopping)
					fail(BandwidthMeterKit.ARG2_ERROR_WORKER_THREAD_EXCEPTION, e);
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
	}
}
