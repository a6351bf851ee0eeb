/*
 * Dispatcher adapter that forwards favourite, delete and retweet results to a BlogContextMenu.
 * Each success is tagged with a fixed code per action: 3 for add favourite, 4 for remove
 * favourite, 5 for delete and 14 for retweet.
 */
package com.netease.wb.widget;

import com.netease.wb.blog.MessageDispatcher;
import com.netease.comment.Status;

class ForwardCallback extends MessageDispatcher {
    final BlogContextMenu menu;


    ForwardCallback(BlogContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAddFavoriteError(int taskID, int id, String statusId) {
        // The favourite and delete errors report code 0 and category 0; their id argument is not
        // passed on.
        menu.onRequestFailed(taskID, 0, statusId, 0);
    }

    @Override
    public void onRemoveFavoriteError(int taskID, int id, String statusId) {
        menu.onRequestFailed(taskID, 0, statusId, 0);
    }

    @Override
    public void onDeleteStatusError(int taskID, int categoryId, String statusId) {
        menu.onRequestFailed(taskID, 0, statusId, 0);
    }

    @Override
    public void onRetweetStatusError(int taskID, int errorCode, String statusId, int categoryId) {
        // Retweet errors keep the retweet code 14 and the category id, but errorCode is not
        // forwarded.
        menu.onRequestFailed(taskID, 14, statusId, categoryId);
    }

    @Override
    public void onRetweetStatus(int taskID, Status item) {
        menu.onRequestDone(taskID, 14, item);
    }

    @Override
    public void onRemoveFavorite(int taskID, Status item) {
        menu.onRequestDone(taskID, 4, item);
    }

    @Override
    public void onDeleteStatus(int taskID, Status item) {
        menu.onRequestDone(taskID, 5, item);
    }

    @Override
    public void onAddFavorite(int taskID, Status item) {
        menu.onRequestDone(taskID, 3, item);
    }

}
