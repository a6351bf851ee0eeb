/*
 * Models one user profile and converts it between JSON and Java objects. Every constructor creates
 * a fresh ColumnList, and the JSON-taking ones delegate to fillFromJson. That method reads profile
 * strings, relationship flags, a nested status, tag and group arrays and column data. Static
 * parsers accept the several list shapes the server returns and record in sourceType which shape a
 * user came from; parseUserSummaries and parseUsers fill fields by hand instead of through
 * fillFromJson. toJson writes the profile back, equals matches users by id or screen name, and
 * copyFrom takes over another user's fields.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtil;
import com.netease.util.TextUtil;

/**
 * 用户信息
 * 
 * 
 */
public class User {

    // profile信息
    public String name;
    public String location;
    public String id;
    public String description;
    /**
     * Description as read before TextUtil.format, kept so toJson can write the unformatted text
     * and copyFrom can carry it over.
     */
    private String rawDescription;
    protected static final String PROFILE_IMAGE_URL_KEY = "profile_image_url";
    public String profileImageUrl;
    public String screenName;
    public String gender;
    public String url;
    public String createdAt;
    /**
     * Counts are kept as the text the server sent, not as numbers.
     */
    public String followersCount;
    public String friendsCount;
    public String favouritesCount;
    public String statusesCount;
    public String email;
    public String realName;// 实名

    private static final String DAREN_REC_KEY = "darenRec"; // 是否达人推荐
    private static final String USERS_KEY = "users";
    private static final String REASON_KEY = "reason"; // 推荐理由
    private static final String DISPLAY_NAME_KEY = "displayName";
    private static final String SUMMARY_KEY = "summary";
    private static final String USER_KEY = "user";
    private static final String NAME_KEY = "name";
    private static final String LOCATION_KEY = "location";
    private static final String ID_KEY = "id";
    private static final String DESCRIPTION_KEY = "description";
    private static final String SCREEN_NAME_KEY = "screen_name";
    private static final String GENDER_KEY = "gender";
    private static final String URL_KEY = "url";
    private static final String CREATED_AT_KEY = "created_at";
    private static final String FOLLOWERS_COUNT_KEY = "followers_count";
    private static final String FRIENDS_COUNT_KEY = "friends_count";
    private static final String FAVOURITES_COUNT_KEY = "favourites_count";
    private static final String STATUSES_COUNT_KEY = "statuses_count";
    private static final String COLUMNS_KEY = "columnIdNameWithCounts";
    private static final String COUNT_KEY = "count";
    private static final String COLUMN_NAME_KEY = "columnName";
    private static final String STATUS_KEY = "status";
    private static final String BLOCKING_KEY = "blocking";
    private static final String FOLLOWING_KEY = "following";
    private static final String FOLLOWED_BY_KEY = "followed_by";
    private static final String VERIFIED_KEY = "verified";
    private static final String REAL_NAME_KEY = "realName";
    private static final String SYS_TAG_KEY = "sysTag";
    private static final String USER_TAG_KEY = "userTag";
    private static final String ICORP_KEY = "icorp";
    private static final String IN_GROUPS_KEY = "in_groups";
    private static final String EMAIL_KEY = "email";

    // 从哪里获得的
    private static byte SOURCE_DEFAULT = 0;
    private static byte SOURCE_SUMMARY = 1;
    private static byte SOURCE_WRAPPED = 2;
    private static byte SOURCE_USER_LIST = 3;
    private static byte SOURCE_USER_PAGE = 4;
    private static byte SOURCE_USERS = 5;

    /**
     * Set by each parser: parseUserSummaries 1, parseWrappedUsers 2, parseUserList 3,
     * parseUserPage 4, parseUsers 5. Other constructors use 0, which is also the byte default, so
     * User(String) ends up at 0 too.
     */
    private byte sourceType;// 获取该用户的来源

    /**
     * Set by fillFromJson only when the json holds a nested status object, and by parseUsers
     * through Status2.parse; otherwise null.
     */
    public Status2 status;// 该用户发送的微博

    // 用户的各栏目及其数量
    public ColumnList columns;

    // 是否被当前用户屏蔽
    public boolean blocking;

    // 当前用户是否关注了该用户
    public boolean following;

    // 该用户是否关注了当前用户
    public boolean followedBy;

    // 是否经过认证
    public boolean verified;

    /**
     * sysTags, userTags and inGroups stay null when their JSON key is absent, and toJson writes
     * them only when non-null.
     */
    public String[] sysTags;// 系统标签

    public String[] userTags;// 用户的tag列表

    public String[] inGroups;// 当前用户所在的用户组分组

    public String icorp; // 网易相关身份，"1"表示员工

    public String reason;// 推荐该达人的理由

    public String darenRec;// 达人推荐

    /**
     * 公共无参构造函数
     */
    public User() {
        sourceType = SOURCE_DEFAULT;
        // Every constructor sets columns, so getColumnCount, getColumnNames, hasColumns and toJson
        // use it without a null check.
        columns = new ColumnList();
    }

    /**
     * 带有来源参数的构造函数
     * 
     * @param sourceType
     *            用户获取的来源
     */
    protected User(byte sourceType) {
        this.sourceType = sourceType;
        columns = new ColumnList();
    }

    /**
     * 从json对象构造用户
     * 
     * @param json
     *            JsonObjectWrapper对象 表示用户信息的json对象
     */
    protected User(JsonObjectWrapper json) {
        sourceType = SOURCE_DEFAULT;
        columns = new ColumnList();
        // A null json leaves all profile fields unset, giving the same object as the no-argument
        // constructor.
        if (json != null) {
            fillFromJson(json);
        }
    }

    /**
     * 从json对象构造用户
     * 
     * @param json
     *            JsonObjectWrapper对象 表示用户信息的json对象
     * @param sourceType
     *            用户获取的来源
     */
    protected User(JsonObjectWrapper json, byte sourceType) {
        this.sourceType = sourceType;
        columns = new ColumnList();
        if (json != null) {
            fillFromJson(json);
        }
    }

    /**
     * sourceType is not assigned here, so it keeps the byte default 0, equal to SOURCE_DEFAULT.
     */
    public User(String id) {
        columns = new ColumnList();
        this.id = id;
    }

    /**
     * 将json字符串所表示的用户信息解析出来，产生一个用户实例
     * 
     * @param json
     *            json字符串
     * @return 用户信息
     */
    public static User parse(String json) {
        // Returns null when the text cannot be parsed as a JSON object.
        try {
            JsonObjectWrapper jObject = new JsonObjectWrapper(json);
            return new User(jObject);
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
        }
        return null;
    }

    /**
     * 将数组中的所有用户变成一个String
     * 
     * @param users
     *            用户对象数组
     * @return String 用户列表的json数组字符串，遇到null元素即停止
     */
    public static String toJsonArray(User[] users) {
        JsonArrayWrapper jArray = new JsonArrayWrapper();
        // A null users array throws NullPointerException here. Because a null element ends the
        // loop, [a, null, b] yields a one-element array and b is lost.
        for (int i = 0; i < users.length; i++) {
            if (users[i] == null)
                break;
            jArray.add(users[i].toJson());
        }
        return jArray.toString();
    }

    /**
     * Loads into the columns object, so the calling constructor must create columns before calling
     * this.
     */
    private void fillFromJson(JsonObjectWrapper json) {
        name = StringUtil.normalize(json.getString(NAME_KEY));
        location = StringUtil.normalize(json.getString(LOCATION_KEY));
        id = StringUtil.normalize(json.getString(ID_KEY));
        description = StringUtil.normalize(json.getString(DESCRIPTION_KEY));
        // rawDescription is captured before formatting, so toJson writes the text as received
        // rather than the TextUtil.format result.
        rawDescription = description;
        if (description != null) {
            description = TextUtil.format(description);
        }
        profileImageUrl = StringUtil.normalize(json.getString(PROFILE_IMAGE_URL_KEY));
        screenName = StringUtil.normalize(json.getString(SCREEN_NAME_KEY));
        gender = StringUtil.normalize(json.getString(GENDER_KEY));
        url = StringUtil.normalize(json.getString(URL_KEY));
        createdAt = StringUtil.normalize(json.getString(CREATED_AT_KEY));
        followersCount = StringUtil.normalize(json.getString(FOLLOWERS_COUNT_KEY));
        friendsCount = StringUtil.normalize(json.getString(FRIENDS_COUNT_KEY));
        favouritesCount = StringUtil.normalize(json.getString(FAVOURITES_COUNT_KEY));
        statusesCount = StringUtil.normalize(json.getString(STATUSES_COUNT_KEY));
        email = StringUtil.normalize(json.getString(EMAIL_KEY));
        // The nested status is built only when the key holds an object, because the Status2
        // constructor does not accept null.
        if (json.getJsonObject(STATUS_KEY) != null) {
            status = new Status2(json.getJsonObject(STATUS_KEY));
        }
        blocking = json.getBoolean(BLOCKING_KEY);
        following = json.getBoolean(FOLLOWING_KEY);
        followedBy = json.getBoolean(FOLLOWED_BY_KEY);
        verified = json.getBoolean(VERIFIED_KEY);
        realName = StringUtil.normalize(json.getString(REAL_NAME_KEY));
        icorp = StringUtil.normalize(json.getString(ICORP_KEY));
        reason = StringUtil.normalize(json.getString(REASON_KEY));
        darenRec = StringUtil.normalize(json.getString(DAREN_REC_KEY));

        JsonArrayWrapper jSysTagArray = json.getJsonArray(SYS_TAG_KEY);
        if (jSysTagArray != null) {
            // Arrays are sized from the JSON array and filled in order; an empty JSON array gives
            // a zero-length array, which hasSysTags reports as false.
            sysTags = new String[jSysTagArray.length()];
            for (int index = 0; index < jSysTagArray.length(); index++) {
                sysTags[index] = jSysTagArray.getString(index);
            }
        }

        JsonArrayWrapper columnsJsonArray = json
                .getJsonArray(COLUMNS_KEY);
        // columns.load is called without a null check, so ColumnList gets the array exactly as
        // getJsonArray returned it, including null.
        columns.load(columnsJsonArray);
        // 用户tag列表
        JsonArrayWrapper jUserTagArray = json.getJsonArray(USER_TAG_KEY);
        if (jUserTagArray != null) {
            userTags = new String[jUserTagArray.length()];
            for (int index = 0; index < jUserTagArray.length(); index++) {
                userTags[index] = jUserTagArray.getString(index);
            }
        }
        // 用户所在的用户组id
        JsonArrayWrapper jInGroupArray = json.getJsonArray(IN_GROUPS_KEY);
        if (jInGroupArray != null) {
            inGroups = new String[jInGroupArray.length()];
            for (int index = 0; index < jInGroupArray.length(); index++) {
                inGroups[index] = jInGroupArray.getString(index);
            }
        }
    }

    /**
     * 将JsonArrayWrapper对象解析成用户对象数组
     * 
     * @param jArray
     *            JsonArrayWrapper对象，表示用户列表
     * @return 解析成功后的用户对象的数组
     */
    public static User[] fromJsonArray(JsonArrayWrapper jArray) {
        // jArray must not be null. Each element becomes a User through fillFromJson with
        // sourceType 0, and a null object from getJsonObject yields an unfilled User rather than a
        // null slot.
        int length = jArray.length();
        User[] users = new User[length];
        for (int i = 0; i < length; i++) {
            JsonObjectWrapper jObject = jArray.getJsonObject(i);
            users[i] = new User(jObject);
        }
        return users;
    }

    /**
     * 将json字符串所表示的用户列表信息解析出来，产生一个用户实例数组
     * 
     * @param json
     *            json字符串
     * @return 用户信息数组
     */
    public static User[] parseList(String json) {
        // Unlike fromJsonArray, this takes the raw string and returns null when it is not a JSON
        // array; an empty array gives a zero-length result.
        User[] userList = null;
        try {
            JsonArrayWrapper jArray = new JsonArrayWrapper(json);
            int length = jArray.length();
            userList = new User[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jArray.getJsonObject(i);
                userList[i] = new User(jObject);
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * 解析被包装在user对象里的用户信息列表，格式如：
     * <p>
     * <code>
     * [{"user":{...}},{"user":{...}}...]
     * </code>
     * 本函数把传进来的String参数转换成User对象列表
     * 
     * @return 解析成功后的用户对象的数组
     */
    public static User[] parseWrappedUsers(String strStatuses) {
        User[] userList = null;
        try {
            JsonArrayWrapper jArray = new JsonArrayWrapper(strStatuses);
            int length = jArray.length();
            userList = new User[length];
            for (int i = 0; i < length; i++) {
                // Each element is unwrapped through its user key; if getJsonObject returns null
                // for it, the slot holds an unfilled User rather than null.
                JsonObjectWrapper jObject = jArray.getJsonObject(i)
                        .getJsonObject(USER_KEY);
                userList[i] = new User(jObject);
                // sourceType is set after construction because the one-argument constructor used
                // here sets 0.
                userList[i].sourceType = SOURCE_WRAPPED;
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * 解析被包装在users对象里的用户信息列表，格式如：
     * <p>
     * <code>
     * {"users":[{...},{...}...]}
     * </code>
     * 本函数把传进来的String参数转换成User对象列表
     * 
     * @return 解析成功后的用户对象的数组
     */
    public static User[] parseUserList(String strStatuses) {
        User[] userList = null;
        try {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(
                    strStatuses);
            // The users key must hold an array, because only JsonException is caught; a null
            // jArray ends in NullPointerException.
            JsonArrayWrapper jArray = jsonWrapper
                    .getJsonArray(USERS_KEY);
            int length = jArray.length();
            userList = new User[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jArray.getJsonObject(i);
                userList[i] = new User(jObject, SOURCE_USER_LIST);
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * 解析关注分页数据信息
     * 
     * @param strUserPage
     * @return UserPage 分页数据对象
     */
    public static UserPage parseUserPage(String strUserPage) {
        // The previous and next cursors are read as text beside the users array; any JsonException
        // discards the whole page and returns null.
        UserPage userPage = null;
        try {
            JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(
                    strUserPage);
            userPage = new UserPage();
            userPage.previousCursor = StringUtil.normalize(jsonWrapper
                    .getString("previous"));
            userPage.nextCursor = StringUtil.normalize(jsonWrapper
                    .getString("next"));
            JsonArrayWrapper jsonArray = jsonWrapper
                    .getJsonArray("users");
            int length = jsonArray.length();
            User[] users = new User[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jsonArray.getJsonObject(i);
                // Users in a page carry sourceType 4, distinct from the 3 that parseUserList gives
                // the same object shape.
                users[i] = new User(jObject, SOURCE_USER_PAGE);
            }
            userPage.users = users;
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userPage = null;
        }
        return userPage;
    }

    /**
     * 将json字符串所表示的用户搜索列表信息解析出来，产生一个用户实例数组
     * 
     * @param json
     *            json字符串
     * @return 用户信息数组
     */
    public static User[] parseUserSummaries(String json) {
        User[] userList = null;
        try {
            JsonArrayWrapper jArray = new JsonArrayWrapper(json);
            int length = jArray.length();
            userList = new User[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jArray.getJsonObject(i);
                userList[i] = new User();
                // Summaries use the displayName and summary keys instead of name and description,
                // and values are stored without normalize or format.
                userList[i].name = jObject.getString(DISPLAY_NAME_KEY);
                userList[i].url = jObject.getString(URL_KEY);
                if (userList[i].url != null) {
                    // 昵称取url最后一个'/'之后的部分
                    int idx = userList[i].url.lastIndexOf('/');
                    // For example, a url ending in people/alice gives screenName alice. A url
                    // ending in '/' gives an empty string, and one with no '/' leaves screenName
                    // null.
                    if (idx >= 0) {
                        userList[i].screenName = userList[i].url.substring(
                                idx + 1);
                    }
                }
                userList[i].description = jObject.getString(SUMMARY_KEY);
                // rawDescription equals description here, since no formatting is applied on this
                // path.
                userList[i].rawDescription = userList[i].description;
                userList[i].profileImageUrl = jObject
                        .getString(PROFILE_IMAGE_URL_KEY);
                userList[i].sourceType = SOURCE_SUMMARY;
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * Reads a flat user array field by field without fillFromJson. Strings are not normalized, the
     * description is not formatted and rawDescription stays null. Tags, groups, columns, email,
     * realName, icorp, reason and darenRec are not read.
     */
    public static User[] parseUsers(String json) {
        User[] userList = null;
        try {
            JsonArrayWrapper jArray = new JsonArrayWrapper(json);
            int length = jArray.length();
            userList = new User[length];
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper jObject = jArray.getJsonObject(i);
                userList[i] = new User();
                userList[i].name = jObject.getString(NAME_KEY);
                userList[i].location = jObject.getString(LOCATION_KEY);
                userList[i].id = jObject.getString(ID_KEY);
                userList[i].description = jObject.getString(DESCRIPTION_KEY);
                // The status value is fetched as text and parsed separately; if that text is not a
                // valid JSON object, Status2.parse returns null and status stays null.
                userList[i].status = Status2.parse(jObject.getString(STATUS_KEY));
                userList[i].screenName = jObject.getString(SCREEN_NAME_KEY);
                userList[i].gender = jObject.getString(GENDER_KEY);
                userList[i].friendsCount = jObject.getString(FRIENDS_COUNT_KEY);
                userList[i].followersCount = jObject.getString(FOLLOWERS_COUNT_KEY);
                userList[i].statusesCount = jObject.getString(STATUSES_COUNT_KEY);
                userList[i].createdAt = jObject.getString(CREATED_AT_KEY);
                userList[i].favouritesCount = jObject.getString(FAVOURITES_COUNT_KEY);
                userList[i].profileImageUrl = jObject
                        .getString(PROFILE_IMAGE_URL_KEY);
                userList[i].url = jObject.getString(URL_KEY);
                userList[i].blocking = jObject.getBoolean(BLOCKING_KEY);
                userList[i].following = jObject.getBoolean(FOLLOWING_KEY);
                userList[i].followedBy = jObject.getBoolean(FOLLOWED_BY_KEY);
                userList[i].verified = jObject.getBoolean(VERIFIED_KEY);
                userList[i].sourceType = SOURCE_USERS;
            }
        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            userList = null;
        }
        return userList;
    }

    /**
     * 将用户对象表示为JsonWrapper对象
     * 
     * @return JsonObjectWrapper 表示该用户对象的JsonObjectWrapper对象
     */
    public JsonObjectWrapper toJson() {
        // Returns null, not a partial object, if any put throws JsonException.
        JsonObjectWrapper json = null;
        try {
            json = new JsonObjectWrapper();
            json.put(NAME_KEY, name);
            json.put(LOCATION_KEY, location);
            json.put(ID_KEY, id);
            // rawDescription is written when set so that parsing this output yields the same
            // description; otherwise description is written.
            json.put(DESCRIPTION_KEY, rawDescription != null ? rawDescription : description);
            json.put(PROFILE_IMAGE_URL_KEY, profileImageUrl);
            json.put(SCREEN_NAME_KEY, screenName);
            json.put(GENDER_KEY, gender);
            json.put(URL_KEY, url);
            json.put(CREATED_AT_KEY, createdAt);
            json.put(FOLLOWERS_COUNT_KEY, followersCount);
            json.put(FRIENDS_COUNT_KEY, friendsCount);
            json.put(FAVOURITES_COUNT_KEY, favouritesCount);
            json.put(STATUSES_COUNT_KEY, statusesCount);

            // Columns are written under the same key that fillFromJson loads them from.
            json.put(COLUMNS_KEY, columns.toJson());
            json.put(BLOCKING_KEY, blocking);
            json.put(FOLLOWING_KEY, following);
            json.put(FOLLOWED_BY_KEY, followedBy);
            json.put(VERIFIED_KEY, verified);
            // reason, darenRec and sourceType are not written, so a User parsed back from this
            // output has reason and darenRec unset and sourceType 0.
            json.put(ICORP_KEY, icorp);
            json.put(EMAIL_KEY, email);
            // status is written only when present, matching fillFromJson, which builds it only
            // when the key holds an object.
            if (status != null) {
                json.put(STATUS_KEY, status.toJson());
            }
            json.put(REAL_NAME_KEY, realName);
            if (sysTags != null) {
                JsonArrayWrapper jSysTagArray = new JsonArrayWrapper();
                for (int i = 0; i < sysTags.length; i++) {
                    jSysTagArray.add(sysTags[i]);
                }
                json.put(SYS_TAG_KEY, jSysTagArray);
            }
            if (userTags != null) {
                JsonArrayWrapper jUserTagArray = new JsonArrayWrapper();
                for (int i = 0; i < userTags.length; i++) {
                    jUserTagArray.add(userTags[i]);
                }
                json.put(USER_TAG_KEY, jUserTagArray);
            }

            if (inGroups != null) {
                JsonArrayWrapper jInGroupArray = new JsonArrayWrapper();
                for (int i = 0; i < inGroups.length; i++) {
                    jInGroupArray.add(inGroups[i]);
                }
                json.put(IN_GROUPS_KEY, jInGroupArray);
            }

        } catch (JsonException jsonexception) {
            jsonexception.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * 从另一个用户对象拷贝信息
     * 
     * @param otherUser
     *            User 需要拷贝信息的用户对象
     */
    public void copyFrom(User otherUser) {
        // A null argument leaves this user unchanged. columns, status and the tag and group arrays
        // are shared by reference, so later changes made through either user show in both. email
        // and sourceType are not copied.
        if (otherUser != null) {
            name = otherUser.name;
            location = otherUser.location;
            id = otherUser.id;
            description = otherUser.description;
            rawDescription = otherUser.rawDescription;
            profileImageUrl = otherUser.profileImageUrl;
            screenName = otherUser.screenName;
            gender = otherUser.gender;
            url = otherUser.url;
            createdAt = otherUser.createdAt;
            followersCount = otherUser.followersCount;
            friendsCount = otherUser.friendsCount;
            favouritesCount = otherUser.favouritesCount;
            statusesCount = otherUser.statusesCount;
            columns = otherUser.columns;
            status = otherUser.status;
            blocking = otherUser.blocking;
            following = otherUser.following;
            followedBy = otherUser.followedBy;
            verified = otherUser.verified;
            realName = otherUser.realName;
            sysTags = otherUser.sysTags;
            userTags = otherUser.userTags;
            icorp = otherUser.icorp;
            reason = otherUser.reason;
            darenRec = otherUser.darenRec;
            inGroups = otherUser.inGroups;
        }
    }

    public void setInGroups(String[] inGroups) {
        // A null argument is ignored, so inGroups cannot be cleared through this setter.
        if (inGroups != null) {
            this.inGroups = inGroups;
        }
    }

    public boolean hasSysTags() {
        // False both when no sysTag array was read and when the array was empty.
        return sysTags != null && sysTags.length > 0;
    }

    public String[] getSysTags() {
        return this.sysTags;
    }

    public String[] getInGroups() {
        return this.inGroups;
    }

    public boolean isIcorp() {
        // Calling equals on the constant makes a null icorp yield false.
        return "1".equals(icorp);
    }

    @Override
    public boolean equals(Object obj) {
        // Ids are compared only when both users have one; otherwise screen names decide. For
        // example, ids 7 and null with equal screen names give true, while a missing id and a null
        // screen name on this user give false.
        if (obj != null && obj instanceof User) {

            if (((User) obj).id != null && id != null) {
                // 如果id为非空，使用id做比较
                return id.equals(((User) obj).id);
            } else {
                // 如果id为空，则使用昵称，若昵称为空则false
                return screenName != null
                        && screenName.equals(((User) obj).screenName);
            }
        } else {
            return false;
        }
    }

    /**
     * equals may match users by id or by screen name, so no field gives a hash that agrees with
     * it; all users share one hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public int getColumnCount() {
        // Delegates to the ColumnList built in the constructor or taken over by copyFrom.
        return columns.getTotalCount();
    }

    public String[] getColumnNames() {
        return columns.getColumnNames();
    }

    public boolean hasColumns() {
        return columns.hasColumns();
    }

    @Override
    public String toString() {
        // Lists the main profile fields as key=value entries separated by carriage returns and
        // ends with a dashed rule; tags, flags and status are left out.
        StringBuffer sb = new StringBuffer();
        sb.append(NAME_KEY).append("=").append(name).append("\r");
        sb.append(LOCATION_KEY).append("=").append(location).append("\r");
        sb.append(ID_KEY).append("=").append(id).append("\r");
        sb.append(DESCRIPTION_KEY).append("=").append(description).append("\r");
        sb.append(PROFILE_IMAGE_URL_KEY).append("=").append(profileImageUrl).append("\r");
        sb.append(SCREEN_NAME_KEY).append("=").append(screenName).append("\r");
        sb.append(GENDER_KEY).append("=").append(gender).append("\r");
        sb.append(URL_KEY).append("=").append(url).append("\r");
        sb.append(CREATED_AT_KEY).append("=").append(createdAt).append("\r");
        sb.append(FOLLOWERS_COUNT_KEY).append("=").append(followersCount).append("\r");
        sb.append(FRIENDS_COUNT_KEY).append("=").append(friendsCount).append("\r");
        sb.append(FAVOURITES_COUNT_KEY).append("=").append(favouritesCount).append("\r");
        sb.append(STATUSES_COUNT_KEY).append("=").append(statusesCount).append("\r");
        sb.append("---------------------------------------------------");
        return sb.toString();
    }
}
