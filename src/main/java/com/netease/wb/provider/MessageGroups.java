/*
 * Stores and reads message summaries in the messagegroup table through the ContentResolver. Every
 * query and delete is limited to rows whose belongto equals the account that AccountManager
 * currently reports. A summary is saved as JSON text, and readMessageGroup parses it back from a
 * cursor the caller has already positioned.
 */
package com.netease.wb.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.netease.comment.MessageSummary;
import com.netease.location.CommonUtils;

public class MessageGroups {
	/**
	 * An empty groupId removes all of the current account's groups. Otherwise the groupid test is
	 * appended, so the argument order matches the placeholders.
	 */
	public static int deleteMessageGroup(Context context, String groupId)
    {
        String where = messageGroupWhereClause(context);
        // String.valueOf turns a null account into the text "null", which matches only rows stored
        // with that text.
        String account = String.valueOf(getAccount(context));
        String[] whereArgs;
        
        if (!CommonUtils.isEmpty(groupId)) {
        	where += (" AND " + MessageGroup.GROUP_ID + " = ?");
        	whereArgs = new String[]{account, groupId};
        } else {
        	whereArgs = new String[]{account};
        }
        
        return context.getContentResolver().delete(MessageGroup.CONTENT_URI, where, whereArgs);
    }
    
    public static Cursor queryMessageGroups(Context context)
    {
        String where = messageGroupWhereClause(context);
        return context.getContentResolver().query(MessageGroup.CONTENT_URI,
                null, where, new String[]{String.valueOf(getAccount(context))}, null);
    }
    
    /**
     * Returns null unless the cursor sits on a row and the JSON column is non-empty.
     */
    public static MessageSummary readMessageGroup(Cursor cursor)
    {
    	MessageSummary messageGroup = null;
    	if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast())
    	{
    		return null;
    	}
    	
    	String json = cursor.getString(cursor.getColumnIndex(MessageGroup.MESSAGE_GROUP));
    	if (!CommonUtils.isEmpty(json))
    	{
    		messageGroup = MessageSummary.parse(json);
        }
    	
    	return messageGroup;
    }
    
    /**
     * Each call inserts a new row, and an existing row with the same group id is not replaced.
     */
    public static void saveMessageGroup(Context context, MessageSummary messageGroup)
    {
    	if (messageGroup != null)
    	{
    		ContentValues values = new ContentValues();
    		values.put(MessageGroup.BELONG_TO, getAccount(context));
    		values.put(MessageGroup.GROUP_ID, messageGroup.id);
    		values.put(MessageGroup.MESSAGE_GROUP, messageGroup.toJson().toString());
    		context.getContentResolver().insert(MessageGroup.CONTENT_URI, values);
    	}   	
    }
    
    private static String messageGroupWhereClause(Context context) {
        StringBuilder where = new StringBuilder();
        where.append(MessageGroup.BELONG_TO).append(" = ?");
        return where.toString();
	}
    
    private static String getAccount(Context context) {
        return AccountManager.getInstance(context).getAccount();
    }
}
