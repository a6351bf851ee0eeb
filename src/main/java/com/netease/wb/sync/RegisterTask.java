/*
 * Runs a mobile-number check or a registration on the BlogService queue and reports a status code
 * and message to a RegisterListener. checkMobile and registerMobile build a task in MODE_CHECK or
 * MODE_REGISTER and enqueue it. execute dispatches on the mode, the chosen method makes a blocking
 * HTTP GET, and postResult queues the outcome to a RegisterHandler, which calls the listener on
 * the thread that built the task.
 */
package com.netease.wb.sync;

import android.content.Context;
import android.os.Handler;

import com.netease.async.BaseTask;
import com.netease.blog.service.BlogService;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.resources.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Checks whether a mobile number can be registered, or registers it with a
 * password. The check reads the first character of the text behind
 * id="caution" in the returned page.
 */
public class RegisterTask extends BaseTask {
	// Result code definition
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_ALREADY_REGISTERED = 2;
	public static final int RESULT_FORMAT_ERROR = -1;
	public static final int RESULT_TIME_LIMIT = -2;
	public static final int RESULT_NETWORK_ERROR = -3;
	public static final int RESULT_FAILED = -4;
	public static final int RESULT_NUMBER_EMPTY = -5;

	public static final int RESULT_UNKNOWN = -1;

	// MODE definition
	public static final int MODE_CHECK_PUBLIC = 1;
	/**
	 * MODE_CHECK has the same value as the public MODE_CHECK_PUBLIC, so outside code can refer to
	 * check mode.
	 */
	private static final int MODE_CHECK = 1;
	private static final int MODE_REGISTER = 2;

	/**
	 * Must equal the case value that RegisterHandler switches on.
	 */
	private static final int MESSAGE_RESULT = 100;
	private final String checkUrl = "http://portal.example/t/signup.do?mobile=";
	private final String registerUrlFormat = "http://portal.example/t/clientReg.do?mobile=%s&password=%s";
	private String mobile;
	private String password;
	private int mode;
	private Handler handler;
	private Context context;
	RegisterListener listener3;

	protected RegisterTask(Context context, String mobile, String password, int mode) {
		super(null, 0);
		this.mobile = mobile;
		this.password = password;
		this.mode = mode;
		// Bound to the constructing thread's Looper, which must exist; result callbacks run on
		// that thread.
		this.handler = new RegisterHandler(this);
		this.context = context;
	}

	/**
	 * Check action
	 * 
	 * @param context
	 * @param mobile
	 * @param listener
	 * @return
	 */
	public static short checkMobile(Context context, String mobile, RegisterListener listener) {
		RegisterTask task = new RegisterTask(context, mobile, null, MODE_CHECK);
		task.setListener(listener);
		BlogService.getInstance().enqueue(task);
		return task.getId();
	}

	public static short registerMobile(Context context, String mobile, String password, RegisterListener listener) {
		RegisterTask task = new RegisterTask(context, mobile, password, MODE_REGISTER);
		task.setListener(listener);
		BlogService.getInstance().enqueue(task);
		return task.getId();
	}

	private void postResult(int status, String msg) {
		if (handler != null) {
			// arg1 carries the status and obj the message; arg2 is always 0.
			handler.obtainMessage(MESSAGE_RESULT, status, 0, msg).sendToTarget();
		}
	}

	/**
	 * Register mode: sends the mobile and password in a GET and treats only a body of exactly 1 as
	 * success.
	 */
	private void nextId() {
		if (mode != MODE_REGISTER) {
			String wrongLogin = context.getResources().getString(R.string.STR_WARNING_LOGIN_FAILED);
			postResult(RESULT_FORMAT_ERROR, wrongLogin);
		} else {
			// Both values are URL-encoded first; a null value is formatted by String.format as the
			// text null.
			String url = String.format(registerUrlFormat, encodeParam(mobile), encodeParam(password));
			HttpGet request = new HttpGet(url);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// 5000 ms limits both the connection and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 5000);
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				StringBuffer buf = new StringBuffer();
				// A non-200 status leaves the buffer empty, which then counts as a failure.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStreamReader isr = new InputStreamReader(httpResponse.getEntity().getContent());
					BufferedReader in = new BufferedReader(isr);
					try {
						String line = "";
						// readLine drops line terminators, so a body of 1 followed by a newline
						// still equals 1.
						while ((line = in.readLine()) != null) {
							buf.append(line);
						}
					} finally {
						in.close();
					}
				}
				Logger.log("RegisterTransaction", buf.toString());
				if (buf.toString().equals("1")) {
					postResult(RESULT_SUCCESS, "");
				} else {
					String wrongLogin = context.getResources().getString(R.string.STR_WARNING_LOGIN_FAILED);
					// Every failure, network errors included, is reported as RESULT_FORMAT_ERROR
					// with the login-failed string.
					postResult(RESULT_FORMAT_ERROR, wrongLogin);
				}
			} catch (ClientProtocolException e) {
				String wrongLogin = context.getResources().getString(R.string.STR_WARNING_LOGIN_FAILED);
				postResult(RESULT_FORMAT_ERROR, wrongLogin);
				e.printStackTrace();
			} catch (IOException e) {
				String wrongLogin = context.getResources().getString(R.string.STR_WARNING_LOGIN_FAILED);
				postResult(RESULT_FORMAT_ERROR, wrongLogin);
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases this one-off client's connections
				// whether the request succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Check mode: decides the result from one character of the returned page.
	 */
	private void checkMobileStatus() {
		if (mode != MODE_CHECK) {
			String result = context.getResources().getString(R.string.reg_fail);
			postResult(RESULT_FAILED, result);
		} else {

			int resultId = RESULT_UNKNOWN;
			int result = R.string.reg_fail;
			String page = null;
			// A mobile rejected by CommonUtils.isEmpty gets RESULT_NUMBER_EMPTY before any network
			// call.
			if (CommonUtils.isEmpty(mobile)) {
				resultId = RESULT_NUMBER_EMPTY;
				result = R.string.reg_number_empty;
			} else {
				try {
					// fetchCheckPage catches its own I/O errors and then returns null, and returns
					// an empty string for a non-200 status; this catch covers any other exception
					// it throws.
					page = fetchCheckPage();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!CommonUtils.isEmpty(page)) {
					// Matches the tail of an attribute such as id="caution">, then takes the
					// single character right after the closing bracket.
					String startFlag = "=\"caution\">";
					int startIndex = page.indexOf(startFlag);
					Logger.log("RegisterTransaction", page);
					// An index of 0 is handled like not found, giving RESULT_FAILED.
					if (startIndex > 0) {
						String interest = page.substring(startIndex + startFlag.length(), startIndex + startFlag.length()
								+ 1);

						// Three known characters map to success, already registered and format
						// error; any other character is reported as RESULT_TIME_LIMIT.
						if ("密".equals(interest)) {
							resultId = RESULT_SUCCESS;
							result = R.string.reg_success;
						} else if ("手".equals(interest)) {

							resultId = RESULT_ALREADY_REGISTERED;
							result = R.string.reg_already;
						} else if ("请".equals(interest)) {
							resultId = RESULT_FORMAT_ERROR;
							result = R.string.reg_format;
						} else {
							resultId = RESULT_TIME_LIMIT;
							result = R.string.reg_time_limit;
						}

					} else {
						resultId = RESULT_FAILED;
						result = R.string.reg_fail;
					}
				} else {
					// A page that CommonUtils.isEmpty rejects counts as a network error.
					resultId = RESULT_NETWORK_ERROR;
					result = R.string.reg_networt_err;
				}
			}
			// One result is posted per check, with its message taken from the chosen string
			// resource.
			postResult(resultId, context.getResources().getString(result));
		}
	}

	private String fetchCheckPage() {
		String ret = null;
		// A null mobile returns null without making any request.
		if (mobile != null) {
			String page = checkUrl + encodeParam(mobile);
			HttpGet request = new HttpGet(page);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 5000);
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				StringBuffer buf = new StringBuffer();
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStreamReader isr = new InputStreamReader(httpResponse.getEntity().getContent());
					BufferedReader in = new BufferedReader(isr);
					try {
						String line = "";
						while ((line = in.readLine()) != null) {
							buf.append(line);
						}
					} finally {
						in.close();
					}
				}
				ret = buf.toString();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return ret;

	}

	/**
	 * Form-encodes as UTF-8, e.g. a space becomes + and + becomes %2B; null passes through, and
	 * the raw value is used if UTF-8 is reported unsupported.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Handles both check or register
	 */
	@Override
	public void execute() {
		// A mode other than check or register does nothing and posts no result.
		if (mode == MODE_CHECK) {
			checkMobileStatus();
		} else if (mode == MODE_REGISTER) {
			nextId();
		}
	}

	public void setListener(RegisterListener listener) {
		this.listener3 = listener;
	}

	// Handle the error in buisness logic
	@Override
	public void onError(Exception e) {
		// Reports RESULT_FAILED with the generic failure string through the same handler.
		String result = context.getResources().getString(R.string.reg_fail);
		postResult(RESULT_FAILED, result);
	}
}
