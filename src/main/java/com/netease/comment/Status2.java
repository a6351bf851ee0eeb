/*
 * Holds a short status message attached to a user record, with its text, source, creation time,
 * truncation flag and the status and user it replies to. The protected constructor reads each
 * field from a JSON object, and parse wraps it for raw strings. toJson writes every field back
 * under the same keys, so toJson output fed to parse yields the same values.
 */
package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

/**
 * 
 * 用户信息中附带的微博
 * 
 * 
 */
public class Status2 {

    private final static String ID_KEY = "id";
    private final static String SOURCE_KEY = "source";
    private final static String TEXT_KEY = "text";
    private final static String CREATED_AT_KEY = "created_at";
    private final static String TRUNCATED_KEY = "truncated";
    private final static String IN_REPLY_TO_STATUS_ID_KEY = "in_reply_to_status_id";
    private final static String IN_REPLY_TO_USER_ID_KEY = "in_reply_to_user_id";
    private final static String IN_REPLY_TO_SCREEN_NAME_KEY = "in_reply_to_screen_name";
    private final static String IN_REPLY_TO_USER_NAME_KEY = "in_reply_to_user_name";

    public String id;// 微博id
    public String source;// 来源
    public String text;// 微博内容
    public String createdAt;// 发表时间
    public boolean truncated;// 是否被截断
    public String replyToStatusId;// 回复的微博id
    public String replyToUserId;// 回复的用户的id
    public String replyToScreenName;// 回复的用户的昵称
    public String replyToUserName;// 回复的用户的用户名

    protected Status2() {
    }

    /**
     * json must not be null, because this constructor does no null check; User.fillFromJson
     * therefore tests for the nested object before calling it.
     */
    protected Status2(JsonObjectWrapper json) {
        this.id = StringUtil.normalize(json.getString(ID_KEY));
        this.source = StringUtil.normalize(json.getString(SOURCE_KEY));
        this.text = StringUtil.normalize(json.getString(TEXT_KEY));
        this.createdAt = StringUtil.normalize(json.getString(CREATED_AT_KEY));
        // truncated is read as a boolean and is not passed through normalize like the string
        // fields.
        this.truncated = json.getBoolean(TRUNCATED_KEY);
        this.replyToStatusId = StringUtil.normalize(json
                .getString(IN_REPLY_TO_STATUS_ID_KEY));
        this.replyToUserId = StringUtil.normalize(json.getString(IN_REPLY_TO_USER_ID_KEY));
        this.replyToScreenName = StringUtil.normalize(json
                .getString(IN_REPLY_TO_SCREEN_NAME_KEY));
        this.replyToUserName = StringUtil.normalize(json
                .getString(IN_REPLY_TO_USER_NAME_KEY));
    }

    /**
     * Returns null when the string cannot be parsed as a JSON object.
     */
    public static Status2 parse(String json) {
        try {
            JsonObjectWrapper jObject = new JsonObjectWrapper(json);
            return new Status2(jObject);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }

    /**
     * On a failed put the error is printed and the partly filled object is still returned, not
     * null.
     */
    public JsonObjectWrapper toJson() {
        JsonObjectWrapper jObject = new JsonObjectWrapper();
        try {
            jObject.put(Status2.ID_KEY, this.id);
            jObject.put(Status2.SOURCE_KEY, this.source);
            jObject.put(Status2.TEXT_KEY, this.text);
            jObject.put(Status2.CREATED_AT_KEY, this.createdAt);
            jObject.put(Status2.TRUNCATED_KEY, this.truncated);
            jObject.put(Status2.IN_REPLY_TO_STATUS_ID_KEY, this.replyToStatusId);
            jObject.put(Status2.IN_REPLY_TO_USER_ID_KEY, this.replyToUserId);
            jObject
                    .put(Status2.IN_REPLY_TO_SCREEN_NAME_KEY,
                            this.replyToScreenName);
            jObject.put(Status2.IN_REPLY_TO_USER_NAME_KEY,
                    this.replyToUserName);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jObject;
    }
}
