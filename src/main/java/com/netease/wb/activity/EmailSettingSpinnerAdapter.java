/*
 * Array adapter for a popup option list that keeps the base class's row building and only recolors
 * each row's text from the current skin.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.List;

/**
 * 自定义下拉单选列表
 */
class EmailSettingSpinnerAdapter extends ArrayAdapter {
	final EmailAssistantSettingActivity settingActivity;

	public EmailSettingSpinnerAdapter(EmailAssistantSettingActivity settingActivity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.settingActivity = settingActivity;
		
	}
	
	// 设置文字颜色
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row and fills its text from the item's toString;
		// the skin color is reapplied on every bind, and rows without a group_item_text view are
		// left uncolored.
		View view = super.getView(position, convertView, parent);
		TextView tv = (TextView) view.findViewById(R.id.group_item_text);
		if (tv != null) {
			tv.setTextColor(SkinManager.getSkinColorStateList(settingActivity.getApplicationContext(), R.color.pop_item_color));
		}
		
		return view;
	}
	
	
}
