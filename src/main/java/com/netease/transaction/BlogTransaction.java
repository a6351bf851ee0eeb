/*
 * Concrete transaction for user, account, friendship, block and follower-list requests. Each
 * static factory picks one request code and fills only the fields that code needs. execute then
 * switches on that code to build an HttpRequest from the MicroblogApi singleton, and delivers it
 * unless the task is already finished. When bytes come back, the base class calls parseResponse,
 * which parses the text for the same code and reports either the parsed object with RESULT_SUCCESS
 * or error 1048583. Several codes share the fields with different meanings, so the factory, the
 * execute branch and equals must agree on which field holds which argument.
 */
package com.netease.transaction;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.config.app.Logger;
import com.netease.comment.NamedEntity;
import com.netease.comment.UnreadCounts;
import com.netease.comment.User;
import com.netease.comment.UserBrief;
import com.netease.comment.UserPage;
import com.netease.blog.service.BlogService;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;

public class BlogTransaction extends BlogBaseTransaction {
    /**
     * Request built by execute for the current code and handed to deliver; it stays null if the
     * code has no branch there.
     */
    HttpRequest transaction;

    /**
     * Argument slots shared across codes, each factory filling only some. name and key are the
     * pair of identifiers that sameKeys compares. textValue holds either a number written as text,
     * for FRIENDS and FOLLOWERS, or the first argument for SHOW_USER and SHOW_FRIENDSHIP. label
     * holds a further argument for SHOW_USER, SHOW_FRIENDSHIP and COLUMN_INFO.
     */
    private String textValue;
    private String label;
    private String name;
    private String key;
    private String extra;
    private int limit;
    private int startIndex;
    private int endIndex;
    private String title;
    private String content;
    private String tag;
    private String summary;
    private String author;
    private String category;
    private String source;

    private String fileName;
    private byte[] fileData;
    private String userName;
    private String password;

    /**
     * Serves both SUGGESTIONS_I_FOLLOW and the follower-name list; for the list, forListPage also
     * uses it to pick the request code.
     */
    private int index;
    private String sortOrder;
    /**
     * Passed to getFollowerNames and read again by parseResponse when parsing the follower-name
     * list.
     */
    private boolean ascending;

    /**
     * Only LATEST_REMINDS uses this field. It is set through the second constructor and ignored by
     * equals.
     */
    private String payload;

    private BlogTransaction(TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
    }

    private BlogTransaction(TaskExecutor executor, int requestCode, String payload) {
        super(executor, requestCode);
        this.payload = payload;
    }

    /**
     * VERIFY_CREDENTIALS. A user parsed from the response is passed to publishResult, which stores
     * it as the BlogService account.
     */
    public static BlogTransaction forCurrentUser(TaskExecutor executor) {
        return new BlogTransaction(executor, VERIFY_CREDENTIALS);
    }

    /**
     * SUGGESTIONS, with a start and end index passed straight to getSuggestions; the response is
     * parsed as a user list.
     */
    public static AsyncTask2 forRange(int startIndex, int endIndex, TaskExecutor executor) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, SUGGESTIONS);
        blogTransaction.startIndex = startIndex;
        blogTransaction.endIndex = endIndex;
        return blogTransaction;
    }

    /**
     * SUGGESTIONS_I_FOLLOW. execute always passes false as the second argument, and the response
     * is parsed as a user page.
     */
    public static AsyncTask2 forIndex(int index, TaskExecutor executor) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, SUGGESTIONS_I_FOLLOW);
        blogTransaction.index = index;
        return blogTransaction;
    }

    /**
     * LATEST_REMINDS; the response is parsed as UnreadCounts.
     */
    public static AsyncTask2 forPayload(TaskExecutor executor, String payload) {
        return new BlogTransaction(executor, LATEST_REMINDS, payload);
    }

    /**
     * BLOCK_USER. nameOrKey goes to name and value goes to key, matching createBlock's argument
     * order and the sameKeys comparison in equals.
     */
    public static AsyncTask2 forKeyValue(TaskExecutor executor, String nameOrKey, String value) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, BLOCK_USER);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = value;
        return blogTransaction;
    }

    /**
     * FRIENDS. The int is stored as text and parsed back with Integer.parseInt in execute. equals
     * compares it as a string, and the name/key pair must also match through sameKeys.
     */
    public static AsyncTask2 forKeyValueInt(TaskExecutor executor, String nameOrKey, String value, int intValue) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, FRIENDS);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = value;
        blogTransaction.textValue = String.valueOf(intValue);
        return blogTransaction;
    }

    /**
     * COLUMN_INFO. The arguments land in label, key and name and are passed to getColumnInfo in
     * that order, so defaultValue becomes the third argument. equals has no case for this code, so
     * it always returns false.
     */
    public static AsyncTask2 forTriple(TaskExecutor executor, String label, String value, String defaultValue) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, COLUMN_INFO);
        blogTransaction.label = label;
        blogTransaction.key = value;
        blogTransaction.name = defaultValue;
        return blogTransaction;
    }

    /**
     * ACTIVATE_ACCOUNT. The response is read by parseIdValue, which takes its id field.
     */
    public static AsyncTask2 forFields(TaskExecutor executor, String title, String content, String tag, String summary) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, ACTIVATE_ACCOUNT);
        blogTransaction.title = title;
        blogTransaction.content = content;
        blogTransaction.tag = tag;
        blogTransaction.summary = summary;
        return blogTransaction;
    }

    /**
     * Any index above zero selects FOLLOWER_NAMES_CURSOR, and zero or negative selects FOLLOWER_NAMES. For example,
     * index 0 gives 775 and index 3 gives 776. Both codes share one branch in execute and in
     * parseResponse.
     */
    public static AsyncTask2 forListPage(String nameOrKey, String value, int index, int limit, boolean ascending, String sortOrder, TaskExecutor executor) {
        int code = (index > 0) ? FOLLOWER_NAMES_CURSOR : FOLLOWER_NAMES;
        BlogTransaction blogTransaction = new BlogTransaction(executor, code);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = value;
        blogTransaction.index = index;
        blogTransaction.limit = limit;
        blogTransaction.sortOrder = sortOrder;
        blogTransaction.ascending = ascending;

        return blogTransaction;
    }

    /**
     * UPDATE_PASSWORD. Like the other update codes, its response is parsed as a User.
     */
    public static AsyncTask2 forCredentials(String user, String password, TaskExecutor executor) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, UPDATE_PASSWORD);
        blogTransaction.userName = user;
        blogTransaction.password = password;
        return blogTransaction;
    }

    /**
     * UPDATE_PROFILE, with five text fields passed to updateProfile in the same order.
     */
    public static AsyncTask2 forFiveFields(String title, String content, String author, String category, String source, TaskExecutor executor) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, UPDATE_PROFILE);
        blogTransaction.title = title;
        blogTransaction.content = content;
        blogTransaction.author = author;
        blogTransaction.category = category;
        blogTransaction.source = source;
        return blogTransaction;
    }

    /**
     * UPDATE_PROFILE_IMAGE. The array reference is stored as given and handed to
     * updateProfileImage.
     */
    public static AsyncTask2 forFileData(String fileName, byte[] fileData, TaskExecutor executor) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, UPDATE_PROFILE_IMAGE);
        blogTransaction.fileName = fileName;
        blogTransaction.fileData = fileData;
        return blogTransaction;
    }

    /**
     * Compares by name when both names exist, otherwise by key when both keys exist. Names take
     * precedence even if keys differ: ("a","k1","a","k2") is true and ("a","k","b","k") is false.
     * (null,"k","b","k") falls through to the keys and is true. With no shared non-null pair, the
     * answer is false.
     */
    private boolean sameKeys(String nameA, String keyA, String nameB, String keyB) {
        if (nameA != null && nameB != null) {
            return nameA.equals(nameB);
        } else if (keyA != null && keyB != null) {
            return keyA.equals(keyB);
        } else {
            return false;
        }
    }

    /**
     * FRIEND_NAMES. The response is a JSON array, turned into a String array of ids.
     */
    public static AsyncTask2 forDetails(TaskExecutor executor) {
        return new BlogTransaction(executor, FRIEND_NAMES);
    }

    /**
     * UNBLOCK_USER, with the same field layout as forKeyValue.
     */
    public static AsyncTask2 forKeyRecord(TaskExecutor executor, String nameOrKey, String recordOrCategory) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, UNBLOCK_USER);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        return blogTransaction;
    }

    /**
     * FOLLOWERS. It uses the same layout and number handling as forKeyValueInt, and the response
     * is parsed as a UserPage.
     */
    public static AsyncTask2 forKeyRecordInt(TaskExecutor executor, String nameOrKey, String recordOrCategory, int intValue) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, FOLLOWERS);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        blogTransaction.textValue = String.valueOf(intValue);
        return blogTransaction;
    }

    /**
     * FOLLOW_USER. extra is passed as createFriendship's third argument but is not compared in
     * equals.
     */
    public static AsyncTask2 forKeyExtra(TaskExecutor executor, String nameOrKey, String recordOrCategory, String extra) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, FOLLOW_USER);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        blogTransaction.extra = extra;
        return blogTransaction;
    }

    /**
     * SHOW_USER. The arguments shift across fields: type into textValue, nameOrKey into label,
     * recordOrCategory into name and source into key, and getUser reads them back in that order.
     * equals compares only name and key, so two calls that differ only in type or nameOrKey count
     * as equal.
     */
    public static AsyncTask2 forQuad(TaskExecutor executor, String type, String nameOrKey, String recordOrCategory, String source) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, SHOW_USER);
        blogTransaction.textValue = type;
        blogTransaction.label = nameOrKey;
        blogTransaction.name = recordOrCategory;
        blogTransaction.key = source;
        return blogTransaction;
    }

    /**
     * Reads the id field of a JSON object and reports it directly with RESULT_SUCCESS. A JSON
     * error only prints a stack trace and reports nothing from here.
     */
    private void parseIdValue(String response) {
        try {
            JsonObjectWrapper wrapper = new JsonObjectWrapper(response);
            String id = wrapper.getString("id");
            notifyResult(ResultCode.RESULT_SUCCESS, id);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    /**
     * BLOCKING_USERS; the response is parsed as a User list.
     */
    public static AsyncTask2 forTimeline(TaskExecutor executor) {
        return new BlogTransaction(executor, BLOCKING_USERS);
    }

    /**
     * BLOCK_EXISTS. Like the other block codes, its response is parsed as a single User.
     */
    public static AsyncTask2 forSearch(TaskExecutor executor, String nameOrKey, String recordOrCategory) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, BLOCK_EXISTS);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        return blogTransaction;
    }

    /**
     * UNFOLLOW_USER, laid out the same way as forKeyExtra.
     */
    public static AsyncTask2 forSearchExtra(TaskExecutor executor, String nameOrKey, String recordOrCategory, String extra) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, UNFOLLOW_USER);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        blogTransaction.extra = extra;
        return blogTransaction;
    }

    /**
     * SHOW_FRIENDSHIP. equals checks name and key, then textValue and label as a second pair, both
     * through sameKeys.
     */
    public static AsyncTask2 forSearchPair(TaskExecutor executor, String nameOrKey, String recordOrCategory, String textValue, String label) {
        BlogTransaction blogTransaction = new BlogTransaction(executor, SHOW_FRIENDSHIP);
        blogTransaction.name = nameOrKey;
        blogTransaction.key = recordOrCategory;
        blogTransaction.textValue = textValue;
        blogTransaction.label = label;
        return blogTransaction;
    }

    /**
     * BLOCKING_IDS; the response becomes a long array.
     */
    public static AsyncTask2 forSettings(TaskExecutor executor) {
        return new BlogTransaction(executor, BLOCKING_IDS);
    }

    /**
     * GROUPS; the response is logged and parsed as a NamedEntity list.
     */
    public static AsyncTask2 forDefault(TaskExecutor executor) {
        return new BlogTransaction(executor, BlogBaseTransaction.GROUPS);
    }

    /**
     * Builds the request for this task's code from the fields its factory set. Each branch reads
     * only the fields that its factory filled.
     */
    @Override
    public void execute() {
        switch (getRequestCode()) {
            case FOLLOWER_NAMES_CURSOR:
            case FOLLOWER_NAMES: {
                transaction = MicroblogApi.getInstance().getFollowerNames(name, key, index, limit, ascending, sortOrder);
                break;
            }
            case SUGGESTIONS: {
                transaction = MicroblogApi.getInstance().getSuggestions(startIndex, endIndex);
                break;
            }
            case SUGGESTIONS_I_FOLLOW: {
                transaction = MicroblogApi.getInstance().getSuggestionsIFollow(index, false);
                break;
            }
            case FRIEND_NAMES: {
                transaction = MicroblogApi.getInstance().getFriendNames();
                break;
            }
            case GROUPS: {
                transaction = MicroblogApi.getInstance().getGroups();
                break;
            }
            case FRIENDS: {
                // textValue is always set with String.valueOf by forKeyValueInt or
                // forKeyRecordInt, so this parse receives a decimal int.
                transaction = MicroblogApi.getInstance().getFriends(name, key, Integer.parseInt(textValue));
                break;
            }
            case FOLLOWERS: {
                transaction = MicroblogApi.getInstance().getFollowers(name, key, Integer.parseInt(textValue));
                break;
            }
            case SHOW_USER: {
                transaction = MicroblogApi.getInstance().getUser(textValue, label, name, key);
                break;
            }
            case BLOCK_USER: {
                transaction = MicroblogApi.getInstance().createBlock(name, key);
                break;
            }
            case UNBLOCK_USER: {
                transaction = MicroblogApi.getInstance().destroyBlock(name, key);
                break;
            }
            case BLOCK_EXISTS: {
                transaction = MicroblogApi.getInstance().checkBlockExists(name, key);
                break;
            }
            case FOLLOW_USER: {
                transaction = MicroblogApi.getInstance().createFriendship(name, key, extra);
                break;
            }
            case COLUMN_INFO: {
                transaction = MicroblogApi.getInstance().getColumnInfo(label, key, name);
                break;
            }
            case UNFOLLOW_USER: {
                transaction = MicroblogApi.getInstance().destroyFriendship(name, key, extra);
                break;
            }
            case SHOW_FRIENDSHIP: {
                transaction = MicroblogApi.getInstance().getFriendship(name, key, textValue, label);
                break;
            }
            case VERIFY_CREDENTIALS: {
                transaction = MicroblogApi.getInstance().verifyCredentials();
                break;
            }
            case LATEST_REMINDS: {
                transaction = MicroblogApi.getInstance().getLatestReminds(payload);
                break;
            }
            case ACTIVATE_ACCOUNT: {
                transaction = MicroblogApi.getInstance().activateAccount(title, content, tag, summary);
                break;
            }
            case UPDATE_PROFILE: {
                transaction = MicroblogApi.getInstance().updateProfile(title, content, author, category, source);
                break;
            }
            case UPDATE_PROFILE_IMAGE: {
                transaction = MicroblogApi.getInstance().updateProfileImage(fileName, fileData);
                break;
            }
            case UPDATE_PASSWORD: {
                transaction = MicroblogApi.getInstance().updatePassword(userName, password);
                break;
            }
            case BLOCKING_USERS: {
                transaction = MicroblogApi.getInstance().getBlockingUsers();
                break;
            }
            case BLOCKING_IDS: {
                transaction = MicroblogApi.getInstance().getBlockingIds();
                break;
            }
        }
        // Nothing is delivered if the task finished before execute ran or the code had no branch.
        if (transaction != null && !isFinished()) {
            deliver(transaction);
        }
    }

    /**
     * The new user is stored first; only then is the cache dropped and the login request sent.
     */
    void publishResult(User user) {
        BlogService.getInstance().setAccount(user);
        BlogService.getInstance().dropCache();
        BlogService.getInstance().sendLoginRequest();
    }

    /**
     * Turns the response text into the object for this code. Branches that catch an exception
     * leave result null, and the shared tail then reports 1048583 instead of success.
     */
    @Override
    public void parseResponse(String response) {
        Object result = null;
        User user = null;

        switch (getRequestCode()) {
            case VERIFY_CREDENTIALS: {
                user = User.parse(response);
                result = user;
                // Only a non-null user replaces the account. result is set either way, so a null
                // parse falls through to the error report below.
                if (user != null) {
                    publishResult(user);
                }
                break;
            }
            case UPDATE_PROFILE:
            case UPDATE_PROFILE_IMAGE:
            case UPDATE_PASSWORD:
            case BLOCK_USER:
            case UNBLOCK_USER:
            case BLOCK_EXISTS:
            case FOLLOW_USER:
            case UNFOLLOW_USER: {
                result = User.parse(response);
                break;
            }
            case LATEST_REMINDS: {
                result = UnreadCounts.parse(response);
                break;
            }
            case ACTIVATE_ACCOUNT: {
                // The id is sent from parseIdValue itself; this branch does not set result.
                parseIdValue(response);
                break;
            }
            case FRIEND_NAMES: {
                // Any exception while reading discards the partial array and leaves result null.
                try {
                    JsonArrayWrapper array = new JsonArrayWrapper(response);
                    String[] ids = new String[array.length()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = array.getString(i);
                    }
                    result = ids;
                } catch (Exception e) {
                }
                break;
            }
            case GROUPS:{
                Logger.log("UserTransaction",response);
                result = NamedEntity.parseList(response);
                break;
            }
            case BLOCKING_USERS:{
                result = User.parseList(response);
                break;
            }
            case BLOCKING_IDS:{
                try {
                    // Same pattern as FRIEND_NAMES, except that each element is read as a long.
                    JsonArrayWrapper array = new JsonArrayWrapper(response);
                    long[] blockIds = new long[array.length()];
                    for (int i = 0; i < blockIds.length; i++) {
                        blockIds[i] = array.getLong(i);
                    }
                    result = blockIds;
                } catch (Exception e) {
                }
                break;
            }
            case SUGGESTIONS: {
                result = User.parseUserList(response);
                break;
            }
            case SUGGESTIONS_I_FOLLOW: {
                result = User.parseUserPage(response);
                break;
            }
            case SHOW_USER: {
                result = User.parse(response);
                User u = (User) result;
                // When the fetched user has the logged-in account's id, the stored account is
                // refreshed with it.
                if (result != null && u.id.equals(BlogService.getInstance().getAccount().id)){
                    BlogService.getInstance().setAccount(u);
                }
                break;
            }
            case FRIENDS: {
                result = UserPage.parse(response);
                break;
            }
            case FOLLOWERS: {
                result = UserPage.parse(response);
                break;
            }
            case FOLLOWER_NAMES:
            case FOLLOWER_NAMES_CURSOR:
                // Both follower-name codes parse alike, with the factory's ascending flag passed
                // to the parser.
                result = UserBrief.parseList(response, ascending); break;
            case COLUMN_INFO: {
                try {
                    JsonArrayWrapper array = new JsonArrayWrapper(response);
                    // An empty array leaves result null, so an empty column list is reported as
                    // error 1048583 rather than as an empty array.
                    if (array != null && array.length() > 0) {
                        String[] names = new String[array.length()];
                        for (int i=0; i<array.length(); i++) {
                            JsonObjectWrapper object = array.getJsonObject(i);
                            String name = object.getString("columnName");
                            // A null columnName becomes an empty string, so the array has no null
                            // slots.
                            names[i] = name !=null? name : "";
                        }
                        result = names;
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Once the task is finished, nothing is reported here. Otherwise this block reports
        // success with the parsed object or error 1048583.
        if (!isFinished()) {
            if (result != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, result);
            } else {
                notifyError(1048583, null);
            }
        }
    }

    /**
     * Equality needs the same request code plus, for each code, matching identifying fields. Codes
     * without a case here, such as GROUPS, SUGGESTIONS or the update codes, always give false.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null && o instanceof BlogTransaction) {
            BlogTransaction progress = (BlogTransaction) o;
            if (getRequestCode() == progress.getRequestCode()) {
                switch (getRequestCode()) {
                    case SHOW_FRIENDSHIP: {
                        result = sameKeys(name, key, progress.name, progress.key);
                        // Both pairs must match. The second check reuses sameKeys, with textValue
                        // in the name slot and label in the key slot.
                        result = result && sameKeys(textValue, label, progress.textValue, progress.label);
                        break;
                    }
                    case FOLLOWERS:
                    case FRIENDS: {
                        result = sameKeys(name, key, progress.name, progress.key);
                        // textValue is compared directly. The factories always set it for these
                        // codes, so it is not null here.
                        result = result && textValue.equals(progress.textValue);
                        break;
                    }
                    case BLOCKING_USERS:
                    case BLOCKING_IDS:
                    case VERIFY_CREDENTIALS:
                    case LATEST_REMINDS: {
                        // These codes are matched on the code alone. For LATEST_REMINDS, the payload is
                        // not compared.
                        result = true;
                        break;
                    }
                    case BLOCK_USER:
                    case UNBLOCK_USER:
                    case BLOCK_EXISTS:
                    case FOLLOW_USER:
                    case UNFOLLOW_USER:
                    case SHOW_USER: {
                        // Only the name/key pair is compared. extra is ignored, and for SHOW_USER
                        // so are textValue and label.
                        result = sameKeys(name, key, progress.name, progress.key);
                        break;
                    }
                }
            }
        }
        return result;
    }
}
