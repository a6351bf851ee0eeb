/*
 * Lets the user edit a start and end time in two 24-hour pickers seeded from the activity's
 * fields. Confirming copies the picked values into those fields, saves each through the
 * SettingActivity setters, refreshes the summary and closes. Cancel closes with nothing changed.
 * onCreate must set the layout before the views are looked up and bound.
 */
package com.netease.wb.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.netease.resources.R;

/**
 * 设置时间的对话框
 *
 */
class TipTimeDialog extends Dialog implements View.OnClickListener {


    private TimePicker startPicker, endPicker;
    private TextView sureButton, cancelButton;
    final SettingActivity activity;

    public TipTimeDialog(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    private void initViews() {
        startPicker = (TimePicker)findViewById(R.id.start_picker);
        startPicker.setIs24HourView(true);
        startPicker.setCurrentHour(activity.startHour);
        startPicker.setCurrentMinute(activity.startMinute);
        endPicker = (TimePicker)findViewById(R.id.end_picker);
        endPicker.setIs24HourView(true);
        endPicker.setCurrentHour(activity.endHour);
        endPicker.setCurrentMinute(activity.endMinute);
        sureButton = (TextView) findViewById(R.id.bt_sure);
        cancelButton = (TextView) findViewById(R.id.bt_cancel);
    }

    private void bindListeners() {
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Clearing focus first commits a value still being typed into a picker before it
                // is read.
                startPicker.clearFocus();
                endPicker.clearFocus();
                // No range check is made. An end before the start, such as 22:30 to 07:00, is
                // stored as picked.
                activity.startHour = startPicker.getCurrentHour();
                activity.startMinute = startPicker.getCurrentMinute();
                activity.endHour = endPicker.getCurrentHour();
                activity.endMinute = endPicker.getCurrentMinute();
                SettingActivity.setStartHour(activity, activity.startHour);
                SettingActivity.setStartMinute(activity, activity.startMinute);
                SettingActivity.setEndHour(activity, activity.endHour);
                SettingActivity.setEndMinute(activity, activity.endMinute);

                activity.updateSummaryTime(activity.startHour,
                        activity.startMinute, activity.endHour, activity.endMinute);
                TipTimeDialog.this.dismiss();
                break;
            case R.id.bt_cancel:
                TipTimeDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById in initViews returns null until setContentView has run, and bindListeners
        // needs the buttons that initViews finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_perference_time_edit);
        initViews();
        bindListeners();
    }

}
