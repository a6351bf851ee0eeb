/*
 * Click listener that opens the blog composer from the message manager through
 * SendBlogActivity.startNewBlog, with all three extra arguments null.
 */
package com.netease.wb.activity;

import android.view.View;

class MessageMgrComposeClickListener implements View.OnClickListener {
    final MessageMgrActivity activity;
    
    MessageMgrComposeClickListener(MessageMgrActivity activity){
        this.activity = activity;
    } 

    @Override
    public void onClick(View v) {
        SendBlogActivity.startNewBlog(activity, null, null, null);
    }

}
