/*
 * Keeps a push-socket session alive by stepping through phases on an ImSocket it opens itself.
 * Phase 0 sends an auth packet and phase 1 an auth-verify packet, and each reply counted in
 * getResultCode moves the phase on. From phase 2, execute registers a HeartbeatCallback with
 * HeartBeatManager, and when it fires it calls sendHeartbeat. Socket errors, events and the
 * negative keys seen in onItemAdded all call cleanup, which unregisters the callback and drops the
 * socket; after that, deliver sends nothing.
 */
package com.netease.transaction;

import com.netease.MblogPushClient;
import com.netease.async.AsyncTask2;
import com.netease.async.CodedTask;
import com.netease.async.TaskExecutor;
import com.netease.heartbeat.HeartBeatListener;
import com.netease.buffer.ImSocket;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.Observer;
import com.netease.buffer.PacketFactory;
import com.netease.config.app.HeartBeatManager;

/**
 * 保持链路的心跳任务。
 * <p/>
 * 先发送认证包和认证校验包，之后按间隔定时发送心跳；每次收到结果后间隔加倍，达到最大间隔时清理链路.
 */
public class HeartbeatTransaction extends CodedTask implements Observer {
    private static final int STATE_IDLE = 0x0;
    private static final int STATE_RUNNING = 0x1;
    private static final int STATE_WAITING = 0x2;

    private static final int INITIAL_DELAY_SECONDS = 120;
    private static final int MAX_DELAY_SECONDS = 16 * 60;

    /**
     * Supplies the host, port and account values; createHeartbeat also passes the same object in
     * as the task executor.
     */
    MblogPushClient params;
    ImSocket connection;
    int phase;
    int delaySeconds;
    HeartBeatListener heartbeatTask;

    protected HeartbeatTransaction(TaskExecutor executor, int requestCode, MblogPushClient params) {
        super(executor, requestCode);
        this.params = params;
        this.delaySeconds = INITIAL_DELAY_SECONDS;
    }

    public static AsyncTask2 createHeartbeat(MblogPushClient params) {
        return new HeartbeatTransaction(params, 1004, params);
    }

    @Override
    public void execute() {
        // The socket is opened only on the first run, so the later runs for the next phases reuse
        // it.
        if (connection == null) {
            connection = new ImSocket(params.getHost(), params.getPort(), getExecutor());
            connection.setListener(this);
            connection.connect();
        }

        switch (phase) {
            case STATE_IDLE:
                LinkFrame f = PacketFactory.getInstance().createAuthPacket(params.getFirstAccount());
                f.setSerial((short) 0);
                deliver(f);
                break;
            case STATE_RUNNING:
                deliver(PacketFactory.getInstance().createAuthVerify(params.getFirstAccountKey()));
                break;
            default:
                heartbeatTask = new HeartbeatCallback(this);
                // The interval is converted from seconds to milliseconds; for example, 120 s
                // becomes 120000 ms.
                HeartBeatManager.getInstance().addListenerWithInterval(heartbeatTask,
                        delaySeconds * 1000);
                break;
        }

    }

    private void cleanup() {
        if (heartbeatTask != null) {
            HeartBeatManager.getInstance().removeListener(heartbeatTask);
            heartbeatTask = null;
        }

        if (connection != null) {
            connection.onBegin();
            connection = null;
        }
    }

    final void sendHeartbeat() {
        // The fired listener is forgotten first, so a later cleanup does not try to remove it.
        heartbeatTask = null;
        deliver(PacketFactory.getInstance().createLogout());
    }

    @Override
    public void onStart() {
        // Any earlier socket and callback are released before the task starts.
        cleanup();
        super.onStart();
    }

    @Override
    public short getResultCode(Object obj) {
        switch (phase) {
            case STATE_IDLE:
            case STATE_RUNNING:
                phase++;
                return 1;

            default:
                // Each heartbeat reply passes the current delay to params.sendPacket before the
                // delay doubles: 120, 240, 480, then 960 seconds. At 960 the task cleans up and
                // returns 0 instead of scheduling again.
                params.sendPacket(delaySeconds);
                if (delaySeconds >= MAX_DELAY_SECONDS) {
                    cleanup();
                    break;
                }
                delaySeconds <<= 1;
                phase++;
                return 1;
        }
        return 0;
    }

    @Override
    public void onItemAdded(int key, Object obj) {
        switch (key) {
            case -3:
            case -2:
            case -1:
                cleanup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        cleanup();
    }

    @Override
    public void onItemRemoved(int key, Object obj) {
    }

    @Override
    public short getEventCode(int eventCode, Object obj) {
        cleanup();
        return 0;
    }

    @Override
    protected void deliver(Object obj) {
        // Packets go out through the socket with this task as the owner; after cleanup they are
        // dropped.
        if (connection != null)
            connection.onTaskResult(obj, this);
    }
}
