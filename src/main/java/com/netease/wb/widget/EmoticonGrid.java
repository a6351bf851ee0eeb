/*
 * A seven-column emoticon grid whose columns stretch to fill the width. init sets density-scaled
 * cell sizes, spacing, padding and a transparent selector, then attaches an adapter and a click
 * listener that are both built around this grid. The setters only store values in package-visible
 * fields and do not refresh the adapter.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.netease.wb.image.DensityUtils;

import java.util.List;

public class EmoticonGrid extends GridView {

	public static final int COLUMNS = 7;
	public static final int ROWS = 3;
	/**
	 * PAGE_SIZE is one less than the COLUMNS × ROWS cell count, which is 7 × 3 = 21.
	 */
	public static final int PAGE_SIZE = 20;

	int selectedIndex, itemWidth, itemHeight, spacing;
	private int padding;
	String title;
	OnEmoticonSelectedListener selectListener;

	List items;
	private EmoticonGridAdapter emoticonAdapter;

	public EmoticonGrid(Context context) {
		super(context);
		init();
	}

	public EmoticonGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmoticonGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);

		// A zero-alpha ColorDrawable removes the visible selection highlight.
		setSelector(new ColorDrawable(0));
		setNumColumns(COLUMNS);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		itemWidth = DensityUtils.dipToPx(getContext(), 45.0F);
		itemHeight = DensityUtils.dipToPx(getContext(), 45.0F);
		setVerticalSpacing(DensityUtils.dipToPx(getContext(), 3.0F));
		padding = DensityUtils.dipToPx(getContext(), 10.0F);
		// The left, top and right sides get 10dp of padding, and the bottom gets none.
		setPadding(padding, padding, padding, 0);
		spacing = DensityUtils.dipToPx(getContext(), 5.0F);

		emoticonAdapter = new EmoticonGridAdapter(EmoticonGrid.this);
		setAdapter(emoticonAdapter);

		setOnItemClickListener(new EmoticonGridItemClickListener(EmoticonGrid.this));
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setSelectListener(OnEmoticonSelectedListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List list) {
		this.items = list;
	}
}
