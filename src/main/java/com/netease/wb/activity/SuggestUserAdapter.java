/*
 * Suggestion list adapter that draws each User through a PersonItemView and wires its follow
 * button. updateItem copies fresh data into a matching entry in place.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.comment.User;

class SuggestUserAdapter extends ObjectListAdapter {
    final SuggestActivity activity;
    Activity context;

    public SuggestUserAdapter(final SuggestActivity activity,
                              final Activity context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Copies user into the first entry that equals it and stops there. With no match, nothing
     * changes.
     */
    public void updateItem(final User user) {
        final int count = this.getCount();

        for (int i = 0; i < count; ++i) {
            final User item = (User) this.getItem(i);
            if (item != null && item.equals(user)) {
                item.copyFrom(user);
                break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PersonItemView holder;
        // New rows build a PersonItemView and keep it as the view tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new PersonItemView(this.context);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (PersonItemView) convertView.getTag();
        }

        holder.bind((User) this.getItem(position));
        // A new SuggestFollowClickListener replaces the button's previous listener on each bind.
        // It reads the User from the clicked button's tag.
        holder.buttonView.setOnClickListener(new SuggestFollowClickListener(this));
        return convertView;
    }
}
