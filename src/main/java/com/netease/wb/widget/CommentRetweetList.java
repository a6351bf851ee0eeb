/*
 * A pull-to-refresh list that pages through the comments or retweets of one status. init must run
 * first. It builds the loading footer, registers dataListener with BlogApi, and installs the
 * adapter and the click, long-click and scroll listeners. requestData then issues a BlogApi call
 * for request.statusId and a cursor, and sets loading. applyData and finishLoading are the
 * package-visible steps that append a page and reset the footer and loading flag.
 * updateLastRefreshText unregisters the listener.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;

public class CommentRetweetList extends PullListView {
	public static final int MODE_LOCAL = 1;
	public static final int MODE_REMOTE = 2;
	Context context;
	View footerView;
	private TextView footerText;
	CommentAdapter adapter;
	private ProgressBar progressBar;
	/**
	 * loading blocks overlapping requests. endReached is set when a page comes back null or empty,
	 * and it keeps requestData from sending anything until applyData runs again. initialLoadDone
	 * lets loadOnce fire only once.
	 */
	private boolean loading, endReached, initialLoadDone;

	int mode;
	/**
	 * Holds the id returned by the last BlogApi call, and stays -1 until a call is made.
	 */
	short requestId = -1;
	/**
	 * Row to scroll to when the next page is applied. 0 means no scroll, and applyData resets it
	 * to 0 after one use.
	 */
	private int selectPosition;

	private Status request;

	private AbsListView.OnScrollListener scrollListener2 = new CommentScrollListener(
			CommentRetweetList.this);

	private AdapterView.OnItemClickListener itemClickListener = new CommentItemClickListener(
			CommentRetweetList.this);

	OnItemLongClickListener itemLongClickListener = new CommentItemLongClickListener(this);

	private ResultCallback loadListener;

	private MessageDispatcher dataListener = new CommentRetweetListener(
			CommentRetweetList.this);

	public CommentRetweetList(Context context) {
		super(context);
		this.context = context;
	}

	public CommentRetweetList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CommentRetweetList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * The page is appended, any pending selection is applied once, and the listener gets the new
	 * total and the page size, with null counted as 0. For example, 40 rows plus a page of 20
	 * reports onResult(60, 20). An empty page sets endReached.
	 */
	void applyData(Status[] result) {
		endReached = false;
		if (result == null || result.length == 0) {
			endReached = true;
		}

		adapter.appendAll(result);

		if (selectPosition != 0) {
			setSelection(selectPosition);
		}
		selectPosition = 0;

		if (loadListener != null) {
			loadListener.onResult(adapter.getCount(), result == null ? 0
					: result.length);
		}
	}

	/**
	 * Does nothing until init has created the footer. While loading it shows the spinner and the
	 * acquiring text. Otherwise it shows the empty text for an empty adapter, or "see more", and
	 * it hides the footer and its divider once endReached is set.
	 */
	private void updateFooter(boolean isLoading) {
		if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
			setFooterDividersEnabled(true);
			if (isLoading) {
				progressBar.setVisibility(View.VISIBLE);
				footerText.setText(context
						.getString(R.string.acquiring_data_in_progress));
			} else {
				progressBar.setVisibility(View.GONE);
				if (adapter != null && adapter.getCount() == 0) {
					footerText.setText(R.string.content_empty);
				} else {
					footerText.setText(context.getString(R.string.see_more));
					if (endReached) {
						footerView.setVisibility(GONE);
						setFooterDividersEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Clearing loading lets requestData run again. With pull enabled, the refresh is stamped with
	 * the current time.
	 */
	final void finishLoading() {
		updateFooter(false);

		loading = false;

		if (isPullEnabled()) {
			onRefreshComplete(System.currentTimeMillis());
		}
	}

	public void updateState() {
		adapter.notifyDataSetChanged();
		invalidate();
	}

	/**
	 * requestData, applyData and updateState use adapter and request without null checks, so this
	 * must be called before them.
	 */
	public void init(int mode, int selectPosition, Status request) {
		this.mode = mode;
		this.selectPosition = selectPosition;
		this.request = request;

		footerView = LayoutInflater.from(context).inflate(
				R.layout.foot_loading, null);
		footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(context,
				R.drawable.fresh_back));
		addFooterView(footerView);

		progressBar = (ProgressBar) footerView.findViewById(R.id.foot_progress);
		footerText = (TextView) footerView.findViewById(R.id.foot_text);
		footerText.setTextColor(SkinManager.getSkinColorStateList(context, R.color.button_text));

		BlogApi.getInstance().addListener(dataListener);

		adapter = new CommentAdapter(CommentRetweetList.this, context);
		setAdapter(adapter);

		setOnItemClickListener(itemClickListener);
		setOnScrollListener(scrollListener2);
		setOnItemLongClickListener(itemLongClickListener);
	}

	public void setLoadListener(ResultCallback callback) {
		this.loadListener = callback;
	}

	/**
	 * A null cursor means a fresh first page, so existing rows are cleared. When the status id is
	 * empty, no call is made and loading stays false. MODE_REMOTE uses the query call, and any
	 * other mode uses the update call.
	 */
	public void requestData(String cursor) {
		if (loading || endReached) {
			return;
		}
		if (cursor == null) {
			adapter.clear();
		}

		if (!CommonUtils.isEmpty(request.statusId)) {
			loading = true;
			 updateFooter(true);

			if (mode == CommentRetweetList.MODE_REMOTE) {
				requestId = BlogApi.getInstance().queryByNameIdFields(request.statusId, 0, cursor, null);
			} else {
				requestId = BlogApi.getInstance().updateByNameIdFields(request.statusId, 0, cursor, null);
			}
		}
	}

	/**
	 * Removes the listener added in init, so BlogApi stops delivering results to this list.
	 */
	public void updateLastRefreshText() {
		BlogApi.getInstance().removeListener(dataListener);
	}

	/**
	 * The flag is set even when requestData returned early, so a blocked first call is not retried
	 * here.
	 */
	public void loadOnce() {
		if (!initialLoadDone) {
			requestData(null);
		}
		initialLoadDone = true;
	}
}
