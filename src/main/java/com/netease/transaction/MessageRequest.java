package com.netease.transaction;

import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.Status;
import com.netease.http.HttpRequest;
import com.netease.util.TaskResult;

/**
 * Most factories derive the request code from which of lastTime and ownerId is null. Each group of
 * codes shares one API call and one parser, so the chosen code only decides which group handles
 * the request.
 */
public class MessageRequest extends BlogBaseTransaction {
    int sourceId;
    String lastKey;
    String name;
    boolean enabled;
    String tagKey;
    String key;
    int option = 0;
    String tagName;
    String tagA, tagB;
	String extraA;
	String extraB;
	String extraC;
    

    /**
     * value is stored in name and sent as the owner argument. lastKey is the paging key, and
     * trimLast compares against it.
     */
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
        MessageRequest tr = new MessageRequest(executor, 260, null, null, 0, false, 0);
        return tr;
    }

    public static MessageRequest newWithText(TaskExecutor executor, int statusId, String ownerId)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 266 : 267,
            ownerId, null, statusId, false, 0);
        return tr;
    }

    public static MessageRequest newWithTexts(TaskExecutor executor, int statusId, String ownerId, String lastTime)
    {
        // lastTime wins: a non-null lastTime gives 273 whatever ownerId is. Otherwise a null
        // ownerId gives 271, and a non-null one gives 272.
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 273 : ownerId == null
            ? 271 : 272, ownerId, lastTime, statusId, false, 0);
        return tr;
    }

    public static MessageRequest newAltWithFlag(TaskExecutor executor, int statusId, String ownerId, String lastTime,
            boolean isNetizens)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 281
            : ownerId == null ? 279 : 280, ownerId, lastTime,
            statusId, isNetizens, 0);
        return tr;
    }

    public static MessageRequest newWithFlag(TaskExecutor executor, int statusId, String ownerId, String lastTime,
            boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 263
            : ownerId == null ? 261 : 262, ownerId, lastTime, statusId,
            hasLocated, 0);
        return tr;
    }

    public static MessageRequest newWithFlagAndOption(TaskExecutor executor, int statusId, String ownerId,
            String lastTime, boolean hasLocated, int numInLine)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 259
            : ownerId == null ? 257 : 258, ownerId,
            lastTime, statusId, hasLocated, numInLine);
        return tr;
    }

    public static MessageRequest newKeyed(TaskExecutor executor, String featureKey, int statusId, String ownerId,
            String lastTime, int numInLine)
    {
        // Only ownerId picks the code here, but lastTime is still stored and used for paging and
        // trimming.
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 277
            : 278, ownerId, lastTime, statusId, false, numInLine);
        tr.key = featureKey;
        return tr;
    }

    public static MessageRequest newFullTagged(TaskExecutor executor, String tagKey, String tagA, String tagB,
            int statusId, String ownerId, String lastTime, boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 264
            : 265, ownerId, lastTime, statusId, hasLocated, 0);
        tr.tagKey = tagKey;
        tr.tagB = tagB;
        tr.tagA = tagA;
        return tr;
    }

    public static MessageRequest newAltFullTagged(TaskExecutor executor, String tagKey, String tagA, String tagB,
            int statusId, String ownerId, String lastTime, boolean hasLocated)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 6657
            : 6658, ownerId, lastTime, statusId, hasLocated, 0);
        tr.tagKey = tagKey;
        tr.tagB = tagB;
        tr.tagA = tagA;
        return tr;
    }

    public static MessageRequest newTripleTagged(TaskExecutor executor, String tagA, String tagB, String tagC,
            int statusId, String ownerId, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 270
            : ownerId == null ? 268 : 269, ownerId, lastTime,
            statusId, false, 0);
        tr.extraA = tagA;
        tr.extraB = tagB;
        tr.extraC = tagC;
        return tr;
    }

    public static MessageRequest newTagged(TaskExecutor executor, String tagKey, int statusId, String ownerId,
            String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 519
            : 520, ownerId, lastTime, statusId, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    public static MessageRequest newAltTagged(TaskExecutor executor, String tagKey, int statusId, String ownerId,
            String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, ownerId == null ? 522
            : 523, ownerId, lastTime, statusId, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    public static MessageRequest newAltWithTexts(TaskExecutor executor, int statusId, String ownerId, String lastTime)
    {
        MessageRequest tr = new MessageRequest(executor, lastTime != null ? 276 : ownerId == null
            ? 274 : 275, ownerId, lastTime, statusId, false, 0);
        return tr;
    }

    public static MessageRequest newTaggedPair(TaskExecutor executor, String tagKey, String lastTime)
    {
        // lastTime is passed as value, so it lands in name and becomes getCommentList's second
        // argument. lastKey stays null.
        MessageRequest tr = new MessageRequest(executor, 524, lastTime, null, 0, false, 0);
        tr.tagKey = tagKey;
        return tr;
    }

    public static MessageRequest newTaggedWithName(TaskExecutor executor, String tagKey, String tagName,
            int statusId, String ownerId)
    {
        MessageRequest tr = new MessageRequest(executor, 525, ownerId, null, statusId, false,
            0);
        tr.tagKey = tagKey;
        tr.tagName = tagName;
        return tr;
    }

    // drops the last item when it is the one already identified by lastKey
    private Status[] trimLast(Status[] l) {
    	// Example: with lastKey "42" and ids [50, 45, 42] the result is [50, 45]. Only the final
    	// element is checked, so a match earlier in the list is kept.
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
        switch (getRequestCode()) {
        case 261:
        case 262:
        case 263:
            hr = snote.getCommentsToMe(sourceId, name, lastKey, enabled);
            break;
        case 257:
        case 258:
        case 259:
            hr = snote.getHomeTimeline(sourceId, name, lastKey, enabled, option);
            break;
        case 279:
        case 280:
        case 281:
            hr = snote.getCommentsByMe(sourceId, name, lastKey, enabled);
            break;
        case 277:
        case 278:
            hr = snote.getGroupTimeline(key, sourceId, name, lastKey, option);
            break;
        case 266:
        case 267:
            hr = snote.getRetweetsOfMe(sourceId, name);
            break;
        case 271:
        case 272:
        case 273:
            // The flag is fixed for each branch: true here and false for 274 to 276. The enabled
            // field is not consulted for these codes.
            hr = snote.getMentions(sourceId, name, lastKey, true);
            break;
        case 268:
        case 269:
        case 270:
			hr = snote.getLocationTimeline(sourceId, name, lastKey, extraA, extraB, extraC);
        	break;
        case 274:
        case 275:
        case 276:
            hr = snote.getRepliesAt(sourceId, name, lastKey, false);
            break;
        case 264:
        case 265:
            hr = snote.getUserTimeline(tagKey, tagA, tagB, sourceId, name, lastKey, enabled);
            break;
        case 6657:
        case 6658:
            hr = snote.getColumnTimeline(tagKey, tagA, tagB, sourceId, name, lastKey, enabled);
            break;
        case 260:
            hr = snote.getPublicTimeline(enabled);
            break;
        case 519:
        case 520:
            hr = snote.getComments(tagKey, sourceId, name, lastKey, enabled);
            break;
        case 524:
            hr = snote.getReplyBuilding(tagKey, name);
            break;
        case 522:
        case 523:
            hr = snote.getRetweets(tagKey, sourceId, name, lastKey, enabled);
            break;
        case 525:
            hr = snote.getReplyFloor(tagKey, tagName, sourceId, name);
            break;
        default:
            // An unknown code takes the task off its executor, and hr stays null, so nothing is
            // sent.
            getExecutor().removeTask(this);
            break;
        }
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
        switch (getRequestCode()) {
        case 257:
        case 258:
        case 259:
            obj = trimLast(Status.parseStatusList(content));
            break;
        case 261:
        case 262:
        case 263:
        case 279:
        case 280:
        case 281:
            obj = trimLast(Status.parseStatusesKind2(content));
            break;
        case 264:
        case 265:
            obj = trimLast(Status.parseStatusesKind3(content));
            break;
        case 6657:
        case 6658:
        	obj = trimLast(Status.parseStatusesFromResult(content));
            break;
        // The two comment codes return their own types and are never trimmed. Every Status list
        // below goes through trimLast.
        case 525:
            obj = CommentThread.parseComments(content);
            break;
        case 524:
            obj = CommentList.parse(content);
            break;
        case 519:
        case 520:
        case 522:
        case 523:
            obj = trimLast(Status.parseStatusesKind8(content));
            break;
        case 277:
        case 278:
            obj = trimLast(Status.parseStatusesKind15(content));
            break;
        case 266:
        case 267:
            obj = trimLast(Status.parseRetweetedStatuses(content));
            break;
        case 271:
        case 272:
        case 273:
            obj = trimLast(Status.parseStatusesKind12(content));
            break;
        case 268:
        case 269:
        case 270:
        	obj = trimLast(Status.parseStatusesKind11(content));
        	break;
        case 274:
        case 275:
        case 276:
            obj = trimLast(Status.parseStatusesKind13(content));
            break;
        // 260 shares its parser with 519 to 523.
        case 260:
            obj = trimLast(Status.parseStatusesKind8(content));
            break;
        default:
            break;
        }
        // No notification once the task has finished, even though parsing has already run.
        if (isFinished())
            return;
        if (obj != null) {
            notifyResult(2097153, obj);
        } else {
            notifyError(1048583, null);
        }
    }

    /**
     * Listeners get the raw bytes under 2097155 before the superclass handles the result.
     */
    public void handleBytes(byte[] content, TaskResult[] results) {
        notifyResult(2097155, content);
        super.onResult(content, results);
    }
}
