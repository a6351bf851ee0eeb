/*
 * Task with the fixed id 1002 that sends a packet from PacketFactory.createLinkHeartBeat, built
 * with the login type chosen in createLogin. A reply frame given to setListener is reported
 * through notifyListener with 1002 on success, or through notifyAltListener with -1002 otherwise.
 * onError, onEvent and onResult do nothing.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.PacketFactory;
import com.netease.config.app.Logger;
import com.netease.util.TaskResult;

public class LoginTransaction2 extends AsyncTask2 {
	private int loginType;


	protected LoginTransaction2(TaskExecutor executor, int uid) {
		super(executor, uid);
		
	}

	public static LoginTransaction2 createLogin(TaskExecutor executor, int type) {
		LoginTransaction2 lt = new LoginTransaction2(executor, 1002);
		lt.loginType = type;
		return lt;
	}

	@Override
	public void execute() {
		deliver(PacketFactory.getInstance().createLinkHeartBeat(loginType));
	}
	
	/**
	 * 处理登录响应帧，状态码不是 200 时视为失败
	 * @param result
	 */
	public void setListener(LinkFrame result) {
		
		if (result.getHeader().result != 200) {
			Logger.debug("LoginTransaction", "response fail");
			notifyAltListener(-1002, -1, -1, null);
		} else {
			notifyListener(1002, -1, -1, null);
		}
	}

	
	@Override
	public void onError(Exception e) {
		
	}

	
	@Override
	public void onEvent(int eventCode, Object data) {
		
	}

	@Override
	public void onResult(Object result, TaskResult[] meta) {
		
	}
	
}
