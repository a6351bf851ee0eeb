/*
 * Runs the status requests of MicroblogApi: show, retweeted-by, delete, reply, retweet, favorite
 * list, favorite add and remove, and publish. Each factory sets the request code and copies its
 * arguments into shared fields, with name holding whichever id or text the call needs. execute
 * picks the API call by request code, and parseResponse picks the matching parser. Publishing with
 * an image takes two rounds on the same object: the first uploads the picture and swaps imageUrl
 * for the server URL, and the second posts the text with that URL appended. uploadState carries
 * the progress between rounds, and handleResult removes the task from its executor differently
 * after the upload round.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.TaskResult;
import com.netease.util.TextUtil;

public class BlogTransaction2 extends BlogBaseTransaction {

    /**
     * Key read from the upload reply to get the server URL of the picture.
     */
    private static final String UPLOAD_IMAGE_URL_KEY = "upload_image_url";

    private boolean allowForward;
    private String name;
    private int page;
    private boolean allowComments;
    private String content;
    private boolean allowShare;
    private boolean allowRepost;
    private HttpRequest result;

    /**
     * Raw picture bytes, sent only in the upload round of publishing.
     */
    private byte[] imageData;
    /**
     * Holds the image name given to createUploadBlog until the upload reply replaces it with the
     * decoded server URL.
     */
    private String imageUrl;
    /**
     * Publishing progress: 0 before any round, STATE_DONE after a successful upload round, and -1
     * once a status reply has been parsed.
     */
    private byte uploadState;
    private static final byte STATE_DONE = 1; //for upload status
    private boolean isPublic;
    private String source;
    private String author;
    private String copyright;
    private String title;
    private String categoryId;
    private String topicId;

    /**
     * uploadState starts at 0, so a publish with an image begins with the upload round.
     */
    protected BlogTransaction2(TaskExecutor taskExecutor, int requestCode) {
        super(taskExecutor, requestCode);
        this.allowRepost = false;
        uploadState = 0;
    }

    public static AsyncTask2 createFetch(TaskExecutor taskExecutor, String id) {
        BlogTransaction2 at = new BlogTransaction2(taskExecutor,
                SHOW_STATUS);
        at.name = id;
        return at;
    }

    public static AsyncTask2 createFetchPage(TaskExecutor taskExecutor,
            String id, int page) {
        BlogTransaction2 at = new BlogTransaction2(taskExecutor,
                RETWEETED_BY);
        at.name = id;
        at.page = page;
        return at;
    }

    /**
     * A null keyword selects FAVORITES and a non-null one selects FAVORITES_SINCE_ID; both run the
     * same getFavorites call with the keyword passed as content, and equals also compares that
     * keyword.
     */
    public static AsyncTask2 createSearchPage(TaskExecutor taskExecutor,
            String ngId, int page, String keyword) {
        int code = keyword == null ? FAVORITES
                : FAVORITES_SINCE_ID;
        BlogTransaction2 at = new BlogTransaction2(taskExecutor, code);
        at.name = ngId;
        at.page = page;
        at.content = keyword;
        return at;
    }

    public static AsyncTask2 createUpdate(TaskExecutor taskExecutor,
            String id, String content, boolean allowComments,
            boolean allowShare, boolean allowRepost) {
        BlogTransaction2 at = new BlogTransaction2(taskExecutor,
                COMMENT_STATUS);
        at.name = id;
        at.content = content;
        at.allowComments = allowComments;
        at.allowShare = allowShare;
        at.allowRepost = allowRepost;

        return at;
    }

    public static AsyncTask2 createPublish(TaskExecutor taskExecutor,
            String id, String content, boolean allowComments,
            boolean allowShare, boolean allowRepost, boolean allowForward) {
        BlogTransaction2 at = new BlogTransaction2(taskExecutor,
                RETWEET_STATUS);
        at.name = id;
        at.content = content;
        at.allowComments = allowComments;
        at.allowShare = allowShare;
        at.allowRepost = allowRepost;
        at.allowForward = allowForward;
        return at;
    }

    /**
     * The image name goes into imageUrl and upload_comment goes into name; with a null image name,
     * publishing skips the upload round and posts the text directly.
     */
    public static AsyncTask2 createUploadBlog(TaskExecutor taskExecuter,
            String content, String imageName, byte[] image, String upload_comment,
            String subject, boolean isPublic, String author, String copyright,
            String source, String categoryId, String topicId) {
        BlogTransaction2 at = new BlogTransaction2(taskExecuter,
                PUBLISH_STATUS);
        at.imageUrl = imageName;
        at.content = content;
        at.name = upload_comment;
        at.isPublic = isPublic;
        at.title = subject;
        at.imageData = image;
        at.author = author;
        at.copyright = copyright;
        at.source = source;
        at.categoryId = categoryId;
        at.topicId = topicId;
        return at;
    }

    public static AsyncTask2 createRemove(TaskExecutor taskExecuter,
            String articleId) {
        BlogTransaction2 at = new BlogTransaction2(taskExecuter,
                DELETE_STATUS);
        at.name = articleId;
        return at;
    }

    public static AsyncTask2 createSubscribe(TaskExecutor executor,
            String articleId) {
        BlogTransaction2 at = new BlogTransaction2(executor,
                ADD_FAVORITE);
        at.name = articleId;
        return at;
    }

    public static AsyncTask2 createUnsubscribe(TaskExecutor executor,
            String articleId) {
        BlogTransaction2 at = new BlogTransaction2(executor,
                REMOVE_FAVORITE);
        at.name = articleId;
        return at;
    }

    @Override
    public void execute() {
        switch (getRequestCode()) {
            case PUBLISH_STATUS: {
                // The text round runs when no image is attached or after a round has changed
                // uploadState; otherwise the picture is uploaded first.
                if (uploadState != 0 || imageUrl == null) {
                    String finalComment = content;
                    Logger.debug("BlogTransaction",
                            "begin upload content,image is:" + imageUrl);
                    if (imageUrl != null) {
                        // The server URL is joined to the text with one space, which is the extra
                        // character counted by the length check in parseResponse.
                        finalComment = finalComment + " " + imageUrl;
                        result = MicroblogApi
                                .getInstance()
                                .updateStatusDetailed(finalComment, name, title,
                                        author, copyright, source, isPublic,
                                        categoryId, topicId);
                    } else {
                        result = MicroblogApi.getInstance().updateStatus(
                                finalComment, name, title, author, copyright,
                                source, isPublic);
                    }
                } else {
                    Logger.debug("BlogTransaction", "begin upload image");
                    result = MicroblogApi.getInstance().uploadStatusPicture(
                            imageUrl, imageData);
                }
                break;
            }

            case SHOW_STATUS: { // 详情
                result = MicroblogApi.getInstance().getStatus(name);
                break;
            }

            case RETWEETED_BY: {
                result = MicroblogApi.getInstance().getRetweetedBy(name, page);
                break;
            }

            case DELETE_STATUS: { // 删除
                result = MicroblogApi.getInstance().destroyStatus(name);
                break;
            }

            case COMMENT_STATUS: { // 跟贴
                result = MicroblogApi.getInstance().reply(name, content,
                        allowComments, allowShare, allowRepost);
                break;
            }

            case RETWEET_STATUS: {// 转贴
                result = MicroblogApi.getInstance()
                        .retweetStatus(name, content, allowComments,
                                allowShare, allowForward);
                break;
            }

            case FAVORITES:
            case FAVORITES_SINCE_ID: {// 收藏
                result = MicroblogApi.getInstance().getFavorites(name, page,
                        content);
                break;
            }

            case ADD_FAVORITE: {
                result = MicroblogApi.getInstance().createFavorite(name);
                break;
            }

            case REMOVE_FAVORITE: {
                result = MicroblogApi.getInstance().destroyFavorite(name);
                break;
            }

            default:
                break;
        }

        if (result != null && !isFinished()) {
            deliver(result);
        }
    }

    @Override
    public void parseResponse(String json) {
        Object obj = null;
        switch (getRequestCode()) {
            case PUBLISH_STATUS: {
                // Only the reply to the upload round enters here; a reply to the text round falls
                // through to status parsing below.
                if (uploadState == 0 && imageUrl != null) {

                    try {
                        JsonObjectWrapper root = new JsonObjectWrapper(json);
                        // The URL is decoded with TextUtil before it is stored; bad JSON or a null
                        // URL ends at the error notification after the try block.
                        imageUrl = TextUtil.decode(root
                                .getString(UPLOAD_IMAGE_URL_KEY));
                        if (imageUrl != null) {
                            // The server URL is reported to the listener before the length check,
                            // even when the check then fails.
                            notifyResult(2097154, imageUrl);
                            // Example: a 150-character text with a 20-character URL gives 150 + 20
                            // + 1 = 171, which is above 163, so an error is reported and the text
                            // round is not armed; a 100-character text gives 121 and passes.
                            if ((imageUrl.length() + content.length() + 1) > 163) {
                                notifyError(1049089, null);
                                return;
                            } else {
                                // Returning here skips the success notification, so the listener
                                // sees only the URL; the changed uploadState makes the next
                                // execute take the text round.
                                uploadState = STATE_DONE;
                                return;
                            }
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                    notifyError(1052672, null);
                    return;
                }
                // Any status reply sets uploadState to -1. That is neither 0 nor STATE_DONE, so a
                // later execute posts the text again and handleResult takes the plain removal
                // path.
                uploadState = -1;
                obj = Status.fromJsonPlain(json);
                break;
            }

            case SHOW_STATUS: {
                obj = Status.fromJsonPlain(json);
                break;
            }

            case RETWEETED_BY: {
                obj = User.parseWrappedUsers(json);
                break;
            }

            case DELETE_STATUS: { // 删除
                obj = Status.fromJsonPlain(json);
                break;
            }

            case COMMENT_STATUS: { // 跟贴
                // allowComments is passed to the parser as a flag for both reply and retweet
                // replies.
                obj = Status.fromJsonString(json, allowComments);
                break;
            }

            case RETWEET_STATUS: {// 转贴
                obj = Status.fromRetweetedJson(json, allowComments);
                break;
            }

            case FAVORITES:
            case FAVORITES_SINCE_ID: {// 收藏
                obj = Status.parseStatusesKind5(json);
                break;
            }

            case ADD_FAVORITE:
            case REMOVE_FAVORITE: {
                obj = Status.fromJsonKind5(json);
                break;
            }

            default:
                break;
        }

        // For every request code, a null parse result becomes notifyError, and a finished task
        // drops the result.
        if (!isFinished()) {
            if (obj != null) {
                notifyResult(ResultCode.RESULT_SUCCESS, obj);
            } else {
                notifyError(1048583, null);
            }
        }
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    /**
     * The listener is notified first. After a successful upload round the task is removed from the
     * executor by its id, and every other outcome removes the task object itself.
     */
    @Override
    protected void handleResult(final Object result,
            final TaskResult[] results) {
        onResult(result, results);

        if (getRequestCode() == PUBLISH_STATUS && uploadState == STATE_DONE) {
            getExecutor().remove(this.getId());
        } else {
            getExecutor().remove(this);
        }

    }

    /**
     * Tasks are equal only if they have the same request code. The show, retweeted-by, delete,
     * retweet, reply and favorite add and remove codes then compare name; the favorite-list codes
     * compare name and keyword, and two null keywords count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj != null && obj instanceof BlogTransaction2) {
            boolean eq2 = getRequestCode() == ((BlogTransaction2) obj)
                    .getRequestCode();

            if (!eq2) {
                eq = false;
            } else {
                BlogTransaction2 tObj = (BlogTransaction2) obj;
                switch (getRequestCode()) {
                    case SHOW_STATUS:
                    case RETWEETED_BY:
                    case DELETE_STATUS:
                    case RETWEET_STATUS:
                    case COMMENT_STATUS:
                    case ADD_FAVORITE:
                    case REMOVE_FAVORITE: {

                        eq = name.equals(tObj.name);

                        break;
                    }
                    case FAVORITES:
                    case FAVORITES_SINCE_ID: {
                        eq = name.equals(tObj.name);
                        if (eq) {
                            eq = content == null ? (tObj.content == null)
                                    : content.equals(tObj.content);

                        }

                        break;
                    }
                    // Any other code, PUBLISH_STATUS included, leaves eq false, so publish tasks
                    // never compare equal, not even to themselves.
                    default:
                        break;

                }
            }
        }
        return eq;
    }
}
