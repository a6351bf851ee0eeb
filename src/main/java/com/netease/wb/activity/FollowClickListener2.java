/*
 * Handles a follow-button click in the person list by reading the row's FollowItemTag, showing an
 * operating progress on the adapter's context (which must be an ActivityBase) and calling BlogApi.
 */
package com.netease.wb.activity;

import android.view.View;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class FollowClickListener2 implements View.OnClickListener {
    final PersonListAdapter adapter;
    
    FollowClickListener2(PersonListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        FollowItemTag tag = (FollowItemTag) v.getTag();

        ((ActivityBase) adapter.context).showProgress(adapter.context
                .getString(R.string.operating));
        // A followed user goes to deleteByThreeStrings; otherwise the id returned by
        // updateByThreeStrings is kept in pageNumber, which PersonListCallback checks before
        // acting on a follow reply.
        if (tag.following)
            BlogApi.getInstance().deleteByThreeStrings(tag.userId,
                    tag.screenName, null);
        else
            adapter.activity.pageNumber = BlogApi.getInstance().updateByThreeStrings(tag.userId,
                    tag.screenName, null);
    }}
