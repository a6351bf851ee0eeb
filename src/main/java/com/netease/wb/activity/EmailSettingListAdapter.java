/*
 * Builds the rows of the email reminder settings list from two parallel arrays: titles in keys and
 * descriptions in details. Each row's kind is chosen by comparing its title with keys[0] and
 * keys[1]. The first kind shows a check box reflecting the stored new-mail reminder flag. The
 * second shows the stored reminder time window and uses a separate click listener. Every other row
 * is plain, unclickable text. Stored values are read through SettingActivity on every bind, so
 * notifyDataSetChanged after a setting changes refreshes the rows.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

class EmailSettingListAdapter extends BaseAdapter {
	
	final EmailAssistantSettingActivity settingActivity;
	
	/**
	 * Row titles, also compared in getView to tell row kinds apart; details is read at the same
	 * position for every row except the time row.
	 */
	String[] keys;
	String[] details;
	private LayoutInflater inflater;

	public EmailSettingListAdapter(EmailAssistantSettingActivity emailAssistantSettingActivity,
			Context context, String[] keys, String[] details) {
		super();
		this.settingActivity = emailAssistantSettingActivity;
		inflater = LayoutInflater.from(context);
		this.keys = keys;
		this.details = details;
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmailSettingItemHolder holder;
		// A new row is inflated and its views are looked up once into a holder stored as the view
		// tag; a recycled row takes its holder back from that tag.
		if (convertView == null) {
			holder = new EmailSettingItemHolder(this);
			convertView = inflater.inflate(R.layout.email_assistant_setting_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.email_title);
			holder.title.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_statues));
			holder.summary = (TextView) convertView.findViewById(R.id.email_text);
			holder.summary.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_time));
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.email_check);
			holder.spinnerView = (TextView) convertView.findViewById(R.id.email_spinner);
			convertView.setTag(holder);
		} else {
			holder = (EmailSettingItemHolder) convertView.getTag();
		}

		// The tag is this row's title, so the comparisons below identify the row by its text; rows
		// with equal titles take the same branch.
		holder.checkBox.setTag(keys[position]);
		if (keys[0].equals(holder.checkBox.getTag())) {
			holder.checkBox.setChecked(SettingActivity.isNewMailReminder(settingActivity));
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.spinnerView.setVisibility(View.GONE);			
			holder.checkBox.setButtonDrawable(SkinManager.getSkinDrawable(settingActivity, R.drawable.email_checkbox_selector));
			holder.checkBox.setBackgroundDrawable(SkinManager.getSkinDrawable(settingActivity, R.drawable.email_checkbox_selector));
			holder.checkBox.setPadding(0, 0, 0, 0);
			// The check box only mirrors the stored setting: it takes no clicks or focus itself,
			// so a tap on the row goes to the row's click listener.
			holder.checkBox.setClickable(false);
			holder.checkBox.setFocusable(false);
			holder.checkBox.setPressed(false);

			convertView.setOnClickListener(settingActivity.settingClickListener);
			holder.title.setText(keys[position]);
			holder.summary.setText(details[position]);
			
			holder.summary.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_statues));
			holder.title.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_user));
		} else if (keys[1].equals(holder.checkBox.getTag())) { // 提醒时间
			holder.spinnerView.setVisibility(View.VISIBLE);
			holder.spinnerView.setBackgroundDrawable(SkinManager.getSkinDrawable(settingActivity, R.drawable.email_time_setting));
			convertView.setOnClickListener(settingActivity.settingClickListenerTwo);
			holder.checkBox.setVisibility(View.GONE);
			
			// The summary is rebuilt from the stored start and end hour and minute on each bind,
			// so a value saved by the time dialog appears after the next refresh.
			final int startTimeHour = SettingActivity.getStartHour(settingActivity);
			final int endTimeHour = SettingActivity.getEndHour(settingActivity);
			final int startTimeMinute = SettingActivity.getStartMinute(settingActivity);
			final int endTimeMinute = SettingActivity.getEndMinute(settingActivity);
			final String data = settingActivity.formatTime(startTimeHour, startTimeMinute, endTimeHour, endTimeMinute);
			holder.summary.setText(data);
			holder.title.setText(keys[position]);
			
			holder.summary.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_statues));
			holder.title.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_user));
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.spinnerView.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			holder.title.setText(keys[position]);
			holder.summary.setText(details[position]);
			holder.title.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_statues));
			holder.summary.setTextColor(SkinManager.getSkinColorStateList(settingActivity, R.color.text_time));
		}

		return convertView;
	}
}
