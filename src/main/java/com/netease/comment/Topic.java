/*
 * Holds a topic's id, names, introduction, update time, SMS flag and four statuses, all read from
 * one JSON object in load. Both constructors pass through load. The string form parses first and
 * throws JsonException for malformed text, while the object form accepts null and leaves every
 * field at its default. Plain string values go through StringUtil.normalize, and nested statuses
 * are read as strings and handed to Status.fromJsonPlain.
 */
package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;

public class Topic {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;

	// 话题id
	public String topicId;
	// 话题名称
	public String topicName;
	// 默认话题名称
	public String defaultTopic;
	// 内容1个例
	public Status statusContent1;
	// 内容2个例
	public Status statusContent2;
	// 内容3个例
	public Status statusContent3;
	// 状态模块名称
	public String statusModuleName;
	// 话题模块名称
	public String topicModuleName;
	// 话题简介内容的类型
	public int introductionType;
	// 话题简介内容
	public String topicIntroduction;
	// 话题简介Status
	public Status introductionStatus;
	// 更新时间
	public String updateTime;
	// sms标志
	public boolean smsEnabled;

    // json keys
    private final String idKey = "id";
    /**
     * Keys that load looks up, one per field.
     */
    private final String topicNameKey = "topic_name";
    private final String defaultTopicKey = "defult_topic";
    private final String statusContent1Key = "status_content1";
    private final String statusContent2Key = "status_content2";
    private final String statusContent3Key = "status_content3";
    private final String statusModuleNameKey = "status_module_name";
    private final String topicModuleNameKey = "topic_module_name";
    private final String introductionTypeKey = "introduction_type";
    private final String topicIntroductionKey = "topic_introduction";
    private final String introductionStatusKey = "topic_introduction_status";
    private final String updateTimeKey = "update_time";
    private final String smsKey = "sms";

    /**
     * Accepts null, which leaves every field at its default.
     */
    public Topic(JsonObjectWrapper json) {
        load(json);
    }

    /**
     * Throws JsonException when jsonStr is not a parseable JSON object, before any field is set.
     */
    public Topic(String jsonStr) throws JsonException {
        final JsonObjectWrapper json = new JsonObjectWrapper(jsonStr);
        load(json);
    }

    /**
     * introductionType and smsEnabled are read as typed values. Each nested status is fetched as a
     * raw string and parsed separately by Status.fromJsonPlain, rather than read as a nested
     * object.
     */
    private void load(JsonObjectWrapper json) {
        if(json != null) {
            topicId = StringUtil.normalize(json.getString(idKey));
            topicName = StringUtil.normalize(json.getString(topicNameKey));
            defaultTopic = StringUtil.normalize(json.getString(defaultTopicKey));
            statusModuleName = StringUtil.normalize(json.getString(statusModuleNameKey));
            topicModuleName = StringUtil.normalize(json.getString(topicModuleNameKey));
            introductionType = json.getInt(introductionTypeKey);
            topicIntroduction = StringUtil.normalize(json.getString(topicIntroductionKey));
            updateTime = StringUtil.normalize(json.getString(updateTimeKey));
            smsEnabled = json.getBoolean(smsKey);

            statusContent1 = Status.fromJsonPlain(json.getString(statusContent1Key));
            statusContent2 = Status.fromJsonPlain(json.getString(statusContent2Key));
            statusContent3 = Status.fromJsonPlain(json.getString(statusContent3Key));
            introductionStatus = Status.fromJsonPlain(json.getString(introductionStatusKey));
        }
    }
}
