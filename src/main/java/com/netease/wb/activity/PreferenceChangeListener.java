/*
 * Reacts to settings changes by key. For most keys it walks a static listener list on
 * SettingActivity while holding that list's lock, and passes along the new value, read once before
 * the loop. Other keys update preference widgets, a search page flag, push settings or the
 * notification time summary. Keys that match no branch, and lists that are null, are skipped.
 */
package com.netease.wb.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.util.Log;

import com.netease.config.app.Logger;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;

class PreferenceChangeListener implements
			OnSharedPreferenceChangeListener {

		final SettingActivity activity;

		PreferenceChangeListener(SettingActivity activity) {
			this.activity = activity;
		}

		/**
		 * Expects a non-null key, because every branch calls key.equals on it.
		 */
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			Logger.log("SettingActivity", "key is " + key);
			if (key.equals("reflashtime")) {
				if (SettingActivity.refreshTimeListeners != null) {
					synchronized (SettingActivity.refreshTimeListeners) {
						for (RefreshTimeChangeListener rtcl : SettingActivity.refreshTimeListeners) {
							rtcl.onRefreshTimeChange();
						}
					}
				}
			} else if (key.equals("textsize")) {
				if (SettingActivity.textSizeListeners != null) {
					synchronized (SettingActivity.textSizeListeners) {
						// The size is read once, outside the loop, so every listener receives the
						// same value.
						int textSize = SettingActivity.getTextSize(activity);
						for (TextSizeChangeListener tscl : SettingActivity.textSizeListeners) {
							tscl.onTextSizeChange(textSize);
						}
					}
				}
			} else if (key.equals("changeskin")) {
				activity.browseModePreference.setDialogIcon(R.drawable.icon);
				Log.e("SETTING_CHANGE_SKIN", key);
				// A skin different from SearchActivity.defaultPage sets isSearching and stores the
				// skin as the new defaultPage. An equal skin clears isSearching. For example,
				// defaultPage 0 and skin 1 leave defaultPage 1 with isSearching true.
				int skin = SettingActivity.getChangeSkin(activity);
				if (SearchActivity.defaultPage != skin) {
					SearchActivity.isSearching = true;
					SearchActivity.defaultPage = skin;
				} else {
					SearchActivity.isSearching = false;
				}
			} else if (key.equals("browse_mode")) {
				if (activity.nonWifiTextModePreference != null && activity.browseModePreference != null) {
					// Browse mode value "2" disables the non-WiFi choice, and any other value
					// enables it. The step is skipped unless both preferences exist.
					if (activity.browseModePreference.getValue().equals("2")) {
						activity.nonWifiTextModePreference.setEnabled(false);
					} else {
						activity.nonWifiTextModePreference.setEnabled(true);
					}
				}
				
				if (SettingActivity.browseModeListeners != null) {
					synchronized (SettingActivity.browseModeListeners) {
						for (BrowseModeChangeListener bml : SettingActivity.browseModeListeners) {
							bml.onBrowseModeChange();
						}
					}
				}
			} else if (key.equals("non_wifi_text_mode")) {
				if (activity.nonWifiTextModePreference != null) {
					String value = activity.nonWifiTextModePreference.getValue();
					// Values other than "0", "1" and "2" leave the summary unchanged. Listeners
					// are told only when the preference exists.
					if (value.equals("0")) {
						activity.nonWifiTextModePreference.setSummary(R.string.non_wifi_summary_question);
					} else if (value.equals("1")) {
						activity.nonWifiTextModePreference.setSummary(R.string.non_wifi_summary_auto_switch);
					} else if (value.equals("2")) {
						activity.nonWifiTextModePreference.setSummary(R.string.non_wifi_summary_not_switch);
					}
					
					if (SettingActivity.nonWifiListeners != null) {
						synchronized (SettingActivity.nonWifiListeners) {
							for (NonWifiModeChangeListener nwml : SettingActivity.nonWifiListeners) {
								nwml.onNonWifiModeChange();
							}
						}
					}
				}
			} else if (key.equals("fast_scroll")) {
				if (SettingActivity.homeListeners != null) {
					synchronized (SettingActivity.homeListeners) {
						boolean isEnable = SettingActivity.isFastScroll(activity);
						for (FastScrollChangeListener fscl : SettingActivity.homeListeners) {
							fscl.onFastScrollChange(isEnable);
						}
					}
				}
			} else if (key.equals("auto_rotate")) {
				if (SettingActivity.autoRotateListeners != null) {
					synchronized (SettingActivity.autoRotateListeners) {
						boolean isEnable = SettingActivity.isAutoRotate(activity);
						for (AutoRotateChangeListener arcl : SettingActivity.autoRotateListeners) {
							arcl.onAutoRotateChange(isEnable);
						}
					}
				}
			} else if (key.equals("new_mail_reminder")) {
				// commit writes synchronously. The write can fire this listener again with key
				// new_mail_first_time, which matches no branch, so it does not loop.
				sharedPreferences.edit()
						.putBoolean("new_mail_first_time", false)
						.commit();
				WbApp.getInstance().updatePushSettings();
			} else if(key.equals("tip_time")){
				if (activity.tipTimePreference != null) {

					// The summary is rebuilt from the hour and minute fields already held on the
					// activity, not from sharedPreferences.
					activity.updateSummaryTime(activity.startHour, activity.startMinute,
							activity.endHour, activity.endMinute);
				}
			} else if (key.equals("quick_retweet_setting")) {
				if (SettingActivity.quickRetweetListeners != null) {
					synchronized (SettingActivity.quickRetweetListeners) {
						boolean isEnable = SettingActivity.isQuickRetweetSetting(activity);
						for (QuickRetweetChangeListener qrcl : SettingActivity.quickRetweetListeners) {
							qrcl.onQuickRetweetChange(isEnable);
						}
					}
				}
			}
		}
	}
