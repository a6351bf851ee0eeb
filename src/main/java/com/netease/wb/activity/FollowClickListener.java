package com.netease.wb.activity;

import android.view.View;

import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;

class FollowClickListener implements View.OnClickListener {
    
    final RecommendListAdapter adapter;
    
    FollowClickListener(RecommendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The User was put on the button's tag in bindChildView.
        User user = (User) v.getTag();
        adapter.activity.showProgress(adapter.activity.getString(R.string.operating));
        // following decides the request: deleteByThreeStrings when set, updateByThreeStrings
        // otherwise. The returned code goes to requestId, and following itself is not changed
        // here.
        if (user.following)
            adapter.activity.requestId = BlogApi.getInstance().deleteByThreeStrings(user.id, user.screenName, null);
        else
            adapter.activity.requestId = BlogApi.getInstance().updateByThreeStrings(user.id, user.screenName, null);
    }
}
