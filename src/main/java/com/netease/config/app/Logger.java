package com.netease.config.app;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static log wrapper over android.util.Log. When writer is set, lines at or above the device log
 * level are copied to it as well (LogcatThread feeds the system log into the same writer).
 */
public class Logger {

	static final String DEFAULT_TAG = "WB";
	/** Where the zipped feedback log is looked up. */
	static final String LOG_DIR = "/appvendor/weibo_log";

	public static Writer writer;
	static LogcatThread logcatThread;

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

	public static void log(String msg) {
		log(DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write(tag, msg, Log.INFO);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		write(tag, msg, Log.DEBUG);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		write(tag, msg, Log.INFO);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		write(tag, msg, Log.WARN);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		write(tag, msg, Log.ERROR);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	/** Trace of the map pages; written to the file only. */
	public static void f(String tag, String msg) {
		write(tag, msg, Log.ASSERT);
	}

	public static void logError(String msg) {
		error(DEFAULT_TAG, msg);
	}

	static synchronized void write(String tag, String msg, int level) {
		if (writer == null || level < DeviceInfo.getLogLevel()) {
			return;
		}
		try {
			writer.write(timeFormat.format(new Date()) + " " + tag + ": " + msg + "\n");
			writer.flush();
		} catch (IOException e) {
			Log.w(DEFAULT_TAG, "log write failed: " + e);
		}
	}

	public static File getFile(String name) {
		return new File(Environment.getExternalStorageDirectory() + LOG_DIR, name);
	}

	public static boolean hasFile(String name) {
		return getFile(name).exists();
	}

	public static File getLogFile(String name) {
		return getFile(name);
	}

	public static boolean hasLogFile(String name) {
		return hasFile(name);
	}

	public static boolean isLogAvailable(String name) {
		return hasFile(name);
	}
}
