/*
 * Pairs an integer setting value with a display label; toString returns the label, so list widgets
 * showing the item display that label.
 */
package com.netease.wb.activity;

/**
 * 下拉单选列表的条目数据
 */
class EmailSettingOption {
	final EmailAssistantSettingActivity settingActivity;
	int value;
	String label;
	
	
	
	public EmailSettingOption(EmailAssistantSettingActivity settingActivity,
			int value, String label) {
		super();
		this.settingActivity = settingActivity;
		this.value = value;
		this.label = label;
	}



	@Override
	public String toString() {
		return label;
	}
}
