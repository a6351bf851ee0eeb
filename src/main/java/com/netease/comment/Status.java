/*
 * Models one microblog status read from JSON. The JSON constructor fills the public raw fields
 * through populateFromJson, which then calls parseFields. parseFields derives cached display
 * values (text with its short link split out, creation time in milliseconds, formatted source) and
 * a private bit set of flags. Many static factories differ only in the byte kind they stamp on
 * each result, and the isX predicates later read that kind back. toJsonObject writes the raw
 * fields back under the same keys so they can be reparsed. The replace methods reuse an existing
 * object, clearing the derived caches before repopulating.
 */
package com.netease.comment;

import com.netease.config.app.DeviceInfo;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;
import com.netease.util.TextUtil;

public class Status {

    /**
     * Public kind values, like KIND_0 to KIND_4 and KIND_33 to KIND_35, are stamped on statuses by
     * the factory methods and kept in the kind field.
     */
    public static final byte KIND_11 = 11;

    public static final byte KIND_16 = 16;

    public static final byte KIND_32 = 32;

    /**
     * JSON keys shared by populateFromJson, toJsonObject and toString; changing one changes both
     * what is read and what is written.
     */
    private static final String KEY_IN_REPLY_TO_USER_ID = "in_reply_to_user_id";

    private static final String KEY_IN_REPLY_TO_SCREEN_NAME = "in_reply_to_screen_name";

    private static final String KEY_RETWEET_COUNT = "retweet_count";

    private static final String KEY_COMMENTS_COUNT = "comments_count";

    private static final String KEY_FAVORITED_AT = "favorited_at";

    private static final String KEY_IN_REPLY_TO_STATUS_TEXT = "in_reply_to_status_text";

    private static final String KEY_IN_REPLY_TO_USER_NAME = "in_reply_to_user_name";

    private static final String KEY_FAVORITED = "favorited";

    private static final String KEY_CURSOR_ID = "cursor_id";

    private static final String KEY_ROOT_IN_REPLY_TO_STATUS_ID = "root_in_reply_to_status_id";

    private static final String KEY_IS_RETWEET_BY_USER = "is_retweet_by_user";

    private static final String KEY_RETWEET_USER_ID = "retweet_user_id";

    private static final String KEY_RETWEET_USER_NAME = "retweet_user_name";

    private static final String KEY_RETWEET_USER_SCREEN_NAME = "retweet_user_screen_name";

    private static final String KEY_RETWEET_CREATED_AT = "retweet_created_at";

    private static final String KEY_FLAG = "flag";

    private static final String KEY_ROOT_RETWEET_COUNT = "root_retweet_count";

    private static final String KEY_ROOT_COMMENTS_COUNT = "root_comments_count";

    private static final String KEY_ROOT_IN_REPLY_TO_USER_ID = "root_in_reply_to_user_id";

    private static final String KEY_ROOT_IN_REPLY_TO_SCREEN_NAME = "root_in_reply_to_screen_name";

    private static final String KEY_ROOT_IN_REPLY_TO_USER_NAME = "root_in_reply_to_user_name";

    private static final String KEY_ROOT_IN_REPLY_TO_STATUS_TEXT = "root_in_reply_to_status_text";

    private static final String KEY_TRUNCATED = "truncated";
    //自定义字段，用于表示是否为最新消息
    private static final String KEY_IS_NEW = "isNew";

    /**
     * Objects under these keys are read only when present; otherwise venue and geo keep their
     * earlier values, which are placeholder objects after the no-argument constructor and null
     * after the JSON constructor or a replace.
     */
    private static final String KEY_VENUE = "venue";
    private static final String KEY_GEO = "geo";

    public static final byte KIND_33 = 33;

    public static final byte KIND_34 = 34;

    public static final byte KIND_35 = 35;

    public static final byte KIND_0 = 0;

    public static final byte KIND_1 = 1;

    public static final byte KIND_2 = 2;

    public static final byte KIND_3 = 3;

    public static final byte KIND_4 = 4;

    /**
     * Keys of the flat records read only by fromJsonArrayBasic, where the from_* values go into
     * user and the to_* values into the root-reply fields.
     */
    private static final String KEY_FROM_USER = "from_user";
    private static final String KEY_FROM_USER_NAME = "from_user_name";
    private static final String KEY_FROM_USER_ID = "from_user_id";
    private static final String KEY_TO_USER_ID = "to_user_id";
    private static final String KEY_TO_USER = "to_user";
    private static final String KEY_TO_USER_NAME = "to_user_name";
    private static final String KEY_TO_STATUS_TEXT = "to_status_text";
    private static final String KEY_TO_STATUS_ID = "to_status_id";
    /**
     * Nested object holding the status itself in retweet records; the outer object's created_at is
     * the retweet time in parseRetweetedStatuses.
     */
    private static final String KEY_RETWEETED_STATUS = "retweeted_status";
    /**
     * count and status belong to wrapper objects: status holds the nested status and count a
     * numeric string, read by parseStatusArray and parseStatusListWithCount.
     */
    private static final String KEY_COUNT = "count";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ID = "id";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_USER = "user";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_TEXT = "text";
    private static final String KEY_IN_REPLY_TO_STATUS_ID = "in_reply_to_status_id";

    /**
     * Return values of getFlagType, one per recognised flag string; they share numbers with KIND_0
     * to KIND_4 but form a separate scale that is never stored in kind.
     */
    private static final byte KIND_0_ALT = 0;
    private static final byte KIND_1_ALT = 1;
    private static final byte KIND_2_ALT = 2;
    private static final byte KIND_3_ALT = 3;
    private static final byte KIND_4_ALT = 4;
    /**
     * Private kind values used only by the factories here; isTimelineType, isFavoriteType,
     * isType13 and isType6 test some of them.
     */
    private static final byte KIND_5 = 5;
    private static final byte KIND_6 = 6;
    private static final byte KIND_7 = 7;
    private static final byte KIND_8 = 8;
    private static final byte KIND_9 = 9;
    private static final byte KIND_10 = 10;
    private static final byte KIND_12 = 12;

    private static final byte KIND_13 = 13;

    private static final byte KIND_14 = 14;

    private static final byte KIND_15 = 15;

    private static final byte KIND_17 = 17;

    private static final byte KIND_15_ALT = 15;
    /**
     * Preview-link arrays are stored in JSON as arrays of objects, each with a single shortUrl
     * string; parseShortUrls and putShortUrls convert them to and from String arrays.
     */
    private static final String KEY_QUICK_RETWEETED = "quick_retweeted";
    private static final String KEY_PREVIEW_LINK_INFOS = "previewLinkInfos";
    private static final String KEY_ROOT_IN_REPLY_TO_PREVIEW_LINK_INFOS = "root_in_reply_to_previewLinkInfos";
    private static final String KEY_IN_REPLY_TO_PREVIEW_LINK_INFOS = "in_reply_to_previewLinkInfos";
    private static final String KEY_SHORT_URL = "shortUrl";
    /**
     * Read by GentieInfo.parseList and written back element by element through each entry's
     * toJson.
     */
    private static final String KEY_GENTIE_INFOS = "gentieInfos";
    private static final String KEY_IN_REPLY_TO_GENTIE_INFOS = "in_reply_to_gentieInfos";
    private static final String KEY_ROOT_IN_REPLY_TO_GENTIE_INFOS = "root_in_reply_to_gentieInfos";

    /**
     * The same key is spelled out as a literal in populateFromJson and toJsonObject, so a rename
     * must touch those lines as well.
     */
    private static final String KEY_CUSTOM_TOP_COUNTS = "custom_top_counts";

    /**
     * Bits of flags, set only by parseFields, which clears them first.
     */
    private static final short FLAG_TEXT_LINK = 1;
    /**
     * Each flag is a distinct power of two, so several combine in one short; for example, a status
     * whose text holds a short link and whose retweet count is 3 ends with flags 1 | 4 = 5.
     */
    private static final short FLAG_RETWEET = 1 << 1;
    private static final short FLAG_POSITIVE_RETWEET_COUNT = 1 << 2;
    private static final short FLAG_ROOT_TEXT_LINK = 1 << 3;
    private static final short FLAG_IN_REPLY_TEXT_LINK = 1 << 4;

    /**
     * Raw fields are filled through StringUtil.normalize; counts stay strings and are parsed on
     * demand by the getXCount methods.
     */
    public String statusId;//string	微博ID
    public String source;//string	微博来源
    public User user;//JSON	微博作者的用户信息字段 详细
    public String createdAt;//string	微博创建时间
    public String text;//string	微博信息内容
    public String inReplyToStatusId;//string	被评论的微博ID
    public String inReplyToUserId;//string	被评论的微博作者ID
    public String inReplyToScreenName;//string	被评论微博的昵称
    public String retweetCount;//string	转发数
    public String commentsCount;//string	评论数
    public String favoritedAt;//string	被收藏时间
    public String inReplyToStatusText;//string	被评论的微博内容
    public String inReplyToUserName;//string	被评论的微博作者昵称
    public boolean favorited;//boolean	是否被收藏
    public String cursorId;//string	游标
    public String rootInReplyToStatusId;//string	根原文ID
    public boolean retweetedByUser;//boolean	是否被用户转发
    public String retweetUserId;//string	转发人ID
    public String retweetUserName;//string	转发人昵称
    public String retweetUserScreenName;//string	转发人用户名
    public String retweetCreatedAt;//string	转发时间
    public String flag; // 微博状态
    public Place venue;//JSON	位置地点信息字段 详细
    public GeoPoint geo;//JSON	地理信息 详细

    /**
     * Counts and author details of the root status in a reply chain, filled by populateFromJson
     * or, in fromJsonArrayBasic, from the to_* keys.
     */
    public String rootRetweetCount;
    public String rootCommentsCount;
    public String rootInReplyToUserId;
    public String rootInReplyToScreenName;
    public String rootInReplyToUserName;
    public String rootInReplyToStatusText;

    /**
     * Null rather than empty when the key is missing or its array has no entries, since
     * parseShortUrls returns null in both cases; the hasXPreviewLinks methods check both
     * conditions.
     */
    public String[] previewLinkInfos = null;
    public String[] rootInReplyToPreviewLinkInfos = null;
    public String[] inReplyToPreviewLinkInfos = null;

    /**
     * Set from GentieInfo.parseList; toJsonObject writes an array for one of these only when the
     * field is non-null.
     */
    public GentieInfo[] gentieInfos = null;
    public GentieInfo[] inReplyToGentieInfos = null;
    public GentieInfo[] rootInReplyToGentieInfos = null;

    /**
     * 0 when the key is missing, through optInt; parseStatusListWithCount overwrites it with the
     * wrapper's count.
     */
    public int customTopCounts; // jsonkey=custom_top_counts

    public boolean quickRetweeted = false;
    /**
     * Read from the status object by populateFromJson, then replaced by the wrapper value in
     * parseStatusArray and parseStatusListWithCount.
     */
    public boolean isNew;
    public boolean truncated;
    public boolean unusedFlag;

    /**
     * Derived by parseFields and never serialized; when the matching raw text is null its derived
     * pair is left untouched, which is why the replace methods clear these first.
     */
    public String textWithoutLink;
    public String shortLink;
    /**
     * Stays 0 until a non-null createdAt is converted by DeviceInfo.parseMillis.
     */
    public long createdAtMillis;
    public String sourceText;
    public String inReplyToTextWithoutLink;
    public String inReplyToShortLink;
    public String rootInReplyToTextWithoutLink;
    public String rootInReplyToShortLink;
    /**
     * Parsed from retweetCount only when retweetedByUser is false, or set from the wrapper count
     * in parseStatusListWithCount.
     */
    public int retweetCountValue;

    /**
     * Bit set of the FLAG_ constants, rebuilt by each parseFields call and copied verbatim by
     * copyFrom.
     */
    private short flags;

    /**
     * Records which factory produced this status; fixed at construction except through copyFrom,
     * and read by the isX predicates. It is not written to JSON, so reparsing takes whatever kind
     * the caller picks.
     */
    private byte kind;

    /**
     * Builds an empty status with kind KIND_0 and non-null placeholder user, venue and geo; no
     * derived fields exist until refreshFields runs.
     */
    public Status() {
        kind = KIND_0;
        user = new User();
        venue = new Place(null);
        geo = new GeoPoint(null);
    }

    /**
     * Like the no-argument constructor but with a chosen kind; fromJsonArrayBasic uses it, fills
     * fields by hand, then calls parseFields itself.
     */
    private Status(byte kind) {
        this.kind = kind;
        user = new User();
        venue = new Place(null);
        geo = new GeoPoint(null);
    }

    /**
     * Reads every field from j through populateFromJson; venue and geo are created only when j has
     * those objects, so here they stay null otherwise.
     */
    public Status(JsonObjectWrapper j, byte kind) {
        this.kind = kind;
        populateFromJson(j);
    }

    // Splits the first 126.fm short link out of each text and derives the cached values and flags.
    private void parseFields() {
        int pos;
        String temp;
        flags = 0;
        // Example: if the formatted text has 30 characters, the link starts at pos 10 and
        // extractUrl returns 12 characters, textWithoutLink keeps characters 0 to 9 and 22 onward.
        // Only the first occurrence of the prefix is split out; the slice relies on the extracted
        // link starting exactly at pos.
        if (text != null) {
            temp = TextUtil.formatText(text);
            pos = temp.indexOf("http://126.fm/");
            if (pos >= 0) {
                shortLink = StringUtil.extractUrl(temp, pos);
                textWithoutLink = temp.substring(0, pos) +
                        temp.substring(pos + shortLink.length());
                this.flags |= FLAG_TEXT_LINK;
            } else {
                textWithoutLink = temp;
            }
        }
        // Same split for the replied-to text, setting FLAG_IN_REPLY_TEXT_LINK when a link is
        // found.
        if (inReplyToStatusText != null) {
            temp = TextUtil.formatText(inReplyToStatusText);
            pos = temp.indexOf("http://126.fm/");
            if (pos >= 0) {
                inReplyToShortLink = StringUtil.extractUrl(temp, pos);
                inReplyToTextWithoutLink = temp.substring(0, pos) +
                        temp.substring(pos + inReplyToShortLink.length());
                this.flags |= FLAG_IN_REPLY_TEXT_LINK;
            } else {
                inReplyToTextWithoutLink = temp;
            }
        }
        // Same split for the root text; FLAG_ROOT_TEXT_LINK is one of the two bits hasAnyLink
        // checks.
        if (rootInReplyToStatusText != null) {
            temp = TextUtil.formatText(rootInReplyToStatusText);
            pos = temp.indexOf("http://126.fm/");
            if (pos >= 0) {
                rootInReplyToShortLink = StringUtil.extractUrl(temp, pos);
                rootInReplyToTextWithoutLink = temp.substring(0, pos) +
                        temp.substring(pos + rootInReplyToShortLink.length());
                this.flags |= FLAG_ROOT_TEXT_LINK;
            } else {
                rootInReplyToTextWithoutLink = temp;
            }
        }
        // createdAtMillis keeps its earlier value when createdAt is null.
        if (createdAt != null) {
            createdAtMillis = DeviceInfo.parseMillis(createdAt);
        }
        if (source != null) {
            sourceText = TextUtil.formatSource(source);
        }
        // The two retweet bits exclude each other: when retweetedByUser is true the count is not
        // parsed and retweetCountValue keeps its earlier value. A retweetCount of "0" gives value
        // 0 and no flag; non-numeric text throws NumberFormatException out of the caller.
        if (retweetedByUser) {
            this.flags |= FLAG_RETWEET;
        } else if (retweetCount != null && retweetCount.length() > 0) {
            retweetCountValue = Integer.parseInt(retweetCount);
            if (retweetCountValue > 0) {
                this.flags |= FLAG_POSITIVE_RETWEET_COUNT;
            }
        }
    }


    /**
     * Writes the raw fields under the keys populateFromJson reads, so the result can go back
     * through the JSON constructor; flags, kind and the derived caches are not written. user,
     * venue and geo appear only when non-null, and any JsonException makes the whole result null.
     */
    private JsonObjectWrapper toJsonObject() {
        JsonObjectWrapper j = null;
        try {
            j = new JsonObjectWrapper();
            j.put(KEY_ID, statusId);
            j.put(KEY_SOURCE, source);
            if (user != null) {
                j.put(KEY_USER, user.toJson());
            }
            if (venue != null) {
                j.put(KEY_VENUE, venue.toJson());
            }
            if (geo != null) {
                j.put(KEY_GEO, geo.toJson());
            }

            j.put(KEY_CREATED_AT, createdAt);
            j.put(KEY_TEXT, text);
            j.put(KEY_IN_REPLY_TO_STATUS_ID, inReplyToStatusId);
            j.put(KEY_IN_REPLY_TO_USER_ID, inReplyToUserId);
            j.put(KEY_IN_REPLY_TO_SCREEN_NAME, inReplyToScreenName);
            j.put(KEY_RETWEET_COUNT, retweetCount);
            j.put(KEY_COMMENTS_COUNT, commentsCount);
            j.put(KEY_FAVORITED_AT, favoritedAt);
            j.put(KEY_IN_REPLY_TO_STATUS_TEXT, inReplyToStatusText);
            j.put(KEY_IN_REPLY_TO_USER_NAME, inReplyToUserName);
            j.put(KEY_FAVORITED, favorited);
            j.put(KEY_CURSOR_ID, cursorId);
            j.put(KEY_ROOT_IN_REPLY_TO_STATUS_ID, rootInReplyToStatusId);
            j.put(KEY_IS_RETWEET_BY_USER, retweetedByUser);
            j.put(KEY_RETWEET_USER_ID, retweetUserId);
            j.put(KEY_RETWEET_USER_NAME, retweetUserName);
            j.put(KEY_RETWEET_USER_SCREEN_NAME, retweetUserScreenName);
            j.put(KEY_RETWEET_CREATED_AT, retweetCreatedAt);
            j.put(KEY_FLAG, flag);
            j.put(KEY_ROOT_IN_REPLY_TO_USER_ID, rootInReplyToUserId);
            j.put(KEY_ROOT_IN_REPLY_TO_SCREEN_NAME, rootInReplyToScreenName);
            j.put(KEY_ROOT_IN_REPLY_TO_USER_NAME, rootInReplyToUserName);
            j.put(KEY_ROOT_IN_REPLY_TO_STATUS_TEXT, rootInReplyToStatusText);
            j.put("custom_top_counts", customTopCounts);
            j.put(KEY_ROOT_COMMENTS_COUNT, rootCommentsCount);
            j.put(KEY_ROOT_RETWEET_COUNT, rootRetweetCount);
            j.put(Status.KEY_IS_NEW, isNew);
            j.put(KEY_QUICK_RETWEETED, quickRetweeted);
            // Preview arrays are written only when non-empty, which matches parseShortUrls turning
            // an empty array into null.
            this.putShortUrls(previewLinkInfos, KEY_PREVIEW_LINK_INFOS, j);
            this.putShortUrls(rootInReplyToPreviewLinkInfos,
                    KEY_ROOT_IN_REPLY_TO_PREVIEW_LINK_INFOS, j);
            this.putShortUrls(inReplyToPreviewLinkInfos,
                    KEY_IN_REPLY_TO_PREVIEW_LINK_INFOS, j);
            if (gentieInfos != null) {
                JsonArrayWrapper array = new JsonArrayWrapper();
                for (int i = 0; i < gentieInfos.length; i++) {
                    array.add(gentieInfos[i].toJson());
                }
                j.put(KEY_GENTIE_INFOS, array);
            }
            if (inReplyToGentieInfos != null) {
                JsonArrayWrapper array = new JsonArrayWrapper();
                for (int i = 0; i < inReplyToGentieInfos.length; i++) {
                    array.add(inReplyToGentieInfos[i].toJson());
                }
                j.put(KEY_IN_REPLY_TO_GENTIE_INFOS, array);
            }
            if (rootInReplyToGentieInfos != null) {
                JsonArrayWrapper array = new JsonArrayWrapper();
                for (int i = 0; i < rootInReplyToGentieInfos.length; i++) {
                    array.add(rootInReplyToGentieInfos[i].toJson());
                }
                j.put(KEY_ROOT_IN_REPLY_TO_GENTIE_INFOS, array);
            }
        } catch (JsonException e) {
            j = null;
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Private overload with an explicit kind; the public overloads choose the kind for the caller.
     */
    private static Status fromJson(JsonObjectWrapper j, byte kind) {
        Status s = new Status(j, kind);
        return s;
    }

    /**
     * highlyReplied selects KIND_14, else KIND_12; both make isFavoriteType true, while only
     * KIND_14 also makes isTimelineType true.
     */
    public static Status fromJson(JsonObjectWrapper j, boolean highlyReplied) {
        byte kind = highlyReplied ? KIND_14 : KIND_12;
        return fromJson(j, kind);
    }

    /**
     * Parses the string first; a JsonException at any point yields null instead of a Status.
     */
    private static Status fromJsonString(String json, byte kind) {
        Status s;
        try {
            JsonObjectWrapper j = new JsonObjectWrapper(json);
            s = new Status(j, kind);
        } catch (JsonException e) {
            s = null;
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Same kind choice as fromJson with highlyReplied, but starting from a string and returning
     * null on malformed JSON.
     */
    public static Status fromJsonString(String json, boolean highlyReplied) {
        byte kind = highlyReplied ? KIND_14 : KIND_12;
        return fromJsonString(json, kind);
    }


    /**
     * A null status gives null rather than an exception.
     */
    public static JsonObjectWrapper toJsonObject(Status s) {
        JsonObjectWrapper j = null;
        if (s != null) {
            j = s.toJsonObject();
        }
        return j;
    }

    /**
     * Stops at the first null element, so only the filled prefix is serialized; for example {a, b,
     * null, c} gives a two-element JSON array.
     */
    public static String arrayToJsonString(Status[] statuses) {
        JsonArrayWrapper array = new JsonArrayWrapper();
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i] == null) {
                break;
            }
            array.add(statuses[i].toJsonObject());
        }
        return array.toString();
    }

    /**
     * Wraps each string as an object with one shortUrl entry; a null or empty array writes
     * nothing, leaving the key absent.
     */
    private void putShortUrls(String[] shortUrls, String key, JsonObjectWrapper j) throws JsonException {
        if (shortUrls != null && shortUrls.length > 0) {
            JsonArrayWrapper shortUrlArray = new JsonArrayWrapper();
            for (int index = 0; index < shortUrls.length; index++) {
                JsonObjectWrapper item = new JsonObjectWrapper();
                item.put(Status.KEY_SHORT_URL, shortUrls[index]);
                shortUrlArray.add(item);
            }
            j.put(key, shortUrlArray);
        }
    }

    /**
     * Each array element is a wrapper holding the status under status plus its own isNew, which
     * replaces the value the status object carried. Any JsonException discards the whole batch and
     * returns null.
     */
    private static Status[] parseStatusArray(byte kind, String json) {
        Status[] statuses;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int count = array.length();
            statuses = new Status[count];
            JsonObjectWrapper temp;
            for (int i = 0; i < count; i++) {
                temp = array.getJsonObject(i);
                statuses[i] = new Status(temp.getJsonObject(KEY_STATUS), kind);
                statuses[i].isNew = temp.getBoolean(Status.KEY_IS_NEW);
            }
        } catch (JsonException e) {
            statuses = null;
            e.printStackTrace();
        }
        return statuses;
    }


    /**
     * Stamps KIND_4; it takes an already parsed array, so it has no JsonException handling of its
     * own.
     */
    public static Status[] fromJsonArray(JsonArrayWrapper array) {
        return fromJsonArray(array, KIND_4);
    }

    /**
     * Each element is the status object itself, not a wrapper as in parseStatusArray.
     */
    private static Status[] fromJsonArray(JsonArrayWrapper array, byte kind) {
        int count = array.length();
        Status[] statuses = new Status[count];
        for (int i = 0; i < count; i++) {
            JsonObjectWrapper statusJson = array.getJsonObject(i);
            statuses[i] = new Status(statusJson, kind);
        }
        return statuses;
    }

    /**
     * Returns null both when getJsonArray gives null and when the array is empty, so callers never
     * receive a zero-length result.
     */
    private String[] parseShortUrls(String key, JsonObjectWrapper j) {
        String[] urls = null;
        JsonArrayWrapper array = j.getJsonArray(key);
        if (array != null) {
            int count = array.length();
            if (count > 0) {
                urls = new String[count];
                for (int index = 0; index < count; index++) {
                    JsonObjectWrapper item = array.getJsonObject(index);
                    urls[index] = item.getString(Status.KEY_SHORT_URL);
                }
            }
        }
        return urls;
    }

    /**
     * @return a Status object
     */
    public static Status fromJsonCompact(JsonObjectWrapper j) {
        // Stamps KIND_17, which none of the isX predicates test.
        return fromJson(j, KIND_17);
    }

    /**
     * @return a Status object
     */
    public static Status fromJsonPlain(String json) {
        // Stamps KIND_0, the kind the no-argument constructor also uses; returns null on malformed
        // JSON.
        return fromJsonString(json, KIND_0);
    }


    /**
     * Builds the status from the nested retweeted_status object with KIND_14 or KIND_7, both of
     * which make isTimelineType true. Unlike parseRetweetedStatuses, the outer created_at is not
     * copied into retweetCreatedAt.
     */
    public static Status fromRetweetedJson(String json, boolean highlyReplied) {
        Status status;
        try {
            JsonObjectWrapper j = new JsonObjectWrapper(json);
            j.getString(KEY_CREATED_AT);
            j = j.getJsonObject(KEY_RETWEETED_STATUS);
            byte kind = highlyReplied ? KIND_14 : KIND_7;
            status = new Status(j, kind);
        } catch (JsonException e) {
            status = null;
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Returns null for a null status, otherwise the text form of toJsonObject.
     */
    public static String toJsonString(Status s) {
        String json = null;
        if (s != null) {
            json = s.toJsonObject().toString();
        }
        return json;
    }


    /**
     * Reads flat records where author and target details sit beside the status fields: the from_*
     * keys plus profile_image_url fill a new User, and the to_* keys fill the root-reply fields,
     * not the in-reply ones. Only these fields are set before parseFields, so its derived values
     * come from text, root text, createdAt and source.
     */
    public static Status[] fromJsonArrayBasic(JsonArrayWrapper array) {
        Status[] statuses = new Status[array.length()];
        JsonObjectWrapper temp;

        for (int i = 0; i < statuses.length; i++) {
            temp = array.getJsonObject(i);
            statuses[i] = new Status(KIND_4);
            statuses[i].statusId = StringUtil.normalize(temp.getString(KEY_ID));
            statuses[i].source = StringUtil.normalize(temp.getString(KEY_SOURCE));
            statuses[i].text = StringUtil.normalize(temp.getString(KEY_TEXT));
            statuses[i].createdAt =
                    StringUtil.normalize(temp.getString(KEY_CREATED_AT));
            statuses[i].user = new User();
            statuses[i].user.id = StringUtil.normalize(temp.getString(KEY_FROM_USER_ID));
            statuses[i].user.name = StringUtil.normalize(temp.getString(KEY_FROM_USER_NAME));
            statuses[i].user.screenName = StringUtil.normalize(temp.getString(KEY_FROM_USER));
            statuses[i].user.profileImageUrl =
                    StringUtil.normalize(temp.getString("profile_image_url"));

            statuses[i].rootInReplyToStatusId =
                    StringUtil.normalize(temp.getString(KEY_TO_STATUS_ID));
            statuses[i].rootInReplyToUserId = StringUtil.normalize(temp.getString(KEY_TO_USER_ID));
            statuses[i].rootInReplyToScreenName = StringUtil.normalize(temp.getString(KEY_TO_USER));
            statuses[i].rootInReplyToUserName = StringUtil.normalize(temp.getString(KEY_TO_USER_NAME));
            statuses[i].rootInReplyToStatusText = StringUtil.normalize(temp.getString(KEY_TO_STATUS_TEXT));
            statuses[i].parseFields();
        }
        return statuses;
    }

    /**
     * Shared by the parseStatusesKindN methods; a malformed string returns null rather than an
     * empty array.
     */
    private static Status[] parseStatuses(String json, byte kind) {
        Status[] statuses;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            statuses = fromJsonArray(array, kind);
        } catch (JsonException e) {
            statuses = null;
            e.printStackTrace();
        }
        return statuses;
    }

    /**
     * Overwrites each raw field from j, then runs parseFields so the derived values match. user is
     * replaced even when the user key is missing, while venue and geo are replaced only when their
     * objects exist.
     */
    private void populateFromJson(JsonObjectWrapper j) {
        statusId = StringUtil.normalize(j.getString(KEY_ID));

        source = StringUtil.normalize(j.getString(KEY_SOURCE));

        JsonObjectWrapper temp = j.getJsonObject(KEY_USER);
        user = new User(temp);
        temp = j.getJsonObject(KEY_VENUE);
        if (temp != null) {
            venue = new Place(temp);
        }
        createdAt = StringUtil.normalize(j.getString(KEY_CREATED_AT));
        text = StringUtil.normalize(j.getString(KEY_TEXT));
        inReplyToStatusId = StringUtil.normalize(j.getString(KEY_IN_REPLY_TO_STATUS_ID));
        inReplyToUserId = StringUtil.normalize(j.getString(KEY_IN_REPLY_TO_USER_ID));
        inReplyToScreenName = StringUtil.normalize(j.getString(KEY_IN_REPLY_TO_SCREEN_NAME));
        retweetCount = StringUtil.normalize(j.getString(KEY_RETWEET_COUNT));
        commentsCount = StringUtil.normalize(j.getString(KEY_COMMENTS_COUNT));
        favoritedAt = StringUtil.normalize(j.getString(KEY_FAVORITED_AT));
        inReplyToStatusText = StringUtil.normalize(j.getString(KEY_IN_REPLY_TO_STATUS_TEXT));
        inReplyToUserName = StringUtil.normalize(j.getString(KEY_IN_REPLY_TO_USER_NAME));
        favorited = j.getBoolean(KEY_FAVORITED);
        cursorId = StringUtil.normalize(j.getString(KEY_CURSOR_ID));
        rootInReplyToStatusId = StringUtil.normalize(j.getString(KEY_ROOT_IN_REPLY_TO_STATUS_ID));
        retweetedByUser = j.getBoolean(KEY_IS_RETWEET_BY_USER);
        retweetUserId = StringUtil.normalize(j.getString(KEY_RETWEET_USER_ID));
        retweetUserName = StringUtil.normalize(j.getString(KEY_RETWEET_USER_NAME));
        retweetUserScreenName = StringUtil.normalize(j.getString(KEY_RETWEET_USER_SCREEN_NAME));
        retweetCreatedAt = StringUtil.normalize(j.getString(KEY_RETWEET_CREATED_AT));
        flag = StringUtil.normalize(j.getString(KEY_FLAG));
        temp = j.getJsonObject(KEY_GEO);
        if (temp != null) {
            geo = new GeoPoint(temp);
        }
        rootRetweetCount = StringUtil.normalize(j.getString(KEY_ROOT_RETWEET_COUNT));
        rootCommentsCount = StringUtil.normalize(j.getString(KEY_ROOT_COMMENTS_COUNT));
        rootInReplyToUserId = StringUtil.normalize(j.getString(KEY_ROOT_IN_REPLY_TO_USER_ID));
        rootInReplyToScreenName = StringUtil.normalize(j.getString(KEY_ROOT_IN_REPLY_TO_SCREEN_NAME));
        rootInReplyToUserName = StringUtil.normalize(j.getString(KEY_ROOT_IN_REPLY_TO_USER_NAME));
        rootInReplyToStatusText = StringUtil.normalize(j.getString(KEY_ROOT_IN_REPLY_TO_STATUS_TEXT));
        customTopCounts = j.optInt("custom_top_counts", 0);
        isNew = j.getBoolean(Status.KEY_IS_NEW);
        quickRetweeted = j.getBoolean(Status.KEY_QUICK_RETWEETED);

        previewLinkInfos = this.parseShortUrls(KEY_PREVIEW_LINK_INFOS, j);
        rootInReplyToPreviewLinkInfos = this.parseShortUrls(
                Status.KEY_ROOT_IN_REPLY_TO_PREVIEW_LINK_INFOS, j);
        inReplyToPreviewLinkInfos =
                this.parseShortUrls(Status.KEY_IN_REPLY_TO_PREVIEW_LINK_INFOS, j);

        truncated = j.getBoolean(KEY_TRUNCATED);

        gentieInfos = GentieInfo.parseList(j, KEY_GENTIE_INFOS);
        inReplyToGentieInfos = GentieInfo.parseList(j,
                KEY_IN_REPLY_TO_GENTIE_INFOS);
        rootInReplyToGentieInfos = GentieInfo.parseList(j,
                KEY_ROOT_IN_REPLY_TO_GENTIE_INFOS);
        // Must stay last, because it reads the texts, createdAt, source and retweet fields
        // assigned above.
        parseFields();
    }

    /**
     * @return a array of Status object.
     */
    public static Status[] parseStatusList(String json) {
        // KIND_1 is the only kind for which isNormal returns true.
        return parseStatuses(json, KIND_1);
    }

    /**
     * Wrapper elements carry status, isNew and a string count; the count goes into
     * retweetCountValue and is then copied into customTopCounts, replacing the value the status
     * held. A count that is not an integer throws NumberFormatException, which the JsonException
     * handler does not catch.
     */
    private static Status[] parseStatusListWithCount(String json,
                                                     byte kind) {
        Status[] ss;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int count = array.length();
            ss = new Status[count];
            JsonObjectWrapper temp;
            for (int i = 0; i < count; i++) {
                temp = array.getJsonObject(i);
                ss[i] = new Status(temp.getJsonObject(KEY_STATUS), kind);
                ss[i].isNew = temp.getBoolean(Status.KEY_IS_NEW);
                ss[i].retweetCountValue =
                        Integer.parseInt(StringUtil.normalize(temp.getString(KEY_COUNT)));
                ss[i].customTopCounts = ss[i].retweetCountValue;
            }
        } catch (JsonException e) {
            ss = null;
            e.printStackTrace();
        }
        return ss;
    }

    public static Status[] parseStatusesKind2(String json) {
        // KIND_2 is the kind isReplyType tests.
        return parseStatuses(json, KIND_2);
    }

    public static Status[] parseStatusesKind8(String json) {
        return parseStatuses(json, KIND_8);
    }

    public static Status[] parseStatusesKind3(String json) {
        return parseStatuses(json, KIND_3);
    }

    /**
     * Expects an object whose statuses key holds the array; returns null when that gives no array
     * or the string is malformed. Every element is stamped KIND_15.
     */
    public static Status[] parseStatusesFromResult(String json) {
        Status[] status = null;
        try {
            JsonObjectWrapper obj = new JsonObjectWrapper(json);
            JsonArrayWrapper array = obj.getJsonArray("statuses");
            if (array != null) {
                status = fromJsonArray(array, KIND_15);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static Status[] parseStatusesKind11(String json) {
        return parseStatuses(json, KIND_11);
    }

    /**
     * Elements are retweet records: the status comes from retweeted_status and the outer
     * created_at becomes retweetCreatedAt. Each result gets KIND_9, and one malformed element
     * nulls the whole result.
     */
    public static Status[] parseRetweetedStatuses(String json) {
        Status[] status;
        try {
            JsonArrayWrapper array = new JsonArrayWrapper(json);
            int count = array.length();
            status = new Status[count];
            JsonObjectWrapper temp;
            for (int i = 0; i < count; i++) {
                temp = array.getJsonObject(i);
                status[i] = new Status(temp.getJsonObject(KEY_RETWEETED_STATUS), KIND_9);
                status[i].retweetCreatedAt = StringUtil.normalize(temp.getString(KEY_CREATED_AT));
            }
        } catch (JsonException e) {
            status = null;
            e.printStackTrace();
        }
        return status;
    }

    public static Status[] parseStatusesKind10(String json) {
        return parseStatuses(json, KIND_10);
    }

    public static Status[] parseStatusesKind5(String json) {
        return parseStatuses(json, KIND_5);
    }

    /**
     * Single-status counterpart of parseStatusesKind5; null on malformed JSON.
     */
    public static Status fromJsonKind5(String json) {
        return fromJsonString(json, KIND_5);
    }

    public static Status[] parseStatusesKind12(String json) {
        // KIND_12 makes isFavoriteType true for every result.
        return parseStatuses(json, KIND_12);
    }

    public static Status[] parseStatusesKind13(String json) {
        // KIND_13 is the kind isType13 tests.
        return parseStatuses(json, KIND_13);
    }

    public static Status[] parseStatusesKind15(String json) {
        return parseStatuses(json, KIND_15);
    }

    public static Status[] parseStatusListKind6(String json) {
        // Wrapper form with a count per element; KIND_6 makes isType6 true.
        return parseStatusListWithCount(json, KIND_6);
    }

    public static Status[] parseStatusListKind16(String json) {
        // Stamps KIND_16, which isType16 tests; parseStatusArray16 stamps the same kind but reads
        // no count.
        return parseStatusListWithCount(json, KIND_16);
    }


    public static Status[] parseStatusArray32(String json) {
        // The parseStatusArrayN methods share parseStatusArray and differ only in the kind they
        // stamp.
        return parseStatusArray(KIND_32, json);
    }

    public static Status[] parseStatusArray16(String json) {
        return parseStatusArray(KIND_16, json);
    }

    public static Status[] parseStatusArray33(String json) {
        return parseStatusArray(KIND_33, json);
    }

    public static Status[] parseStatusArray34(String json) {
        return parseStatusArray(KIND_34, json);
    }


    public static Status[] parseStatusArray35(String json) {
        return parseStatusArray(KIND_35, json);
    }

    public boolean hasInReplyToPreviewLinks() {
        return inReplyToPreviewLinkInfos != null
                && inReplyToPreviewLinkInfos.length > 0;
    }

    /**
     * Recomputes derived fields and flags after raw fields were changed directly; a derived value
     * whose raw field is now null keeps its old content.
     */
    public void refreshFields() {
        this.parseFields();
    }

    /**
     * Clears the derived caches and the nullable objects before repopulating, so values from the
     * old content do not survive keys that j lacks. A null j leaves the object unchanged.
     */
    public void replaceFromJson(JsonObjectWrapper j) {
        if (j != null) {
            user = null;
            venue = null;
            geo = null;
            textWithoutLink = null;
            shortLink = null;
            createdAtMillis = 0;
            sourceText = null;
            rootInReplyToTextWithoutLink = null;
            inReplyToTextWithoutLink = null;
            inReplyToShortLink = null;
            rootInReplyToShortLink = null;
            retweetCountValue = 0;
            populateFromJson(j);
        }
    }

    /**
     * Parses before clearing anything, so malformed JSON is only logged and the object stays as it
     * was; otherwise it behaves like replaceFromJson.
     */
    public void replaceFromJsonString(String json) {
        try {
            JsonObjectWrapper j = new JsonObjectWrapper(json);
            user = null;
            venue = null;
            geo = null;
            textWithoutLink = null;
            shortLink = null;
            createdAtMillis = 0;
            sourceText = null;
            rootInReplyToTextWithoutLink = null;
            inReplyToTextWithoutLink = null;
            inReplyToShortLink = null;
            rootInReplyToShortLink = null;
            retweetCountValue = 0;
            populateFromJson(j);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public boolean hasAnyLink() {
        // True when the main text or the root text held a short link; a link in the replied-to
        // text alone does not count.
        return this.hasTextLink() || this.hasRootInReplyToTextLink();
    }

    /**
     * Copies references, so user, venue, geo and the arrays are shared with s. Flags, kind,
     * createdAtMillis and the link splits are copied too, so no parseFields call is needed
     * afterwards; s must not be null.
     */
    public void copyFrom(Status s) {
        statusId = s.statusId;
        source = s.source;
        user = s.user;
        createdAt = s.createdAt;
        text = s.text;
        inReplyToStatusId = s.inReplyToStatusId;
        inReplyToUserId = s.inReplyToUserId;
        inReplyToScreenName = s.inReplyToScreenName;
        retweetCount = s.retweetCount;
        commentsCount = s.commentsCount;
        favoritedAt = s.favoritedAt;
        inReplyToStatusText = s.inReplyToStatusText;
        inReplyToUserName = s.inReplyToUserName;
        favorited = s.favorited;
        cursorId = s.cursorId;
        rootInReplyToStatusId = s.rootInReplyToStatusId;
        retweetedByUser = s.retweetedByUser;
        retweetUserId = s.retweetUserId;
        retweetUserName = s.retweetUserName;
        retweetUserScreenName = s.retweetUserScreenName;
        retweetCreatedAt = s.retweetCreatedAt;
        rootRetweetCount = s.rootRetweetCount;
        rootCommentsCount = s.rootCommentsCount;
        rootInReplyToUserId = s.rootInReplyToUserId;
        rootInReplyToScreenName = s.rootInReplyToScreenName;
        rootInReplyToUserName = s.rootInReplyToUserName;
        rootInReplyToStatusText = s.rootInReplyToStatusText;
        geo = s.geo;
        venue = s.venue;
        shortLink = s.shortLink;
        textWithoutLink = s.textWithoutLink;
        inReplyToTextWithoutLink = s.inReplyToTextWithoutLink;
        inReplyToShortLink = s.inReplyToShortLink;
        rootInReplyToShortLink = s.rootInReplyToShortLink;
        rootInReplyToTextWithoutLink = s.rootInReplyToTextWithoutLink;
        createdAtMillis = s.createdAtMillis;
        flags = s.flags;
        retweetCountValue = s.retweetCountValue;
        kind = s.kind;
        previewLinkInfos = s.previewLinkInfos;
        rootInReplyToPreviewLinkInfos = s.rootInReplyToPreviewLinkInfos;
        inReplyToPreviewLinkInfos = s.inReplyToPreviewLinkInfos;
        gentieInfos = s.gentieInfos;
        inReplyToGentieInfos = s.inReplyToGentieInfos;
        rootInReplyToGentieInfos = s.rootInReplyToGentieInfos;
    }

    public boolean hasTextLink() {
        // Meaningful only after parseFields has run, since flags is filled there.
        return (flags & FLAG_TEXT_LINK) != 0;
    }

    public boolean hasRootInReplyToTextLink() {
        return (flags & FLAG_ROOT_TEXT_LINK) != 0;
    }

    public boolean hasInReplyToTextLink() {
        return (flags & FLAG_IN_REPLY_TEXT_LINK) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on statusId alone; kind and all other content are ignored.
        return obj != null && obj instanceof Status
                && statusId.equals(((Status) obj).statusId);
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isNormal() {
        return this.kind == KIND_1;
    }

    public boolean isTimelineType() {
        // Both kinds stamped by fromRetweetedJson answer true.
        return this.kind == KIND_7 || this.kind == KIND_14;
    }

    public boolean isReplyType() {
        return this.kind == KIND_2;
    }

    public boolean isFavoriteType() {
        return this.kind == KIND_12 || this.kind == KIND_14;
    }

    public boolean isType13() {
        return this.kind == KIND_13;
    }

    public boolean hasInReplyToStatusId() {
        return !StringUtil.isEmpty(inReplyToStatusId);
    }

    public boolean isType6() {
        return this.kind == KIND_6;
    }

    public boolean isType16() {
        return this.kind == KIND_16;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public boolean hasRetweetFlag() {
        return (this.flags & FLAG_RETWEET) != 0;
    }

    public boolean hasPositiveRetweetCount() {
        return (this.flags & FLAG_POSITIVE_RETWEET_COUNT) != 0;
    }

    /**
     * 解析评论数
     */
    public int getCommentsCount() {
        int commentsCount;
        // Null and empty both give 0; "12" gives 12, and other non-integer text throws
        // NumberFormatException.
        if (this.commentsCount == null
                || (this.commentsCount != null && this.commentsCount.length() == 0)) {
            commentsCount = 0;
        } else {
            commentsCount = Integer.parseInt(this.commentsCount);
        }
        return commentsCount;
    }

    /**
     * 解析转发数
     */
    public int getRetweetCount() {
        int retweetCount;
        // Parses the string on every call, independent of retweetCountValue, which parseFields may
        // have skipped.
        if (this.retweetCount == null
                || (this.retweetCount != null && this.retweetCount.length() == 0)) {
            retweetCount = 0;
        } else {
            retweetCount = Integer.parseInt(this.retweetCount);
        }
        return retweetCount;
    }

    /**
     * 解析根微博评论数
     */
    public int getRootCommentsCount() {
        int commentsCount;
        if (this.rootCommentsCount == null
                || (this.rootCommentsCount != null && this.rootCommentsCount
                .length() == 0)) {
            commentsCount = 0;
        } else {
            commentsCount = Integer.parseInt(this.rootCommentsCount);
        }
        return commentsCount;
    }

    @Override
    public String toString() {
        // Debug dump of a subset of the raw fields, each as key=value ended by a carriage return,
        // followed by a dashed separator.
        StringBuffer sb = new StringBuffer();
        sb.append(KEY_ID).append("=").append(statusId).append("\r");
        sb.append(KEY_SOURCE).append("=").append(source).append("\r");
        sb.append(KEY_CREATED_AT).append("=").append(createdAt).append("\r");
        sb.append(KEY_TEXT).append("=").append(text).append("\r");
        sb.append(KEY_IN_REPLY_TO_STATUS_ID).append("=")
                .append(inReplyToStatusId).append("\r");
        sb.append(KEY_IN_REPLY_TO_USER_ID).append("=").append(inReplyToUserId)
                .append("\r");
        sb.append(KEY_IN_REPLY_TO_SCREEN_NAME).append("=")
                .append(inReplyToScreenName).append("\r");
        sb.append(KEY_RETWEET_COUNT).append("=").append(retweetCount)
                .append("\r");
        sb.append(KEY_FAVORITED_AT).append("=").append(favoritedAt)
                .append("\r");
        sb.append(KEY_IN_REPLY_TO_STATUS_TEXT).append("=")
                .append(inReplyToStatusText).append("\r");
        sb.append(KEY_IN_REPLY_TO_USER_NAME).append("=")
                .append(inReplyToUserName).append("\r");
        sb.append(KEY_FAVORITED).append("=").append(favorited).append("\r");
        sb.append(KEY_CURSOR_ID).append("=").append(cursorId).append("\r");
        sb.append(KEY_ROOT_IN_REPLY_TO_STATUS_ID).append("=")
                .append(rootInReplyToStatusId).append("\r");
        sb.append(KEY_IS_RETWEET_BY_USER).append("=")
                .append(retweetedByUser).append("\r");
        sb.append(KEY_RETWEET_USER_ID).append("=").append(retweetUserId)
                .append("\r");
        sb.append(KEY_RETWEET_USER_NAME).append("=").append(retweetUserName)
                .append("\r");
        sb.append(KEY_RETWEET_USER_SCREEN_NAME).append("=")
                .append(retweetUserScreenName).append("\r");
        sb.append(KEY_RETWEET_CREATED_AT).append("=").append(retweetCreatedAt)
                .append("\r");
        sb.append("---------------------------------------------------");
        return sb.toString();
    }

    /**
     * 解析根微博转发数
     */
    public int getRootRetweetCount() {
        int rootRetweetCount;
        if (this.rootRetweetCount == null
                || (this.rootRetweetCount != null && this.rootRetweetCount
                .length() == 0)) {
            rootRetweetCount = 0;
        } else {
            rootRetweetCount = Integer.parseInt(this.rootRetweetCount);
        }
        return rootRetweetCount;
    }

    /**
     * has lbs info? 判断本条微博是否带lbs信息
     */
    public boolean hasGeo() {
        // Coordinates are compared as text: both must be present and at least one must differ from
        // exactly "0.0". Latitude "0.0" with longitude "12.5" counts as a location; "0.0" with
        // "0.0" does not, while "0" with "0" would.
        return geo != null && geo.latitudeText != null
                && geo.longitudeText != null
                && (!geo.latitudeText.equals("0.0") || !geo.longitudeText
                .equals("0.0"));
    }

    /**
     * has place info? 判断本条微博是否带place信息
     */
    public boolean hasVenue() {
        // Same text test as hasGeo, applied to the venue's latText and lonText.
        return venue != null && venue.latText != null && venue.lonText != null
                && (!venue.latText.equals("0.0") || !venue.lonText.equals("0.0"));
    }

    /**
     * Maps the flag string to a type: 0 none or unknown, 1 NORMAL, 2 REPLY, 3 RETWEET, 4 DELETED.
     */
    public byte getFlagType() {
        int flagType = 0;
        // Comparison is exact and case-sensitive, so "normal" maps to 0 like a missing flag.
        if (flag == null || flag.length() == 0) {
            flagType = Status.KIND_0_ALT;
        } else if ("NORMAL".equals(flag)) {
            flagType = Status.KIND_1_ALT;
        } else if ("REPLY".equals(flag)) {
            flagType = Status.KIND_2_ALT;
        } else if ("RETWEET".equals(flag)) {
            flagType = Status.KIND_3_ALT;
        } else if ("DELETED".equals(flag)) {
            flagType = Status.KIND_4_ALT;
        }
        return (byte) flagType;
    }

    public boolean hasPreviewLinks() {
        return this.previewLinkInfos != null && this.previewLinkInfos.length > 0;
    }

    public boolean hasRootInReplyToPreviewLinks() {
        return this.rootInReplyToPreviewLinkInfos != null
                && this.rootInReplyToPreviewLinkInfos.length > 0;
    }
}
