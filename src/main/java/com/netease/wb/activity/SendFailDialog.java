/*
 * Shows the text passed in the "text" extra with a send button and a cancel button, and keeps the
 * "transacId" extra for the click listeners. onCreate must set the layout, then bind the views,
 * then fill them, since setupContent uses the bound views. Both listeners are separate classes
 * built from this activity in field initializers, so they exist before setupContent wires them.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.resources.R;

public class SendFailDialog extends Activity {

	private TextView contentView;
	private Button cancelButton;
	private Button sendButton;
	private String text;
	/**
	 * Defaults to 0 when the intent has no "transacId".
	 */
	int transacId;

	private void bindViews() {
		contentView = (TextView) findViewById(R.id.send_content);
		sendButton = (Button) this.findViewById(R.id.button_send);
		cancelButton = (Button) this.findViewById(R.id.button_cancel);
	}

	private void setupContent() {
		Intent i = getIntent();
		// Without an intent the text stays null, but both buttons are still wired and labelled.
		if (i != null) {
			text = i.getStringExtra("text");
			transacId = i.getIntExtra("transacId", 0);
			contentView.setText(text);
		}
		sendButton.setOnClickListener(sendListener);
		cancelButton.setOnClickListener(cancelListener);
		sendButton.setText(getString(R.string.message_send_fail_click));
		cancelButton.setText(getString(R.string.group_dlg_cancel));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_fail_dialog);
		setTitle("私信发送失败：");
		bindViews();
		setupContent();

	}

	View.OnClickListener sendListener = new SendRetryClickListener(this);
	View.OnClickListener cancelListener = new SendCancelClickListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
