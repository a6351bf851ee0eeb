/*
 * List adapter for a fixed two-entry menu of feedback options, with labels taken from string
 * resources. Rows inflate one layout once, cache the text view in a holder stored on the view's
 * tag, and reapply skin colors on every bind so reused rows follow the current skin.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class FeedbackAdapter extends BaseAdapter {

	String[] options;
	private LayoutInflater inflater;
	private Context context;
	final AboutFeedBackActivity activity;

	public FeedbackAdapter(AboutFeedBackActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		options = new String[] { activity.getString(R.string.feed_via_statues),
				activity.getString(R.string.feed_via_log) };
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the label; callers wanting the text read
		// options[i].
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ItemHolder holder = null;
		if (view == null) {
			holder = new ItemHolder(this);
			// Inflated without a parent, so the layout params of the row layout's root are not
			// applied.
			view = activity.getLayoutInflater().inflate(R.layout.feedback_item, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.feedback_describe);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		view.setBackgroundColor(SkinManager.getSkinColor(context, R.color.bg));
		holder.nameView.setText(options[i]);
		holder.nameView
				.setTextColor(SkinManager.getSkinColorStateList(context, R.color.detail_text_statues));
		return view;
	}
}
