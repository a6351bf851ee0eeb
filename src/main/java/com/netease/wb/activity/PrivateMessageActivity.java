/*
 * Lets the user write a private message to one named recipient and send it through BlogApi. launch
 * may prefill the recipient through an intent extra, which onCreate copies into the recipient
 * field. Tapping the receiver label opens PersonListActivity in select mode for the current user.
 * The picked name comes back through onActivityResult and replaces the recipient text. Tapping
 * send registers sendListener with BlogApi, shows progress and issues the send request.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.skin.SkinManager;

public class PrivateMessageActivity extends ActivityBase implements View.OnClickListener {

    private static final String TO_USER_KEY = "to_user";

    /**
     * The extra is added only for a non-null, non-empty name, so onCreate reads null in every
     * other case and leaves the recipient field empty.
     */
    public static void launch(Context parent, String toUser) {
        Intent intent = new Intent(parent, PrivateMessageActivity.class);
        if (toUser != null && toUser.length() > 0) {
            intent.putExtra(TO_USER_KEY, toUser);
        }
        parent.startActivity(intent);
    }

    private ImageButton sendButton;
    private EditText messageEdit;
    private EditText receiverEdit;
    private TextView receiverView;
    private final int requestCode = 163;
    private final int pickRequestCode = 1;

    /**
     * Receives the outcome of a send; it is added to BlogApi on every send rather than once in
     * onCreate.
     */
    com.netease.wb.blog.MessageDispatcher sendListener = new PrivateMessageCallback(this);

    /**
     * Does nothing unless both the message body and the recipient are non-empty; for example, an
     * empty recipient shows no progress and sends no request.
     */
    private boolean sendMessage() {
        StringBuilder sendout = new StringBuilder(messageEdit.getText().toString());
        String toUser = receiverEdit.getText().toString();
        if (sendout.length() > 0 && !CommonUtils.isEmpty(toUser)) {
            showProgress(getString(R.string.sending));
            // The listener is added before updateByTwoNames is called, so it is in place when the
            // request starts.
            BlogApi.getInstance().addListener(sendListener);
            BlogApi.getInstance().updateByTwoNames(toUser, sendout.toString());
        }
        return true;
    }

    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);

        // The skin drawable depends on the active skin, so the label background set in onCreate is
        // fetched again here.
        receiverView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.button_gray_selector));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result from the person picker is used; a cancelled pick or any other
        // request code leaves the recipient unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            String name = data.getStringExtra("user_name");
            // An empty name keeps whatever recipient is already typed.
            if (!CommonUtils.isEmpty(name)) {
                receiverEdit.setText(name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                sendMessage();
                break;
            case R.id.text_receiver:
                User user = BlogApi.getInstance().currentUser();
                // With no current user the tap does nothing, because the picker needs that user's
                // name, id and screen name.
                if (user != null) {
                    PersonListActivity.launchForResult(this, user.name, user.id, user.screenName,
                            pickRequestCode, PersonListActivity.TYPE_SELECT);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_message);
        setTitle(getString(R.string.write_private_msg));
        sendButton = (ImageButton) findViewById(R.id.btnSend);
        messageEdit = (EditText) findViewById(R.id.EditMessage);
        receiverView = (TextView) findViewById(R.id.text_receiver);
        receiverView.setBackgroundDrawable(SkinManager.getSkinDrawable(this,
                R.drawable.button_gray_selector));
        receiverEdit = (EditText) findViewById(R.id.to_edit);
        sendButton.setOnClickListener(this);
        receiverView.setOnClickListener(this);
        // Focus starts on the message body, even when the recipient is prefilled.
        messageEdit.requestFocus();

        String toUser = getIntent().getStringExtra(TO_USER_KEY);
        if (!CommonUtils.isEmpty(toUser)) {
            receiverEdit.setText(toUser);
        }

        setTitleRightVisible(false);
    }
}
