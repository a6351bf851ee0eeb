/*
 * Cursor adapter for the wait-for-send list, where each row is a stored item parsed back into a
 * Tweet from its type and JSON columns. bindView fills a short content preview, a type label and a
 * skinned send button. The button's WaitForSendItemClickListener carries the tweet, type and row
 * id. When the JSON does not parse into a Tweet, the row's views are left untouched.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

public class WaitForSendAdapter extends CursorAdapter {

    /**
     * Lets the row listeners reach the activity's appContext, sendStatus and adapter.
     */
    final WaitForSendBlogActivity activity;

    private LayoutInflater inflater;

    public WaitForSendAdapter(WaitForSendBlogActivity activity, Context context, Cursor cursor) {

        super(context, cursor);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView wait_for_type = (TextView) view.findViewById(R.id.wait_for_type);
        TextView wait_for_content = (TextView) view.findViewById(R.id.wait_for_content);
        final Button sendBtn = (Button) view.findViewById(R.id.send_btn);

        // Columns are looked up by name on every bind, so the cursor must expose _ID, type and
        // content.
        final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
        final int type = cursor.getInt(cursor.getColumnIndex("type"));
        String json = cursor.getString(cursor.getColumnIndex("content"));

        final Tweet tweet = Tweet.parse(type, json);

        if (tweet != null) {
            wait_for_content.setTextColor(SkinManager.getSkinColorStateList(context, R.color.button_text));

            if (tweet.content != null) {
                // The preview keeps the first 13 characters plus an ellipsis, so a 20-character
                // text shows 13 of them and "...". Empty text falls back to the retweet or
                // share-picture label, and null text leaves the view unchanged.
                if (tweet.content.length() > 13) {

                    wait_for_content.setText(tweet.content.substring(0, 13) + "...");

                } else if (tweet.content.length() == 0) {
                    if (tweet.isFast) {
                        wait_for_content.setText(R.string.retweet);
                    } else {
                        wait_for_content.setText(R.string.share_picture);
                    }
                } else {

                    wait_for_content.setText(tweet.content);
                }
            }

            wait_for_type.setTextColor(SkinManager.getSkinColorStateList(context, R.color.userinfo_followed));
            // Types 1 to 5 get the status, forward, comment, reply and building labels, each with
            // a colon. Any other type leaves the label as it was.
            switch (type) {
                case 1:

                    wait_for_type.setText(context.getString(R.string.statuses) + ":");
                    break;
                case 2:

                    wait_for_type.setText(context.getString(R.string.forward) + ":");
                    break;
                case 3:

                    wait_for_type.setText(context.getString(R.string.comment) + ":");
                    break;
                case 4:

                    wait_for_type.setText(context.getString(R.string.message_reply) + ":");
                    break;
                case 5:

                    wait_for_type.setText(context.getString(R.string.building) + ":");
                    break;
                default:

            }

            // Skin resources are applied on every bind so each row follows the current skin.
            sendBtn.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.scale_btn_selector));
            sendBtn.setTextColor(SkinManager.getSkinColorStateList(context, R.color.button_text));
            // A new listener on every bind ties the button to this row's id and tweet, so a
            // recycled view does not send an earlier row's item.
            sendBtn.setOnClickListener(new WaitForSendItemClickListener(this, tweet, type, id));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Only inflates the row, and bindView fills in all the content.
        return inflater.inflate(R.layout.wait_for_send_blog_item, parent, false);
    }

}
