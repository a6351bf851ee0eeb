/*
 * Collects everything shown for one user: the profile, the follow and followed pages, and three
 * status lists. The two-argument constructor reads six string-valued keys from one JSON object and
 * hands each to putDetail. putDetail picks the parser by DetailType and returns this, so the calls
 * chain. toJson writes the same six keys back, each holding its part serialized as a string,
 * giving the shape the constructor reads. The user id goes under its own key, which the
 * constructor does not read back.
 */
package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * 用户详细信息类
 * 
 * 
 */
public class UserDetail {

    private String userId;// 用户id

    private User user;// 用户信息

    private UserPage follow;// 关注

    private UserPage befollowed;// 被关注

    private Status[] blogs;// 博客

    private Status[] microColumns;// 微专栏

    private Status[] collections;// 收藏

    public UserDetail() {
    }

    /**
     * 初始化用户详情
     * 
     * @param userId
     *            用户id
     * 
     * @param jsonStr
     *            详细信息数据
     */
    public UserDetail(String userId, String jsonStr) {
        this.userId = userId;
        try {
            // If the outer text is not a JSON object, the error is printed and every part stays
            // null; only userId is set.
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(jsonStr);
            String userJson = jsonWrapper.getString("userinfo");
            String followJson = jsonWrapper
                    .getString("follow");
            String befollowedJson = jsonWrapper.getString("befollowed");
            String blogJson = jsonWrapper.getString("blog");
            String columnJson = jsonWrapper.getString("microcolumn");
            String collectionJson = jsonWrapper
                    .getString("collection");

            // Each call sets a different field, so the order of the chain does not change the
            // result.
            this.putDetail(userJson, DetailType.USERINFO)
                    .putDetail(followJson, DetailType.FOLLOW)
                    .putDetail(befollowedJson, DetailType.BEFOLLOWED)
                    .putDetail(blogJson, DetailType.BLOG)
                    .putDetail(columnJson, DetailType.MICRO_COLUMN)
                    .putDetail(collectionJson, DetailType.COLLECTION);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    /**
     * 将不同的数据放入自身
     * 
     * @param rawJson
     *            各数据的json字符串
     * @param detailType
     *            数据的类型
     * @return 自身
     */
    public UserDetail putDetail(String rawJson, DetailType detailType) {
        // A null detailType throws NullPointerException at the switch. Each case overwrites its
        // field with the parser's result, even when that result is null.
        switch (detailType) {
        case USERINFO:
            this.user = User.parse(rawJson);
            break;
        case FOLLOW:
            this.follow = UserPage.parse(rawJson);
            break;
        case BEFOLLOWED:
            this.befollowed = UserPage.parse(rawJson);
            break;
        // Blogs and micro columns share one parser, while collections use a different one.
        case BLOG:
            this.blogs = Status.parseStatusesKind3(rawJson);
            break;
        case MICRO_COLUMN:
            this.microColumns = Status.parseStatusesKind3(rawJson);
            break;
        case COLLECTION:
            this.collections = Status.parseStatusesKind5(rawJson);
            break;
        default:
            break;
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setFollow(UserPage follow) {
        this.follow = follow;
    }

    public void setBlogs(Status[] blogs) {
        this.blogs = blogs;
    }

    public void setBefollowed(UserPage befollowed) {
        this.befollowed = befollowed;
    }

    public void setMicroColumns(Status[] microColumns) {
        this.microColumns = microColumns;
    }

    public void setCollections(Status[] collections) {
        this.collections = collections;
    }

    public User getUser() {
        return user;
    }

    public UserPage getFollow() {
        return follow;
    }

    public UserPage getBefollowed() {
        return befollowed;
    }

    public Status[] getBlogs() {
        return blogs;
    }

    public Status[] getMicroColumns() {
        return microColumns;
    }

    public Status[] getCollections() {
        return collections;
    }

    /**
     * 该方法返回userdetail的字符串表示
     * 
     * @return 用户详细信息的字符串
     */
    public String toJson() {
        JsonObjectWrapper jsonWrapper = new JsonObjectWrapper();
        try {
            // The id is written only when it is non-null and non-empty.
            if (userId != null && !userId.equals(""))
                jsonWrapper.put("userid", userId);

            // Each part is stored as JSON text, not as a nested object, matching the getString
            // reads in the constructor.
            if (user != null)
                jsonWrapper.put("userinfo", user.toJson().toString());

            if (follow != null)
                jsonWrapper.put("follow", UserPage.toJson(follow));

            if (befollowed != null)
                jsonWrapper.put("befollowed", UserPage
                        .toJson(befollowed));

            if (blogs != null)
                jsonWrapper.put("blog", Status
                        .arrayToJsonString(blogs));

            if (microColumns != null)
                jsonWrapper.put("microcolumn", Status
                        .arrayToJsonString(microColumns));

            if (collections != null)
                jsonWrapper.put("collection", Status
                        .arrayToJsonString(collections));

        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return jsonWrapper.toString();
    }
}
