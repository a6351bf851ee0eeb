/*
 * Shows the comments and retweets of one status in two CommentRetweetList views behind a pair of
 * radio tabs, with the status's author and text above them. The status arrives as a JSON string
 * extra. listType picks the starting tab: 2 (also the default) for comments, anything else for
 * retweets. The start-position extra applies only to the list of that type. Both tab labels show
 * their counts with the digits recolored, and onSkinChanged repeats the skin setup that onCreate
 * does. The status header and the bottom action button lead to the detail and compose screens
 * through onClick, which chooses comment or retweet by listType.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.CommentRetweetList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentRetweetListActivity extends ActivityBase implements View.OnClickListener{

	public static final String EXTRA_STATUE_JSON = "statue_json";
	/**
	 * Type codes used throughout are 2 for comments and 1 for retweets, matching the init calls in
	 * onCreate.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_START = "start";

	private TextView nameView;
	private TextView contentView;
	private RadioGroup tabGroup;
	TextView actionButton;
	RadioButton commentTab;
	RadioButton retweetTab;

	private int startPosition;
	/**
	 * Decides which list the go-to-top menu item and the action button act on; read from
	 * EXTRA_TYPE in onCreate.
	 */
	int listType;
	
	CommentRetweetList commentList;
	CommentRetweetList retweetList;

	Status statue;

	
	private LinearLayout statuesLayout;

	private ViewClickHandler loadListener = new ListScrollClickListener(this);
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new TabCheckedListener(this);

	private LinearLayout moreLayout;
	
	/**
	 * Nothing is started when statue is null, so a launch through here always carries the status
	 * JSON that onCreate parses.
	 */
	public static void start(Context packageContext, Status statue, int type, int start) {
		Intent intent = new Intent(packageContext, CommentRetweetListActivity.class);
		if (statue != null){
			intent.putExtra(EXTRA_STATUE_JSON, Status.toJsonString(statue));
			intent.putExtra(EXTRA_TYPE, type);
			intent.putExtra(EXTRA_START, start);
		packageContext.startActivity(intent);
		}
	}
	
	/**
	 * Empty hook, called as the last step of onCreate.
	 */
	final void onLayoutReady() {}
	
	@Override
	public void onSkinChanged(int newSkinId) {
		super.onSkinChanged(newSkinId);
		commentList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));		
		retweetList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));	
		actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
	     commentList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
	     retweetList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
	     commentList.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
	     retweetList.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
	     retweetTab.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_radio));
	     retweetTab.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
	     commentTab.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_radio));
	     commentTab.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
	     tabGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_bk));
	     moreLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));
	     actionButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
	     nameView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_user));
	     contentView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
	     statuesLayout.setBackgroundColor(SkinManager.getSkinColor(this, R.color.comment_retweet_statues_bg));
	     // The format string is filled with the count and parsed as HTML. Copying it into a
	     // SpannableStringBuilder keeps its existing spans and allows new ones to be added.
	     Spanned spanned = Html
				.fromHtml(getString(R.string.detail_retweet,
						statue.retweetCount));
		SpannableStringBuilder style = new SpannableStringBuilder(spanned);
		// "[0-9]*" also matches the empty string at every position, so the loop sees many
		// zero-length matches besides the digit runs.
		Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(style);
		while (m.find()) {
			int s = m.start();
			int end = m.end();
			// Zero-length matches are skipped. For "Retweet 12", the empty matches at 0 through 7
			// are ignored and only the run from 8 to 10 gets the color span.
			if (s < end)
				style.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), s, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	     retweetTab.setText(style);
		Spanned spanned2 = Html.fromHtml(getString(R.string.detail_comment,
				statue.commentsCount));
		SpannableStringBuilder style2 = new SpannableStringBuilder(spanned2);
		Pattern p2 = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
		Matcher m2 = p2.matcher(style2);
		while (m2.find()) {
			int s = m2.start();
			int end = m2.end();
			if (s < end)
				style2.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), s, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
	    commentTab.setText(style2);
	     

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setSkinChangeEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		setTitle(getString(R.string.retweet_comment_list));
		
		Intent intent = getIntent();
		if (intent != null) {
			// statue is read without null checks further down (statue.user.name), so the launch
			// must carry valid status JSON, as start supplies.
			statue = Status.fromJsonPlain(intent.getStringExtra(EXTRA_STATUE_JSON));
			// The default of 2 opens the comments tab when no type is passed.
			listType = intent.getIntExtra(CommentRetweetListActivity.EXTRA_TYPE, 2);
			startPosition = intent.getIntExtra(CommentRetweetListActivity.EXTRA_START, 0);
		}
		
		commentList = (CommentRetweetList) findViewById(R.id.commentlist);
		retweetList = (CommentRetweetList) findViewById(R.id.retweetlist);
	    commentList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        retweetList.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        commentList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        retweetList.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        commentList.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        retweetList.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));

        // The first argument is the list's type code. Only the list matching listType starts at
        // startPosition; the other one starts at 0.
        commentList.init(2, (listType == 2 ? startPosition : 0), statue);
        retweetList.init(1, (listType == 1 ? startPosition : 0), statue);
        retweetList.setLoadListener(new RetweetCountListener(this));
        commentList.setLoadListener(new CommentCountListener(this));
        
        statuesLayout = (LinearLayout)findViewById(R.id.statues_lay);
		nameView = (TextView)findViewById(R.id.statues_name);
		contentView = (TextView)findViewById(R.id.statues_txt);
	    nameView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_user));
	    contentView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
	    statuesLayout.setBackgroundColor(SkinManager.getSkinColor(this, R.color.comment_retweet_statues_bg));
	    tabGroup = (RadioGroup) findViewById(R.id.radioReCo);
	    tabGroup.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_bk));
	    retweetTab = (RadioButton) findViewById(R.id.radioRetweet);
	    retweetTab.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_radio));
	    retweetTab.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
	    commentTab = (RadioButton) findViewById(R.id.radioComment);
	    moreLayout = (LinearLayout)findViewById(R.id.more_layout);
	    moreLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));
	    commentTab.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.small_tab_radio));
	    commentTab.setTextColor(SkinManager.getSkinColorStateList(this, R.color.small_tab_radio_txt_color));
	    actionButton = (TextView)findViewById(R.id.i_do);
	    actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
	    actionButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
	    statuesLayout.setOnClickListener(this);

		nameView.setText(statue.user.name + ":");
		contentView.setText(statue.textWithoutLink);
		// Checks the starting tab, shows its list and asks only that list to load.
		if (listType == 2)
		{
			commentTab.setChecked(true);
			retweetList.setVisibility(View.GONE);
			commentList.setVisibility(View.VISIBLE);
			commentList.loadOnce();
		}else{
			retweetTab.setChecked(true);
			retweetList.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.GONE);
			retweetList.loadOnce();
		}
		// Same label building as in onSkinChanged, run once here with the current skin.
		Spanned spanned = Html
				.fromHtml(getString(R.string.detail_retweet,
						statue.retweetCount));
		SpannableStringBuilder style = new SpannableStringBuilder(spanned);
		Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(style);
		while (m.find()) {
			int s = m.start();
			int end = m.end();
			if (s < end)
				style.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), s, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	    retweetTab.setText(style);
		Spanned spanned2 = Html.fromHtml(getString(R.string.detail_comment,
				statue.commentsCount));
		SpannableStringBuilder style2 = new SpannableStringBuilder(spanned2);
		Pattern p2 = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
		Matcher m2 = p2.matcher(style2);
		while (m2.find()) {
			int s = m2.start();
			int end = m2.end();
			if (s < end)
				style2.setSpan(
						new ForegroundColorSpan(SkinManager.getSkinColor(
								getApplicationContext(),
								R.color.rich_text_click)), s, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	    commentTab.setText(style2);
		// Registered after setChecked above, so the initial selection does not reach the listener.
		tabGroup.setOnCheckedChangeListener(checkedChangeListener);
		actionButton.setOnClickListener(this);
		// The button label follows the starting tab.
		if (listType == 2){
			actionButton.setText(R.string.comment_button_text);
		}else{
			actionButton.setText(R.string.retweet_button_text);
		}
		setViewClickHandler(loadListener);
		onLayoutReady();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 900, 1000 and 1200 are the cases handled in onOptionsItemSelected.
		menu.add(0, 900, 0, getString(R.string.refresh_info)).setIcon(
				R.drawable.menu_reflash);
		menu.add(0, 1000, 0, getString(R.string.gototop)).setIcon(
				R.drawable.menu_gotop);
		menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(
				R.drawable.menu_gohome);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. Both lists update their last-refresh text, whichever tab was
		// showing.
		retweetList.updateLastRefreshText();
		commentList.updateLastRefreshText();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case 900:
			scrollToTop();
			break;
		// Scrolls only the list that matches the current listType back to its header.
		case 1000:
			// 返回顶端

			if (listType == 2)
			{
				commentList.moveHeaderBy(0);
			}else
			{
				retweetList.moveHeaderBy(0);
			}
			break;
	
		case 1200:
			goHome();
			break;

		default:
			// Unhandled ids go to the base class, and its result is returned.
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	@Override
	public void scrollToTop() {
		commentList.requestData(null);
		retweetList.requestData(null);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		//进入详情页
		case R.id.statues_lay:
		{
			// Opens the full detail screen for this status.
			StatuesDetailActivity.startWithStatus(this,statue);
			break;	
		}
		case R.id.i_do:
		{
			// listType 2 opens a comment composer; any other value opens a retweet composer.
			if (listType == 2)
			{
				SendBlogActivity.startComment(this, statue.statusId,
						statue.rootInReplyToStatusId,
						statue.rootInReplyToUserName, null,statue);
			}else{
			String tmp="";
			// When rootInReplyToStatusId is non-empty, the author and text are passed along as a
			// quote; for example, author "A" with text "hi" gives " ||@A:hi". Otherwise null is
			// passed.
			if (!CommonUtils
					.isEmpty(statue.rootInReplyToStatusId)) {
				tmp = " ||@" + statue.user.name
						+ ":" + statue.textWithoutLink;
			} else {
				tmp = null;
			}
			SendBlogActivity.startRetweet(this, statue.statusId, statue.rootInReplyToStatusId,
					statue.rootInReplyToUserName, statue.user.name, tmp,statue);
			}
			break;		
		}

		}
	}
}
