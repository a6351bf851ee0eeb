/*
 * Lets the user edit a single profile field, either the nickname or the description, chosen by the
 * int type extra. start() packs the current values into an Intent. onCreate reads them back, shows
 * only the matching layout, pre-fills it and wires the click and text listeners. The done button
 * checks the input and calls submitUpdate, which shows progress, registers requestListener with
 * BlogApi and keeps the returned requestId. showError either offers a retry dialog or shows a
 * toast, and in both cases it dismisses the progress indicator.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.DialogHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditCertainInfoActivity extends ActivityBase implements TextWatcher, View.OnClickListener {

	/**
	 * Intent keys shared by start() and onCreate; start() leaves out empty names and descriptions,
	 * so getStringExtra returns null for them.
	 */
	private static final String EXTRA_USER_NAME = "user_name";
	private static final String EXTRA_USER_DESCRIPTION = "user_description";
	private static final String EXTRA_TYPE = "type";

	/**
	 * onCreate falls back to TYPE_NICKNAME when the type extra is absent.
	 */
	public static final int TYPE_NICKNAME = 0;
	public static final int TYPE_DESCRIPTION = 1;

	private LinearLayout nicknameEditLayout;
	private LinearLayout descriptionEditLayout;
	private EditText nicknameEdit;
	private EditText descriptionEdit;
	private TextView deleteButton;
	Button doneButton;
	private Button cancelButton;
	private TextView wordCountText;
	private int editType;

	/**
	 * The limit is checked against the Editable's character count in afterTextChanged.
	 */
	private final int maxWords = 163;
	private String originalName = null;
	private String originalDescription = null;
	/**
	 * Holds the id returned by queryByFiveStrings; it is package-private, so classes in the same
	 * package can read it.
	 */
	int requestId;
	/**
	 * Built once with a reference to this activity, and handed to BlogApi on every submitUpdate
	 * call.
	 */
	MessageDispatcher requestListener = new EditCertainInfoCallback(this);

	/**
	 * The type extra is always written, while name and description are only written when
	 * non-empty.
	 */
	public static void start(Context context, String name, String description, int type) {
		Intent intent = new Intent(context, EditCertainInfoActivity.class);
		if (!CommonUtils.isEmpty(name)) {
			intent.putExtra(EXTRA_USER_NAME, name);
		}
		if (!CommonUtils.isEmpty(description)) {
			intent.putExtra(EXTRA_USER_DESCRIPTION, description);
		}
		intent.putExtra(EXTRA_TYPE, type);
		context.startActivity(intent);
	}

	/**
	 * Status 3145730 gets a dialog with retry and cancel buttons; any other status shows the error
	 * text as a short toast. Both paths end by dismissing the progress shown in submitUpdate.
	 */
	void showError(int statusCode, String error) {
		if (statusCode == 3145730) {
			DialogHelper.createAlertDialog(this).setTitle(getResources().getString(R.string.prompt))
					.setMessage(getResources().getString(R.string.STR_WARNING_NETWORK_DONT_CONNECT))
					.setPositiveButton(R.string.retry, new EditCertainInfoOkListener(this))
					.setNegativeButton(R.string.cancel, new EditCertainInfoCancelListener(this)).show();
		} else {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
		}
		dismissProgress();
	}

	/**
	 * The nickname goes in the first argument and the description in the third, and the other
	 * three arguments are null. Callers pass null for whichever field is not being edited.
	 */
	private void submitUpdate(String nick, String description) {
		showProgress(getString(R.string.operating));
		BlogApi.getInstance().addListener(requestListener);
		requestId = BlogApi.getInstance().queryByFiveStrings(nick, null, description, null, null);
	}

	/**
	 * Both branches format a string resource with a count, parse it as HTML and colour its digit
	 * runs. For example, 170 characters gives 170 - 163 = 7 over the limit, while 150 characters
	 * gives 163 - 150 = 13 remaining.
	 */
	public void afterTextChanged(Editable s) {
		int length = s.length();
		if (length > maxWords) {
			length -= maxWords;
			Spanned allText = Html.fromHtml(getString(R.string.beyond_word2, length));
			SpannableStringBuilder builder = new SpannableStringBuilder(allText);
			// "[0-9]*" also matches the empty string, so find() reports zero-length matches
			// between non-digits; the start < end check skips them and colours only real digit
			// runs.
			Pattern numPattern = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
			Matcher matcher = numPattern.matcher(builder);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				if (start < end) {
					builder.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(getApplicationContext(),
							R.color.rich_text_click)),
							start,
							end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			wordCountText.setText(builder);
		} else {
			length = maxWords - length;
			Spanned allText = Html.fromHtml(getString(R.string.insufficient_words2, length));
			SpannableStringBuilder builder = new SpannableStringBuilder(allText);
			Pattern numPattern = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
			Matcher matcher = numPattern.matcher(builder);
			while (matcher.find()) {
				int start = matcher.start();
				int end = matcher.end();
				if (start < end) {
					builder.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(getApplicationContext(),
							R.color.rich_text_click)),
							start,
							end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			wordCountText.setText(builder);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.delete:
				descriptionEdit.setText("");
				break;
			case R.id.button_done:
				if (editType == TYPE_NICKNAME) {
					// The nickname is trimmed before checking. If it is empty after trimming, or
					// equal to originalName, a toast is shown and no request is sent.
					String newNickname = nicknameEdit.getText().toString().trim();
					if (!CommonUtils.isEmpty(newNickname)) {
						if (newNickname.equals(originalName)) {
							Toast.makeText(this, getString(R.string.not_changed), Toast.LENGTH_SHORT).show();
						} else {
							submitUpdate(newNickname, null);
						}
					} else {
                        Toast.makeText(this, getString(R.string.nickname_empty), Toast.LENGTH_SHORT).show();
					}
				} else if (TYPE_DESCRIPTION == editType) {
					// The description is sent as typed, with no trimming, emptiness check or
					// comparison to originalDescription, so an empty field is submitted as an
					// empty string.
					String newDesc = descriptionEdit.getText().toString();
					submitUpdate(null, newDesc);
				}
				break;
			case R.id.button_cancel:
				finish();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_edit_certain);
		getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));

		Intent intent = getIntent();
		// With no Intent there are no values to edit, so the activity closes at once.
		if (intent != null) {
			originalName = intent.getStringExtra(EXTRA_USER_NAME);
			originalDescription = intent.getStringExtra(EXTRA_USER_DESCRIPTION);
			editType = intent.getIntExtra(EXTRA_TYPE, TYPE_NICKNAME);

			nicknameEditLayout = (LinearLayout) findViewById(R.id.nickname_edit_layout);
			descriptionEditLayout = (LinearLayout) findViewById(R.id.description_edit_layout);

			nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
			descriptionEdit = (EditText) findViewById(R.id.description_edit);
			deleteButton = (TextView) findViewById(R.id.delete);
			doneButton = (Button) findViewById(R.id.button_done);
			cancelButton = (Button) findViewById(R.id.button_cancel);
			wordCountText = (TextView) findViewById(R.id.description_text_count);

			doneButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);

			// Applies the current skin's drawables and colour state lists to the delete, done and
			// cancel buttons.
			deleteButton.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.getDrawableById(this, R.drawable.edit_delete_selector), null, null, null);
			deleteButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.rich_text_click));
			doneButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
			doneButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
			cancelButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
			cancelButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));

			if (editType == TYPE_NICKNAME) {
				if (!CommonUtils.isEmpty(originalName)) {
					nicknameEdit.setText(originalName);
					// Puts the cursor after the pre-filled text.
					nicknameEdit.setSelection(nicknameEdit.length());
				}
				nicknameEditLayout.setVisibility(View.VISIBLE);
				descriptionEditLayout.setVisibility(View.GONE);
				setTitle(getString(R.string.edit_nickname));
			} else if (TYPE_DESCRIPTION == editType) {
				if (!CommonUtils.isEmpty(originalDescription)) {
					descriptionEdit.setText(originalDescription);
					descriptionEdit.setSelection(descriptionEdit.length());
				}
				nicknameEditLayout.setVisibility(View.GONE);
				descriptionEditLayout.setVisibility(View.VISIBLE);
				setTitle(getString(R.string.edit_description));
				// 初始化字数提示
				this.afterTextChanged(descriptionEdit.getText());
			}

			initTitleBar();

			// The watcher is added only after the pre-fill, so setText above does not fire it;
			// that is why afterTextChanged is called by hand in the description branch.
			descriptionEdit.addTextChangedListener(this);
			deleteButton.addTextChangedListener(this);
		} else {
			finish();
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
