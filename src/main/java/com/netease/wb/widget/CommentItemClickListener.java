/*
 * Item click handler for a comment list. A tap on the footer becomes a data request, and any other
 * tap is handed to the list's long-click handler with the same arguments.
 */
package com.netease.wb.widget;

import android.view.View;
import android.widget.AdapterView;

import com.netease.comment.Status;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final CommentRetweetList list;

    CommentItemClickListener(CommentRetweetList view) {
        this.list = view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (view.equals(list.footerView)) {
            // The footer requests data after the last loaded item's statusId. An empty adapter
            // requests with a null id, and a null last item requests nothing.
            final int count = list.adapter.getCount();
            if (count > 0) {
                Status item = (Status)list.adapter.getItem(count - 1);
                if (item != null) {
                    list.requestData(item.statusId);
                }
            } else {
                list.requestData((String)null);
            }
        } else {
            list.itemLongClickListener.onItemLongClick(parent, view, position, id);
        }
    }

}
