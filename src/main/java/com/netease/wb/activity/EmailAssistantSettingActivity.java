/*
 * Shows the email assistant settings list and a drop-down of fixed time ranges. onCreate builds
 * the list from one title and one "on" title through EmailSettingListAdapter, and onResume
 * refreshes it. The listener fields are package-private objects built with this activity and
 * reachable by the adapters. showPopup places a ListView of five ranges in a PopupWindow under an
 * anchor, replacing any open one. resetItemTextColors turns the visible popup rows black, and
 * onCreateDialog builds EmailSettingTimeDialog for dialog id 0.
 */
package com.netease.wb.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class EmailAssistantSettingActivity extends ActivityBase {

	private ListView listView;
	/**
	 * titles and onTitles are parallel one-element arrays given to EmailSettingListAdapter.
	 */
	private String[] titles = null;
	private String[] onTitles = null;
	EmailSettingListAdapter settingAdapter = null;
	ListView popupListView;
	PopupWindow popupWindow = null;

	View.OnClickListener settingClickListener = new EmailAssistantCheckListener(this);

	View.OnClickListener settingClickListenerTwo = new EmailAssistantDialogListener(this);

	private AdapterView.OnItemClickListener popupItemClickListener = new EmailAssistantItemClickListener(this);

	/**
	 * Only minutes are zero-padded, hours are not; for example, (8, 5, 20, 0) passes "8", "05",
	 * "20", "00" into R.string.setting_time.
	 */
	String formatTime(int startHour, int startMnt, int endHour, int endMnt) {
		String startTime = null;
		String endTime = null;
		if (startMnt < 10) {
			// 补零
			startTime = "0" + startMnt;
		} else {
			startTime = startMnt + "";
		}
		if (endMnt < 10) {
			// 补零
			endTime = "0" + endMnt;
		} else {
			endTime = endMnt + "";
		}
		return getString(R.string.setting_time, startHour + "", startTime, endHour + "", endTime);
	}

	/**
	 * Option indexes run from 0 to 4 in list order, each with a fixed display string.
	 */
	private List buildTimeRanges() {
		List timeRanges = new ArrayList();
		timeRanges.add(new EmailSettingOption(this, 0, "8:00 - 20:00"));
		timeRanges.add(new EmailSettingOption(this, 1, "9:00 - 21:00"));
		timeRanges.add(new EmailSettingOption(this, 2, "00:00 - 12:00"));
		timeRanges.add(new EmailSettingOption(this, 3, "10:00 - 22:00"));
		timeRanges.add(new EmailSettingOption(this, 4, "11:00 - 23:00"));
		return timeRanges;
	}

	/**
	 * getChildCount covers only the rows currently laid out, so off-screen rows are not
	 * recoloured.
	 */
	final void resetItemTextColors() {
		if (popupListView != null) {
			// 用以将所有的Item缺省的字设为黑色的
			for (int i = 0; i < popupListView.getChildCount(); i++) {
				View view = popupListView.getChildAt(i);
				TextView titleView = (TextView) view.findViewById(R.id.group_item_text);
				titleView.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	public void showPopup(View anchor) {
		popupListView = new ListView(this);
		popupListView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.pop_back));
		EmailSettingSpinnerAdapter adapter =
				new EmailSettingSpinnerAdapter(this, this, R.layout.group_pop_item, buildTimeRanges());
		popupListView.setAdapter(adapter);
		popupListView.setOnItemClickListener(popupItemClickListener);
		popupListView.setFooterDividersEnabled(false);
		popupListView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.group_pop_divider));
		popupListView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.group_item_selector));
		popupListView.setOnItemSelectedListener(new EmailSettingSpinnerListener(this));

		// The popup width is 130dp converted to pixels, and the offsets below are 10dp
		// horizontally and 5dp vertically.
		int wdth = DensityUtils.dipToPx(this, 130.0F);

		// Any popup already showing is dismissed first, so at most one is open at a time.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		popupWindow = new PopupWindow(popupListView, wdth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		// 使其聚集 点其他地方的时候也能让popupWindow消失
		popupWindow.setFocusable(true);

		int pl = DensityUtils.dipToPx(this, 10.0F);
		int pt = DensityUtils.dipToPx(this, 5.0F);
		popupWindow.showAsDropDown(anchor, pl, pt);

		popupWindow.setOnDismissListener(new EmailSettingPopupDismissListener(this));

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.email_assistant_setting);
		initTitleBar();
		setTitle(getString(R.string.email_assistant_setting));

		listView = (ListView) this.findViewById(R.id.mylist);
		onTitles = new String[] { getString(R.string.new_mail_reminder_on) };
		titles = new String[] { getString(R.string.new_mail_reminder) };

		settingAdapter = new EmailSettingListAdapter(this, this, titles, onTitles);

		listView.setAdapter(settingAdapter);
		listView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		boolean ret = true;
		switch (itemId) {
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	protected void onResume() {
		// Rebinds the list rows each time the activity returns to the foreground.
		settingAdapter.notifyDataSetChanged();
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Only id 0 builds a dialog; any other id returns null. requestWindowFeature is called before
	 * the dialog is shown.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0:
				dialog = new EmailSettingTimeDialog(this, this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

}
