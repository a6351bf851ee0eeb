package com.netease.wb.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Leaves D-pad and enter keys to default handling; any other key moves focus to the tab content,
 * whose result is returned.
 */
class TabKeyListener implements View.OnKeyListener {

	final MyTabHost host;

	TabKeyListener(MyTabHost myTabHost) {
		host = myTabHost;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// D-pad navigation and enter keys are left unhandled here
			return false;

		default:
			// move focus to the tab content
			host.tabContent.requestFocus(View.FOCUS_FORWARD);
			return host.tabContent.dispatchKeyEvent(event);
		}
	}
}
