/*
 * Ends the send-failure dialog with RESULT_OK and an intent carrying its transacId and send set to
 * true. Only this flag tells it apart from the cancel listener's result.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SendRetryClickListener implements View.OnClickListener {
	final SendFailDialog dialog;

	SendRetryClickListener(SendFailDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		Intent data = new Intent(dialog,
				MessageSessionActivity.class);
		data.putExtra("transacId", dialog.transacId);
		data.putExtra("send", true);
		dialog.setResult(Activity.RESULT_OK, data);
		dialog.finish();
	}
}
