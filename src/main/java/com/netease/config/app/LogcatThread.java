/*
 * Runs logcat with time-stamped output on a background thread and copies each line into Logger
 * under the SysLog tag. Reading stops when shutdown sets the flag and destroys the process, or
 * when the output ends; cleanup then clears Logger.logcatThread.
 */
package com.netease.config.app;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class LogcatThread extends Thread {
	/**
	 * Volatile because shutdown runs on another thread.
	 */
	volatile Process process;
	volatile boolean stopped=false;
	final Logger logger;

	LogcatThread(Logger logger) {
		super();
		this.logger=logger;
	}

	public void shutdown() {
		Logger.debug("PaintLogThread:", "shutdown");
		stopped = true;
		// A local copy keeps the null check and destroy on the same object if run clears the field
		// meanwhile.
		Process p = process;
		if (p != null) {
			p.destroy();
			process = null;
		}

	}

	public void run() {
		try {
			Logger.debug("PaintLogThread:", "start");
			List<String> cmds = new ArrayList<String>();
			cmds.add("logcat");
			cmds.add("-v");
			cmds.add(("time"));

			process = Runtime.getRuntime().exec(
					cmds.toArray(new String[cmds.size()]));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			while (!stopped) {
				String log = bufferedReader.readLine();
				// Lines read while Logger.writer is null are dropped.
				if (log != null && Logger.writer != null) {
					Logger.write("SysLog",log,2);
				} else if (log == null) {
					Log.i("PaintLogThread:", "readLine==null");
					break;
				}
			}
			bufferedReader.close();
			Process p = process;
			if (p != null) {
				p.destroy();
			}
			process = null;
			Logger.logcatThread = null;
			Log.i("PaintLogThread:", "end PaintLogThread:");

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.d("AppLog", "logcatToFile Exception:" + ex.toString());
		}

	}

}
