/*
 * Holds the views of one email setting row, kept as the row's tag so a recycled row is rebound
 * without looking its views up again.
 */
package com.netease.wb.activity;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 条目数据控件
 */
class EmailSettingItemHolder {
    TextView title;
    TextView summary;
    CheckBox checkBox;
    TextView spinnerView;
	final EmailSettingListAdapter adapter;

	EmailSettingItemHolder(EmailSettingListAdapter adapter) {
		this.adapter = adapter;
	}
}
