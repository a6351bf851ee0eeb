/*
 * Shows the about-and-feedback screen: a version line built from the app's version and build info,
 * plus a feedback button and a recommendation button, both skinned through SkinManager. onCreate
 * finds the views and wires each button to a listener object built with this activity.
 * onSkinChanged later reapplies the same button drawables and text colors when the theme changes.
 * The screen is held in portrait only while it is resumed.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyFeedbackListView;

public class AboutFeedBackActivity extends ActivityBase {
    TextView versionMessage;
    Button feedBackButton;
    Button recommendationButton;
    MyFeedbackListView feedbackListView;
    View headerView;
    FeedbackAdapter feedbackHelper;
    AlertDialog dialog;

    /**
     * Built when the field is initialized, so it already exists when onCreate attaches it to the
     * feedback button.
     */
    View.OnClickListener feedBackClickListener = new FeedbackDialogListener(this);

    View.OnClickListener recommendationClickListener = new AboutFeedBackClickListener(this);

    /**
     * Calls run() directly, so the send-log task's work happens on the calling thread rather than
     * on a new one.
     */
    final void openFeedbackPage() {
        new AboutFeedBackSendLogTask(this).run();
    }

    @Override
    public void onSkinChanged(int themeId) {
        // Uses the button fields assigned in onCreate, so it must not run before onCreate. The
        // drawable and color resources here must match those applied in onCreate, or a theme
        // switch would change the buttons' look.
        super.onSkinChanged(themeId);
        feedBackButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        feedBackButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
        recommendationButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        recommendationButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_feedback);
        setTitle(getString(R.string.about_feedback));
        initTitleBar();

        versionMessage = (TextView) findViewById(R.id.version_message);
        // The version-and-build string is placed into the localized format resource to form the
        // displayed message.
        String netease_version_name_code = CommonUtils.getVersionAndBuildInfo(this);
        String content = String.format(getString(R.string.netease_version_fmt).toString(), new Object[] {
            netease_version_name_code
        });
        versionMessage.setText(content);
        versionMessage.setAutoLinkMask(Linkify.WEB_URLS);
        // The movement method lets link spans in the text react to taps.
        versionMessage.setMovementMethod(LinkMovementMethod.getInstance());

        feedBackButton = (Button) findViewById(R.id.feed_back);
        feedBackButton.setText(getString(R.string.back_feed));
        feedBackButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        feedBackButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
        feedBackButton.setOnClickListener(feedBackClickListener);

        recommendationButton = (Button) findViewById(R.id.recommendation);
        recommendationButton.setText(R.string.recommendation);
        recommendationButton.setBackgroundDrawable(SkinManager
                .getSkinDrawable(this, R.drawable.scale_btn_selector));
        recommendationButton.setTextColor(SkinManager
                .getSkinColorStateList(this, R.color.button_text));
        recommendationButton.setOnClickListener(recommendationClickListener);

        // 三星定制渠道隐藏推荐本产品菜单
        if (WbApp.isSamsungChannel() || WbApp.is91Channel()) {
            recommendationButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the portrait lock set in onResume when the screen leaves the foreground, so the
        // lock holds only while this screen is in front.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
