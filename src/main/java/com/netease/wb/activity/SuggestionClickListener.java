/*
 * Inserts the clicked suggestion followed by a space at the editor's cursor, then closes the topic
 * popup. A null item leaves both the text and the popup as they are.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final SendBlogActivity activity;

    SuggestionClickListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String selected = (String) parent.getAdapter().getItem(position);
        if (selected != null) {
            activity.contentEdit.getEditableText().insert(activity.contentEdit.getSelectionStart(),
                selected + " ");
            activity.dismissTopicPopup();
        }
    }
}
