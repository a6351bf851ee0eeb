/*
 * Models a thread of comments that may be folded, keeping the loaded comments in an array along
 * with a fold position where the hidden comments belong. When the thread is folded, the
 * constructor sets foldIndex from the number of loaded comments. insertComments later splices
 * fetched comments in at foldIndex and unfolds the thread once the array reaches totalHeight.
 * appendComment and removeHiddenComments work as a pair: appended comments are counted in
 * hiddenCount, so a later removal can drop them from the tail and subtract them from totalHeight.
 */
package com.netease.comment;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * Represent a collapsed or normal thread of comments.
 */
public class CommentThread {

    public boolean folded;
    public int totalHeight; // total comments in the thread
    public String leafButterId;
    public String leafButterCreateTime;
    public OptionalStatus[] comments; // loaded comments
    public int foldIndex; // index of first collapsed comment
    private int hiddenCount = 0; // number of comments added through appendComment

    /**
     * With a null object, comments stays null and foldIndex stays -1. For a folded thread,
     * foldIndex is len - 1 when fewer than 6 comments arrived and len - 5 otherwise: 3 comments
     * give 2, and 8 comments give 3.
     */
    public CommentThread(JsonObjectWrapper jsonObj) {
        foldIndex = -1;
        hiddenCount = 0;
        if(jsonObj != null) {
            folded = jsonObj.getBoolean("fold");
            totalHeight = jsonObj.getInt("totalHeight");
            leafButterId = jsonObj.getString("leafButterId");
            leafButterCreateTime = jsonObj.getString("leafButterCreateTime");
            
            JsonArrayWrapper array = jsonObj.getJsonArray("comments");
            final int len = array.length();
            OptionalStatus[] cmts = new OptionalStatus[len];
            for(int i = 0; i < len; ++i) {
                JsonObjectWrapper tmp = array.getJsonObject(i);
                cmts[i] = new OptionalStatus(tmp);
            }
            comments = cmts;
            
            if(folded) {
                foldIndex = len - (len < 6 ? 1 : 5);
            }
        }
    }

    public static OptionalStatus[] parseComments(String json) {
        OptionalStatus[] ret = null;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
            JsonArrayWrapper array = jsonObj.getJsonArray("comments");
            final int len = array.length();
            OptionalStatus[] cmts = new OptionalStatus[len];
            for(int i = 0; i < len; ++i) {
                JsonObjectWrapper tmp = array.getJsonObject(i);
                cmts[i] = new OptionalStatus(tmp);
            }
            ret = cmts;
        } catch (JsonException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Returns the statusId of the comment just before the fold, or null when foldIndex is 0 or -1.
     */
    public String getLastVisibleText() {
        final int idx = foldIndex - 1;
        return idx < 0 ? null : comments[idx].status.statusId;
    }
    
    /**
     * Grows the array by one while keeping order, and counts the addition in both totalHeight and
     * hiddenCount.
     */
    public void appendComment(OptionalStatus cmt) {
        ++hiddenCount;
        final int len = comments.length + 1;
        OptionalStatus[] cmts = new OptionalStatus[len];
        for(int i = 0; i < comments.length; ++i) {
            cmts[i] = comments[i];
        }
        cmts[len - 1] = cmt;
        comments = cmts;
        ++totalHeight;
    }
    
    // 将comments插入到指定的位置上
    public void insertComments(OptionalStatus[] insertedComments) {
        // Example: 4 comments loaded, foldIndex 3, totalHeight 10. Inserting 3 gives 7 < 10, so
        // the thread stays folded with the order old0..old2, new0..new2, old3 and foldIndex
        // becomes 6. Inserting 8 instead caps insSize at 6, fills all 10 slots and sets foldIndex
        // to -1.
        final int orgLen = comments.length;
        int insSize = insertedComments.length;
        
        OptionalStatus[] cmts;
        if(orgLen + insSize < totalHeight) {
            // if come here, means the thread will still be folded.
            folded = true;
            cmts = new OptionalStatus[orgLen + insSize];
        } else {
            folded = false;
            cmts = new OptionalStatus[totalHeight];
            if(orgLen + insSize > totalHeight) {
                // 最多插入(totalHeight - orgLen)条数据
                insSize = totalHeight - orgLen;
            }
        }
        
        // Slots before foldIndex keep the old comments, the next insSize slots take the inserted
        // ones, and the remaining slots take the old comments that followed the fold, shifted by
        // insSize.
        for(int i = 0; i < cmts.length; ++i) {
            if(i < foldIndex) {
                cmts[i] = comments[i];    
            } else if(i >= foldIndex && i < foldIndex + insSize) {
                cmts[i] = insertedComments[i - foldIndex];
            } else {
                cmts[i] = comments[i - insSize];
            }
        }
        
        comments = cmts;
        if(folded) {
            foldIndex += insSize;
        } else {
            foldIndex = -1;
        }
    }
    
    /**
     * Keeps the first comments.length - hiddenCount entries, so it drops the appended comments
     * while they are still at the end, then clears the counter.
     */
    public void removeHiddenComments() {
        totalHeight -= hiddenCount;
        OptionalStatus[] tmpComments = new OptionalStatus[comments.length - hiddenCount];
        for(int i = 0; i < tmpComments.length; ++i) {
            tmpComments[i] = comments[i];
        }
        comments = tmpComments;
        hiddenCount = 0;
    }
}
