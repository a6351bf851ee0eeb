/*
 * Searches users or posts by keyword through BlogApi and shows the results in one ListView,
 * swapping between a user adapter and a post adapter. onCreate builds the skinned views, creates
 * both adapters, optionally starts a search from intent extras, and registers a MessageDispatcher
 * listener with BlogApi that onDestroy removes again. search() sends a paged request and stores
 * its request id per type. showUsers and showStatuses append result arrays and post MSG_UPDATE to
 * the handler. A list footer acts as a "more" button that bumps the page and searches again, while
 * the shared fields searchType, keyword, page, noMore and the two request ids decide which
 * requests are sent and which results take effect.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;
import com.netease.wb.widget.MyEmptyViews;
import com.netease.wb.widget.SpanClickInterceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchActivity extends ActivityBase implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener
{
	
	public static int defaultPage;
	/**
	 * Search type codes: onCreate reads EXTRA_TYPE with Bundle.getInt, which yields 0 (TYPE_USER)
	 * when the extra is absent.
	 */
	public static int TYPE_USER = 0;
	public static int TYPE_BLOG = 1;
	public static boolean isSearching = false;
	/**
	 * Reset to "0" whenever a new post search starts, then formatted into the counts line.
	 */
	static String blogCount;
	static String EXTRA_KEYWORD = "search_keyword";
	static String EXTRA_TYPE = "search_type";
	ListView listView;
	
	Button blogButton;
	EditText keywordEdit;
	LinearLayout topicLayout;
	LinearLayout countsLayout;
	TextView countsText;
	
	UserAdapter userAdapter;
	/**
	 * Adapter for post (Status) results, set on the list whenever searchType is TYPE_BLOG.
	 */
	SearchUserAdapter statusAdapter;
	int lastPosition;
	LinearLayout emptyLayout;
	MyEmptyViews emptyViews;
	BadgeView clearBadge;
	private TextView topicText;
	// 当前类型
	int searchType = TYPE_USER;
	// 当前页面是否可见
	boolean visible = true;
	// 加载方向
	boolean descending = false;
	/**
	 * One-based result page; a footer tap increments it and an empty later page decrements it
	 * again, so page 2 coming back empty returns it to 1 and the next tap asks for page 2 again.
	 */
	int page = 1;
	String keyword;
	String userCount;
	// 是否有加载统计
	private boolean hasCounts;
	private LinearLayout headLayout;
	private Button userButton;
	private TextView searchButton;
	private View footerView;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * -1 means no request of that type is in flight; search() and footer taps do nothing while the
	 * id for the current type is anything else.
	 */
	short blogRequestId = -1;
	short userRequestId = -1;
	private View blogDivider;
	/**
	 * Message code posted to the handler after results have been appended to an adapter.
	 */
	private final int MSG_UPDATE = 100;
	
	/**
	 * When true, search() sends nothing and setFooterLoading(false) hides the footer; each new
	 * search from onClick resets it.
	 */
	boolean noMore = false;
	private Handler handler = new SearchHandler(this);
	private MessageDispatcher statusListener = new SearchCallback(this);
	SpanClickInterceptor widgetCallback = new SearchInputListener(this);
	
	public SearchActivity()
	{
		
	}
	
	/**
	 * Called at the end of onCreate, because every view and adapter used here must already exist.
	 */
	private void bindClickListeners()
	{
		userButton.setOnClickListener(this);
		blogButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		keywordEdit.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * No extras are added, so onCreate starts no automatic search.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * An empty keyword is left out, so no search starts; a type other than 0 or 1 is dropped too,
	 * so for example type 5 falls back to getInt's default of 0, a user search.
	 */
	public static void startWithKeyword(Context context, String keyword, int type)
	{
		Intent intent = new Intent(context, SearchActivity.class);
		if (!CommonUtils.isEmpty(keyword))
		{
			intent.putExtra(EXTRA_KEYWORD, keyword);
		}
		if (TYPE_USER == type || TYPE_BLOG == type)
		{
			intent.putExtra(EXTRA_TYPE, type);
		}
		context.startActivity(intent);
	}
	
	/**
	 * Builds a tag from the user and finds the follow button through findViewWithTag, which
	 * compares tags with equals. It then writes the new following flag into the adapter's user so
	 * recycled rows redraw correctly. The old tag's position is copied into the new tag before the
	 * swap, because the freshly built tag has none.
	 */
	final void updateFollowState(User user)
	{
		if (TYPE_USER == searchType && listView != null)
		{
			dismissProgress();
			FollowItemTag tag = new FollowItemTag();
			tag.userId = user.id;
			tag.screenName = user.screenName;
			tag.following = user.following;
			TextView followTextView = (TextView) listView.findViewWithTag(tag);
			if (followTextView != null)
			{
				followTextView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_add_text));
				userAdapter.getUserAt(((FollowItemTag) followTextView.getTag()).position).following = tag.following;
				tag.position = ((FollowItemTag) followTextView.getTag()).position;
				followTextView.setTag(tag);
				if (tag.following)
				{
					followTextView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_gray_selector));
					followTextView.setText(R.string.cancel_follow);
				} else
				{
					followTextView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_green_selector));
					followTextView.setText(R.string.add_follow);
				}
			}
		}
	}

	/**
	 * Results are ignored if the user switched to user search meanwhile.
	 */
	final void showStatuses(Status[] statuses)
	{
		if (TYPE_BLOG == searchType)
		{
			if (statuses == null || statuses.length <= 0)
			{
				Toast.makeText(this, getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
				// An empty later page undoes the page step that requested it; an empty first page
				// clears both adapters instead.
				if (page > 1)
				{
					if (descending)
					{
						page += 1;
					} else
					{
						page -= 1;
					}
				} else
				{
					userAdapter.clear();
					statusAdapter.clear();
				}
			} else
			{
				statusAdapter.appendAll(statuses);
				handler.sendEmptyMessage(MSG_UPDATE);
				return;
			}
		}
	}
	
	/**
	 * Same flow as showStatuses for user results, dropped unless a user search is current.
	 */
	final void showUsers(User[] users)
	{
		if (TYPE_USER == searchType)
		{
			if (users.length > 0)
			{
				userAdapter.appendAll(users);
				handler.sendEmptyMessage(MSG_UPDATE);
			} else
			{
				Toast.makeText(this, getString(R.string.data_not_found), Toast.LENGTH_SHORT).show();
				if (page > 1)
				{
					if (descending)
					{
						page += 1;
					} else
					{
						page -= 1;
					}
				} else
				{
					userAdapter.clear();
					statusAdapter.clear();
				}
			}
		}
	}
	
	/**
	 * 
	 * 
	 * @param progress
	 *            ：是否显示进度条
	 */

	final void setFooterLoading(boolean progress)
	{
		// true shows the spinner and waiting text; false hides the spinner and shows "see more",
		// or hides the whole footer and its divider once noMore is set.
		if (footerView != null)
		{
			footerView.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			if (progress)
			{
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(getString(R.string.waiting_prompt));
			} else
			{
				footerProgress.setVisibility(View.GONE);
				if (this.noMore)
				{
					footerView.setVisibility(View.GONE);
					listView.setFooterDividersEnabled(false);
				} else
				{
					footerText.setText(getString(R.string.see_more));
				}
			}
		}
	}
	
	/**
	 * send search request
	 * 
	 * @param keyword
	 */
	
	private void search(String keyword)
	{
		// Skips the call while a request of the current type is pending, after the last page, or
		// for an empty keyword.
		if (((searchType == TYPE_USER) && userRequestId != -1) || ((searchType == TYPE_BLOG) && blogRequestId != -1) || noMore || CommonUtils.isEmpty(keyword))
		{
			return;
		}
		setFooterLoading(true);
		if (TYPE_USER == searchType)
		{
			// Set only by onCreate before an automatic search, so the counts text is blanked
			// there; searches from onClick leave their freshly written "0" count in place.
			if (hasCounts)
			{
				countsText.setText("");
				hasCounts = false;
			}
			// The returned id marks the user request as pending.
			userRequestId = BlogApi.getInstance().searchUsers(keyword, page, 0);
			topicLayout.setVisibility(View.GONE);
			countsLayout.setVisibility(View.VISIBLE);
		} else if (TYPE_BLOG == searchType)
		{
			topicLayout.setVisibility(View.VISIBLE);
			// The topic prompt embeds the keyword and is parsed as HTML, and then each occurrence
			// of the keyword field, which every caller also passes as the argument, is colored.
			String str = getString(R.string.use_topic_to_send, keyword);
			Spanned text = Html.fromHtml(str);
			
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			try
			{
				// The keyword is matched as literal text, case-insensitively. A
				// PatternSyntaxException is still caught, so the topic line is always shown.
				Pattern p = Pattern.compile(Pattern.quote(this.keyword), Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(ssb);
				while (m.find())
				{
					int s = m.start();
					int e = m.end();
					
					// Guards against zero-length matches, which would produce empty spans.
					if (s < e)
					{
						ssb.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(getApplicationContext(), R.color.rich_text_click)),
								s,
								e,
								SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} catch (PatternSyntaxException pse)
			{
			}
			topicText.setText(ssb);
			if (hasCounts)
			{
				countsText.setText("");
				hasCounts = false;
			}
			// The returned id marks the post request as pending.
			blogRequestId = BlogApi.getInstance().searchStatuses(keyword, page, 0);
			countsLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * 显示消息以及取消部分界面显示 
	 * 
	 */
	final void showMessage(String msg)
	{
		// Only acts between onResume and onPause, and also stops the progress dialog and the
		// footer spinner.
		if (visible)
		{
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			dismissProgress();
			setFooterLoading(false);
		}
	}
	
	/**
	 * Finds each view and applies the current skin. The footer is added here, before onCreate or
	 * onClick sets any adapter, an order older Android releases require.
	 */
	private void initViews()
	{
		headLayout = (LinearLayout) findViewById(R.id.top_head);
		headLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_back));
		listView = (ListView) findViewById(R.id.searchpersontimeline);
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		listView.setDivider(null);
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		userButton = (Button) findViewById(R.id.button_searchuser);
		userButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.search_user_blog_selector));
		blogButton = (Button) findViewById(R.id.button_searchmicroblog);
		blogButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.search_user_blog_selector));
		userButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		blogButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		keywordEdit = (EditText) findViewById(R.id.edit_SearchKeyword);
		keywordEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.searcheditselector));
		// Clear badge attached to the keyword field; its listener is SearchClearClickListener.
		clearBadge = new BadgeView(this, keywordEdit);
		clearBadge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_close));
		clearBadge.setPosition(6);
		clearBadge.setMargin(DensityUtils.dipToPx(this, 3.0F));
		clearBadge.setOnClickListener(new SearchClearClickListener(this));
		keywordEdit.addTextChangedListener(new KeywordWatcher(this));
		topicLayout = (LinearLayout) findViewById(R.id.lay_topic_to_send);
		topicLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));
		topicText = (TextView) findViewById(R.id.topic_to_send);
		topicText.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
		topicText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		topicLayout.setOnClickListener(this);
		countsLayout = (LinearLayout) findViewById(R.id.lay_show_counts);
		countsText = (TextView) findViewById(R.id.show_counts);
		countsText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_search_count));
		countsLayout.setOnClickListener(this);
		searchButton = (TextView) findViewById(R.id.search_btn);
		searchButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_search_selector));
		footerView = LayoutInflater.from(this).inflate(R.layout.foot_loading, null);
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		footerText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		emptyLayout = (LinearLayout) findViewById(R.id.search_empty);
		/** 设置空消息 */
		emptyViews = new MyEmptyViews(this);
	}
	
	/**
	 * Reapplies every skinned drawable and color, and notifies both adapters so visible rows
	 * redraw with the new skin.
	 */
	@Override
	public void onSkinChanged(int skinId)
	{
		super.onSkinChanged(skinId);
		getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		headLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_back, skinId));
		searchButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.title_search_selector, skinId));
		keywordEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.searcheditselector, skinId));
		topicLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.button_back));
		topicText.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.scale_btn_selector));
		listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
		statusAdapter.notifyDataSetChanged();
		userAdapter.notifyDataSetChanged();
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.fresh_back));
		userButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.search_user_blog_selector));
		blogButton.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.search_user_blog_selector));
		countsText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_search_count));
		userButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		topicText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		blogButton.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		if (blogDivider != null)
		{
			blogDivider.setBackgroundColor(SkinManager.getSkinColor(this, R.color.text_search_blog));
		}
		footerText.setTextColor(SkinManager.getSkinColorStateList(this, R.color.button_text));
		emptyViews.refreshTheme();
	}
	
	/**
	 * Any click first hides the empty layout and shows the list. Clicks with no case below, such
	 * as on the keyword field or the counts row, do only that.
	 */
	public void onClick(View v)
	{
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		switch (v.getId())
		{
			case R.id.search_btn:
			case R.id.button_searchmicroblog:
				// The search button and the post button both start a fresh post search from page 1
				// with an emptied adapter.
				keyword = keywordEdit.getText().toString();
				if (!CommonUtils.isEmpty(keyword))
				{
					noMore = false;
					statusAdapter.clear();
					listView.setAdapter(statusAdapter);
					System.gc();
					searchType = TYPE_BLOG;
					page = 1;
					descending = false;
					blogCount = "0";
					String str = getString(R.string.microblog_show_counts, blogCount);
					SpannableStringBuilder ssb;
					Spanned text = Html.fromHtml(str);
					
					ssb = new SpannableStringBuilder(text);
					// "[0-9]*" also matches empty strings at every position, and the s < e check
					// keeps only digit runs, so in a count line containing "0" only that "0" is
					// colored.
					Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(ssb);
					while (m.find())
					{
						int s = m.start();
						int e = m.end();
						
						if (s < e)
						{
							ssb.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(getApplicationContext(), R.color.rich_text_click)), s, e, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					countsText.setText(ssb);
					topicLayout.setVisibility(View.VISIBLE);
					search(keyword);
				}
				break;
			case R.id.button_searchuser:
				// Fresh user search; the adapter also gets the keyword.
				keyword = keywordEdit.getText().toString();
				if (!CommonUtils.isEmpty(keyword))
				{
					noMore = false;
					userAdapter.clear();
					userAdapter.setKeyword(keyword);
					listView.setAdapter(userAdapter);
					System.gc();
					searchType = TYPE_USER;
					page = 1;
					descending = false;
					userCount = "0";
					String str = getString(R.string.user_show_counts, userCount);
					SpannableStringBuilder ssb;
					Spanned text = Html.fromHtml(str);
					ssb = new SpannableStringBuilder(text);
					Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(ssb);
					// 获取数字
					while (m.find())
					{
						int s = m.start();
						int e = m.end();
						if (s < e)
						{
							ssb.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(getApplicationContext(), R.color.rich_text_click)), s, e, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
					countsText.setText(ssb);
					topicLayout.setVisibility(View.GONE);
					search(keyword);
				}
				break;
			case R.id.lay_topic_to_send:
				// A keyword already starting with '#' is used as is, otherwise it is wrapped, so
				// "cats" becomes "#cats# ", and the trailing space lets the user type straight
				// after the topic.
				StringBuffer sb = new StringBuffer();
				if ((keyword != null) && keyword.startsWith("#"))
				{
					sb.append(keyword);
				} else
				{
					sb.append('#');
					sb.append(keyword == null ? "" : keyword);
					sb.append('#');
				}
				if (sb.length() > 0)
				{
					sb.append(" ");
				}
				SendBlogActivity.startNewBlog(this, sb.toString(), null, null);
				break;
		}
	}
	
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState)
	{
		// Adapters are created after initViews; an extras keyword sets the matching adapter and
		// triggers a search with hasCounts set.
		this.disableTitle(true);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search);
		getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
		initViews();
		userAdapter = new UserAdapter(this, this);
		statusAdapter = new SearchUserAdapter(this, this);
		Bundle ext = getIntent().getExtras();
		if (ext != null)
		{
			keyword = ext.getString(EXTRA_KEYWORD);
			searchType = ext.getInt(EXTRA_TYPE);
			if (!CommonUtils.isEmpty(keyword))
			{
				keywordEdit.setText(keyword);
				if (searchType == TYPE_BLOG)
				{
					listView.setAdapter(statusAdapter);
				} else if (searchType == TYPE_USER)
				{
					listView.setAdapter(userAdapter);
				}
				hasCounts = true;
				search(keyword);
			}
		}
		bindClickListeners();
		// Registered last and removed in onDestroy, so results reach this activity only while it
		// exists.
		BlogApi.getInstance().addListener(statusListener);
	}
	
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// add the menu
		menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
		return true;
	}
	
	protected void onDestroy()
	{
		BlogApi.getInstance().removeListener(statusListener);
		super.onDestroy();
	}
	
	/**
	 * The footer arrives here as a list item, so it is checked first: a tap loads the next page
	 * unless a request is pending. Other rows are cast to User or Status by searchType.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (footerView.equals(view))
		{
			if (((searchType == TYPE_USER) && userRequestId != -1) || ((searchType == TYPE_BLOG) && blogRequestId != -1))
			{
				return;
			}
			page++;
			descending = false;
			hasCounts = false;
			search(keyword);
		} else
		{
			if (TYPE_USER == searchType)
			{
				User user = (User) parent.getAdapter().getItem(position);
				UserInfoActivity.start(this, user.name, user.id, user.screenName);
			} else if (TYPE_BLOG == searchType)
			{
				Status status = (Status)(parent.getAdapter().getItem(position));
				StatuesDetailActivity.startWithStatus(this, status);
			}
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
		
			case 1200:
				goHome();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	protected void onPause()
	{
		super.onPause();
		// Stops showMessage from toasting while the activity is not in front.
		visible = false;
	}
	
	protected void onResume()
	{
		super.onResume();
		visible = true;
	}
	
	@Override
	public void refresh()
	{
		
	}
}
