/*
 * Task with the fixed id 1003 that, when run, hands a packet from PacketFactory.createLogout to
 * deliver. Its setListener, onError, onEvent and onResult bodies are empty, so any frames, errors,
 * events and results that reach it are ignored.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.LinkFrame;
import com.netease.buffer.PacketFactory;
import com.netease.util.TaskResult;

public class ConfigTransaction extends AsyncTask2 {

	
	protected ConfigTransaction(TaskExecutor executor, int uid) {
		super(executor, uid);
		
	}
	public static ConfigTransaction createConfig(TaskExecutor executor) {
		ConfigTransaction ct = new ConfigTransaction(executor, 1003);
		return ct;
	}

	@Override
	public void execute() {
		deliver(PacketFactory.getInstance().createLogout());
	}
	

	public void setListener(LinkFrame result) {
		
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
