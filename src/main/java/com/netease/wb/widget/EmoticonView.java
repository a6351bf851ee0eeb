/*
 * A tabbed emoticon panel. init reads the tab titles from a string array and sizes the
 * pagerAdapters and pageCounts arrays to one slot per title. It then inflates the layout and adds
 * one equal-weight radio button per title to the RadioGroup. Tab changes go to
 * EmoticonTabSelectListener, and page changes reported by the circle indicator go to
 * EmoticonPageListener; both are built around this view. Detaching the view saves the recent
 * emoticons through EmoticonManager.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.netease.resources.R;
import com.netease.wb.provider.EmoticonManager;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.viewpager.CirclePageIndicator;

public class EmoticonView extends LinearLayout {
	public static final int MAX_HEIGHT = 230;
	/**
	 * This field is static, so every new instance's init overwrites it.
	 */
	public static String[] titles;
	/**
	 * Id of the first tab, which init also checks. Tabs get consecutive ids from it, so three
	 * titles get ids 1, 2 and 3.
	 */
	static int currentId = 1;
	OnEmoticonSelectedListener listener;
	ViewPager pager;
	RadioGroup tabGroup;
	CirclePageIndicator indicator;
	private EmoticonPageListener pageListener;
	int selectedPage;
	String selectedTitle;
	int[] pageCounts;
	PagerAdapter[] pagerAdapters;

	public EmoticonView(Context context) {
		super(context);
		init();
	}

	public EmoticonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Positions other than 0 and 1 return null.
	 */
	String getCategory(int position) {
		String category = null;
		switch (position) {
		case 0:
			category = EmoticonManager.categories[0];
			break;
		case 1:
			category = EmoticonManager.categories[1];
			break;
		}
		return category;
	}

	private void init() {
		titles = getContext().getResources().getStringArray(
				R.array.emoticon_title);
		pagerAdapters = new PagerAdapter[titles.length];
		pageCounts = new int[titles.length];
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.emoticon_view, EmoticonView.this, true);

		pager = (ViewPager) findViewById(R.id.pager);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageListener = new EmoticonPageListener(EmoticonView.this);
		indicator.setPageChangeListener(pageListener);

		tabGroup = (RadioGroup) findViewById(R.id.emoticon_group);
		tabGroup.setBackgroundResource(SkinManager.getSkinResourceId(getContext(), R.drawable.emotion_iconbtn_bg));
		ColorStateList csl = SkinManager.getSkinColorStateList(getContext(),
				R.color.emoticon_title_text);
		int id = currentId;

		for (String title : titles) {
			RadioButton radio = new RadioButton(getContext());
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
					LayoutParams.MATCH_PARENT);
			params.weight = 1;
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setBackgroundResource(R.drawable.emoticon_btn_selector);
			radio.setTextColor(csl);
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			radio.setGravity(Gravity.CENTER);
			// Ids must be distinct within the group for tabGroup.check(currentId) to select
			// exactly the first tab.
			radio.setId(id++);
			radio.setText(title);
			radio.setSingleLine(true);
			tabGroup.addView(radio, params);
		}
		tabGroup.setOnCheckedChangeListener(new EmoticonTabSelectListener(
				EmoticonView.this));
		tabGroup.check(currentId);
	}

	public void setListener(OnEmoticonSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		EmoticonManager.getInstance(getContext()).saveRecent();
	}
}
