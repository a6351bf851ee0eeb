/*
 * Picker started for a result that returns either several person entries as "@name " strings or
 * one topic as a "#topic# " string, chosen from a list fetched through BlogApi. onCreate fixes the
 * mode from the intent extra, points sourceList at the matching static list and fetches only when
 * that list is empty. The lists and the pinyin maps are static, so they outlive this activity and
 * are cleared when the signed-in account changes or the refresh item is chosen. filterList turns
 * the search text into sorted MatchItems by literal substring, then by pinyin spell. In person
 * mode taps toggle checkedList, which refreshChecked mirrors as tag views, and personInsertButton
 * sends the result; in topic mode a tap or insertButton finishes at once with a single wrapped
 * result.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.comment.User;
import com.netease.location.CommonUtils;
import com.netease.location.pinyin.PinyinConverter;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.BadgeView;
import com.netease.wb.widget.FrequencyCache;
import com.netease.wb.widget.MyEmptyViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText searchEdit;
	ProgressBar progressBar;
	ListView listView;
	MyEmptyViews emptyView;
	PopupWindow popup;
	View placeholderView;
	private LinearLayout topHead;
	private TextView insertButton;
	private TextView personInsertButton;
	private SelectActivity$MyLinearLayout selectLayout;
	private LinearLayout checkedLayout;
	private LinearLayout checkedContainer;
	HorizontalScrollView checkedScroll;
	BadgeView badge;
	/**
	 * Aliases personList or topicList depending on mode; those lists are only cleared, never
	 * reassigned, so this reference stays valid after a refresh.
	 */
	List sourceList;
	/**
	 * Rebuilt by filterList from the search text; holds MatchItem objects sorted with
	 * Collections.sort.
	 */
	List matches = new LinkedList();
	SelectListAdapter adapter;
	FrequencyCache freStore;
	/**
	 * Passed to setMaxSize on whichever FrequencyCache onCreate creates.
	 */
	private int maxRecent = 3;
	/**
	 * -1 means no request is outstanding; requestData stores the id returned by BlogApi here and
	 * returns early while any other value is held.
	 */
	short pendingRequest = -1;
	/**
	 * Current user's column names wrapped as "#name#", rebuilt by loadTopics on every resume.
	 */
	ArrayList topics;
	/**
	 * Account id the static caches below were filled for; onCreate compares it with the signed-in
	 * account to decide whether to clear them.
	 */
	private static String currentUid;

	/**
	 * Static so a later instance for the same account reuses entries already loaded instead of
	 * fetching again.
	 */
	private static List personList = new LinkedList();
	private static List topicList = new LinkedList();

	/**
	 * Both maps are keyed by the original item string and filled by cacheSpell: spellIndex holds
	 * the per-character spell separated by '|', spellText the whole spell used as a last substring
	 * match.
	 */
	private static Map spellIndex = new Hashtable();
	private static Map spellText = new Hashtable();

	/**
	 * Separate FrequencyCache keys keep person and topic counts apart.
	 */
	private static final String FRE_PERSON_KEY = "select_fre_person";
	private static final String FRE_TOPIC_KEY = "select_fre_topic";

	private static final int MODE_PERSON = 1;
	private static final int MODE_TOPIC = 2;
	/**
	 * MODE_PERSON or MODE_TOPIC; decides the source list, the hint, which controls show and the
	 * shape of the result string.
	 */
	int mode = MODE_PERSON;

	public static final String EXTRA_TYPE = "extra_type";
	public static final String EXTRA_DATA = "extra_data";

	/**
	 * Both launchers start this activity for a result; the caller receives the chosen text in
	 * EXTRA_DATA with RESULT_OK.
	 */
	public static void launchPerson(Activity from, int requestCode) {
		Intent intent = new Intent(from, SelectActivity.class);
		intent.putExtra(EXTRA_TYPE, MODE_PERSON);
		from.startActivityForResult(intent, requestCode);
	}

	public static void launchTopic(Activity from, int requestCode) {
		Intent intent = new Intent(from, SelectActivity.class);
		intent.putExtra(EXTRA_TYPE, MODE_TOPIC);
		from.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String uid = AccountManager.getInstance(this).getAccount();
		// A different account, or the first creation in this process, empties every static cache
		// so one account's entries never appear for another.
		if (currentUid == null || !currentUid.equals(uid)) {
			currentUid = new String(uid);
			personList.clear();
			topicList.clear();
			spellIndex.clear();
			spellText.clear();
		}

		Intent intent = getIntent();
		// A missing extra falls back to person mode.
		mode = intent.getIntExtra(EXTRA_TYPE, MODE_PERSON);

		setContentView(R.layout.select);
		initTitleBar();

		topHead = (LinearLayout) findViewById(R.id.top_head);
		topHead.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_back));
		searchEdit = (EditText) findViewById(R.id.editSearch);
		searchEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.searcheditselector));
		searchEdit.addTextChangedListener(textWatcher);
		insertButton = (TextView) findViewById(R.id.textInsert);
		insertButton.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_btn_normal_selector));
		insertButton.setTextColor(SkinManager.getSkinColorStateList(SelectActivity.this, R.color.title_left));
		insertButton.setOnClickListener(this);
		personInsertButton = (TextView) findViewById(R.id.personInsert);
		personInsertButton.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_btn_normal_selector));
		personInsertButton.setTextColor(SkinManager.getSkinColorStateList(SelectActivity.this, R.color.title_left));
		personInsertButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setSelector(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.list_selector));
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		checkedLayout = (LinearLayout) findViewById(R.id.checked_layout);
		checkedLayout.setGravity(Gravity.CENTER_VERTICAL);
		checkedLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.send_button_back));
		checkedScroll = (HorizontalScrollView) findViewById(R.id.checkedscrollview);
		checkedScroll.setSmoothScrollingEnabled(true);
		checkedContainer = (LinearLayout) findViewById(R.id.checked_container);
		emptyView = (MyEmptyViews) findViewById(R.id.emptyview);

		// Topic mode has no multi-select, so the checked-tag bar is hidden; person mode hides
		// insertButton and returns its result through personInsertButton instead.
		if (mode == MODE_TOPIC) {
			searchEdit.setHint(R.string.tip_input_topic);
			freStore = new FrequencyCache(this, FRE_TOPIC_KEY, 2);
			sourceList = topicList;
			checkedLayout.setVisibility(View.GONE);
		} else {
			insertButton.setVisibility(View.GONE);
			searchEdit.setHint(R.string.tip_input_select_name);
			freStore = new FrequencyCache(this, FRE_PERSON_KEY, 2);
			sourceList = personList;
		}
		freStore.setMaxSize(maxRecent);

		adapter = new SelectListAdapter(SelectActivity.this, this);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(SkinManager.getSkinColor(SelectActivity.this, R.color.bg));
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(scrollListener);
		// Registered here and removed in onDestroy; dataListener is a field initializer, so it
		// already exists at this point.
		BlogApi.getInstance().addListener(dataListener);

		// Fetch only when the shared list is empty; a list already loaded for this account is
		// reused as is.
		if (sourceList.size() == 0) {
			requestData();
		}

		badge = new BadgeView(this, searchEdit);
		badge.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.banner_close));
		badge.setPosition(6);
		badge.setMargin(DensityUtils.dipToPx(this, 3.0F));
		badge.setOnClickListener(new BadgeClickListener(this));

		selectLayout = (SelectActivity$MyLinearLayout) findViewById(R.id.select_layout);
		selectLayout.setSizeListener(new SelectLayoutSizeListener(this));

	}

	/**
	 * Reapplies the same skinned drawables and colors as onCreate; only topHead uses the overload
	 * taking skinMode, and notifyDataSetChanged makes the rows redraw.
	 */
	@Override
	public void onSkinChanged(int skinMode) {
		super.onSkinChanged(skinMode);
		topHead.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_back, skinMode));
		searchEdit.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.searcheditselector));
		insertButton.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_btn_normal_selector));
		insertButton.setTextColor(SkinManager.getSkinColorStateList(SelectActivity.this, R.color.title_left));
		personInsertButton.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.title_btn_normal_selector));
		personInsertButton.setTextColor(SkinManager.getSkinColorStateList(SelectActivity.this, R.color.title_left));
		listView.setSelector(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.list_selector));
		adapter.notifyDataSetChanged();
		checkedLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(SelectActivity.this, R.drawable.send_button_back));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 900, 1000 and 1200 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 900, Menu.NONE, getString(R.string.refresh_info)).setIcon(R.drawable.menu_reflash);
		menu.add(Menu.NONE, 1000, Menu.NONE, getString(R.string.gototop)).setIcon(R.drawable.menu_gotop);
		menu.add(Menu.NONE, 1200, Menu.NONE, getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		// The refresh item reuses scrollToTop, which here reloads data instead of scrolling.
		case 900:
			scrollToTop();
			ret = true;
			break;
		case 1000:
			listView.setSelection(0);
			ret = true;
			break;
		case 1200:
			goHome();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Clears both modes' lists and the pinyin maps, not only the current mode's, then refetches;
	 * sourceList aliases one of the cleared lists, so it is empty right after this call, and if a
	 * request is already pending requestData starts no new fetch.
	 */
	@Override
	public void scrollToTop() {
		personList.clear();
		topicList.clear();
		spellIndex.clear();
		spellText.clear();
		requestData();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so BlogApi stops dispatching to this finished
		// activity.
		BlogApi.getInstance().removeListener(dataListener);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The typed text is returned after wrapping, and empty text does nothing; in topic mode
		// "abc" becomes "#abc# ".
		if (v.equals(insertButton)) {
			String str = searchEdit.getText().toString();
			if (CommonUtils.isEmpty(str)) {
				return;
			}
			// Persisted right away because finish() follows.
			freStore.increment(str);
			freStore.saveToFile();
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DATA, wrapResult(str));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		// Joins every checked entry in tap order: ["a", "b"] gives "@a @b ". With nothing checked,
		// result stays empty and wrapResult("") yields a bare "@" with no trailing space.
		if (v.equals(personInsertButton)) {
			String result = "";
			for (Object str : checkedList) {
				String checked = (String) str;
				if (!CommonUtils.isEmpty(checked)) {
					// Only non-empty entries are counted, and the cache is saved once per entry;
					// empty entries are still wrapped into the result.
					freStore.increment(checked);
					freStore.saveToFile();
				}
				result += wrapResult(checked);
			}
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DATA, result.length() > 0 ? result : wrapResult(result));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	private String wrapResult(String result) {
		StringBuffer sb = new StringBuffer();
		if (mode == MODE_PERSON) {
			if (result != null && result.startsWith("@")) {
				sb.append(result);
			} else {
				sb.append("@");
				sb.append(result == null ? "" : result);
			}
		}
		if (mode == MODE_TOPIC) {
			if (result != null && result.startsWith("#")) {
				sb.append(result);
			} else {
				sb.append("#");
				sb.append(result == null ? "" : result);
				sb.append("#");
			}
		}

		// Above 1 so a bare "@" from empty or null input gets no space; the topic form "##" has
		// length 2 and still gets one.
		if (sb.length() > 1) {
			sb.append(" ");
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume so changes to the current user's columns show without recreating
		// the activity.
		loadTopics();
	}

	private void loadTopics() {
		// A fresh list on each call; it stays empty when there is no current user or the user has
		// no column names.
		topics = new ArrayList();
		User user = BlogApi.getInstance().currentUser();
		if (user != null) {
			String[] columns = user.getColumnNames();
			if (columns != null && columns.length > 0) {
				topics.clear();
				for (int i = 0; i < columns.length; i++) {
					topics.add(i, "#" + columns[i] + "#");
				}
			}
		}
	}

	/**
	 * String.split treats this as a regular expression; it has no special characters, so it splits
	 * on the literal text. Topic items hold two parts joined by it: the first is matched against
	 * the search, the second is returned on selection.
	 */
	String splitToken = "split\r\n";

	final String[] splitParts(String item) {
		return item.split(splitToken);
	}

	/**
	 * Stores the pinyin pair of s under s itself; empty input, or a conversion that gives anything
	 * other than two non-empty parts, leaves both maps untouched. matchText looks the maps up by
	 * the string it matches, which in topic mode is the first split part.
	 */
	final void cacheSpell(String s) {

		if (CommonUtils.isEmpty(s))
			return;
		String[] pair = PinyinConverter.getInstance().toPinyin(s);
		if (pair.length != 2 || CommonUtils.isEmpty(pair[0]) || CommonUtils.isEmpty(pair[1]))
			return;
		spellIndex.put(s, pair[0]);
		spellText.put(s, pair[1]);
	}

	/**
	 * Tries three matches in order and writes the span into range: a literal substring of input,
	 * then indexOfMatch on the cached per-character spell, then a substring of the cached spell
	 * text. The pattern is lower-cased only for the spell steps. Example: input "ab" and pattern
	 * "b" match literally with range [1, 2]. In the spell-text step the range counts positions in
	 * the spell text, not in input. Empty arguments or a range shorter than 2 return false at
	 * once.
	 */
	private boolean matchText(String input, String patt, int[] range) {
		boolean ret = false;
		if (CommonUtils.isEmpty(input) || CommonUtils.isEmpty(patt) || range == null || range.length < 2)
			return ret;
		// first search for chinese
		int index = input.indexOf(patt);
		if (index >= 0) {
			ret = true;
			range[0] = index;
			range[1] = index + patt.length();
		} else {

			// Both lookups are null when cacheSpell never stored input; indexOfMatch then returns
			// -1 and the text step is skipped.
			String index_str = (String) spellIndex.get(input);
			String text_str = (String) spellText.get(input);
			String tempPatt = patt.toLowerCase();

			index = indexOfMatch(index_str, tempPatt, range);
			if (index >= 0) {
				ret = true;
			} else if (text_str != null) {
				index = text_str.indexOf(tempPatt);
				if (index >= 0) {
					ret = true;
					range[0] = index;
					range[1] = range[0] + patt.length();
				}
			}
		}
		return ret;
	}

	// '|' separates the spell of each character; a match must start at the
	// beginning of a character's spell
	private int indexOfMatch(String target, String patt, int[] range) {
		// Finds patt as consecutive letters that start at a spell boundary and may run across '|'
		// separators; range gets the covered characters as [first, end). With target "zhang|san":
		// "san" returns 6 with range [1, 2], "zhangs" returns 0 with range [0, 2], and "zs" fails
		// because the letters must be contiguous. The returned index is a position in target,
		// while range counts characters. On failure range is reset to [0, 0] and -1 is returned.
		int index = -1;
		// True at the start so the first spell counts as a boundary.
		boolean lastCH = true;
		if (CommonUtils.isEmpty(target) || CommonUtils.isEmpty(patt)) {
			return index;
		}

		int targetLen = target.length();
		int pattLen = patt.length();

		if (range != null) {
			range[0] = 0;
			range[1] = 0;
		}

		char chx = patt.charAt(0);

		for (int j = 0; j < targetLen; j++) {
			char chr = target.charAt(j);

			if (chr == '|') {
				lastCH = true;
				if (range != null) {
					// Each separator passed moves the starting character index on by one.
					range[0]++;
				}
				continue;
			}

			if (chr == chx && lastCH) {
				boolean ret = false;
				if (range != null) {
					// A candidate covers at least the character it starts in.
					range[1] = range[0] + 1;
				}
				int start = j;
				char cha;
				int next;
				// Walks target and patt together; the inner loop skips '|' characters and each one
				// skipped widens range[1] by one character.
				for (int i = 0; i < pattLen && start < targetLen; i++) {
					for (;;) {
						next = start + 1;
						cha = target.charAt(start);

						if (cha == '|' && range != null) {
							range[1]++;
						}

						if (cha != '|' || next >= targetLen) {
							break;
						}
						start = next;
					}

					if (cha != patt.charAt(i)) {
						ret = false;
						break;
					}
					start = next;
					// Succeeds only once the last pattern letter has matched; if target runs out
					// first, the loop ends with ret still false.
					ret = i == pattLen - 1;
				}

				if (ret) {
					index = j;
					return index;
				}
			}
			// A letter that is not preceded by a boundary makes the following letters mid-spell,
			// so they cannot start a match.
			lastCH = false;
		}

		// Cleared so a caller never sees a partial span from a failed candidate.
		if (range != null) {
			range[0] = 0;
			range[1] = 0;
		}

		return index;
	}

	/**
	 * Chosen entries in tap order, without duplicates because onItemClick removes an entry that is
	 * tapped again.
	 */
	LinkedList checkedList = new LinkedList();

	/**
	 * Rebuilds every tag view from checkedList, so it has to run after each change to the list.
	 */
	final void refreshChecked() {
		checkedContainer.removeAllViews();
		for (Object o : checkedList) {
			String str = (String) o;
			TextView text = new TextView(this);
			LinearLayout container = new LinearLayout(this);
			// Labels longer than 10 characters show their first 10 followed by "..."; a
			// 12-character name keeps 10 of them.
			if (str.length() > 10) {
				text.setText(str.substring(0, 10) + "...");
			} else {
				text.setText(str);
			}
			text.setTextColor(getResources().getColor(R.color.white));
			text.setBackgroundColor(getResources().getColor(R.color.skin_dark_pop_text_item));
			int padd = DensityUtils.dipToPx(SelectActivity.this, 3.0F);
			int paddBottom = DensityUtils.dipToPx(SelectActivity.this, 2.0F);
			text.setPadding(padd, padd, padd, padd);
			container.setPadding(padd, padd, padd, paddBottom);
			container.addView(text);
			// Each tag's click handler receives the full, untruncated entry.
			container.setOnClickListener(new TagClickListener(this, str));
			checkedContainer.addView(container);
		}
		if (checkedList.size() == 0) {
			checkedLayout.setVisibility(View.GONE);
		} else {
			checkedLayout.setVisibility(View.VISIBLE);
		}

		// CheckedScrollRunnable runs 100 ms later on this thread's looper, after the rebuilt tags
		// have been added.
		Handler handler = new Handler();
		handler.postDelayed(new CheckedScrollRunnable(this), 100L);
		adapter.notifyDataSetChanged();
	}

	// shows a delete button above the tapped tag
	final void showDeletePopup(String tag, View anchor) {
		// Only one delete popup exists at a time; an open one is dismissed before the new one is
		// built.
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
		TextView deleteView = new TextView(this);
		deleteView.setBackgroundResource(R.drawable.delete);
		deleteView.setOnClickListener(new DeleteTagClickListener(this, tag));
		popup = new PopupWindow(deleteView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new SelectPopupDismissListener(this));
		popup.setAnimationStyle(R.style.AnimationFade);
		popup.setTouchable(true);
		popup.setFocusable(true);
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		int anchorX = location[0];
		int anchorY = location[1];
		// Measured with UNSPECIFIED before showing, since its size is needed to place it.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		deleteView.measure(spec, spec);
		int width = deleteView.getMeasuredWidth();
		int height = deleteView.getMeasuredHeight();
		// Centers the popup horizontally over the anchor and puts it 2 dp above it: an anchor at x
		// 100 and 60 px wide with a 40 px popup gives x = 100 + 30 - 20 = 110.
		int x = anchorX + anchor.getWidth() / 2 - width / 2;
		int y = anchorY - height - DensityUtils.dipToPx(this, 2.0F);
		popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	private MessageDispatcher dataListener = new SelectDataListener(this);

	private void requestData() {
		// Only one fetch at a time; pendingRequest has to be set back to -1 before another request
		// can start.
		if (pendingRequest != -1) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		// Person mode fetches with queryFlags and topic mode with queryTimeline; the returned id
		// is kept in pendingRequest.
		if (mode == MODE_PERSON) {
			pendingRequest = BlogApi.getInstance().queryFlags();
		} else if (mode == MODE_TOPIC) {
			pendingRequest = BlogApi.getInstance().queryTimeline();
		}
	}

	/**
	 * Rebuilds matches from the search text against sourceList; an empty search leaves matches
	 * empty. For topic items only the part before splitToken is matched and stored in the
	 * MatchItem. An entry is kept only when matchText succeeds with a non-empty span, and the list
	 * is then sorted by MatchItem's own ordering.
	 */
	final void filterList() {
		String word = searchEdit.getText().toString();

		matches.clear();

		if (word != null && word.length() > 0) {
			for (int i = 0; i < sourceList.size(); i++) {
				String item = (String) sourceList.get(i);

				// topic items hold two parts, only the first one is matched
				if (mode == MODE_TOPIC) {
					String[] parts = splitParts(item);

					if (parts != null && parts.length == 2) {
						item = parts[0];
					}

				}

				int[] range = new int[2];

				if (true == matchText(item, word, range) && range[1] > range[0]) {
					MatchItem match = new MatchItem(this, item, range[0], range[1]);
					matches.add(match);
				}

			}
		}

		Collections.sort(matches);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long i) {
		// Rows may be MatchItems or plain strings; any other type leaves data null.
		Object item = this.adapter.getItem(pos);
		String data = null;

		if (item instanceof MatchItem) {
			MatchItem match = (MatchItem) item;
			data = match.text;

		} else if (item instanceof String) {
			data = (String) item;
		}

		// Person mode only toggles the entry and stays open; personInsertButton sends the result.
		if (mode == MODE_PERSON) {
			if (checkedList.contains(data)) {
				checkedList.remove(data);
			} else {
				checkedList.add(data);
			}
			refreshChecked();

		} else {
			// The whole item, both split parts included, is what gets counted.
			if (data != null) {
				freStore.increment(data);
				freStore.saveToFile();

				// A two-part topic returns its second part, so an item whose second part is "t"
				// finishes with "#t# "; a null item returns "## ".
				if (mode == MODE_TOPIC) {
					String[] parts = splitParts(data);
					if (parts != null && parts.length == 2) {
						data = parts[1];
					}
				}
			}

			Intent intent = new Intent();
			intent.putExtra(EXTRA_DATA, wrapResult(data));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private TextWatcher textWatcher = new SearchTextWatcher2(this);

}
