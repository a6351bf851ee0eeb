/*
 * Runs login as three replies in a row over a packet link: account, password, then a login request
 * with the device and app details. execute() sends the packet for the current step. handleReply
 * checks each reply and advances the step, reporting 1001 to the listener after the final confirm
 * or -1001 to the alternate listener on any failed reply. The step field is the only state that
 * ties the two together, so execute must run once per step, in order.
 */
package com.netease.transaction;

import com.netease.buffer.LinkFrame;
import com.netease.buffer.PacketFactory;
import com.netease.config.app.Logger;
import com.netease.async.CodedTask;
import com.netease.async.TaskExecutor;

/**
 * 登录事务
 *
 * @Note(1) 需要连续发送接入认证，验证认证和登录信息
 */
public class LoginTransaction extends CodedTask {

    private static final int STEP_ACCOUNT = 0;

    private static final int STEP_PASSWORD = 1;

    private static final int STEP_CONFIRM = 2;

    private String userName;

    private String password;

    private String token;

    private String deviceId;

    private String appKey;

    private String channel;

    private String version;

    private String signature;

    /**
     * Current stage, from STEP_ACCOUNT (0) to STEP_CONFIRM (2); only handleReply advances it.
     */
    private int step = STEP_ACCOUNT;


    protected LoginTransaction(TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
    }

    public static LoginTransaction create(TaskExecutor executor, String userName, String password, String token, String deviceId, String appKey, String channel, String version, String signature) {
        LoginTransaction task = new LoginTransaction(executor, 1001);
        task.userName = userName;
        task.password = password;
        task.token = token;
        task.deviceId = deviceId;
        task.appKey = appKey;
        task.channel = channel;
        task.version = version;
        task.signature = signature;
        return task;
    }

    public short handleReply(LinkFrame frame) {
        // Any result other than 200 at any step ends the login with -1001 and returns 0, leaving
        // the step unchanged.
        if (frame.getHeader().result != 200) {
            Logger.info("LoginTransaction", step + " response fail");
            notifyAltListener(-1001, -1, -1, null);
            return 0;
        } else {

            // A 200 on the final step is the login success; the step is not advanced past
            // STEP_CONFIRM.
            if (step == STEP_CONFIRM) {
                Logger.info("LoginTransaction", "CODE_LOGIN_SUCCESS");
                notifyListener(1001, -1, -1, null);
                return 0;
            }

            // Returning 1 after advancing means the next execute() builds the packet for the
            // following step, so a 200 on the account step leads to the password packet.
            step++;
            return 1;
        }
    }

    @Override
    public short getResultCode(Object object) {
        return handleReply((LinkFrame) object);
    }

    @Override
    public void execute() {
        // A step outside 0–2 sends nothing.
        switch (step) {
            case STEP_ACCOUNT:
                deliver((Object) PacketFactory.getInstance().createAuthPacket(userName));
                break;
            case STEP_PASSWORD:
                deliver((Object) PacketFactory.getInstance().createAuthVerify(password));
                break;
            case STEP_CONFIRM:
                deliver((Object) PacketFactory.getInstance().createLoginRequest(token, deviceId, appKey, channel, version, signature));
                break;
        }
    }

    @Override
    public short getEventCode(int requestId, Object event) {
        return 0;
    }

    @Override
    public void onError(Exception e) {
    }

    public void onReply(LinkFrame linkFrame) {

    }

}
