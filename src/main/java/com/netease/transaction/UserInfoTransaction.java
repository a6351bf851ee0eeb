/*
 * Sends a kickout request frame built by PacketFactory, using request code 1005, and ignores any
 * result, error or event it receives.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.PacketFactory;
import com.netease.util.TaskResult;

public class UserInfoTransaction extends AsyncTask2 {

	protected UserInfoTransaction(TaskExecutor te, int requestCode) {
		super(te, requestCode);
	}
	
	public static UserInfoTransaction create(TaskExecutor te) {
		UserInfoTransaction instance = new UserInfoTransaction(te, 1005);
		return instance;
	}

	@Override
	public void execute() {
		// Each run builds a new kickout frame from the shared PacketFactory instance and delivers
		// it at once.
		PacketFactory factory = PacketFactory.getInstance();
		LinkFrame data = factory.createKickoutRequest();
		deliver(data);
	}

	@Override
	public void onError(Exception paramException) {
	}

	@Override
	public void onResult(Object paramObject, TaskResult[] paramArrayOfTaskResult) {
	}

	@Override
	public void onEvent(int code, Object paramObject) {
	}

}
