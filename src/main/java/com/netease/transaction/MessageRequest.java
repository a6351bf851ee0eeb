/*
 * Covers timeline and comment listings as one transaction whose request code chooses the
 * MicroblogApi call and the parser. Factories pick the code from which arguments are present: a
 * non-null lastTime selects the MAX_ID variant where one exists. Otherwise a null ownerId selects
 * the base code and a non-null one the SINCE_ID code. Shared fields carry sourceId, name (the
 * ownerId) and lastKey (the lastTime) into execute, and parseResponse uses lastKey again to drop a
 * repeated last item before reporting.
 */
package com.netease.transaction;

import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.Status;
import com.netease.http.HttpRequest;
import com.netease.util.TaskResult;

public class MessageRequest extends BlogBaseTransaction {
    /**
     * Constructor slots reused across codes: sourceId holds the factories' statusId, name their
     * ownerId, lastKey their lastTime, enabled whichever flag the factory takes, and option a
     * count such as numInLine.
     */
    int sourceId;
    String lastKey;
    String name;
    boolean enabled;
    /**
     * tagKey feeds the user, column, comment, retweet and reply calls, and tagA and tagB only the
     * user and column timelines. extraA to extraC feed only the location timeline, and key only
     * the group timeline.
     */
    String tagKey;
    String key;
    int option = 0;
    String tagName;
    String tagA, tagB;
	String extraA;
	String extraB;
	String extraC;
    

    protected MessageRequest(TaskExecutor executor, int requestCode, String value, String lastKey, int sourceId, boolean enabled, int option)
    {
        super(executor, requestCode);
        this.sourceId = sourceId;
        this.name = value;
        this.lastKey = lastKey;
        this.enabled = enabled;
        this.option = option;
    }

    public static MessageRequest newEmpty(TaskExecutor executor)
    {
        MessageRequest tr = new MessageRequest(executor, PUBLIC_TIMELINE, null, null, 0, false, 0);
        return tr;
    }

    /**
     * Only two codes here: RETWEETS_OF_ME without an ownerId, RETWEETS_OF_ME_SINCE_ID with one.
     * lastKey stays null, so trimLast never removes anything from these results.
     */
    public static MessageRequest newWithText(TaskExecutor executor, int statusId, String ownerId)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? RETWEETS_OF_ME : RETWEETS_OF_ME_SINCE_ID,
            ownerId, null, statusId, false, 0);
        return tr;
    }

    /**
     * Code choice example: lastTime "t" gives MENTIONS_MAX_ID whatever ownerId is; lastTime null
     * with ownerId null gives MENTIONS; lastTime null with ownerId "42" gives MENTIONS_SINCE_ID.
     */
    public static MessageRequest newWithTexts(TaskExecutor executor, int statusId, String ownerId, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? MENTIONS_MAX_ID : ownerId == null
            ? MENTIONS : MENTIONS_SINCE_ID, ownerId, lastTime, statusId, false, 0);
        return tr;
    }

    public static MessageRequest newAltWithFlag(TaskExecutor executor, int statusId, String ownerId, String lastTime,
            boolean isNetizens)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? COMMENTS_BY_ME_MAX_ID
            : ownerId == null ? COMMENTS_BY_ME : COMMENTS_BY_ME_SINCE_ID, ownerId, lastTime,
            statusId, isNetizens, 0);
        return tr;
    }

    public static MessageRequest newWithFlag(TaskExecutor executor, int statusId, String ownerId, String lastTime,
            boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? COMMENTS_TO_ME_MAX_ID
            : ownerId == null ? COMMENTS_TO_ME : COMMENTS_TO_ME_SINCE_ID, ownerId, lastTime, statusId,
            hasLocated, 0);
        return tr;
    }

    /**
     * numInLine becomes option, which only the home and group timeline calls receive.
     */
    public static MessageRequest newWithFlagAndOption(TaskExecutor executor, int statusId, String ownerId,
            String lastTime, boolean hasLocated, int numInLine)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? HOME_TIMELINE_MAX_ID
            : ownerId == null ? HOME_TIMELINE : HOME_TIMELINE_SINCE_ID, ownerId,
            lastTime, statusId, hasLocated, numInLine);
        return tr;
    }

    /**
     * Group timelines have no MAX_ID variant, so lastTime never changes the code here; it still
     * reaches getGroupTimeline as lastKey and still drives trimLast.
     */
    public static MessageRequest newKeyed(TaskExecutor executor, String featureKey, int statusId, String ownerId,
            String lastTime, int numInLine)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? GROUP_TIMELINE
            : GROUP_TIMELINE_SINCE_ID, ownerId, lastTime, statusId, false, numInLine);
        tr.key = featureKey;
        return tr;
    }

    /**
     * Only ownerId picks the code; tagKey, tagA and tagB are passed as the leading arguments of
     * getUserTimeline.
     */
    public static MessageRequest newFullTagged(TaskExecutor executor, String tagKey, String tagA, String tagB,
            int statusId, String ownerId, String lastTime, boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? USER_TIMELINE
            : USER_TIMELINE_SINCE_ID, ownerId, lastTime, statusId, hasLocated, 0);
        tr.tagKey = tagKey;
        tr.tagB = tagB;
        tr.tagA = tagA;
        return tr;
    }

    /**
     * Same shape as newFullTagged, but routed to getColumnTimeline and parsed with
     * parseStatusesFromResult.
     */
    public static MessageRequest newAltFullTagged(TaskExecutor executor, String tagKey, String tagA, String tagB,
            int statusId, String ownerId, String lastTime, boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? COLUMN_TIMELINE
            : COLUMN_TIMELINE_SINCE_ID, ownerId, lastTime, statusId, hasLocated, 0);
        tr.tagKey = tagKey;
        tr.tagB = tagB;
        tr.tagA = tagA;
        return tr;
    }

    /**
     * The three tags go into extraA to extraC, which only getLocationTimeline reads.
     */
    public static MessageRequest newTripleTagged(TaskExecutor executor, String tagA, String tagB, String tagC,
            int statusId, String ownerId, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? LOCATION_TIMELINE_MAX_ID
            : ownerId == null ? LOCATION_TIMELINE : LOCATION_TIMELINE_SINCE_ID, ownerId, lastTime,
            statusId, false, 0);
        tr.extraA = tagA;
        tr.extraB = tagB;
        tr.extraC = tagC;
        return tr;
    }

    /**
     * tagKey is the first argument to getComments, and results parse with parseStatusesKind8, the
     * same parser retweets use.
     */
    public static MessageRequest newTagged(TaskExecutor executor, String tagKey, int statusId, String ownerId,
            String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? STATUS_COMMENTS
            : STATUS_COMMENTS_SINCE_ID, ownerId, lastTime, statusId, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    public static MessageRequest newAltTagged(TaskExecutor executor, String tagKey, int statusId, String ownerId,
            String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? STATUS_RETWEETS
            : STATUS_RETWEETS_SINCE_ID, ownerId, lastTime, statusId, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    public static MessageRequest newAltWithTexts(TaskExecutor executor, int statusId, String ownerId, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? REPLIES_AT_MAX_ID : ownerId == null
            ? REPLIES_AT : REPLIES_AT_SINCE_ID, ownerId, lastTime, statusId, false, 0);
        return tr;
    }

    /**
     * lastTime is passed as the value argument, so it lands in name and reaches getReplyBuilding;
     * lastKey stays null and no trimming applies.
     */
    public static MessageRequest newTaggedPair(TaskExecutor executor, String tagKey, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, REPLY_BUILDING, lastTime, null, 0, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    /**
     * Sends ownerId as name and statusId as sourceId to getReplyFloor along with tagKey and
     * tagName; the response parses as a CommentThread, not a Status array.
     */
    public static MessageRequest newTaggedWithName(TaskExecutor executor, String tagKey, String tagName,
            int statusId, String ownerId)
    {
        MessageRequest tr = new MessageRequest(executor, REPLY_FLOOR, ownerId, null, statusId, false,
            0);
        tr.tagKey = tagKey;
        tr.tagName = tagName;
        return tr;
    }

    // drops the last item when it is the one already identified by lastKey
    private Status[] trimLast(Status[] l) {
    	// Returns the input unchanged when there is no lastKey or nothing to trim. For 20 statuses
    	// whose last statusId equals lastKey, the first 19 are copied into a new array in order. A
    	// single matching status leaves an empty array, which parseResponse still reports as
    	// success.
    	if (lastKey == null || l == null || l.length <= 0)
    		return l;
    	int size = l.length;
    	String lastId = l[size - 1].statusId;
    	if (lastKey.equals(lastId)) {
    		Status[] destArray = new Status[size - 1];
    		System.arraycopy(l, 0, destArray, 0, destArray.length);
    		return destArray;
    	}
    	return l;
    }

    @Override
    public void execute()
    {
        HttpRequest hr = null;
        MicroblogApi snote = MicroblogApi.getInstance();
        // Each group of related codes shares one call; fixed arguments differ by case, such as
        // true for mentions and false for replies.
        switch (getRequestCode()) {
        case COMMENTS_TO_ME:
        case COMMENTS_TO_ME_SINCE_ID:
        case COMMENTS_TO_ME_MAX_ID:
            hr = snote.getCommentsToMe(sourceId, name, lastKey, enabled);
            break;
        case HOME_TIMELINE:
        case HOME_TIMELINE_SINCE_ID:
        case HOME_TIMELINE_MAX_ID:
            hr = snote.getHomeTimeline(sourceId, name, lastKey, enabled, option);
            break;
        case COMMENTS_BY_ME:
        case COMMENTS_BY_ME_SINCE_ID:
        case COMMENTS_BY_ME_MAX_ID:
            hr = snote.getCommentsByMe(sourceId, name, lastKey, enabled);
            break;
        case GROUP_TIMELINE:
        case GROUP_TIMELINE_SINCE_ID:
            hr = snote.getGroupTimeline(key, sourceId, name, lastKey, option);
            break;
        case RETWEETS_OF_ME:
        case RETWEETS_OF_ME_SINCE_ID:
            hr = snote.getRetweetsOfMe(sourceId, name);
            break;
        case MENTIONS:
        case MENTIONS_SINCE_ID:
        case MENTIONS_MAX_ID:
            hr = snote.getMentions(sourceId, name, lastKey, true);
            break;
        case LOCATION_TIMELINE:
        case LOCATION_TIMELINE_SINCE_ID:
        case LOCATION_TIMELINE_MAX_ID:
			hr = snote.getLocationTimeline(sourceId, name, lastKey, extraA, extraB, extraC);
        	break;
        case REPLIES_AT:
        case REPLIES_AT_SINCE_ID:
        case REPLIES_AT_MAX_ID:
            hr = snote.getRepliesAt(sourceId, name, lastKey, false);
            break;
        case USER_TIMELINE:
        case USER_TIMELINE_SINCE_ID:
            hr = snote.getUserTimeline(tagKey, tagA, tagB, sourceId, name, lastKey, enabled);
            break;
        case COLUMN_TIMELINE:
        case COLUMN_TIMELINE_SINCE_ID:
            hr = snote.getColumnTimeline(tagKey, tagA, tagB, sourceId, name, lastKey, enabled);
            break;
        case PUBLIC_TIMELINE:
            hr = snote.getPublicTimeline(enabled);
            break;
        case STATUS_COMMENTS:
        case STATUS_COMMENTS_SINCE_ID:
            hr = snote.getComments(tagKey, sourceId, name, lastKey, enabled);
            break;
        case REPLY_BUILDING:
            hr = snote.getReplyBuilding(tagKey, name);
            break;
        case STATUS_RETWEETS:
        case STATUS_RETWEETS_SINCE_ID:
            hr = snote.getRetweets(tagKey, sourceId, name, lastKey, enabled);
            break;
        case REPLY_FLOOR:
            hr = snote.getReplyFloor(tagKey, tagName, sourceId, name);
            break;
        default:
            // An unknown code removes this task from its executor and leaves hr null, so nothing
            // is delivered below.
            getExecutor().removeTask(this);
            break;
        }
        // Delivery happens only for a task still running with a built request.
        if (!isFinished()) {
            if (hr != null) {
                deliver(hr);
            }
        }
    }

    @Override
    public void parseResponse(String content)
    {
        Object obj = null;
        // Most list cases pass through trimLast; REPLY_FLOOR and REPLY_BUILDING parse into their
        // own comment types and skip it.
        switch (getRequestCode()) {
        case HOME_TIMELINE:
        case HOME_TIMELINE_SINCE_ID:
        case HOME_TIMELINE_MAX_ID:
            obj = trimLast(Status.parseStatusList(content));
            break;
        case COMMENTS_TO_ME:
        case COMMENTS_TO_ME_SINCE_ID:
        case COMMENTS_TO_ME_MAX_ID:
        case COMMENTS_BY_ME:
        case COMMENTS_BY_ME_SINCE_ID:
        case COMMENTS_BY_ME_MAX_ID:
            obj = trimLast(Status.parseStatusesKind2(content));
            break;
        case USER_TIMELINE:
        case USER_TIMELINE_SINCE_ID:
            obj = trimLast(Status.parseStatusesKind3(content));
            break;
        case COLUMN_TIMELINE:
        case COLUMN_TIMELINE_SINCE_ID:
        	obj = trimLast(Status.parseStatusesFromResult(content));
            break;
        case REPLY_FLOOR:
            obj = CommentThread.parseComments(content);
            break;
        case REPLY_BUILDING:
            obj = CommentList.parse(content);
            break;
        case STATUS_COMMENTS:
        case STATUS_COMMENTS_SINCE_ID:
        case STATUS_RETWEETS:
        case STATUS_RETWEETS_SINCE_ID:
            obj = trimLast(Status.parseStatusesKind8(content));
            break;
        case GROUP_TIMELINE:
        case GROUP_TIMELINE_SINCE_ID:
            obj = trimLast(Status.parseStatusesKind15(content));
            break;
        case RETWEETS_OF_ME:
        case RETWEETS_OF_ME_SINCE_ID:
            obj = trimLast(Status.parseRetweetedStatuses(content));
            break;
        case MENTIONS:
        case MENTIONS_SINCE_ID:
        case MENTIONS_MAX_ID:
            obj = trimLast(Status.parseStatusesKind12(content));
            break;
        case LOCATION_TIMELINE:
        case LOCATION_TIMELINE_SINCE_ID:
        case LOCATION_TIMELINE_MAX_ID:
        	obj = trimLast(Status.parseStatusesKind11(content));
        	break;
        case REPLIES_AT:
        case REPLIES_AT_SINCE_ID:
        case REPLIES_AT_MAX_ID:
            obj = trimLast(Status.parseStatusesKind13(content));
            break;
        case PUBLIC_TIMELINE:
            obj = trimLast(Status.parseStatusesKind8(content));
            break;
        default:
            break;
        }
        // A task that finished during parsing reports nothing.
        if (isFinished())
            return;
        // Null from a parser or an unknown code becomes error code 1048583 with no data.
        if (obj != null) {
            notifyResult(ResultCode.RESULT_SUCCESS, obj);
        } else {
            notifyError(1048583, null);
        }
    }

    /**
     * Passes the raw bytes straight on as a result under code 2097155, then lets the base class
     * run its own onResult with the same content and results.
     */
    public void handleBytes(byte[] content, TaskResult[] results) {
        notifyResult(2097155, content);
        super.onResult(content, results);
    }
}
