package com.netease.transaction;

import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;
import com.netease.comment.ErrorInfo;
import com.netease.blog.service.BlogService;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.util.TaskResult;

import java.io.UnsupportedEncodingException;

/**
 * Base for blog requests. It decodes the raw response bytes as UTF-8 and maps HTTP statuses and
 * request codes to notification codes.
 */
public abstract class BlogBaseTransaction extends AsyncTask2 {

	public final static int CODE_2 = 2;
	public final static int CODE_3 = 3;

	public static final int CODE_276 = 276;
	public static final int CODE_277 = 277;
	public static final int CODE_278 = 278;
	public static final int CODE_279 = 279;
	public static final int CODE_280 = 280;
	public static final int CODE_281 = 281;
	public static final int CODE_282 = 282;
	public static final int CODE_283 = 283;
	public static final int CODE_284 = 284;
	public static final int CODE_285 = 285;
	public static final int CODE_286 = 286;
	public static final int CODE_287 = 287;
	public static final int CODE_288 = 288;
	public static final int CODE_289 = 289;
	public static final int CODE_290 = 290;
	public static final int CODE_291 = 291;
	public static final int CODE_292 = 292;
	public static final int CODE_293 = 293;
	public static final int CODE_294 = 294;

	public static final int CODE_513 = 513;
	public static final int CODE_514 = 514;
	public static final int CODE_515 = 515;
	public static final int CODE_516 = 516;
	public static final int CODE_517 = 517;
	public static final int CODE_518 = 518;

	public static final int CODE_1281 = 1281;
	public static final int CODE_1282 = 1282;
	public static final int CODE_1283 = 1283;
	public static final int CODE_1284 = 1284;
	public static final int CODE_1285 = 1285;
	public static final int CODE_1285_ALT = 1285;

	public static final int CODE_1537 = 1537;
	public static final int CODE_1538 = 1538;
	public static final int CODE_1539 = 1539;
	public static final int CODE_1540 = 1540;
	public static final int CODE_1541 = 1541;
	public static final int CODE_1542 = 1542;
	public static final int CODE_1543 = 1543;
	public static final int CODE_1544 = 1544;
	public static final int CODE_1545 = 1545;
	public static final int CODE_1546 = 1546;
	public static final int CODE_1547 = 1547;

	public static final int CODE_1793 = 1793;
	public static final int CODE_1794 = 1794;
	public static final int CODE_1795 = 1795;
	public static final int CODE_1796 = 1796;
	public static final int CODE_1797 = 1797;
	public static final int CODE_1798 = 1798;

	public final static int CODE_7 = 7;
	public final static int CODE_6 = 6;
	public final static int CODE_5 = 5;
	public final static int CODE_4 = 4;
	public final static int CODE_1 = 1;

	public static final int CODE_519 = 519;
	public static final int CODE_520 = 520;
	public static final int CODE_521 = 521;
	public static final int CODE_522 = 522;
	public static final int CODE_523 = 523;
	public static final int CODE_524 = 524;
	public static final int CODE_525 = 525;
	public static final int CODE_526 = 526;
	public static final int CODE_527 = 527;
	public static final int CODE_528 = 528;

	public static final int CODE_769 = 769;
	public static final int CODE_770 = 770;
	public static final int CODE_771 = 771;
	public static final int CODE_772 = 772;
	public static final int CODE_773 = 773;
	public static final int CODE_774 = 774;
	public static final int CODE_775 = 775;
	public static final int CODE_776 = 776;
	public static final int CODE_777 = 777;
	public static final int CODE_928 = 928;
	public static final int CODE_929 = 929;

	public static final int CODE_1025 = 1025;
	public static final int CODE_1026 = 1026;
	public static final int CODE_1027 = 1027;

	public static final int CODE_4356 = 4356;
	public static final int CODE_4357 = 4357;
	public static final int CODE_4358 = 4358;
	public static final int CODE_18 = 18;
	public static final int CODE_4609 = 4609;
	public static final int CODE_4610 = 4610;
	public static final int CODE_4611 = 4611;
	public static final int CODE_4865 = 4865;
	public static final int CODE_4866 = 4866;
	public static final int CODE_4867 = 4867;
	public static final int CODE_5121 = 5121;
	public static final int CODE_5377 = 5377;
	public static final int CODE_5378 = 5378;
	public static final int CODE_5633 = 5633;
	public static final int CODE_5889 = 5889;
	public static final int CODE_5890 = 5890;
	public static final int CODE_6145 = 6145;
	public static final int CODE_6401 = 6401;
	public static final int CODE_6657 = 6657;
	public static final int CODE_6658 = 6658;
	public static final int CODE_6913 = 6913;
	public static final int CODE_7169 = 7169;
	public static final int CODE_7425 = 7425;
	public static final int CODE_8 = 8;
	public static final int CODE_2049 = 2049;
	public static final int CODE_2050= 2050;
	public static final int CODE_2051 = 2051;
	public static final int CODE_2052 = 2052;

	public static final int CODE_9 = 9;
	public static final int CODE_2305 = 2305;
	public static final int CODE_2306 = 2306;
	public static final int CODE_2307 = 2307;
	public static final int CODE_2308 = 2308;
	public static final int CODE_2309 = 2309;

	public static final int CODE_16 = 16;
	public static final int CODE_4097 = 4097;
	public static final int CODE_4098= 4098;
	public static final int CODE_4099 = 4099;
	public static final int CODE_4100 = 4100;
	public static final int CODE_4101 = 4101;
	public static final int CODE_4102 = 4102;
	public static final int CODE_4103 = 4103;
	public static final int CODE_4104 = 4104;
	public static final int CODE_4105 = 4105;
	public static final int CODE_4106 = 4106;

	public static final int CODE_17 = 17;
	public static final int CODE_4353 = 4353;
	public static final int CODE_4354 = 4354;
	public static final int CODE_4355 = 4355;

	public final static int CODE_2_ALT = 2;
	public final static int CODE_3_ALT = 3;
	public final static int CODE_4_ALT = 4;
	public final static int CODE_5_ALT = 5;
	public final static int CODE_1_ALT = 1;

	public static final int CODE_257 = 257;
	public static final int CODE_258 = 258;
	public static final int CODE_259 = 259;
	public static final int CODE_260 = 260;
	public static final int CODE_261 = 261;
	public static final int CODE_262 = 262;
	public static final int CODE_263 = 263;
	public static final int CODE_264 = 264;
	public static final int CODE_265 = 265;
	public static final int CODE_266 = 266;
	public static final int CODE_267 = 267;
	public static final int CODE_268 = 268;
	public static final int CODE_269 = 269;
	public static final int CODE_270 = 270;
	public static final int CODE_271 = 271;
	public static final int CODE_272 = 272;
	public static final int CODE_273 = 273;
	public static final int CODE_274 = 274;
	public static final int CODE_275 = 275;

	TransactionTimeoutTask timeoutTask;

	protected BlogBaseTransaction(TaskExecutor executor, int requestCode) {
		super(executor, requestCode);
	}

	/**
	 * Used for status 400. Only CODE_1 and CODE_1795 get their own codes, and every other code
	 * gets 1048578.
	 */
	private int toResultCode(int code) {
		int errorCode = 1048578;
		if (code == CODE_1) {
			errorCode = 1049858;
		} else if (code == CODE_1795) {
			errorCode = 1050370;
			}
		return errorCode;
	}

	/**
	 * Used for status 403. Codes not listed map to 1048578.
	 */
	private int toRequestCode(int code) {
		int errorCode = 1048578;
		switch (code) {
		case CODE_1:
			errorCode = 1049857;
			break;
		case CODE_513:
		case CODE_521:
			errorCode = 1049089;
			break;
		case CODE_1537:
			errorCode = 1049601;
			break;
		case CODE_518:
			errorCode = 1049091;
			break;
		case CODE_1795:
			errorCode = 1050369;
			break;
		default:
			break;
		}
		return errorCode;
	}

	/**
	 * Used for status 404. Codes not listed fall back to the second byte of the request code.
	 */
	private int toErrorCode(int code) {
		int errorCode = 1048578;
		switch (code) {
		case CODE_772:
		case CODE_773:
			errorCode = 1052930;
			break;
		case CODE_1281:
		case CODE_1282:
		case CODE_1283:
		case CODE_1284:
			errorCode = 1049345;
			break;
		case CODE_4104:
			errorCode = 1052929;
			break;
		case CODE_1542:
			errorCode = 1049602;
			break;
		case CODE_268:
			errorCode = 1048833;
			break;
		default:
			// For example, 2305 = 0x901 gives 9 → 1048581, 4101 = 0x1005 gives 16 → 1050113, and
			// 519 = 0x207 gives 2 → 1048580. Codes below 256 give 0 and stay at 1048578.
			int category = (code >> 8) & 0xff;
			switch (category) {
			case 2:
			case 8:
				errorCode = 1048580;
				break;
			case 6:
			case 3:
			case 4:
			case 7:
			case 9:
				errorCode = 1048581;
				break;
			case 16:
				errorCode = 1050113;
				break;
			default:
				break;
			}
			break;
		}
		return errorCode;
	}

	/**
	 * Acts only when nextId is true. It hands timeoutTask to addListener and drops the reference,
	 * as the timeout path does.
	 */
	private void releaseTimeout() {
		if (nextId()) {
			HeartBeatManager.getInstance().removeListener(timeoutTask);
			timeoutTask = null;
		}
	}

	/**
	 * Status 401 also triggers notifyLogout before mapping. Statuses not listed give 1048578.
	 */
	protected int mapResult(int type, int requestCode) {
		int errorCode = 1048578;
		switch (type) {
		case 401:
			BlogService.getInstance().notifyLogout();
			errorCode = 1048579;
			break;
		case 403:
			errorCode = toRequestCode(requestCode);
			break;
		case 500:
			errorCode = 1048582;
			break;
		case 404:
			errorCode = toErrorCode(requestCode);
			break;
		case 400:
			errorCode = toResultCode(requestCode);
			break;
		default:
			break;
		}
		return errorCode;
	}

	/**
	 * Any exception is reported as 1048578 with no payload. onEvent passes that code through
	 * unmapped because it is at least 1000.
	 */
	@Override
	public void onError(Exception e) {
		onEvent(1048578, null);
	}

	@Override
	public void onResult(Object result, TaskResult[] events) {
		try {
			// "utf-8" is always available in Java, so the catch below exists only for the checked
			// exception. That path skips releaseTimeout.
			String resultString = new String((byte[]) result, "utf-8");
			parseResponse(resultString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			notifyError(1048583, null);
			return;
		}
		releaseTimeout();
	}

	public abstract void parseResponse(String response);

	protected int defaultResultCode() {
		return 1048578;
	}

	@Override
	public void onEvent(int code, Object event) {
		ErrorInfo errorInfo = null;
		// A byte payload is parsed as server error info. The server's own code is used only when
		// that parse reports NO_ERROR.
		if (event != null && event instanceof byte[]) {
			try {
				String eventString = new String((byte[]) event, "utf-8");
				Logger.log("BlogBaseTransaction", eventString);
				errorInfo = ErrorInfo.parse(eventString);
				Logger.log("BlogBaseTransaction", errorInfo.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (errorInfo != null && (errorInfo.parseStatus == ErrorInfo.NO_ERROR)) {
			notifyError(errorInfo.errorCode, errorInfo);
		} else {
			// Codes of 1000 or more, and negative codes, are taken as already mapped. Codes from 0
			// to 999 are treated as HTTP statuses; for example, 404 on request 772 becomes
			// 1052930.
			code = (code >= 1000 || code < 0) ? code : mapResult(code, getRequestCode());
			notifyError(code, event);
		}
		releaseTimeout();
	}

	@Override
	public void onProgress(int progress, int total) {
		notifyProgress(progress, total);
	}

	protected void notifyResult(int code, Object result) {
		notifyListener(code, requestCode, getId(), result);
	}

	protected void notifyError(int code, Object event) {
		notifyAltListener(code, requestCode, getId(), event);
	}

	/**
	 * The base returns false, so no timeout is armed or released unless a subclass overrides this.
	 */
	protected boolean nextId() {
		return false;
	}

	@Override
	public void finish() {
		// Arms a timeout of 180000 ms, which is 3 minutes, before the base finish runs.
		if (nextId()) {
			timeoutTask = new TransactionTimeoutTask(this);
			HeartBeatManager.getInstance().addListenerWithInterval(timeoutTask, 180000L);
		}
		super.finish();
	}
}
