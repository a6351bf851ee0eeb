/*
 * Ends the send-failure dialog with RESULT_OK and an intent carrying its transacId and send set to
 * false. The caller can tell this apart from a retry, which sets send to true.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SendCancelClickListener implements View.OnClickListener {
	final SendFailDialog dialog;

	SendCancelClickListener(SendFailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent(dialog,
				MessageSessionActivity.class);
		data.putExtra("transacId", dialog.transacId);
		data.putExtra("send", false);
		dialog.setResult(Activity.RESULT_OK, data);
		dialog.finish();
	}
}
