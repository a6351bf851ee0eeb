/*
 * Base for the blog's asynchronous request tasks: it defines the integer request codes, decodes
 * raw byte responses into text for a subclass's parseResponse, and turns failures into numeric
 * error codes sent through notifyError. Success arrives in onResult; failures arrive in onEvent or
 * onError. For a failure, an ErrorInfo parsed from the body wins; otherwise a value from 0 to 999
 * is mapped by mapResult using both that value and the task's own request code, while values of
 * 1000 or more, or below zero, pass unchanged. An optional timeout listener is registered with the
 * heartbeat manager in finish when nextId returns true, and releaseTimeout removes it after a
 * result or an event.
 */
package com.netease.transaction;

import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;
import com.netease.comment.ErrorInfo;
import com.netease.blog.service.BlogService;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.util.TaskResult;

import java.io.UnsupportedEncodingException;

public abstract class BlogBaseTransaction extends AsyncTask2 {

	/**
	 * Request codes, read back through getRequestCode. Apart from the few values below 256, each
	 * code's second byte acts as a category: toErrorCode falls back on (code >> 8) & 0xff, so 2049
	 * has category 8 and 4097 has category 16.
	 */
	public final static int SIGNUP = 2;
	public final static int CLIENT_REGISTER = 3;

	public static final int REPLIES_AT_MAX_ID = 276;
	public static final int GROUP_TIMELINE = 277;
	public static final int GROUP_TIMELINE_SINCE_ID = 278;
	public static final int COMMENTS_BY_ME = 279;
	public static final int COMMENTS_BY_ME_SINCE_ID = 280;
	public static final int COMMENTS_BY_ME_MAX_ID = 281;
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
	public static final int DAILY_HOT = 292;
	public static final int DISCOVERY = 293;
	public static final int CHANNEL_RECOMMEND = 294;

	public static final int PUBLISH_STATUS = 513;
	public static final int DELETE_STATUS = 514;
	public static final int RETWEET_STATUS = 515;
	public static final int SHOW_STATUS = 516;
	public static final int RETWEETED_BY = 517;
	public static final int UPLOAD_STATUS_PICTURE = 518;

	public static final int TOP_RETWEETS_ONE_HOUR = 1281;
	public static final int TOP_RETWEETS_SIX_HOURS = 1282;
	public static final int TOP_RETWEETS_ONE_DAY = 1283;
	public static final int TOP_RETWEETS_ONE_WEEK = 1284;
	public static final int CODE_1285 = 1285;
	public static final int CODE_1285_ALT = 1285;

	public static final int SEND_DIRECT_MESSAGE = 1537;
	public static final int DIRECT_MESSAGES = 1538;
	public static final int DIRECT_MESSAGES_SINCE_ID = 1539;
	public static final int SENT_MESSAGES = 1540;
	public static final int SENT_MESSAGES_SINCE_ID = 1541;
	public static final int DELETE_DIRECT_MESSAGE = 1542;
	public static final int GROUPED_MESSAGES = 1543;
	public static final int GROUPED_MESSAGES_SINCE_ID = 1544;
	public static final int DIRECT_MESSAGE_SESSION = 1545;
	public static final int DIRECT_MESSAGE_SESSION_SINCE_ID = 1546;
	public static final int DELETE_MESSAGE_SESSION = 1547;

	public static final int VERIFY_CREDENTIALS = 1793;
	public static final int LATEST_REMINDS = 1794;
	public static final int ACTIVATE_ACCOUNT = 1795;
	public static final int UPDATE_PROFILE = 1796;
	public static final int UPDATE_PROFILE_IMAGE = 1797;
	public static final int UPDATE_PASSWORD = 1798;

	public final static int CODE_7 = 7;
	public final static int CODE_6 = 6;
	public final static int GET_CHECK_CODE = 5;
	public final static int REGISTER = 4;
	public final static int LOGIN = 1;

	public static final int STATUS_COMMENTS = 519;
	public static final int STATUS_COMMENTS_SINCE_ID = 520;
	public static final int COMMENT_STATUS = 521;
	public static final int STATUS_RETWEETS = 522;
	public static final int STATUS_RETWEETS_SINCE_ID = 523;
	public static final int REPLY_BUILDING = 524;
	public static final int REPLY_FLOOR = 525;
	public static final int POST_ARTICLE_COMMENT = 526;
	public static final int ARTICLE_COMMENT = 527;
	public static final int ARTICLE_COMMENT_FLOOR = 528;

	public static final int SHOW_USER = 769;
	public static final int FRIENDS = 770;
	public static final int FOLLOWERS = 771;
	public static final int SUGGESTIONS = 772;
	public static final int SUGGESTIONS_I_FOLLOW = 773;
	public static final int FRIEND_NAMES = 774;
	public static final int FOLLOWER_NAMES = 775;
	public static final int FOLLOWER_NAMES_CURSOR = 776;
	public static final int GROUPS = 777;
	public static final int MODIFY_USER_GROUPS = 928;
	public static final int COLUMN_INFO = 929;

	public static final int FOLLOW_USER = 1025;
	public static final int UNFOLLOW_USER = 1026;
	public static final int SHOW_FRIENDSHIP = 1027;

	public static final int CODE_4356 = 4356;
	public static final int CODE_4357 = 4357;
	public static final int CODE_4358 = 4358;
	public static final int CODE_18 = 18;
	public static final int CODE_4609 = 4609;
	public static final int CODE_4610 = 4610;
	public static final int CODE_4611 = 4611;
	public static final int GOOGLE_LOCATION = 4865;
	public static final int REPORT_LOCATION = 4866;
	public static final int SEARCH_NEIGHBORS = 4867;
	public static final int CHECK_UPDATE = 5121;
	public static final int BANNER = 5377;
	public static final int BANNER_ACTION = 5378;
	public static final int MAIL_LOGIN = 5633;
	public static final int ENABLE_MAIL_USER = 5889;
	public static final int DISABLE_MAIL_USER = 5890;
	public static final int MAIL_BIND = 6145;
	public static final int COLLECT_STATS = 6401;
	public static final int COLUMN_TIMELINE = 6657;
	public static final int COLUMN_TIMELINE_SINCE_ID = 6658;
	public static final int LINK_PREVIEW = 6913;
	public static final int MOBILE_TOPIC = 7169;
	public static final int WELCOME_PICS = 7425;
	public static final int CODE_8 = 8;
	public static final int FAVORITES = 2049;
	public static final int FAVORITES_SINCE_ID= 2050;
	public static final int ADD_FAVORITE = 2051;
	public static final int REMOVE_FAVORITE = 2052;

	public static final int CODE_9 = 9;
	public static final int BLOCK_USER = 2305;
	public static final int UNBLOCK_USER = 2306;
	public static final int BLOCK_EXISTS = 2307;
	public static final int BLOCKING_USERS = 2308;
	public static final int BLOCKING_IDS = 2309;

	public static final int CODE_16 = 16;
	public static final int SEARCH = 4097;
	public static final int SEARCH_USERS= 4098;
	public static final int RECOMMENDED_TRENDS = 4099;
	public static final int HOT_USERS = 4100;
	public static final int VENUES = 4101;
	public static final int RECOMMENDED_TRENDS_SINCE = 4102;
	public static final int GEOCODE = 4103;
	public static final int SEARCH_STATUSES = 4104;
	public static final int RECOMMENDED_TAGS = 4105;
	public static final int TWEET_RANK = 4106;

	public static final int CODE_17 = 17;
	public static final int CODE_4353 = 4353;
	public static final int CODE_4354 = 4354;
	public static final int CODE_4355 = 4355;

	public final static int CODE_2_ALT = 2;
	public final static int CODE_3_ALT = 3;
	public final static int CODE_4_ALT = 4;
	public final static int CODE_5_ALT = 5;
	public final static int CODE_1_ALT = 1;

	public static final int HOME_TIMELINE = 257;
	public static final int HOME_TIMELINE_SINCE_ID = 258;
	public static final int HOME_TIMELINE_MAX_ID = 259;
	public static final int PUBLIC_TIMELINE = 260;
	public static final int COMMENTS_TO_ME = 261;
	public static final int COMMENTS_TO_ME_SINCE_ID = 262;
	public static final int COMMENTS_TO_ME_MAX_ID = 263;
	public static final int USER_TIMELINE = 264;
	public static final int USER_TIMELINE_SINCE_ID = 265;
	public static final int RETWEETS_OF_ME = 266;
	public static final int RETWEETS_OF_ME_SINCE_ID = 267;
	public static final int LOCATION_TIMELINE = 268;
	public static final int LOCATION_TIMELINE_SINCE_ID = 269;
	public static final int LOCATION_TIMELINE_MAX_ID = 270;
	public static final int MENTIONS = 271;
	public static final int MENTIONS_SINCE_ID = 272;
	public static final int MENTIONS_MAX_ID = 273;
	public static final int REPLIES_AT = 274;
	public static final int REPLIES_AT_SINCE_ID = 275;

	/**
	 * Listener registered by finish when nextId is true. It is package-private so
	 * TransactionTimeoutTask can unregister it and set it back to null, and it is null whenever no
	 * timeout is pending.
	 */
	TransactionTimeoutTask timeoutTask;

	protected BlogBaseTransaction(TaskExecutor executor, int requestCode) {
		super(executor, requestCode);
	}

	/**
	 * Used for status 400. Only LOGIN and ACTIVATE_ACCOUNT get their own codes, and every other code
	 * gets 1048578.
	 */
	private int toResultCode(int code) {
		int errorCode = 1048578;
		if (code == LOGIN) {
			errorCode = 1049858;
		} else if (code == ACTIVATE_ACCOUNT) {
			errorCode = 1050370;
			}
		return errorCode;
	}

	/**
	 * Maps a request code for status 403 in mapResult. PUBLISH_STATUS and COMMENT_STATUS share one
	 * result, and any code without a case keeps 1048578; for example, 1537 gives 1049601 and 257
	 * gives 1048578.
	 */
	private int toRequestCode(int code) {
		int errorCode = 1048578;
		switch (code) {
		case LOGIN:
			errorCode = 1049857;
			break;
		case PUBLISH_STATUS:
		case COMMENT_STATUS:
			errorCode = 1049089;
			break;
		case SEND_DIRECT_MESSAGE:
			errorCode = 1049601;
			break;
		case UPLOAD_STATUS_PICTURE:
			errorCode = 1049091;
			break;
		case ACTIVATE_ACCOUNT:
			errorCode = 1050369;
			break;
		default:
			break;
		}
		return errorCode;
	}

	/**
	 * Maps a request code for status 404 in mapResult. The listed codes are matched first, so
	 * LOCATION_TIMELINE (268) gets 1048833 even though its category byte, 1, would otherwise keep
	 * the default.
	 */
	private int toErrorCode(int code) {
		int errorCode = 1048578;
		switch (code) {
		case SUGGESTIONS:
		case SUGGESTIONS_I_FOLLOW:
			errorCode = 1052930;
			break;
		case TOP_RETWEETS_ONE_HOUR:
		case TOP_RETWEETS_SIX_HOURS:
		case TOP_RETWEETS_ONE_DAY:
		case TOP_RETWEETS_ONE_WEEK:
			errorCode = 1049345;
			break;
		case SEARCH_STATUSES:
			errorCode = 1052929;
			break;
		case DELETE_DIRECT_MESSAGE:
			errorCode = 1049602;
			break;
		case LOCATION_TIMELINE:
			errorCode = 1048833;
			break;
		default:
			// The category is the second byte. PUBLISH_STATUS 513 is 0x201, so category 2 gives
			// 1048580. SHOW_USER 769 is 0x301, so category 3 gives 1048581. SEARCH 4097 gives
			// category 16 and 1050113. Categories without a case, such as 0 or 1, keep 1048578.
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
	 * Acts only when nextId is true, the same condition under which finish registered timeoutTask,
	 * so a task with no timeout leaves the heartbeat manager untouched.
	 */
	private void releaseTimeout() {
		if (nextId()) {
			HeartBeatManager.getInstance().removeListener(timeoutTask);
			timeoutTask = null;
		}
	}

	/**
	 * Turns a status value into an error code, with the request code choosing among variants for
	 * 400, 403 and 404. Any other status, such as 302, yields 1048578. It is reached only from
	 * onEvent, and only for values from 0 to 999.
	 */
	protected int mapResult(int type, int requestCode) {
		int errorCode = 1048578;
		switch (type) {
		case 401:
			// A 401 also tells BlogService to log out before the error is reported.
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
	 * Sends a fixed 1048578 through onEvent. Because that value is at least 1000, it skips
	 * mapResult and reaches notifyError unchanged, and the pending timeout is released.
	 */
	@Override
	public void onError(Exception e) {
		onEvent(1048578, null);
	}

	/**
	 * Success path. The result must be a byte array, since it is cast without a check. The decoded
	 * text goes to the subclass's parseResponse, which notifies listeners itself.
	 */
	@Override
	public void onResult(Object result, TaskResult[] events) {
		try {
			String resultString = new String((byte[]) result, "utf-8");
			parseResponse(resultString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding failure reports 1048583 and returns early, so releaseTimeout is not
			// reached on this path.
			notifyError(1048583, null);
			return;
		}
		releaseTimeout();
	}

	public abstract void parseResponse(String response);

	/**
	 * Code reported when TransactionTimeoutTask fires; it equals the fallback used by all the
	 * mapping methods.
	 */
	protected int defaultResultCode() {
		return 1048578;
	}

	/**
	 * Failure path. A byte-array event is decoded as UTF-8, logged and parsed into ErrorInfo. Any
	 * other event, or null, leaves errorInfo null and falls through to the numeric mapping.
	 */
	@Override
	public void onEvent(int code, Object event) {
		ErrorInfo errorInfo = null;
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
		// A body parsed with NO_ERROR status supplies its own errorCode, and the ErrorInfo object
		// replaces the raw bytes as the event.
		if (errorInfo != null && (errorInfo.parseStatus == ErrorInfo.NO_ERROR)) {
			notifyError(errorInfo.errorCode, errorInfo);
		} else {
			// Only values from 0 to 999 are treated as statuses. For example, 404 on a FAVORITES
			// (2049) request becomes 1048580, while 1048583 or -1 is passed on as is.
			code = (code >= 1000 || code < 0) ? code : mapResult(code, getRequestCode());
			notifyError(code, event);
		}
		// Runs on both branches, after listeners have been notified.
		releaseTimeout();
	}

	@Override
	public void onProgress(int progress, int total) {
		notifyProgress(progress, total);
	}

	/**
	 * Success delivery, tagged with this task's request code and id.
	 */
	protected void notifyResult(int code, Object result) {
		notifyListener(code, requestCode, getId(), result);
	}

	/**
	 * Error delivery goes to notifyAltListener rather than notifyListener, with the same request
	 * code and id tags.
	 */
	protected void notifyError(int code, Object event) {
		notifyAltListener(code, requestCode, getId(), event);
	}

	/**
	 * Gate for the timeout steps in finish and releaseTimeout. It returns false here, and
	 * BlogTransaction does not override it, so those transactions register no timeout.
	 */
	protected boolean nextId() {
		return false;
	}

	/**
	 * Registers the timeout listener, when enabled, before calling super.finish.
	 */
	@Override
	public void finish() {
		if (nextId()) {
			timeoutTask = new TransactionTimeoutTask(this);
			// The interval is 180000 ms, which is three minutes.
			HeartBeatManager.getInstance().addListenerWithInterval(timeoutTask, 180000L);
		}
		super.finish();
	}
}
