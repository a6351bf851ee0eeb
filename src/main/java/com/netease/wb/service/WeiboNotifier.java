/*
 * Shows, replaces and cancels status-bar notifications for mentions, comments, private messages,
 * followers, timeline links and pending posts, and routes incoming JSON pushes to registered
 * listeners. One shared instance holds the NotificationManager, and every notice goes through
 * showNotification. Except for notifyWaitForSend, each notify method first checks the user's
 * settings, and some also check the notify-hours window. Count-based notices use one fixed id per
 * kind. Typed and URL pushes share a default id, and the kind of the last typed push is remembered
 * so that cancelling that kind also clears it. Listener registration and dispatch are synchronized
 * on the instance.
 */
package com.netease.wb.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.activity.MessageSessionActivity;
import com.netease.wb.activity.PersonListActivity;
import com.netease.wb.activity.SettingActivity;
import com.netease.wb.activity.WaitForSendBlogActivity;
import com.netease.wb.activity.weiboTabActivity;
import com.netease.wb.blog.BlogApi;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboNotifier {
	
    /**
     * Fixed notification ids, one per count-based kind; posting again under an id replaces the
     * earlier notification of that kind instead of stacking a new one.
     */
    private static final int TIMELINE_NOTIFY_ID = 1;
    private static final int MESSAGE_NOTIFY_ID = 2;
    private static final int REPLY_NOTIFY_ID = 3;
    private static final int FOLLOW_NOTIFY_ID = 4;
    private static final int COMMENT_NOTIFY_ID = 5;
    private static final int MAIL_NOTIFY_ID = 6;//新消息通知
    private static final int WAIT_NOTIFY_ID = 7;//待发微博通知
    
	/**
	 * Id shared by every typed and URL push, so each such push replaces the previous one;
	 * showNotification cancels it whenever any other id is shown.
	 */
	private final int DEFAULT_NOTIFY_ID = 10;
	private NotificationManager notificationManager;
	private Context context;
	private static final String MESSAGE_SESSION_ID = "-2540174861860237647";

	
	/**
	 * Push kinds, matched against the pushtype field of pushed JSON and the type arguments of the
	 * notify, listener and cancel methods.
	 */
	public static final int TYPE_AT_ME = 0;
	public static final int TYPE_COMMENT = 1;
	public static final int TYPE_MESSAGE = 2;
	public static final int TYPE_FOLLOWER = 3;
	public static final int TYPE_TIMELINE = 4;
	public static final int TYPE_REPLY=5;
	public static final int TYPE_REPLY_AT=6;
	public static final int TYPE_SEND_WAIT = 7;
	
	/**
	 * Set only by notifyTyped, even when that call showed nothing. It starts at 0, which equals
	 * TYPE_AT_ME, so cancelReply clears the default notification even before any typed push.
	 */
	private int lastPushType;//最后一次推送的类型，用于取消默认通知

	private static WeiboNotifier instance;
	
	private WeiboNotifier(Context context){
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}
	
	/**
	 * Lazily creates the single instance; the Context passed on the first call is the one kept and
	 * used for every later call.
	 */
	public static WeiboNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new WeiboNotifier(context);
		}
		return instance;
	}


	private void showNotification(String title, String text, Intent intent, int id) {
		// A notice with a dedicated id first removes the shared default one, so an older typed or
		// URL notice does not stay beside it.
		if(id!=DEFAULT_NOTIFY_ID){
			cancelDefault();
		}
		Notification notification = new Notification(R.drawable.icon_notify, text, System.currentTimeMillis());
			
		String uri = SettingActivity.getRingtonePreference(context);
		// An empty ringtone preference leaves sound null, giving a silent notification; vibration
		// is OR-ed into defaults only when the setting is on.
		notification.sound = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
		if (SettingActivity.isVibratePreference(context)) {
			notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		}
		
		// Assigned rather than OR-ed, so auto-cancel is the only flag and tapping the notification
		// dismisses it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Request code 0 with FLAG_UPDATE_CURRENT: a new PendingIntent whose Intent matches an
		// earlier one updates that one's extras rather than creating a second one.
		PendingIntent operation = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// A null title falls back to the app name.
		notification.setLatestEventInfo(context, title==null?context.getResources().getString(R.string.app_name):title, text, operation);
		notificationManager.notify(id, notification);
	}
	
	private boolean isWithinNotifyHours() {
		int startHour = SettingActivity.getStartHour(context);
		int startMin = SettingActivity.getStartMinute(context);
		int endHour = SettingActivity.getEndHour(context);
		int endMin = SettingActivity.getEndMinute(context);

		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		// Packs each time as hour*256 + minute, so a single integer comparison orders times within
		// a day; minutes below 60 fit in the low eight bits.
		int start = (startHour << 8) + startMin;
		int end = (endHour << 8) + endMin;
		int now = (hour << 8) + min;

		// When end is after start, the window is inclusive at both ends. When end is before start,
		// it wraps past midnight: 22:00 to 07:30 gives start 5632 and end 1822, and 23:15 (5903)
		// is inside because it is at least 5632. Equal start and end match neither clause, so the
		// result is false.
		return end > start && now >= start && now <= end
				|| end < start && (now >= start || now <= end);
	}
	

	/**
	 * Removes every notification this class can show, both the fixed ids and the shared default.
	 */
	public void clearAll() {
        cancelTimeline();
        cancelMessage();
        cancelReply();
        cancelFollow();
        cancelComment();
        cancelMail();
        cancelDefault();
        cancelWaitSend();
    }


    /**
     * Skipped when the new-mail reminder is off or the current time is outside the notify window;
     * mails is formatted into the text.
     */
    public void notifyMail(int mails) {
    	if (!SettingActivity.isNewMailReminder(context) || !isWithinNotifyHours()) {
			return;
		}
        String text = context.getResources().getString(R.string.notify_mail, mails);

		// Opens the message session screen on a fixed session id. SINGLE_TOP with CLEAR_TOP brings
		// an existing instance to the top instead of stacking another.
		Intent intent = MessageSessionActivity.createIntent(context, MESSAGE_SESSION_ID, "", "", false);
		intent.setAction(MessageSessionActivity.MY_MESSAGE_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		showNotification(null, text, intent, MAIL_NOTIFY_ID);
    }

    public void notifyCounts(int mentions, int followers, int messages, int follows, int comments, int collects,int mentionsAt) {
    	// Each positive count posts its own notification, checked separately against its own
    	// setting and the notify window.
    	if (follows > 0 && SettingActivity.isTipStatuses(context)  && isWithinNotifyHours()) {
	    	String text = context.getResources().getString(R.string.notify_timeline, follows);
			Intent intent = new Intent(context, weiboTabActivity.class);
			intent.setAction("myhome");
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(null, text, intent, TIMELINE_NOTIFY_ID);
    	}

    	// Mentions and mentionsAt share REPLY_NOTIFY_ID and the isTipAt setting, so when both are
    	// positive the later mentionsAt notice replaces the mentions one.
    	if (mentions > 0 && SettingActivity.isTipAt(context)  && isWithinNotifyHours()) {
        	String text = context.getResources().getString(R.string.notify_reply, mentions);
    		Intent intent = new Intent(context, weiboTabActivity.class);
    		intent.setAction("atme");
    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		showNotification(null, text, intent, REPLY_NOTIFY_ID);
    	}

    	if (followers > 0 && SettingActivity.isTipFollows(context)  && isWithinNotifyHours()) {
    	    String text = context.getResources().getString(R.string.notify_follow, followers);
    	    // Depends on BlogApi having a current user, whose name, id and screen name tell the
    	    // person list whom to show.
    	    User user = BlogApi.getInstance().currentUser();
    		Intent intent = new Intent(context, PersonListActivity.class);
            intent.putExtra("user_name",user.name);
            intent.putExtra("user_id",user.id);
            intent.putExtra("user_screen_name",user.screenName);
			intent.putExtra("type", 1);	        
	        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        
	        showNotification(null, text, intent, FOLLOW_NOTIFY_ID);
	    }
    	
    	if (messages > 0 && SettingActivity.isTipPrivateMsg(context) && isWithinNotifyHours()) {
		   	String text = context.getResources().getString(R.string.notify_message, messages);
    		Intent intent = new Intent(context, weiboTabActivity.class);
    		intent.setAction("message");
    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		showNotification(null, text, intent, MESSAGE_NOTIFY_ID);
    	}
    	
    	if (comments > 0 && SettingActivity.isTipComment(context) && isWithinNotifyHours()) {
		   	String text = context.getResources().getString(R.string.notify_comment, comments);
    		Intent intent = new Intent(context, weiboTabActivity.class);
    		intent.setAction("comment");
    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		showNotification(null, text, intent, COMMENT_NOTIFY_ID);
    	}
    	
    	if (mentionsAt > 0 && SettingActivity.isTipAt(context)  && isWithinNotifyHours()) {
		   	String text = context.getResources().getString(R.string.notify_replyat, mentionsAt);
    		Intent intent = new Intent(context, weiboTabActivity.class);
    		intent.setAction("replyat");
    		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		showNotification(null, text, intent, REPLY_NOTIFY_ID);
    	}
    	
    }

    private List atMeListeners = new LinkedList();
	private List unusedListeners = new LinkedList();//不参与推送
	private List messageListeners = new LinkedList();
	private List followerListeners = new LinkedList();
	private List commentListeners = new LinkedList();
	private List waitSendListeners = new LinkedList();

	/**
	 * Registers listener for one push kind. Kinds without a list here, such as timeline, reply and
	 * reply-at, are ignored, and adding the same listener twice makes it be called twice.
	 */
	public synchronized void addListener(int pushType, PushListener listener) {
		switch (pushType) {
    	case WeiboNotifier.TYPE_AT_ME:{//@我的微博
    		atMeListeners.add(listener);
    		break;
	    }
    	case WeiboNotifier.TYPE_COMMENT:{//评论
    		commentListeners.add(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_MESSAGE:{//私信
    		messageListeners.add(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_FOLLOWER:{//新粉丝
    		followerListeners.add(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_SEND_WAIT:{
    		waitSendListeners.add(listener);
    		break;
    	}
    	
    	}
		
	}

	public void notifyMessageSession(int pushType, String text){
    	// Only TYPE_SEND_WAIT posts anything; it reuses MAIL_NOTIFY_ID and the message session
    	// target, so it replaces a pending new-mail notice.
    	if (pushType == WeiboNotifier.TYPE_SEND_WAIT && SettingActivity.isNewMailReminder(context) && isWithinNotifyHours()) {
		
			Intent intent = MessageSessionActivity.createIntent(context, MESSAGE_SESSION_ID, "", "", false);
			intent.setAction(MessageSessionActivity.MY_MESSAGE_TYPE);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(null, text, intent, MAIL_NOTIFY_ID);	
    	} 
	}

	public void notifyUrl(int pushType, String text, String url){
    	// Only TYPE_TIMELINE posts. It is gated by the new-mail setting but not by the notify
    	// window, and the URL opens through ACTION_VIEW under the default id.
    	if (pushType == WeiboNotifier.TYPE_TIMELINE && SettingActivity.isNewMailReminder(context)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(null, text, intent, DEFAULT_NOTIFY_ID);	
    	} 
	}
	/**
	 * Parses a JSON push and calls each listener registered for its kind with type, content and
	 * title; malformed JSON is logged and dropped.
	 */
	public synchronized void dispatchPush(String content){
		JSONObject object; 
		int pushtype; 
		String text;
		String title;
		try {
			object = new JSONObject(content);
			// optInt gives 0 when pushtype is missing or not numeric, which routes the push to the
			// at-me listeners; a missing content or title becomes an empty string.
			pushtype = object.optInt("pushtype");
			text = object.optString("content");
			title = object.optString("title");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Kinds without a list leave listeners null, so no listener is called.
		List listeners = null;
		switch(pushtype){
		 case WeiboNotifier.TYPE_AT_ME:{//@我的微博
		    	listeners=atMeListeners;
		    	break;
		    }
		 case WeiboNotifier.TYPE_COMMENT:{//评论
		    	listeners=commentListeners;
		    	break;
		    	}
		 case WeiboNotifier.TYPE_MESSAGE:{//私信
		    	listeners=messageListeners;
		    	break;
		    	}
		 case WeiboNotifier.TYPE_FOLLOWER:{//新粉丝
		    	listeners=followerListeners;
		    	break;
		    	}
		 case WeiboNotifier.TYPE_SEND_WAIT:{
		    	listeners=waitSendListeners;
		    	break;
		    	}
		    	
		}
		if(listeners != null && listeners.size() > 0  ){
			// Runs under the instance lock, so listeners are called on the pushing thread while
			// addListener and removeListener wait.
			for(int i=0;i<listeners.size();i++){
				((PushListener)listeners.get(i)).onPush(pushtype, text, title);
			}
		}
		
	}
	
	public void cancelTimeline() {
        notificationManager.cancel(TIMELINE_NOTIFY_ID);
    }

    
    public void notifyWaitForSend(int len) {
    	// Posts the pending-post count without checking any setting. The id passed is
    	// TYPE_SEND_WAIT, whose value 7 equals WAIT_NOTIFY_ID, so cancelWaitSend removes it.
    	String text = context.getResources().getString(R.string.wait_for_notification, len);
		Intent intent = new Intent(context, WaitForSendBlogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		showNotification(null, text, intent, WeiboNotifier.TYPE_SEND_WAIT);
    }

	public synchronized void removeListener(int pushType,
			PushListener listener) {
		// Removes one occurrence of listener for the kind; an unknown kind or an absent listener
		// is ignored.
		switch (pushType) {
    	case WeiboNotifier.TYPE_AT_ME:{//@我的微博
    		atMeListeners.remove(listener);
    		break;
	    }
    	case WeiboNotifier.TYPE_COMMENT:{//评论
    		commentListeners.remove(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_MESSAGE:{//私信
    		messageListeners.remove(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_FOLLOWER:{//新粉丝
    		followerListeners.remove(listener);
    		break;
    	}
    	case WeiboNotifier.TYPE_SEND_WAIT:{
    		waitSendListeners.remove(listener);
    		break;
    	}
    	
    	}
	}
    	
	
	 public void notifyTyped(int type, String text) {

		 // Titles the notice as the app name, a dash and the kind's label, and always posts under
		 // the default id, so it replaces any earlier typed or URL notice; the follower notice
		 // shows a fixed prompt instead of text.
		 StringBuffer title = new StringBuffer(context.getResources().getString(R.string.app_name));
		 title.append("-");
    	
		 if (type == WeiboNotifier.TYPE_AT_ME && SettingActivity.isTipAt(context)) {//@我的微博
			title.append(context.getString(R.string.more_at_me));
			Intent intent = new Intent(context, weiboTabActivity.class);
	    	intent.setAction("atme");
	    	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	showNotification(title.toString(), text, intent, DEFAULT_NOTIFY_ID);
		 }
		 
		 if (type == WeiboNotifier.TYPE_FOLLOWER && SettingActivity.isTipFollows(context)) {//新粉丝
			 title.append(context.getString(R.string.user_followers));
			 Intent intent = new Intent(context, PersonListActivity.class);
			 User user = BlogApi.getInstance().currentUser();
	         intent.putExtra("user_name",user.name);
	         intent.putExtra("user_id",user.id);
	         intent.putExtra("user_screen_name",user.screenName);
			 intent.putExtra("type", 1);	        
		     intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     showNotification(title.toString(), context.getString(R.string.push_prompt_followed), intent, DEFAULT_NOTIFY_ID);
		 }
		 
		 if (type == WeiboNotifier.TYPE_MESSAGE && SettingActivity.isTipPrivateMsg(context)) {//私信
			 title.append(context.getString(R.string.private_message));
			 Intent intent = new Intent(context, weiboTabActivity.class);
			 intent.setAction("message");
	         intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	         showNotification(title.toString(), text, intent, DEFAULT_NOTIFY_ID);
		 }
		 if (type == WeiboNotifier.TYPE_COMMENT && SettingActivity.isTipComment(context)) {//评论
			 title.append(context.getString(R.string.comment));
		     Intent intent = new Intent(context, weiboTabActivity.class);
		     intent.setAction("comment");
		     intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     showNotification(title.toString(), text, intent, DEFAULT_NOTIFY_ID);
		 }
		 
		 
		 // Recorded even when no branch matched or the setting was off, so cancelIfType can later
		 // match a notice that was never shown.
		 lastPushType = type;
	}
	
	public void cancelMessage() {
	    notificationManager.cancel(MESSAGE_NOTIFY_ID);
        cancelIfType(TYPE_MESSAGE);
	}

    /**
     * The default id holds only the latest typed push, so it is cleared only when that push was of
     * the given kind. For example, after a TYPE_COMMENT push, cancelMessage leaves it alone but
     * cancelComment removes it.
     */
    public void cancelIfType(int type) {
        if (lastPushType == type) {
		    cancelDefault();
        }
    }
    
	public void cancelReply() {
	    notificationManager.cancel(REPLY_NOTIFY_ID);
        cancelIfType(TYPE_AT_ME);
	}

	public void cancelFollow() {
		notificationManager.cancel(FOLLOW_NOTIFY_ID);
		cancelIfType(TYPE_FOLLOWER);

	}
	
    public void cancelComment() {
        notificationManager.cancel(COMMENT_NOTIFY_ID);
        cancelIfType(TYPE_COMMENT);
    }
    
	public void cancelMail() {
	    notificationManager.cancel(MAIL_NOTIFY_ID);
        // Pairs the mail id with TYPE_SEND_WAIT, the kind that notifyMessageSession posts under
        // that id.
        cancelIfType(TYPE_SEND_WAIT);
	}
	
    public void cancelDefault() {
		notificationManager.cancel(DEFAULT_NOTIFY_ID);
	}

	public void cancelWaitSend() {
	    notificationManager.cancel(WAIT_NOTIFY_ID);
	}
}
