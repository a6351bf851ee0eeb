package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * An outgoing post waiting in the notification queue or in the waitforsend table. type says what
 * it is: 1 new post, 2 forward (retweet), 3 comment, 4 reply, 5 floor reply ("building"). The
 * to*Json methods write the fields of their type and parse reads them back.
 */
public class Tweet {
    public static final int TYPE_POST = 1;
    public static final int TYPE_FORWARD = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_REPLY = 4;
    public static final int TYPE_BUILDING = 5;

    public int type;

    public String content;
    public String imageUrl;
    public String replyId;
    public String source;
    public String latitude;
    public String longitude;
    public String vid;
    public String method;
    public String keyfrom;
    public String id;

    public boolean dispatch;
    public boolean isComment;
    public boolean isCommentToRoot;
    public boolean isRetweetAppendContext;
    /**
     * A one-tap retweet with empty text.
     */
    public boolean isFast;
    public boolean isRetweet;

    public Tweet() {
    }

    /**
     * A new post (type 1). method and keyfrom are the image filter and the pick action.
     */
    public void setPostData(String content, String imageUrl, String replyId, String source, boolean dispatch,
            String latitude, String longitude, String vid, String method, String keyfrom) {
        this.type = TYPE_POST;
        this.content = content;
        this.imageUrl = imageUrl;
        this.replyId = replyId;
        this.source = source;
        this.dispatch = dispatch;
        this.latitude = latitude;
        this.longitude = longitude;
        this.vid = vid;
        this.method = method;
        this.keyfrom = keyfrom;
    }

    /**
     * A forward of status id (type 2).
     */
    public void setCommentData(String id, String content, boolean isComment, boolean isCommentToRoot,
            boolean isRetweetAppendContext, boolean isFast) {
        this.type = TYPE_FORWARD;
        this.id = id;
        this.content = content;
        this.isComment = isComment;
        this.isCommentToRoot = isCommentToRoot;
        this.isRetweetAppendContext = isRetweetAppendContext;
        this.isFast = isFast;
    }

    /**
     * A comment (type 3) or a reply (type 4) to status id.
     */
    public void setRetweetData(int type, String id, String content, boolean isRetweet, boolean isCommentToRoot,
            boolean isRetweetAppendContext) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.isRetweet = isRetweet;
        this.isCommentToRoot = isCommentToRoot;
        this.isRetweetAppendContext = isRetweetAppendContext;
    }

    /**
     * A floor reply to article id (type 5).
     */
    public void setSimpleRetweet(String id, String content, boolean isRetweet) {
        this.type = TYPE_BUILDING;
        this.id = id;
        this.content = content;
        this.isRetweet = isRetweet;
    }

    public String toJson() {
        JsonObjectWrapper json = new JsonObjectWrapper();
        try {
            json.put("content", content);
            json.put("imageUrl", imageUrl);
            json.put("replyId", replyId);
            json.put("source", source);
            json.put("dispatch", Boolean.valueOf(dispatch));
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            json.put("vid", vid);
            json.put("method", method);
            json.put("keyfrom", keyfrom);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String toCommentJson() {
        JsonObjectWrapper json = new JsonObjectWrapper();
        try {
            json.put("id", id);
            json.put("content", content);
            json.put("isComment", Boolean.valueOf(isComment));
            json.put("isCommentToRoot", Boolean.valueOf(isCommentToRoot));
            json.put("isRetweetAppendContext", Boolean.valueOf(isRetweetAppendContext));
            json.put("isFast", Boolean.valueOf(isFast));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Comment (type 3); a reply is written by toRetweetJsonDefault with the same fields.
     */
    public String toRetweetJson() {
        JsonObjectWrapper json = new JsonObjectWrapper();
        try {
            json.put("id", id);
            json.put("content", content);
            json.put("isRetweet", Boolean.valueOf(isRetweet));
            json.put("isCommentToRoot", Boolean.valueOf(isCommentToRoot));
            json.put("isRetweetAppendContext", Boolean.valueOf(isRetweetAppendContext));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String toRetweetJsonDefault() {
        return toRetweetJson();
    }

    public String toSimpleRetweetJson() {
        JsonObjectWrapper json = new JsonObjectWrapper();
        try {
            json.put("id", id);
            json.put("content", content);
            json.put("isRetweet", Boolean.valueOf(isRetweet));
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads what the to*Json method of type wrote. Returns null for text that does not parse.
     */
    public static Tweet parse(int type, String json) {
        JsonObjectWrapper j;
        try {
            j = new JsonObjectWrapper(json);
        } catch (JsonException e) {
            e.printStackTrace();
            return null;
        }
        Tweet tweet = new Tweet();
        switch (type) {
            case TYPE_POST:
                tweet.setPostData(j.getString("content"), emptyToNull(j.getString("imageUrl")),
                        emptyToNull(j.getString("replyId")), j.getString("source"), j.getBoolean("dispatch"),
                        emptyToNull(j.getString("latitude")), emptyToNull(j.getString("longitude")),
                        emptyToNull(j.getString("vid")), emptyToNull(j.getString("method")),
                        emptyToNull(j.getString("keyfrom")));
                break;
            case TYPE_FORWARD:
                tweet.setCommentData(j.getString("id"), j.getString("content"), j.getBoolean("isComment"),
                        j.getBoolean("isCommentToRoot"), j.getBoolean("isRetweetAppendContext"),
                        j.getBoolean("isFast"));
                break;
            case TYPE_COMMENT:
            case TYPE_REPLY:
                tweet.setRetweetData(type, j.getString("id"), j.getString("content"), j.getBoolean("isRetweet"),
                        j.getBoolean("isCommentToRoot"), j.getBoolean("isRetweetAppendContext"));
                break;
            case TYPE_BUILDING:
                tweet.setSimpleRetweet(j.getString("id"), j.getString("content"), j.getBoolean("isRetweet"));
                break;
            default:
                tweet.type = type;
                tweet.content = j.getString("content");
                break;
        }
        return tweet;
    }

    /**
     * Absent keys read back as "" from the wrapper; optional values go back to null.
     */
    private static String emptyToNull(String s) {
        return s == null || s.length() == 0 ? null : s;
    }
}
