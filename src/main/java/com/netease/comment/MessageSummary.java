/*
 * Parses a conversation summary from JSON: an id, total and unread counts kept as strings, and the
 * latest message, built as a DirectMessage in MODE_LIST. parse and parseList return null when a
 * JsonException occurs, and toJson writes the same four keys back.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtils;

public class MessageSummary {

	public String id;
	public String totalCount;
	public String unreadCount;
	public DirectMessage latestMessage;

	public static final String KEY_ID="id";
	public static final String KEY_TOTAL_COUNT="total_count";
	public static final String KEY_UNREAD_COUNT="unread_count";
	public static final String KEY_LATEST_MESSAGE="latest_message";

	protected MessageSummary(){}

	private MessageSummary(JsonObjectWrapper obj){
		this.id=StringUtils.nullToEmpty(obj.getString(KEY_ID));
		this.totalCount=StringUtils.nullToEmpty(obj.getString(KEY_TOTAL_COUNT));
		this.unreadCount=StringUtils.nullToEmpty(obj.getString(KEY_UNREAD_COUNT));
		JsonObjectWrapper messageObj=obj.getJsonObject(KEY_LATEST_MESSAGE);
		// MODE_LIST makes getPartyByName answer for this message. Because the MODE_BOTH bit is
		// clear, getPeer returns the sender.
		this.latestMessage=new DirectMessage(messageObj,DirectMessage.MODE_LIST);
	}
	public static MessageSummary parse(String json){
		MessageSummary ret=null;
		try{
			JsonObjectWrapper obj=new JsonObjectWrapper(json);
			ret=new MessageSummary(obj);
		}catch(JsonException e){
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * If any element fails, the whole array is discarded and null is returned.
	 */
	public static MessageSummary[] parseList(String json){
		MessageSummary[] ret=null;
		try{
			JsonArrayWrapper array=new JsonArrayWrapper(json);
			int count=array.length();
			ret=new  MessageSummary[count];
			for(int i=0;i<count;i++){
				JsonObjectWrapper obj=array.getJsonObject(i);
				ret[i]=new MessageSummary(obj);
			}
		}catch(JsonException e){
			e.printStackTrace();
			ret=null;
		}
		return ret;
	}
	public JsonObjectWrapper toJson(){
		JsonObjectWrapper obj=null;
		try{
			obj=new JsonObjectWrapper();
			obj.put(KEY_ID, id);
			obj.put(KEY_TOTAL_COUNT, totalCount);
			obj.put(KEY_UNREAD_COUNT,unreadCount);
			// The nested message is written without its flags, so MODE_LIST is lost when
			// serialized.
			obj.put(KEY_LATEST_MESSAGE, latestMessage.toJson());
		}catch(JsonException e){
			e.printStackTrace();
			obj=null;
		}
		return obj;
	}
	
}
