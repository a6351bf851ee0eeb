/*
 * Holds one private message parsed from a JSON object. The static parse helpers turn JSON text
 * into one message or an array of messages, and each stores a mode byte in flags. toJson and
 * toJsonString turn messages back into JSON. The mode decides which party getPeer, getPeerId and
 * getPeerScreenName report, and whether getPartyByName answers at all. Most text fields pass
 * through StringUtils.nullToEmpty, but contextType does not, so the isEmail, isAudio and
 * isNewEmail checks return false when it is null.
 */
package com.netease.comment;

import com.netease.config.app.DeviceInfo;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtils;

public class DirectMessage {

	public String id;
	public User sender;
	public String text;
	public String createdAt;
	public String recipientId;
	public String senderId;
	public String senderScreenName;
	public String recipientScreenName;
	public User recipient;
	public boolean followedBy;
	public String contextType;
	public long createdTime;
	
	/**
	 * Holds one of the MODE_ constants. Only the MODE_BOTH (0x02) and MODE_LIST (0x04) bits are
	 * ever tested. toJson does not write this field, so a message rebuilt through parse comes back
	 * as MODE_BOTH.
	 */
	public byte flags;
	
	public static final byte MODE_RECIPIENT = 0x01;
	// 默认情况
	public static final byte MODE_BOTH = 0x02;
	/**
	 * Zero sets no bit, so MODE_SENDER and MODE_RECIPIENT (0x01) behave the same in every check
	 * shown: the peer is the sender, and getPartyByName returns null.
	 */
	public static final byte MODE_SENDER = 0x00;
	// 用于MessageSummary
	public static final byte MODE_LIST=0x04;
	
	public DirectMessage() {}
	public static final String KEY_ID="id";
	public static final String KEY_SENDER="sender";
	public static final String KEY_TEXT="text";
	public static final String KEY_CREATED_AT="created_at";
	public static final String KEY_RECIPIENT_ID="recipient_id";
	public static final String KEY_SENDER_ID="sender_id";
	public static final String KEY_SENDER_SCREEN_NAME="sender_screen_name";
	public static final String KEY_RECIPIENT_SCREEN_NAME="recipient_screen_name";
	public static final String KEY_RECIPIENT="recipient";
	public static final String KEY_FOLLOWED_BY="followed_by";
	public static final String KEY_CONTEXT_TYPE="context_type";

	/**
	 * The mode is stored as given and is not validated. createdTime is derived from the createdAt
	 * string through DeviceInfo.parseTime.
	 */
	protected DirectMessage(JsonObjectWrapper obj, byte mode){
		this.id=StringUtils.nullToEmpty(obj.getString(KEY_ID));
		JsonObjectWrapper senderObj=obj.getJsonObject(KEY_SENDER);
		this.sender=new User(senderObj);
		this.text=StringUtils.nullToEmpty(obj.getString(KEY_TEXT));
		this.createdAt=StringUtils.nullToEmpty(obj.getString(KEY_CREATED_AT));
		this.recipientId=StringUtils.nullToEmpty(obj.getString(KEY_RECIPIENT_ID));
		this.senderId=StringUtils.nullToEmpty(obj.getString(KEY_SENDER_ID));
		this.senderScreenName=StringUtils.nullToEmpty(obj.getString(KEY_SENDER_SCREEN_NAME));
		this.recipientScreenName=StringUtils.nullToEmpty(obj.getString(KEY_RECIPIENT_SCREEN_NAME));
		JsonObjectWrapper recipientObj=obj.getJsonObject(KEY_RECIPIENT);
		this.recipient=new User(recipientObj);
		this.followedBy=obj.getBoolean(KEY_FOLLOWED_BY);
		// This is not passed through nullToEmpty, so an absent context_type leaves the field null,
		// and toJson then skips it.
		this.contextType=obj.getString(KEY_CONTEXT_TYPE);
		this.createdTime=DeviceInfo.parseTime(createdAt);
		this.flags=mode;
	}
	public static DirectMessage parse(String json) {
		
		return parseInternal(json,MODE_BOTH);
	}
	/**
	 * A JsonException is printed and null is returned, so every single-message parser can yield
	 * null.
	 */
	private static DirectMessage parseInternal(String json, byte mode){
		DirectMessage ret = null;
		try {
			JsonObjectWrapper obj = new JsonObjectWrapper(json);
			ret = new DirectMessage(obj, mode);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return ret;
		
	}
	/**
	 * Entries are written in order, and writing stops at the first null slot. For {a, null, b},
	 * only a is written.
	 */
	public static String toJsonString(DirectMessage[] comments) {
		JsonArrayWrapper array = new JsonArrayWrapper();
		for (int i = 0; i < comments.length; i++) {
			if (comments[i] == null)
				break;
			array.add(comments[i].toJson());
		}

		return array.toString();
	}

	public static DirectMessage parseMode1(String json) {
		return parseInternal(json, MODE_RECIPIENT);
	}
	/**
	 * All or nothing: if any element throws JsonException, the whole result is null, never a
	 * partial array. An input array of n objects gives n messages.
	 */
	private static DirectMessage[] parseArrayInternal(String json,byte mode){
		DirectMessage[] ret = null;
		try {
			JsonArrayWrapper array = new JsonArrayWrapper(json);
			int count = array.length();
			ret = new DirectMessage[count];
			for (int i = 0; i < count; i++) {
				JsonObjectWrapper obj = array.getJsonObject(i);
				ret[i] = new DirectMessage(obj,mode);
				
			}
		} catch (JsonException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	public static DirectMessage parseMode0(String json) {
		return parseInternal(json,MODE_SENDER);
	}

	public static DirectMessage[] parseMode1List(String json) {
		return parseArrayInternal(json,MODE_RECIPIENT);
	}

	/**
	 * 解析多个DirectMessage
	 */
	public static DirectMessage[] parseMode2List(String json) {
		return parseArrayInternal(json,MODE_BOTH);
		
	}

	public static DirectMessage[] parseMode4List(String json) {
		return parseArrayInternal(json,MODE_LIST);
	}

	/**
	 * sender, recipient and contextType are left out when null. On JsonException the method
	 * returns null rather than a partly filled object.
	 */
	public JsonObjectWrapper toJson() {
		JsonObjectWrapper obj = null;
		try {
			obj = new JsonObjectWrapper();
			obj.put(KEY_ID, id);
			if (sender != null)
				obj.put(KEY_SENDER, sender.toJson());
			obj.put(KEY_TEXT, text);
			obj.put(KEY_CREATED_AT, createdAt);
			obj.put(KEY_RECIPIENT_ID, recipientId);
			obj.put(KEY_SENDER_ID, senderId);
			obj.put(KEY_SENDER_SCREEN_NAME, senderScreenName);
			obj.put(KEY_RECIPIENT_SCREEN_NAME, recipientScreenName);
			if (recipient != null)
				obj.put(KEY_RECIPIENT, recipient.toJson());
			obj.put(KEY_FOLLOWED_BY, Boolean.valueOf(followedBy));
			if (contextType != null)
				obj.put(KEY_CONTEXT_TYPE, contextType);
		} catch (JsonException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}

	/**
	 * Worked cases: with flags 0x02, 0x02 & 0x02 = 2, so the recipient's id is returned; with
	 * flags 0x01 or 0x04 the result is 0, so the sender's id is returned. getPeerScreenName and
	 * getPeer use the same test.
	 */
	public String getPeerId() {
		if ((flags & MODE_BOTH) != 0)// 返回recipient的id
			return recipient.id;
		// 否则是只返回sender的情况
		return sender.id;
	}

	public String getPeerScreenName() {
		if ((flags & MODE_BOTH) != 0)
			return recipient.name;
		return sender.name;
	}

	public User getPeer() {
		if ((flags & MODE_BOTH) != 0)
			return recipient;
		return sender;
	}

	public String getContextType() {
		return contextType;
	}

	/**
	 * Only ids are compared. An instance whose id is null equals nothing, not even itself.
	 */
	@Override
	public boolean equals(Object dm) {
		return dm != null && dm instanceof DirectMessage
				&& id != null && id.equals(((DirectMessage) dm).id);
	}

	public boolean isNewEmail() {
		return "newemail".equalsIgnoreCase(contextType);
	}

	public User getPartyByName(String userId) {
		// Only messages built with the MODE_LIST bit answer here. Returns the party other than the
		// one given: the recipient when userId is the sender's id, otherwise the sender.
		if (userId == null || (flags & MODE_LIST) == 0)
			return null;
		return userId.equals(sender.id) ? recipient : sender;
	}
	public boolean isEmail(){
		return "email".equalsIgnoreCase(contextType);
	}

	public boolean isAudio(){
		return "audio".equalsIgnoreCase(contextType);
	}
}
