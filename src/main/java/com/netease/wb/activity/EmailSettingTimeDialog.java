/*
 * Dialog for editing the reminder time window with two 24-hour pickers. onCreate sets the layout,
 * then initViews loads the stored start and end times into the pickers, then bindClickListeners
 * wires the two buttons. That order is required: the views exist only once the layout is set, and
 * the buttons must be found before their listeners are bound. Confirming writes all four values
 * back through SettingActivity and refreshes the settings list; cancelling only closes the dialog.
 */
package com.netease.wb.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.netease.resources.R;

class EmailSettingTimeDialog extends Dialog implements android.view.View.OnClickListener {
	
	final EmailAssistantSettingActivity settingActivity;
	  
	public EmailSettingTimeDialog(EmailAssistantSettingActivity emailAssistantSettingActivity,  Context context) {
		super(context);
		this.settingActivity = emailAssistantSettingActivity;
	}
	
	/* 开始时间的Picker */
	private TimePicker startPicker;
	/* 结束时间的Picker */
	private TimePicker endPicker;
	/* 确定按钮 */
	private TextView sureButton;
	/* 取消按钮 */
	private TextView cancelButton;
	
	/* 开始时间小时 */
	private int startHour;
	/* 开始时间分 */
	private int startMinute;
	/* 结束时间小时 */
	private int endHour;
	/* 结束时间分 */
	private int endMinute;
	
	
	/* 初始化 */
	private void initViews(){
		startHour = SettingActivity.getStartHour(settingActivity);
		endHour = SettingActivity.getEndHour(settingActivity);
		startMinute = SettingActivity.getStartMinute(settingActivity);
		endMinute = SettingActivity.getEndMinute(settingActivity);
		
		startPicker = (TimePicker) findViewById(R.id.start_picker);
		startPicker.setIs24HourView(true);
		startPicker.setCurrentHour(startHour);
		startPicker.setCurrentMinute(startMinute);
		
		endPicker = (TimePicker) findViewById(R.id.end_picker);
		endPicker.setIs24HourView(true);
		endPicker.setCurrentHour(endHour);
		endPicker.setCurrentMinute(endMinute);
		
		
		sureButton = (TextView) findViewById(R.id.bt_sure);
		cancelButton = (TextView) findViewById(R.id.bt_cancel);
	}
	
	/* 绑定按钮监听器 */
	private void bindClickListeners(){
		sureButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_sure :{
				// Focus is cleared first so that a picker field still being edited gives up focus
				// before its current value is read.
				startPicker.clearFocus();
				endPicker.clearFocus();
				startHour = startPicker.getCurrentHour();
				startMinute = startPicker.getCurrentMinute();
				endHour = endPicker.getCurrentHour();
				endMinute = endPicker.getCurrentMinute();
				SettingActivity.setStartHour(settingActivity, startHour);
				SettingActivity.setStartMinute(settingActivity, startMinute);
				SettingActivity.setEndHour(settingActivity, endHour);
				SettingActivity.setEndMinute(settingActivity, endMinute);
				
				// The list adapter rebuilds its time summary from the stored values on bind, so
				// this refresh makes the new window visible.
				settingActivity.settingAdapter.notifyDataSetChanged();
				
				dismiss();
				
				break;
			}
			case R.id.bt_cancel:{
				dismiss();
				break;
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setting_perference_time_edit);
		
		initViews();
		bindClickListeners();
	}

}
