package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * A page of comment threads (floors):
 * {"totalCount":int, "serialFloor":int, "comments":[CommentThread...]}. serialFloor is the total
 * number of threads and totalCount the number of comments shown on the tab; when the server gives
 * only one of them it is used for both.
 */
public class CommentList {
    private static final String COMMENTS_KEY = "comments";
    private static final String TOTAL_COUNT_KEY = "totalCount";
    private static final String SERIAL_FLOOR_KEY = "serialFloor";

    public CommentThread[] comments = new CommentThread[0];
    public int totalCount;
    public int serialFloor;
    /**
     * Number of pages appended so far.
     */
    private int page;

    public CommentList() {
    }

    /**
     * Returns null when the text does not parse.
     */
    public static CommentList parse(String json) {
        CommentList list = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            list = new CommentList();
            JsonArrayWrapper array = jsonObj.getJsonArray(COMMENTS_KEY);
            final int len = array.length();
            CommentThread[] threads = new CommentThread[len];
            for (int i = 0; i < len; ++i) {
                threads[i] = new CommentThread(array.getJsonObject(i));
            }
            list.comments = threads;
            list.totalCount = jsonObj.getInt(TOTAL_COUNT_KEY);
            list.serialFloor = jsonObj.getInt(SERIAL_FLOOR_KEY);
            if (list.totalCount == 0) {
                list.totalCount = list.serialFloor;
            }
            if (list.serialFloor == 0) {
                list.serialFloor = list.totalCount;
            }
            list.page = 1;
        } catch (JsonException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Adds the threads of the next page after the loaded ones and takes over its totals. A null
     * page changes nothing.
     */
    public void append(CommentList next) {
        if (next == null) {
            return;
        }
        CommentThread[] threads = new CommentThread[comments.length + next.comments.length];
        System.arraycopy(comments, 0, threads, 0, comments.length);
        System.arraycopy(next.comments, 0, threads, comments.length, next.comments.length);
        comments = threads;
        totalCount = next.totalCount;
        serialFloor = next.serialFloor;
        ++page;
    }

    /**
     * Number of the page to request next, starting from 1.
     */
    public int nextPage() {
        return page + 1;
    }

    /**
     * Leaf comment id of the last loaded thread, or null when nothing is loaded.
     */
    public String getLastCommentId() {
        if (comments.length == 0) {
            return null;
        }
        return comments[comments.length - 1].leafButterId;
    }

    /**
     * Id of the last comment shown before the fold of thread index: the hidden floors come after
     * it. Null when that thread has no fold.
     */
    public String getSinceId(int index) {
        if (index < 0 || index >= comments.length) {
            return null;
        }
        return comments[index].getLastVisibleText();
    }

    /**
     * Leaf comment id of thread index, which names the thread when its hidden floors are fetched.
     */
    public String getMaxId(int index) {
        if (index < 0 || index >= comments.length) {
            return null;
        }
        return comments[index].leafButterId;
    }
}
