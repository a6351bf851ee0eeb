/*
 * Applies the result of a context-menu action to the status row it was opened on. The row must
 * still sit in a ViewGroup, or nothing happens.
 */
package com.netease.wb.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.netease.comment.Status;
import com.netease.wb.widget.ItemActionListener;

class MenuActionCallback implements ItemActionListener {
    final LongClickMenuListener longClickListener;
    final View view;

    MenuActionCallback(LongClickMenuListener longClickListener, View view) {
        this.longClickListener = longClickListener;
        this.view = view;
    }

    @Override
    public void onItemAction(int r, Status s) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup parentView = (ViewGroup) parent;
        // action 5: the item was deleted
        if (r == 5) {
            parentView.removeView(view);
            return;
        }

        // For any other action the row is rebuilt in place: a new BlogItemHolder adopts the
        // existing view, the possibly changed Status becomes its tag, and bindStatusItem redraws
        // it in the same parent.
        BlogItemHolder itemHolder = new BlogItemHolder(longClickListener.activity);
        itemHolder.reuseView(view, null);
        view.setTag(s);
        longClickListener.activity.bindStatusItem(parentView, s, itemHolder);
    }
}
