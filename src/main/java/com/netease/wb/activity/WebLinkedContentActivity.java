/*
 * Shows an article fetched for a short link. onCreate reads the short URL from the intent, builds
 * and skins the views, registers a MessageDispatcher with BlogApi, starts a request, and shows a
 * progress tip while waiting. showArticle turns the article's summary and content into an HTML
 * fragment coloured for the current skin, loads it into the WebView, and wires the button that
 * opens the original. A skin change reapplies colours to the views but does not rebuild HTML that
 * is already shown.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.comment.Article;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinManager;

/**
 * Shows the content behind a short link as HTML
 */
public class WebLinkedContentActivity extends ActivityBase implements SkinChangeListener{
    public static String SHORT_URL_EXTRA = "short_url";

    private String shortUrl;
    String html;
    WebView bodyWebView;
    private TextView originalButton;
    private TextView titleView;
    private TextView timeView;
    FrameLayout tipLayout;
    private FrameLayout contentFrame;
    private TextView tipText;
    private ProgressBar tipProgress;
    private ImageView closeButton;

    boolean loadingEnabled = true;

    /**
     * Holds the value returned when queryLayoutMode starts the request.
     */
    short loadResult;

    final MessageDispatcher updateListener = new WebLinkedContentCallback(this);

    private void queryLayoutMode() {
        Display display = getWindowManager().getDefaultDisplay();

        // The second argument is the display width in pixels minus 10, as text. A 480-pixel-wide
        // display sends "470". shortUrl is passed as is and may be null.
        loadResult = BlogApi.getInstance().queryFollowersByTwoNames(shortUrl, String.valueOf(display.getWidth() - 10));

    }

    /*
     * 无更多数据
     */
    final void showNoMoreData() {
        // Shows the tip area with only the no-more-data text. showLoading is the opposite and
        // shows only the spinner.
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipProgress.setVisibility(View.GONE);
        tipText.setText(R.string.no_more_data);
    }

    private void showLoading() {
        tipLayout.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        tipProgress.setVisibility(View.VISIBLE);
    }

    public static void start(Context context, String shortUrl) {
        Intent intent = new Intent(context, WebLinkedContentActivity.class);
        intent.putExtra(SHORT_URL_EXTRA, shortUrl);
        context.startActivity(intent);
    }

    /**
     * Build Html and show it
     * 
     * @param article
     */
    void showArticle(Article article) {
        titleView.setText(article.title);
        timeView.setText(CommonUtils.normalizeDateTime(article.publishTime));
        int skin = SkinManager.getSkin(this);
        String summaryContent = "";
        
        // A summary that is null or only whitespace is dropped. Otherwise it is boxed above the
        // content.
        if (article.summary != null && !TextUtils.isEmpty(article.summary.trim())) {
            // Skin 2 uses #808080 for both summary and body. Other skins use #666666 for the
            // summary and #464646 for the body.
            if (skin == 2) {
                summaryContent = String.format("<div style=\"border:1px solid #999; margin-right:5px; padding:5px; font-size:14px; color:%s;\">%s</div>", "#808080", article.summary);
            } else {
                summaryContent = String.format("<div style=\"border:1px solid #999; margin-right:5px; padding:5px; font-size:14px; color:%s;\">%s</div>", "#666666", article.summary);
            }
        }
        if (skin == 2) {
            // %% in the format becomes a literal %, so the style reads line-height:130%. The
            // article content is inserted into the markup as is.
            html = summaryContent + String.format("<div style=\"line-height:130%%;color:%s;\">%s</div>", "#808080", article.content);
        } else {
            html = summaryContent + String.format("<div style=\"line-height:130%%;color:%s;\">%s</div>", "#464646", article.content);
        }        
        // about:blank is the base URL, so relative links in the content have no page to resolve
        // against. The last argument is the history URL.
        bodyWebView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", "");
        // A new listener holding this article is set each time, so the button opens the article
        // shown most recently.
        originalButton.setOnClickListener(new WebLinkOpenListener(this, article));

    }

    private void initViews() {
        contentFrame = (FrameLayout) findViewById(R.id.web_linked_frame);
        contentFrame.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        titleView = (TextView) findViewById(R.id.artical_title);
        timeView = (TextView) findViewById(R.id.artical_time);
        bodyWebView = (WebView) findViewById(R.id.artical_body);
        // Uses a 16 px default font, a single-column layout that fits text to the width, and UTF-8
        // as the default encoding.
        bodyWebView.getSettings().setDefaultFontSize(16);
        bodyWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        bodyWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        bodyWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        bodyWebView.setWebViewClient(new WebLinkedContentWebClient(this));
        originalButton = (TextView) findViewById(R.id.bt_see_original);
        originalButton.setText(R.string.menu_blog_see_orig);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new WebActivityFinishListener(this));
        tipLayout = (FrameLayout) findViewById(R.id.tip);
        // Hidden until showLoading or showNoMoreData makes it visible.
        tipLayout.setVisibility(View.GONE);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipProgress = (ProgressBar) findViewById(R.id.tip_wait);
        // Must come after every findViewById above, because applyThemeColors touches each of these
        // views.
        applyThemeColors();
    }

    private void applyThemeColors() {
        // Also called from onSkinChanged, which works only once initViews has filled all these
        // fields.
        titleView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_statues));
        timeView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.content_preview_light));
        bodyWebView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.theme_bg));
        originalButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
        originalButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
        closeButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.close_btn));
        tipText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.color_title));

        contentFrame.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
    }

    @Override
    public void onSkinChanged(int currentSkin) {
        super.onSkinChanged(currentSkin);
        applyThemeColors();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.setSkinChangeEnabled(true);
        
        super.onCreate(savedInstanceState);

        Bundle extras = this.getIntent().getExtras();
        // extras must be non-null here. Without the key, shortUrl stays null and is still sent by
        // queryLayoutMode.
        if (extras.containsKey(WebLinkedContentActivity.SHORT_URL_EXTRA)) {
            shortUrl = extras.getString(WebLinkedContentActivity.SHORT_URL_EXTRA);
        }

        initTitleBar();

        setContentView(R.layout.link_preview_layout);
        setTitleProgressVisible(false);
        initViews();

        /*
         * Listen to message
         */
        BlogApi.getInstance().addListener(updateListener);

        // Runs after the listener is registered, so it is already in place for any reply.
        queryLayoutMode();
        showLoading();

    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, mirroring the registration in onCreate.
        BlogApi.getInstance().removeListener(updateListener);
        super.onDestroy();
    }

    

}
