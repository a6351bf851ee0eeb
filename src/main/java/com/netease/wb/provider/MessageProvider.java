/*
 * Static helpers that read and write the app's local records through the ContentResolver: cached
 * statuses, cached user profiles, check-in venues, drafts waiting to be sent, welcome-screen
 * entries and collected ids. Most status and user queries start from a "belongto = ?" selection
 * bound to the account from AccountManager. The status queries and deletes then append an optional
 * type filter and a "tag = ?" clause, whose argument accountTagArgs supplies. Statuses are stored
 * as a JSON string in the timeline column, and saveStatuses writes a batch straight to SQLite
 * inside one transaction instead of going through the provider. formatStatus and parseStatus
 * convert a Status to and from a separator-joined text form, and the two must list fields in the
 * same order.
 */
package com.netease.wb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.netease.comment.Status;
import com.netease.comment.UserDetail;
import com.netease.util.StringUtil;

public class MessageProvider {
	/**
	 * Type codes written to the type column by insertStatus and matched by the query, update and
	 * delete helpers. Those helpers add a type filter only when the code passed in is greater than
	 * zero, so 0 or a negative value matches rows of every type.
	 */
	public static int TYPE_HOME = 1;
	public static int TYPE_DIRECT = 2;
	public static int TYPE_MENTION = 3;
	public static int TYPE_SEARCH = 4;
	public static int TYPE_FAVORITE = 5;
	public static int TYPE_TREND = 6;
	public static int TYPE_COMMENT = 7;
	public static int TYPE_RETWEET = 8;
	public static int TYPE_TIMELINE = 9;
	public static int TYPE_SELF = 10;
	public static int TYPE_11 = 11;
	public static int TYPE_HOT = 12;
	public static int TYPE_FOLLOW = 13;
	public static int TYPE_USER = 14;
	public static int TYPE_TAG = 15;
	public static int TYPE_DAILY = 16;
	public static int TYPE_ATTITUDE = 17;
	public static int TYPE_RECOMMEND = 18;
	public static int TYPE_EMOTION = 19;
	public static int TYPE_PAGED = 20;
	public static int TYPE_SPECIAL = 21;
	public static int TYPE_LOCAL = 22;
	
	/**
	 * Has the same value as TYPE_HOME.
	 */
	public static final int DEFAULT_TYPE = 1;
	
	/**
	 * Control character that formatStatus writes after every field and parseStatus splits on. A
	 * field value containing it would split into extra pieces and shift every later index in
	 * parseStatus.
	 */
	private static final String SEPARATOR = "\001";
	
	/**
	 * 返回删除的记录的条数
	 */
	public static int deleteAllCollectors(Context context){
		// The selection is null, so every Collector row is removed, not only the current account's
		// rows.
		return context.getContentResolver().delete(Collector.CONTENT_URI, null, null);		
	}
	
	/**
	 * Removes the current account's rows whose type is anything other than the given one. There is
	 * no greater-than-zero check here, so type 0 removes rows of every nonzero type. A null
	 * account goes through String.valueOf and is bound as the text "null".
	 */
	public static int deleteWeiboExceptType(Context context,int type){
		String selection = "belongto = ?";
		selection += " AND type != "+type;
		return context.getContentResolver().delete(Weibo.CONTENT_URI, selection,
				new String[]{String.valueOf(AccountManager.getInstance(context).getAccount())});
	}
	
	/**
	 * @param tag merge的标识符，可为null。
	 */
	public static int deleteMessages(Context context, int type, String tag){
		// Unlike deleteWeiboExceptType, a null account is bound as the empty string here, which
		// matches rows saved by saveStatuses under a null account. Example: type 3 and tag "t"
		// build "belongto = ? AND type = 3 AND tag = ?" with arguments {account, "t"}.
		String account = AccountManager.getInstance(context).getAccount(); 
		String selection = "belongto = ?";
		if(type >0){
			selection += " AND type = "+type;
		}
		if(tag != null)
			selection += " AND tag = ?";
		return context.getContentResolver().delete(Weibo.CONTENT_URI, selection,
				accountTagArgs(account==null? "" : account, tag));
	}

	public static int updateUserInfo(Context context, String userid,
			ContentValues values, String account) {
		// String.valueOf turns a null account or userid into the text "null" rather than binding
		// SQL NULL.
		String selection = "belongto=? and userid=?";
		return context.getContentResolver().update(UserInfo.CONTENT_URI, values, selection,
				new String[]{String.valueOf(account), String.valueOf(userid)});
	}

	/**
	 * The argument count must equal the number of "?" placeholders. Callers append " AND tag = ?"
	 * under the same tag != null test that adds the second argument here.
	 */
	private static String[] accountTagArgs(String account, String tag){
		return tag != null ? new String[]{account, tag} : new String[]{account};
	}

	/**
	 * Filters the same way as deleteMessages, and returns rows in ascending _id order.
	 */
	public static Cursor queryMessages(Context context, int type, String tag, String[] projection) {
		String account = AccountManager.getInstance(context).getAccount();
		String selection = "belongto = ?";
		if(type > 0){
			selection += " AND type = " + type;
		}
		
		if(tag != null)
			selection += " AND tag = ?";
		
		return context.getContentResolver().query(Weibo.CONTENT_URI, projection, selection,
				accountTagArgs(account==null ? "" : account, tag), "_id ASC");
		
	}
	
	/**
	 * The status id goes on as the last path segment of Weibo.CONTENT_URI. The selection itself
	 * limits the match only to the current account.
	 */
	public static Cursor queryStatus(Context context, String weiboId) {
		String selection = "belongto = ?" ;
		
		final Uri uri = Uri.withAppendedPath(Weibo.CONTENT_URI, weiboId);
		return context.getContentResolver().query(uri, null, selection,
				new String[]{String.valueOf(AccountManager.getInstance(context).getAccount())}, null);
	}

	/**
	 * @param tag merge的标识符
	 */
	public static Cursor queryWeiboByIdAndType(Context context, String WbblogId, int type, String tag) {
		// Same account, type and tag filter as queryMessages, plus the status id as a URI path
		// segment. updateStatus uses this to find every stored copy it must rewrite.
		String selection = "belongto = ?" ;
		if (type>0){
			selection+= " AND type = " + type;
		}
		
		if(tag != null)
			selection += " AND tag = ?";
		
		final Uri uri = Uri.withAppendedPath(Weibo.CONTENT_URI, WbblogId);
		String account = AccountManager.getInstance(context).getAccount();
		return context.getContentResolver().query(uri, null, selection,
				accountTagArgs(account==null ? "" : account, tag), null);
	}

	public static Uri insertUserInfo(Context context, ContentValues values) {
		return context.getContentResolver().insert(UserInfo.CONTENT_URI, values);
		
	}

	/**
	 * Reads the timeline JSON at the cursor's current row, so the caller must have positioned the
	 * cursor first. A null cursor yields null.
	 */
	public static Status readStatus(Cursor cursor){
		Status status = null;
		if(cursor != null)
			status = Status.fromJsonPlain(cursor.getString(cursor.getColumnIndex("timeline")));
		return status;
	}
	
	/**
	 * Refills the given Status in place instead of allocating a new one, so status must be
	 * non-null whenever the cursor is. A null cursor returns null and leaves the passed object
	 * untouched.
	 */
	public static Status readStatusInto(Status status, Cursor cursor){
		if(cursor != null)
			status.replaceFromJsonString(cursor.getString(cursor.getColumnIndex("timeline")));
		else
			status = null;
		return status;
	}
	
	/**
	 * 将以分隔符拼接的字符串解析为Status对象
	 */
	private static Status parseStatus(String str){
		Status status = null;
		if(str != null){
			status = new Status();
			// Fields 0 to 24 sit at fixed positions matching formatStatus. At least 28 pieces are
			// needed even when user, venue and geo were all written as the single marker "null".
			String[] ss = str.split(SEPARATOR);
			status.statusId= StringUtil.parseValue(ss[0]);
			status.source=StringUtil.parseValue(ss[1]);
			status.createdAt=StringUtil.parseValue(ss[2]);
			status.text=StringUtil.parseValue(ss[3]);
			status.inReplyToStatusId=StringUtil.parseValue(ss[4]);
			status.inReplyToUserId=StringUtil.parseValue(ss[5]);
			status.inReplyToScreenName=StringUtil.parseValue(ss[6]);
			status.retweetCount=StringUtil.parseValue(ss[7]);
			status.commentsCount=StringUtil.parseValue(ss[8]);
			status.favoritedAt=StringUtil.parseValue(ss[9]);
			status.inReplyToStatusText=StringUtil.parseValue(ss[10]);
			status.inReplyToUserName=StringUtil.parseValue(ss[11]);
			// formatStatus appends booleans as "true" or "false", so any other text reads as
			// false.
			status.favorited =ss[12].equals("true");
			status.cursorId=StringUtil.parseValue(ss[13]);
			status.rootInReplyToStatusId=StringUtil.parseValue(ss[14]);
			status.retweetedByUser=ss[15].equals("true");
			status.retweetUserId=StringUtil.parseValue(ss[16]);
			status.retweetUserName=StringUtil.parseValue(ss[17]);
			status.retweetUserScreenName=StringUtil.parseValue(ss[18]);
			status.retweetCreatedAt=StringUtil.parseValue(ss[19]);
			status.rootInReplyToUserId=StringUtil.parseValue(ss[20]);
			status.rootInReplyToScreenName=StringUtil.parseValue(ss[21]);
			status.rootInReplyToUserName=StringUtil.parseValue(ss[22]);
			status.rootInReplyToStatusText=StringUtil.parseValue(ss[23]);
			status.unusedFlag=ss[24].equals("true");
			
			// Each optional section starts with a marker. If the marker is not the section name,
			// only the marker is consumed. Example: with a user and no venue or geo, the user
			// marker is ss[25], its 13 fields are ss[26] to ss[38], the venue marker is ss[39] and
			// the geo marker is ss[40].
			int i = 25;
			if(ss[i++].equals("user")){
				status.user.id=StringUtil.parseValue(ss[i++]);
				status.user.name=StringUtil.parseValue(ss[i++]);
				status.user.location=StringUtil.parseValue(ss[i++]);
				status.user.description=StringUtil.parseValue(ss[i++]);
				status.user.profileImageUrl=StringUtil.parseValue(ss[i++]);
				status.user.screenName=StringUtil.parseValue(ss[i++]);
				status.user.gender=StringUtil.parseValue(ss[i++]);
				status.user.url=StringUtil.parseValue(ss[i++]);
				status.user.createdAt=StringUtil.parseValue(ss[i++]);
				status.user.followersCount=StringUtil.parseValue(ss[i++]);
				status.user.friendsCount=StringUtil.parseValue(ss[i++]);
				status.user.favouritesCount=StringUtil.parseValue(ss[i++]);
				status.user.statusesCount=StringUtil.parseValue(ss[i++]);
			}
			
			if(ss[i++].equals("venue")){
				status.venue.id=StringUtil.parseValue(ss[i++]);
				status.venue.name=StringUtil.parseValue(ss[i++]);
				status.venue.address=StringUtil.parseValue(ss[i++]);
				status.venue.city=StringUtil.parseValue(ss[i++]);
				status.venue.province=StringUtil.parseValue(ss[i++]);
				status.venue.state=StringUtil.parseValue(ss[i++]);
				status.venue.latText=StringUtil.parseValue(ss[i++]);
				status.venue.lonText=StringUtil.parseValue(ss[i++]);
			}
			
			if(ss[i++].equals("geo")){
				status.geo.type=StringUtil.parseValue(ss[i++]);
				status.geo.latitudeText=StringUtil.parseValue(ss[i++]);
				status.geo.longitudeText=StringUtil.parseValue(ss[i++]);
			}
			status.refreshFields();
		}
		return status;
	}
	
	/**
	 * 将Status对象格式化为以分隔符拼接的字符串
	 */
	private static String formatStatus(Status status){
		// Every value, including the last, is followed by SEPARATOR, and a null String field is
		// written by StringBuffer.append as the four letters null. The order of appends must match
		// the indexes parseStatus reads.
		String str = null;
		if(status == null) return null;
		StringBuffer buf = new StringBuffer();
		buf.append(status.statusId).append(SEPARATOR);
		buf.append(status.source).append(SEPARATOR);
		buf.append(status.createdAt).append(SEPARATOR);
		buf.append(status.text).append(SEPARATOR);
		buf.append(status.inReplyToStatusId).append(SEPARATOR);
		buf.append(status.inReplyToUserId).append(SEPARATOR);
		buf.append(status.inReplyToScreenName).append(SEPARATOR);
		buf.append(status.retweetCount).append(SEPARATOR);
		buf.append(status.commentsCount).append(SEPARATOR);
		buf.append(status.favoritedAt).append(SEPARATOR);
		buf.append(status.inReplyToStatusText).append(SEPARATOR);
		buf.append(status.inReplyToUserName).append(SEPARATOR);
		buf.append(status.favorited).append(SEPARATOR);
		buf.append(status.cursorId).append(SEPARATOR);
		buf.append(status.rootInReplyToStatusId).append(SEPARATOR);
		buf.append(status.retweetedByUser).append(SEPARATOR);
		buf.append(status.retweetUserId).append(SEPARATOR);
		buf.append(status.retweetUserName).append(SEPARATOR);
		buf.append(status.retweetUserScreenName).append(SEPARATOR);
		buf.append(status.retweetCreatedAt).append(SEPARATOR);
		buf.append(status.rootInReplyToUserId).append(SEPARATOR);
		buf.append(status.rootInReplyToScreenName).append(SEPARATOR);
		buf.append(status.rootInReplyToUserName).append(SEPARATOR);
		buf.append(status.rootInReplyToStatusText).append(SEPARATOR);
		buf.append(status.unusedFlag).append(SEPARATOR);
		
		if(status.user != null){
			buf.append("user").append(SEPARATOR);
			buf.append(status.user.id).append(SEPARATOR);
			buf.append(status.user.name).append(SEPARATOR);
			buf.append(status.user.location).append(SEPARATOR);
			buf.append(status.user.description).append(SEPARATOR);
			buf.append(status.user.profileImageUrl).append(SEPARATOR);
			buf.append(status.user.screenName).append(SEPARATOR);
			buf.append(status.user.gender).append(SEPARATOR);
			buf.append(status.user.url).append(SEPARATOR);
			buf.append(status.user.createdAt).append(SEPARATOR);
			buf.append(status.user.followersCount).append(SEPARATOR);
			buf.append(status.user.friendsCount).append(SEPARATOR);
			buf.append(status.user.favouritesCount).append(SEPARATOR);
			buf.append(status.user.statusesCount).append(SEPARATOR);
		}else{
			// A missing section is written as one "null" marker with no fields, which is what
			// parseStatus skips when the name test fails.
			buf.append("null").append(SEPARATOR);
		}
		
		if(status.venue != null){
			buf.append("venue").append(SEPARATOR);
			buf.append(status.venue.id).append(SEPARATOR);
			buf.append(status.venue.name).append(SEPARATOR);
			buf.append(status.venue.address).append(SEPARATOR);
			buf.append(status.venue.city).append(SEPARATOR);
			buf.append(status.venue.province).append(SEPARATOR);
			buf.append(status.venue.state).append(SEPARATOR);
			buf.append(status.venue.latText).append(SEPARATOR);
			buf.append(status.venue.lonText).append(SEPARATOR);
		}else{
			buf.append("null").append(SEPARATOR);
		}
		
		if(status.geo != null){
			buf.append("geo").append(SEPARATOR);
			buf.append(status.geo.type).append(SEPARATOR);
			buf.append(status.geo.latitudeText).append(SEPARATOR);
			buf.append(status.geo.longitudeText).append(SEPARATOR);
		}else{
			buf.append("null").append(SEPARATOR);
		}
		
		str = buf.toString();
		return str;
	}
	
	/**
	 * 名称：updateStatus
	 * 功能：更新本地(本账号，指定类型(十分关键),merge标识下的）某一条微博，单条
	 */
	public static void updateStatus(Context context, Status status, int type, String tag){
		// Replaces the timeline JSON of every stored row for this status id, account, type and
		// tag. Copies saved under another type or tag keep their old content, unless type is 0 or
		// less, which matches all types.
		if(status != null){
			ContentValues values = new ContentValues();
			values.clear();
			values.put("timeline", Status.toJsonString(status));
			
			// The query decides which stored rows match this account, type and tag. The update
			// below targets each of those rows by its row id.
			Cursor c = queryWeiboByIdAndType(context, status.statusId, type, tag);
			if(c != null){
				try{
					// Puts the cursor before the first row so the moveToNext loop starts with row
					// 0.
					c.moveToPrevious();
					while(c.moveToNext()){
						
						// The _id selection narrows each update to the one row the cursor is on,
						// even though the URI carries the status id.
						Uri uri = Uri.withAppendedPath(Weibo.CONTENT_URI, status.statusId);
						context.getContentResolver().update(uri, values, Weibo._ID + " = ?",
								new String[]{c.getString(c.getColumnIndex(Weibo._ID))});
					}
				} finally{
					// Closes the cursor even if an update throws.
					if (c!=null) c.close();
				}
			}
		}
	}
	
	/**
	 * 名称：saveUserInfo
	 * 功能：保存一个用户信息到数据库
	 */
	public static void saveUserInfo(Context context, String userid, String userinfo){
		// A null account is stored and looked up as the empty string, so saveUserInfo and
		// getUserDetail agree on the same rows.
		String account = AccountManager.getInstance(context).getAccount();
		if(account == null) account = "";
		
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("belongto", account);
		// This timestamp orders queryUserInfoList and decides which entries survive the trim
		// below.
		values.put("timestamp", System.currentTimeMillis());
		values.put("userinfo", userinfo);
		
		Cursor c = queryUserInfo(context, userid, account);
		// If a row for this account and user exists, it is updated, which refreshes its timestamp
		// and userinfo. Otherwise a new row is inserted.
		if(c!=null && c.moveToFirst()){
			//更新这条记录的时间戳为最新时间
			c.close();
			updateUserInfo(context, userid, values, account);
		}else{
			//插入这条记录
			c.close();
			insertUserInfo(context, values);
			
		}
		
		Cursor userCursor = queryUserInfoList(context, account);
		
		//只保留最近的5条用户信息
		if(userCursor.getCount() > 5){
			userCursor.moveToFirst();
			userCursor.move(4);
			while(userCursor.moveToNext()){
				deleteUserInfo(context, userCursor.getString(userCursor.getColumnIndex("userid")), account);
			}
		}
		userCursor.close();
	}

	/**
	 * 保存签到场所
	 */
	public static void saveLocation(Context context, String name, String address,
			String vid, String latt, String longt){

		// If a venue with this vid is already stored, nothing changes and nothing is inserted.
		Cursor cursor = queryVenues(context,"vid = ?", new String[]{String.valueOf(vid)});	//查询已有的location数据中是否包含当前数据
		if(cursor != null && cursor.getCount()!=0){
			cursor.close();
			return;
		}
		
		if(cursor != null)	cursor.close();
		//删除已有的场所，只保留当前这一条
		cursor = queryLocationHistory(context,null);
		// A null selection returns every stored venue, so each one is deleted before the new venue
		// is inserted, leaving it alone in the table.
		if(cursor != null && cursor.getCount()>=1){
			if(cursor.moveToPosition(0)){
				do{
					// Column 2 is vid because of the PROJECTION order in queryVenues.
					deleteVenues(context,"vid = ?", new String[]{String.valueOf(cursor.getString(2))});
				}while(cursor.moveToNext());
			}
		}
		if(cursor != null)	cursor.close();
		
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("address", address);
		values.put("vid", vid);
		values.put("latitude", latt);
		// The key "longtude" must match the column name queryVenues reads.
		values.put("longtude", longt);
		context.getContentResolver().insert(Location2.CONTENT_URI, values);
	}
	
	/**
	 * 保存指定tag的微博
	 */
	public static boolean saveStatuses(Context context, Status[] statuses, int type, String tag) {
		// A null account is saved as the empty string, which is the value deleteMessages and
		// queryMessages bind for a null account.
		if(statuses == null) return false;
		String account = AccountManager.getInstance(context).getAccount(); 
		return saveStatusesInTransaction(context, statuses, (account != null? account : ""), type, tag);
	}
	
	/**
	 * 将一链微博存在本地
	 */
	private static boolean saveStatusesInTransaction(Context context,
			Status[] statuses, String account, int type, String tag) {
		// An empty array returns false without opening a transaction.
		if (statuses == null || statuses.length == 0)
			return false;
		
		DatabaseHelper openHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < statuses.length; i++) {
			Status weiboTemp = statuses[i];
			// Stops at the first null status or null statusId, but the rows before it are still
			// committed and true is returned. Example: {a, b, null, c} saves a and b only.
			if(weiboTemp == null || weiboTemp.statusId == null) break;
			if (!insertStatus(db, weiboTemp, account, type, tag)) {
				// Ending without setTransactionSuccessful rolls back every row of this batch, and
				// no change notification is sent.
				db.endTransaction();
				return false;
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// Written past the provider, so its watchers (the widget) are told here.
		context.getContentResolver().notifyChange(Weibo.CONTENT_URI, null);
		return true;
	}
	
	/**
	 * insert数据库
	 */
	private static boolean insertStatus(SQLiteDatabase db, Status status, String account, int type, String tag) {
		if (db == null || status == null)
			return false;
		SQLiteStatement statement = null;
		StringBuilder sb = new StringBuilder(0);
		// OR ROLLBACK makes a constraint conflict roll back the whole enclosing transaction and
		// fail this statement. The thrown exception is caught below and reported as false.
		sb.append(" INSERT OR ROLLBACK INTO ").append("weibo")
				.append("(").append("belongto")
				.append(",").append("type")
				.append(",").append("tag")
				.append(",").append("weiboid")
				.append(",").append("timeline")
				.append(")")
				.append(" VALUES(").append("?,?,?,?,?").append(");");
		try {
			statement = db.compileStatement(sb.toString());
			
			// Bind positions 1 to 5 follow the column list: belongto, type, tag, weiboid,
			// timeline.
			if (account != null)
				statement.bindString(1, account);
			else
				statement.bindNull(1);
			statement.bindLong(2, type);
			if (tag != null)
				statement.bindString(3, tag);
			else
				statement.bindNull(3);
			
			if (status.statusId != null)
				statement.bindString(4, status.statusId);
			else
				statement.bindNull(4);
			statement.bindString(5, Status.toJsonString(status));
			
			long i = statement.executeInsert();
			// executeInsert returns -1 when no row was inserted.
			if (i == -1) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (statement != null)
				statement.close();
		}
		return true;
	}
	
	/**
	 * 移除等待发送的微博
	 */
	public static int delete(Context context, int id){
		// Matches the draft by _id alone, with no account filter.
		String where = "_id='" + id + "'";		
		return context.getContentResolver().delete(WaitForSend.CONTENT_URI, where, null);
	}
	/**
	 * 删除一条微博
	 */
	public static int deleteStatus(Context context, String id){
		// The status id goes in the URI path, and the selection limits deletion to the current
		// account's rows.
		String where = "belongto = ?";
		final Uri uri = Uri.withAppendedPath(Weibo.CONTENT_URI, id);
		return context.getContentResolver().delete(uri, where,
				new String[]{String.valueOf(AccountManager.getInstance(context).getAccount())});
	}
	/**
	 * 查询等待发送的微博
	 */
	public static Cursor queryWaitForSend(Context context){
		// Draft rows use an "account" column rather than "belongto". They are returned newest _id
		// first.
		String selection = "account=?";
		return context.getContentResolver().query(WaitForSend.CONTENT_URI, null, selection,
				new String[]{String.valueOf(AccountManager.getInstance(context).getAccount())},"_id DESC");
	}
	/**
	 * 查询用户信息
	 */
	public static Cursor queryUserInfo(Context context, String uid, String account) {
		// String.valueOf binds a null uid or account as the text "null". saveUserInfo and
		// getUserDetail avoid this for the account by passing "" instead.
		String selection = "belongto=? and userid=?";
		return context.getContentResolver().query(UserInfo.CONTENT_URI, null, selection,
				new String[]{String.valueOf(account), String.valueOf(uid)},null);
	}
	/**
	 * Stores a draft under the current account with its type and content. ContentValues accepts a
	 * null account here.
	 */
	public static Uri insert(Context context, int type, String content){
		String account = AccountManager.getInstance(context).getAccount();
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("account", account);
		values.put("content", content);
		return context.getContentResolver().insert(WaitForSend.CONTENT_URI, values);
	}
	/**
	 * 保存欢迎信息
	 */
	public static void insertActivity(Context context, String beginTime, String endTime, String w, String h,  String url){
		ContentValues values = new ContentValues();
		values.put("begintime", beginTime);
		values.put("endtime", endTime);
		values.put("width", w);
		values.put("height", h);
		values.put("url", url);
		context.getContentResolver().insert(WelcomeInfo.CONTENT_URI, values);
	}
	/**
	 * 删除当前用户所有待发送的微博
	 */
	public static int clearAll(Context context){
		// Removes only the current account's drafts, unlike delete, which matches a single _id.
		String where = "account=?";
		return context.getContentResolver().delete(WaitForSend.CONTENT_URI, where,
				new String[]{String.valueOf(AccountManager.getInstance(context).getAccount())});
	}
	/**
	 * 删除一条用户信息
	 */
	public static int deleteUserInfo(Context context, String userid, String account){
		String selection = "belongto=? and userid=?";
		return context.getContentResolver().delete(UserInfo.CONTENT_URI, selection,
				new String[]{String.valueOf(account), String.valueOf(userid)});
	}

	/**
	 * The selection takes no arguments, so any value must be written into it literally. A null
	 * selection returns all venues, newest _id first.
	 */
	public static Cursor queryLocationHistory(Context context, String selection){
		return queryVenues(context, selection, null);
	}

	private static Cursor queryVenues(Context context, String selection, String[] selectionArgs){
		// saveLocation reads column 2 as vid, so this order must not change.
		final String[] PROJECTION = new String[]{"name","address",
				"vid","latitude",
				"longtude","_id"};
		return context.getContentResolver().query(Location2.CONTENT_URI, PROJECTION, selection, selectionArgs, "_id DESC");
	}
	
	/**
	 * 返回删除的数目
	 */
	public static int deleteVenues(Context context, String selection){
		// A null selection deletes every venue.
		return deleteVenues(context, selection, null);
	}

	private static int deleteVenues(Context context, String selection, String[] selectionArgs){
		final int item = context.getContentResolver().delete(Location2.CONTENT_URI, selection, selectionArgs);
		return item;
	}
	
	public static Cursor queryStartImages(Context context){
		// Returns every welcome entry in no set order.
		return context.getContentResolver().query(WelcomeInfo.CONTENT_URI,null,null,null,null);
	}
	/**
	 * 返回删除的数目
	 */
	public static int clearActivities(Context context){
		// Deletes every welcome entry.
		final int item = context.getContentResolver().delete(WelcomeInfo.CONTENT_URI, null, null);
		return item;
	}

	public static Cursor queryCollectors(Context context, String selection){
		// The selection takes no arguments and may be null to return all rows.
		return context.getContentResolver().query(Collector.CONTENT_URI, null,
				selection, null, null);
	}
	public static int deleteUserInfos(Context context){
		// Deletes cached user info for every account, not only the current one.
		final int item = context.getContentResolver().delete(UserInfo.CONTENT_URI, null, null);
		return item;
	}
	
	public static void saveStatusId(Context context, String content){
		ContentValues values = new ContentValues();
		// Adds one Collector row holding the content string.
		values.put(Collector.COLUMN_NAME, content);
		context.getContentResolver().insert(Collector.CONTENT_URI, values);
	}
	
	/**
	 * Reads the first matching row. It returns null when there is no row or when the stored
	 * userinfo is null or empty.
	 */
	public static UserDetail getUserDetail(Context context, String userid){
		String account = AccountManager.getInstance(context).getAccount();
		if(account == null)account = "";
		Cursor cursor = queryUserInfo(context, userid, account);
		UserDetail userDetail = null;
		if(cursor.moveToFirst()){
			String userinfo = cursor.getString(cursor.getColumnIndex("userinfo"));
			if(userinfo != null && !userinfo.equals("")){
				userDetail = new UserDetail(userid, userinfo);
			}
		}
		cursor.close();
		return userDetail;
	}
	
	public static Cursor queryUserInfoList(Context context, String account){
		String selection = "belongto=?";
		// Newest first by timestamp. saveUserInfo relies on this order when it trims to five
		// entries.
		return context.getContentResolver().query(UserInfo.CONTENT_URI, null, selection,
				new String[]{String.valueOf(account)}, "timestamp DESC");
	}
}
