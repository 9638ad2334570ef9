package com.ralvivan;

import com.ralvivan.OnuListener.OnuEvent;
import com.ralvivan.support.openapi.StOnuInspact.ONU_ERROR_NUM;
import com.ralvivan.support.util.DebugLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts and holds the ONU session. A worker thread takes the queued OnuConnParams one at a time:
 * it powers the module, connects and logs in over telnet (retrying while the ONU boots, up to
 * maxWaitTime), tells the vendor by its prompt, builds the vendor's command table and executor,
 * reads the device info, and starts the heartbeat, the WAN monitor and the run-time reminder.
 * Progress (ONU_INITING 1..3), ONU_INIT_SUC, ONU_INIT_FAILED and ONU_DESTROY go to the listeners,
 * with the events and batch results of the session's executor, heartbeat, monitor and reminder. execute() runs a command map on the
 * caller's thread through the session's executor.
 */
public class OnuTaskQueue {
	private static final String TAG = "OnuTaskQueue";
	/** "host:port" that stands for the ONU's address (192.168.2.1:23); unset, OnuConnParams' own. */
	public static final String ADDRESS_PROPERTY = "onu.address";
	private static final int LOGIN_WAIT_MS = 2000;
	private static final String[][] ACCOUNTS = {
			{TelnetConfig.USER, TelnetConfig.PASSWORD},
			{DeviceConstants.USERNAME, DeviceConstants.PASSWORD}};

	private static OnuTaskQueue instance;

	private final List<OnuListener> listeners = new CopyOnWriteArrayList<OnuListener>();
	private final LinkedBlockingQueue<OnuConnParams> pending = new LinkedBlockingQueue<OnuConnParams>();
	private volatile Thread worker;
	private Session session;

	/**
	 * What a started ONU runs on; everything here is stopped when the session ends. Its tasks'
	 * events pass through it, so that only its own heartbeat can end it.
	 */
	private class Session implements OnuListener {
		ShellConnection connection;
		OnuCommandExecutor executor;
		HeartbeatThread heartbeat;
		OnuDriver monitor;
		CautionTimer timer;

		@Override
		public void onResult(HashMap<String, Object> result) {
			for (OnuListener listener : listeners) {
				listener.onResult(result);
			}
		}

		/** A stopped heartbeat ends the session. */
		@Override
		public void onEvent(OnuEvent event, Object data) {
			emit(event, data);
			if (event == OnuEvent.ONU_HEART_STOP) {
				synchronized (OnuTaskQueue.this) {
					if (session != this) {
						return;
					}
					session = null;
				}
				OnuState.getInstance().setInitState(OnuState.InitState.UNINIT);
				end(this);
			}
		}

		void close() {
			if (heartbeat != null) heartbeat.requestStop();
			if (monitor != null) monitor.requestStop();
			if (timer != null) timer.requestStop();
			try {
				if (connection != null) connection.disconnect();
			} catch (IOException e) {
				DebugLog.logError(TAG, "disconnect: " + e);
			}
		}
	}

	/** Init failed with this error. */
	private static class InitError extends Exception {
		final ONU_ERROR_NUM error;

		InitError(ONU_ERROR_NUM error, String message) {
			super(message);
			this.error = error;
		}
	}

	public static synchronized OnuTaskQueue getInstance() {
		if (instance == null) {
			instance = new OnuTaskQueue();
		}
		return instance;
	}

	public void addListener(OnuListener listener) {
		listeners.add(listener);
	}

	/** Queues an ONU start; the worker runs it after those before it. */
	public void enqueue(OnuConnParams params) {
		pending.add(params);
		start();
	}

	/** Drops the queued starts, stops a start under way and ends the session. */
	public void clear() {
		final Session ended;
		synchronized (this) {
			pending.clear();
			final Thread running = worker;
			worker = null;
			if (running != null) running.interrupt();
			ended = session;
			session = null;
		}
		OnuState.getInstance().setInitState(OnuState.InitState.UNINIT);
		if (ended != null) {
			end(ended);
		}
	}

	/** Starts the worker if it is not running. */
	public synchronized void start() {
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, TAG);
			worker.start();
		}
	}

	/** Runs one command map (key_cmd_type, key_cmd_id, parameters) through the session. */
	public HashMap<String, Object> execute(HashMap<String, Object> params) throws Exception {
		final Session current;
		synchronized (this) {
			current = session;
		}
		if (current == null) {
			throw new IOException("the ONU is not connected");
		}
		return current.executor.execute(params);
	}

	private void emit(OnuEvent event, Object data) {
		for (OnuListener listener : listeners) {
			listener.onEvent(event, data);
		}
	}

	private boolean current() {
		return worker == Thread.currentThread();
	}

	private void work() {
		while (current()) {
			final OnuConnParams params;
			try {
				params = pending.take();
			} catch (InterruptedException e) {
				return;
			}
			final Session started = new Session();
			try {
				startSession(params, started);
				synchronized (this) {
					if (current()) {
						session = started;
						OnuState.getInstance().setInitState(OnuState.InitState.INITED);
						emit(OnuEvent.ONU_INIT_SUC, null);
						continue;
					}
				}
				shutdown(started);
			} catch (InitError e) {
				DebugLog.logError(TAG, "init failed: " + e.getMessage());
				if (e.error != ONU_ERROR_NUM.ERRORNUM_ALREADY_IN_USE) {
					shutdown(started);
					if (current()) OnuState.getInstance().setInitState(OnuState.InitState.UNINIT);
				}
				if (current()) emit(OnuEvent.ONU_INIT_FAILED, e.error);
			}
		}
	}

	private void startSession(OnuConnParams params, Session s) throws InitError {
		synchronized (this) {
			if (session != null) {
				throw new InitError(ONU_ERROR_NUM.ERRORNUM_ALREADY_IN_USE, "the ONU is already started");
			}
		}
		if (params.sysFile != null && !new File(params.sysFile).isFile()) {
			throw new InitError(ONU_ERROR_NUM.ERRORNUM_NO_ONU_SYSTEM_FILE, params.sysFile);
		}
		final OnuState state = OnuState.getInstance().reset();
		state.setInitState(OnuState.InitState.INITING);
		try {
			BroadcomDevice.powerOn();
		} catch (RuntimeException e) {
			throw new InitError(ONU_ERROR_NUM.ERRORNUM_POWERED_FAILED, e.toString());
		}
		state.setPowerOn(true);
		progress(1);

		final String prompt = connect(params, s);
		progress(2);

		try {
			state.setVendor(prompt.contains(TelnetConfig.PROMPT) ? OnuState.Vendor.ZTE : OnuState.Vendor.BROADCOM);
			DeviceInfo.OnuType type = params.connection == null ? DeviceInfo.OnuType.UNKNOWN : params.connection.onuType;
			if (type == DeviceInfo.OnuType.UNKNOWN && state.getVendor() == OnuState.Vendor.BROADCOM) {
				type = DeviceUtils.getOnuType(s.connection);
			}
			state.setOnuType(type);
			final CommandTable2 table = HandlerFactory.createHandler();
			s.executor = new OnuCommandExecutor(s, s.connection, table);
			final CmdExecTask devInfo = ExecFactory.createExecutor(s.executor, table.getLastCmd());
			if (devInfo != null) devInfo.execute();
			if (params.sysFile != null) {
				HandlerFactory.createSender().setPonTypeWithParam(type, new File(params.sysFile).getName());
			}
			s.heartbeat = ReporterFactory.createReporter(s, s.executor, table.getInitCmd());
			if (s.heartbeat != null) s.heartbeat.start();
			s.monitor = DriverFactory.createDriver(s, s.executor);
			if (s.monitor != null) s.monitor.start();
			if (params.workIntervalTime > 0) {
				s.timer = new CautionTimer(s, params.workIntervalTime, state.getStartTime());
				s.timer.start();
			}
		} catch (Exception e) {
			throw new InitError(ONU_ERROR_NUM.ERRORNUM_UNKNOW, e.toString());
		}
		progress(3);
	}

	private void progress(int step) throws InitError {
		if (!current()) {
			throw new InitError(ONU_ERROR_NUM.ERRORNUM_UNKNOW, "cancelled");
		}
		emit(OnuEvent.ONU_INITING, step);
	}

	/** Connects and logs in, retrying until maxWaitTime; returns the text that ends with the prompt. */
	private String connect(OnuConnParams params, Session s) throws InitError {
		String host = params.onuIp;
		int port = params.onuPort;
		final String address = System.getProperty(ADDRESS_PROPERTY);
		if (address != null) {
			host = address.substring(0, address.lastIndexOf(':'));
			port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
		}
		final long deadline = System.currentTimeMillis() + params.maxWaitTime * 1000L;
		while (true) {
			s.connection = ConnectorFactory.createConnector(params.connType, host, port);
			try {
				if (s.connection == null) {
					throw new IOException("no connector for " + params.connType);
				}
				s.connection.connect();
				return login(s.connection);
			} catch (IOException e) {
				DebugLog.logInfo(TAG, "telnet " + host + ":" + port + ": " + e);
				s.close();
			} catch (InterruptedException e) {
				s.close();
				throw new InitError(ONU_ERROR_NUM.ERRORNUM_UNKNOW, "cancelled");
			}
			if (!current() || System.currentTimeMillis() >= deadline) {
				throw new InitError(ONU_ERROR_NUM.ERRORNUM_DISSCONN_TELNT, "no telnet to " + host + ":" + port);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				throw new InitError(ONU_ERROR_NUM.ERRORNUM_UNKNOW, "cancelled");
			}
		}
	}

	/** Answers the login with each vendor's account until a shell prompt comes. */
	private static String login(ShellConnection connection) throws IOException, InterruptedException {
		final String zte = TelnetConfig.PROMPT;
		final String broadcom = DeviceConstants.PROMPT_SEPARATOR;
		String text = connection.sendCommand("ogin:", zte, broadcom);
		for (String[] account : ACCOUNTS) {
			if (text.contains(zte) || text.contains(broadcom) || !text.contains("ogin:")) {
				break;
			}
			connection.sendCommand(account[0], LOGIN_WAIT_MS, "assword:");
			text = connection.sendCommand(account[1], LOGIN_WAIT_MS, zte, broadcom, "ogin:");
		}
		if (text.contains(zte) || text.contains(broadcom)) {
			return text;
		}
		throw new IOException("login refused");
	}

	/** Stops what the session runs and powers the module off. */
	private void shutdown(Session s) {
		s.close();
		try {
			BroadcomDevice.powerOff();
		} catch (RuntimeException e) {
			DebugLog.logError(TAG, "power off: " + e);
		}
		DeviceInfo.getInstance().setPowerOn(false);
	}

	private void end(Session ended) {
		shutdown(ended);
		emit(OnuEvent.ONU_DESTROY, null);
	}
}
