package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * Unread counters since the last visit, in the order WeiboNotifier.notifyCounts takes them, plus
 * unread mails.
 */
public class UnreadCounts {
    public int mentions;
    public int followers;
    public int messages;
    public int follows;
    public int comments;
    public int collects;
    public int mentionsAt;
    public int mails;

    /**
     * Missing keys count 0. Returns null when the text does not parse.
     */
    public static UnreadCounts parse(String json) {
        UnreadCounts counts = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            counts = new UnreadCounts();
            counts.mentions = jsonObj.getInt("mentions");
            counts.followers = jsonObj.getInt("followers");
            counts.messages = jsonObj.getInt("messages");
            counts.follows = jsonObj.getInt("follows");
            counts.comments = jsonObj.getInt("comments");
            counts.collects = jsonObj.getInt("collects");
            counts.mentionsAt = jsonObj.getInt("mentionsAt");
            counts.mails = jsonObj.getInt("mails");
        } catch (JsonException e) {
            e.printStackTrace();
            counts = null;
        }
        return counts;
    }
}
