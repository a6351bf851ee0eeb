/*
 * Keeps one push connection alive and delivers push text to an outside listener. A single-thread
 * executor runs queued transactions (connect, stop, disconnect, login, online, probe) against one
 * ImSocket in submit order, and this client is set as each task's listener. Event 1001 marks the
 * client logged in, and incoming frames are routed through handleIncomingPacket, where service 1
 * frames restart the heartbeat and service 12 frames carry push text. The heartbeat sends a probe
 * on one tick and restarts login on the next unless startHeartbeat has run in between. Network
 * errors, login failures and probe timeouts all lead to restartLogin.
 */
package com.netease;

import com.netease.buffer.ImSocket;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.LinkHeader;
import com.netease.buffer.Observer;
import com.netease.buffer.PacketFactory;
import com.netease.transaction.ConfigTransaction;
import com.netease.transaction.HeartbeatTransaction;
import com.netease.transaction.ItemRequest;
import com.netease.transaction.LoginTransaction;
import com.netease.transaction.LoginTransaction2;
import com.netease.transaction.RetryTransaction;
import com.netease.transaction.TaskTransaction;
import com.netease.transaction.UserInfoTransaction;
import com.netease.async.BaseTask;
import com.netease.async.TaskExecutor;
import com.netease.async.TaskListener;
import com.netease.config.app.DeviceInfo;
import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;
import com.netease.util.TaskResult;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;

public class MblogPushClient extends TaskExecutor implements Observer,
		TaskListener {
	/**
	 * Sent to the listener when event -1004 arrives; the client does not reconnect in that case.
	 */
	public static final int ERROR_NET_INVALID = -1000;
	private static MblogPushClient instance;

	/**
	 * Queues a LoginTransaction2 built from status; the overridden submit attaches this client as
	 * its listener.
	 */
	public void sendPacket(int status) {
		submit(LoginTransaction2.createLogin(this, status));
	}

	@Override
	public void onRawEvent(int event, int direction, int seq, int result) {
	}

	/**
	 * Only code 1001 acts. It marks the client logged in, then queues the online transaction ahead
	 * of the login text, and the single worker thread runs them in that order.
	 */
	@Override
	public void onEvent(int code, int seq, int result, Object data) {
		Logger.info(getClass().getName(), "code = " + code);
		switch (code) {
		// logged in
		case 1001:
			loggedIn = true;
			sendOnline();
			sendLogin(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one client, and so only one socket.
	 */
	public static synchronized MblogPushClient getInstance() {
		if (instance == null) {
			instance = new MblogPushClient();
		}
		return instance;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Outside listener for push text and errors; the notify methods skip it while it is null.
	 */
	TaskListener listener;
	/**
	 * Must be set before refreshLogin, doLogin or getFirstAccount runs, since they dereference it
	 * without a check.
	 */
	com.netease.blog.service.ReportContext accountManager;

	String currentUser;
	/**
	 * Set by event 1001 and cleared by restartLogin and logout; refreshLogin reconnects an
	 * unchanged user only while this is false.
	 */
	boolean loggedIn;

	private final String host = "client.push.example";
	private final int port = 1491;
	ImSocket connection;
	HeartbeatTask heartbeatTask;
	/**
	 * Heartbeat interval in seconds; a sid 1 / cid 3 frame overwrites it.
	 */
	int interval = DEFAULT_INTERVAL;

	public void setAccountManager(
			com.netease.blog.service.ReportContext loginManager) {
		this.accountManager = loginManager;
	}

	private MblogPushClient() {
		// One thread, so the connect that sendInit queues ends before doLogin writes to it.
		super(1);
		connection = new ImSocket(getHost(), getPort(), this);
		connection.setListener(this);
		add(connection);
	}

	/**
	 * Events -1, -2 and -3 count as network errors and restart login; all other events are
	 * ignored.
	 */
	@Override
	public void onItemAdded(int event, Object entity) {
		switch (event) {
		// network errors
		case -3:
		case -2:
		case -1:
			System.out.println("net error");
			restartLogin();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemRemoved(int event, Object data) {
	}

	/**
	 * Sets the listener before queuing, so each task submitted here reports back to this client.
	 */
	@Override
	public void submit(BaseTask task) {
		task.setListener(this);
		super.submit(task);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Casts data to LinkFrame. Frames that handleIncomingPacket does not consume go to the
	 * superclass, and the error array is dropped.
	 */
	@Override
	public void onResult(Short event, Object data, TaskResult[] error) {
		if (!handleIncomingPacket((LinkFrame) data)) {
			super.onResult(event, data, null);
		}
	}

	public void sendLogin(boolean status) {
		String content = DeviceInfo.getLoginText(status);
		Logger.info("PalPlatform",content);
		submit(ItemRequest.newItem(this, content));
	}

	/**
	 * Returns true only when the frame is consumed. For sid 1, cid 2 restarts the heartbeat and
	 * returns true, while cid 3 first reads a new interval and returns false. For sid 12 / cid 2,
	 * the payload is unwrapped, and an inner sid 100 / cid 1 push is delivered and returns true.
	 * Every other frame returns false.
	 */
	protected boolean handleIncomingPacket(LinkFrame frame) {
		System.out.println("---------------onIncomingPrimitive----------------");
		LinkHeader header = frame.getHeader();
		boolean result = true;
		if (header.sid == 1) {
			switch (header.cid) {
			case 2:
				startHeartbeat();
				result = true;

				break;
			// carries the heartbeat interval
			case 3:
				try {
					interval = PacketFactory.getInstance()
							.parseLinkHeartBeatInterval(frame);
				} catch (EOFException e) {
					Logger.warn("Interval EOF", e.getMessage());
				}
				// Runs even after an EOF, in which case the old interval is kept, so the heartbeat
				// is re-armed either way.
				startHeartbeat();
				result = false;
				break;
			default:
				result = false;
				break;
			}
		} else if (header.sid == 12) {
			if (header.cid == 2) {
				// Replaces frame with its inner payload; a null payload or header returns false
				// straight away.
				frame = PacketFactory.getInstance().extractPayload(frame);
				if (frame == null || frame.getHeader() == null)
					return false;
				header = frame.getHeader();
				if (header.sid == 100 && header.cid == 1) {
					String push;
					try {
						push = PacketFactory.getInstance().parseGenPush(frame);
						if (push != null) {
							logMessage(push);
						} else {
							result = false;
						}
					} catch (EOFException e) {
						result = false;
						Logger.error("Parse Push", e.toString());
					} catch (UnsupportedEncodingException e) {
						result = false;
						Logger.error("Parse Push", e.toString());
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Acts only when the first account key and its parameter are both non-null. With no current
	 * user it connects and logs in. The same user who is still logged in gets no action; the same
	 * user who is logged out is cancelled, stopped, reconnected and logged in. A different first
	 * account is also disconnected before that sequence.
	 */
	public void refreshLogin() {
		String[] accounts = accountManager.getKeys();
		if (accounts != null && accounts[0] != null
				&& accountManager.getParam(accounts[0]) != null) {
			if (currentUser == null) {// 第一次登录
				currentUser = accounts[0];
				sendInit();
				doLogin();
			} else {
				if (currentUser.equals(accounts[0])) {
					if (!loggedIn) {
						cancelAllTasks();
						sendStop();
						sendInit();
						doLogin();
					}
				} else {// 换了登录帐号
					currentUser = accounts[0];
					cancelAllTasks();
					sendDisconnect();
					sendStop();
					sendInit();
					doLogin();
				}
			}
		}
	}

	/**
	 * In seconds; this gives a heartbeat period of 120*1000+20000 = 140000 ms.
	 */
	protected static final int DEFAULT_INTERVAL = 120;
	protected static final int MAX_INTERVAL = 960;

	long lastHeartbeatTime;
	boolean stopped;
	/**
	 * Set once a probe goes out; startHeartbeat clears it. A tick that finds it still set treats
	 * the connection as dead.
	 */
	boolean probeSent;

	/**
	 * Removes any earlier task first, so at most one HeartbeatTask stays registered. The period is
	 * interval*1000+20000 ms; for example, an interval of 300 gives 320000 ms.
	 */
	protected void startHeartbeat() {
		if (heartbeatTask != null) {
			HeartBeatManager.getInstance().removeListener(heartbeatTask);
			heartbeatTask = null;
		}
		heartbeatTask = new HeartbeatTask(this);
		HeartBeatManager.getInstance().addListenerWithInterval(heartbeatTask,
				interval * 1000 + 20000);
		lastHeartbeatTime = System.currentTimeMillis();
		probeSent = false;
	}

	protected void stopHeartbeat() {
		if (heartbeatTask != null) {
			HeartBeatManager.getInstance().removeListener(heartbeatTask);
			heartbeatTask = null;
		}
	}

	/**
	 * Timeout takes two ticks: with the default interval, a probe goes out at about 140 s, and
	 * login restarts at about 280 s unless a sid 1 frame re-arms the heartbeat first.
	 */
	protected void onHeartbeat() {
		if (probeSent) {// 上次已经ping过了
			// Unregisters the task first so it cannot fire again while the connection is rebuilt.
			stopHeartbeat();
			System.out.println("time up");
			restartLogin();
		} else {
			sendProbe();
			probeSent = true;
		}
	}

	/**
	 * Clears loggedIn first, then cancels queued work and queues stop, connect and login in that
	 * order, which the single thread runs in sequence.
	 */
	public void restartLogin() {
		loggedIn = false;
		cancelAllTasks();
		sendStop();
		sendInit();
		doLogin();
	}

	/**
	 * Assumes getKeys returns a non-empty array; there is no check.
	 */
	public String getFirstAccount() {
		String[] accounts = accountManager.getKeys();
		return accounts[0];
	}

	public String getFirstAccountKey() {
		return accountManager.getParam(getFirstAccount());
	}

	/**
	 * Clearing currentUser sends the next refreshLogin down its first-login path.
	 */
	public void logout() {
		cancelAllTasks();
		sendDisconnect();
		sendStop();
		currentUser = null;
		loggedIn = false;
	}

	/**
	 * Forwards through the listener's onOtherEvent, with seq and result set to 0.
	 */
	public void notifyListenerError(int error, Object data) {
		if (listener != null) {
			listener.onOtherEvent(error, 0, 0, data);
		}
	}

	public void notifyListener(int event, Object data) {
		if (listener != null) {
			listener.onEvent(event, 0, 0, data);
		}
	}

	/**
	 * Push text reaches the listener as event 0.
	 */
	private void logMessage(String message) {
		notifyListener(0, message);
		System.out.println(message);
	}

	/**
	 * -1004 is only reported outward, while -1001, a failed login, triggers a full restartLogin.
	 */
	@Override
	public void onOtherEvent(int event, int seq, int result, Object data) {
		switch (event) {
		case -1004:
			System.out.println("net invalid");
			notifyListenerError(ERROR_NET_INVALID, null);
			break;
		case -1001:
			System.out.println("login fail");
			restartLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * The connect step, built as a RetryTransaction on the shared connection.
	 */
	public void sendInit() {
		submit(RetryTransaction.create(this, connection));
	}

	public void sendDisconnect() {
		submit(UserInfoTransaction.create((TaskExecutor) this));
	}

	public void sendStop() {
		submit(TaskTransaction.create(this, connection));
	}

	/**
	 * Logs in with the first account key, its parameter and device data; it does nothing when
	 * getKeys returns null.
	 */
	public void doLogin() {
		System.out.println("---------------do Login----------------");

		String[] accounts = accountManager.getKeys();
		if (accounts != null) {
			String email = accounts[0];
			submit(LoginTransaction.create(this, email,
					accountManager.getParam(email),
					DeviceInfo.getAppKey(),
					DeviceInfo.getChannel(),
					DeviceInfo.getDeviceId(), accountManager.getVersion(),
					DeviceInfo.getSignature(), null));
		}
	}

	public void sendOnline() {
		submit(HeartbeatTransaction.createHeartbeat(this));
	}

	/**
	 * The probe that onHeartbeat sends on the first tick of each timeout window.
	 */
	public void sendProbe() {
		submit(ConfigTransaction.createConfig((TaskExecutor) this));
	}
}
