/*
 * Builds a three-page first-run guide entirely in code, as a ViewFlipper inside a root FrameLayout
 * with one full-screen page per drawable. The last page also gets a share checkbox and a start
 * button. shouldShowGuide is the static entry point: it launches this activity itself when the
 * current version is running for the first time. Touches on the root are handed to
 * GuideTouchListener, and the start button to GuideNextClickListener. openMainTab is the exit used
 * by back press: it optionally fires a BlogApi call, opens weiboTabActivity and finishes the
 * guide.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.app.WbApp;
import com.netease.wb.image.DensityUtils;

public class GuideActivity extends ActivityBase {
    final static String TAG = "GuideActivity";
    /**
     * Number of guide pages. The switch in initViews maps only indexes 0–2 to drawables, and the
     * last index also receives the checkbox and start button.
     */
    final static int PAGE_COUNT = 3;
    GestureDetector gestureDetector;

    private FrameLayout root;
    ViewFlipper flipper;
    private CheckBox agreeCheckBox;
    private TextView startButton;

    /**
     * Returns true after starting the guide itself when SettingActivity reports the version's
     * first run. On the wow channel it returns false without checking, so a true result always
     * means the guide has already been launched.
     */
    public static boolean shouldShowGuide(Context context) {
        boolean show = false;
        if (!WbApp.getInstance().isWowChannel()) {
            show = SettingActivity.isVersionFirstTime(context);
            if (show) {
                context.startActivity(new Intent(context, GuideActivity.class));
            }
        }
        return show;
    }

    /**
     * Depends on agreeCheckBox having been created by initViews for the last page. When the box is
     * checked, it passes the newversion_blog string as the first argument of
     * queryByFourStringsFlagFive before navigating.
     */
    final void openMainTab() {
        if (agreeCheckBox.isChecked()) {
            String title = getResources().getString(R.string.newversion_blog);
            BlogApi.getInstance().queryByFourStringsFlagFive(title, null, null, "", true, null, null, null, null, null);
        }

        Intent intent = new Intent(this, weiboTabActivity.class);
        // CLEAR_TOP drops any activities above an existing weiboTabActivity instance in the task,
        // and finish() below keeps the guide out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it takes the same exit as the main path,
        // including the optional share call.
        openMainTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableTitle(true);
        setTitleRightVisible(false);
        initViews();
    }

    void initViews() {
        // The detector is only built here; the root's touch handling is wired to
        // GuideTouchListener at the end of this method.
        gestureDetector = new GestureDetector(new GuideGestureListener(this));
        root = new FrameLayout(this);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        flipper = new ViewFlipper(this);
        ViewGroup.LayoutParams flipperLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        flipper.setLayoutParams(flipperLP);

        for (int i = 0; i < PAGE_COUNT; i++) {

            // Stays 0 for any index without a case, and that page is then added without a
            // background image.
            int pic = 0;
            switch (i) {
            case 0:
                pic = R.drawable.guide_page_1;
                break;
            case 1:
                pic = R.drawable.guide_page_2;
                break;
            case 2:
                pic = R.drawable.guide_page_3;
                break;
            }

            FrameLayout page = new FrameLayout(this);
            ViewGroup.LayoutParams pageLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            page.setLayoutParams(pageLP);

            LinearLayout bgLayout = new LinearLayout(this);
            bgLayout.setGravity(Gravity.CENTER);
            ImageView bgImg = new ImageView(this);
            bgImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            if (pic != 0) {
                bgImg.setBackgroundDrawable(getResources().getDrawable(pic));
                bgLayout.addView(bgImg);
            }
            page.addView(bgLayout);

            // Only the final page (index 2 with three pages) gets the controls, so agreeCheckBox
            // and startButton are assigned once per initViews call.
            if (i == PAGE_COUNT - 1) {
                LinearLayout buttonsLayout = new LinearLayout(this);
                buttonsLayout.setOrientation(LinearLayout.VERTICAL);
                buttonsLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                agreeCheckBox = new CheckBox(this);
                // Unchecked by default, so openMainTab skips the share call unless the user ticks
                // it.
                agreeCheckBox.setChecked(false);
                // The width is 166 dip converted to pixels for the current screen density.
                ViewGroup.LayoutParams checkBoxLP = new ViewGroup.LayoutParams(DensityUtils.dipToPx(this, 166f), ViewGroup.LayoutParams.WRAP_CONTENT);
                agreeCheckBox.setLayoutParams(checkBoxLP);
                agreeCheckBox.setButtonDrawable(R.drawable.guide_radio_selector);
                agreeCheckBox.setText(R.string.e_guide_share);

                LinearLayout spaceLayout = new LinearLayout(this);
                ViewGroup.LayoutParams spaceLP = new ViewGroup.LayoutParams(0, DensityUtils.dipToPx(this, 10f));
                spaceLayout.setLayoutParams(spaceLP);

                startButton = new TextView(this);
                ViewGroup.LayoutParams buttonLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                startButton.setLayoutParams(buttonLP);

                startButton.setBackgroundResource(R.drawable.guide_start_selector);
                startButton.setText(R.string.e_guide_start);
                startButton.setOnClickListener(new GuideNextClickListener(this));

                LinearLayout spaceLayoutBottom = new LinearLayout(this);
                // 25 is raw pixels, unlike the 10 dip spacer above, which goes through
                // DensityUtils.
                ViewGroup.LayoutParams spaceLPBottom = new ViewGroup.LayoutParams(0, 25);
                spaceLayoutBottom.setLayoutParams(spaceLPBottom);

                buttonsLayout.addView(agreeCheckBox);
                buttonsLayout.addView(spaceLayout);
                buttonsLayout.addView(startButton);
                buttonsLayout.addView(spaceLayoutBottom);
                page.addView(buttonsLayout);
            }

            flipper.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }

        root.addView(flipper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        // The listener sits on the root FrameLayout that wraps the flipper, not on the individual
        // pages.
        root.setOnTouchListener(new GuideTouchListener(this));
        setContentView(root);
    }
}
