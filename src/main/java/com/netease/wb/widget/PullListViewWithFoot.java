/*
 * Adds a skinned footer to the pull list that shows one of three states: a tappable "see more"
 * row, a loading row with a spinner, or the empty-list text. startLoadMore switches the footer to
 * loading and hands the text to the registered listener. setLoadResult or showLoadError then moves
 * the footer back to "more" or "no more". Each state change reads the item count from the adapter,
 * so an adapter must be set before any of these calls.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

/**
 * List with infinite (loading) footer.
 * 
 */
public class PullListViewWithFoot extends PullListView {
    private View footerView;
    private ProgressBar progressBar;
    private TextView footerText;

    public PullListViewWithFoot(Context context) {
        super(context);
        // Assigned before updateState because updateState inflates and skins through this field;
        // the field is still null while super() runs.
        this.context = context;
        updateState();
    }

    public PullListViewWithFoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        updateState();
    }

    public PullListViewWithFoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateState();
    }

    private void updateState() {
        // The footer starts GONE and is added once per instance; later state changes only toggle
        // its visibility and contents.
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_loading, null);
        footerView.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.fresh_back));

        footerView.setVisibility(View.GONE);
        progressBar = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footerText = (TextView) footerView.findViewById(R.id.foot_text);

        footerText.setTextColor(SkinManager.getSkinColorStateList(context, R.color.button_text));

        addFooterView(footerView);
        // List default separate footer, we don't need it.
        setFooterDividersEnabled(false);
    }

    /**
     * Footer states understood only by updateFooterState; any other value matches no case and
     * leaves the footer unchanged.
     */
    private static final int STATE_MORE = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NO_MORE = 3;

    private void updateFooterState(int state) {
        switch (state) {
            case STATE_MORE:
                footerView.setVisibility(View.VISIBLE);
                // The adapter a ListView returns once footer rows are added counts those rows too,
                // so a count of 1 is treated as an empty list and gets the empty text instead of
                // "see more".
                if (getAdapter().getCount() - 1 > 0) {
                    progressBar.setVisibility(View.GONE);
                    setFooterDividersEnabled(true);
                    footerText.setText(R.string.see_more);
                    footerView.setClickable(true);
                    footerView.setOnClickListener(footerClickListener);
                } else {
                    // Not clickable here, so a tap on the empty text starts no load.
                    footerText.setText(emptyText);
                    setFooterDividersEnabled(true);
                    footerView.setClickable(false);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case STATE_NO_MORE:
                // With items in the list the footer hides and a toast is shown, otherwise the empty text stays visible
                if (getAdapter().getCount() - 1 > 0) {
                    setFooterDividersEnabled(false);
                    footerView.setVisibility(View.GONE);
                    Toast.makeText(context, context.getString(R.string.no_more_data),
                            Toast.LENGTH_SHORT).show();
                } else {
                    footerView.setVisibility(View.VISIBLE);
                    footerText.setText(emptyText);

                    setFooterDividersEnabled(true);
                    footerView.setClickable(false);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case STATE_LOADING:
                // While loading, the footer is not clickable, so tapping it does nothing until the
                // state changes.
                footerView.setVisibility(View.VISIBLE);
                setFooterDividersEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(R.string.acquiring_data_in_progress);
                footerView.setClickable(false);
                break;
        }
    }

    // =========================================================================
    //
    // Callback.
    //
    // =========================================================================

    /** Context */
    private Context context;

    /** 加载更多数据时的监听器 */
    private TextCallback2 loadMoreListener2;
    /** 没有记录时的词 */
    private String emptyText;
    String pendingMessage = null;
    /** 用于点击查看更多的时候 */
    private final OnClickListener footerClickListener = new FootClickListener(this);

    /**
     * startLoadMore does nothing, not even the footer change, while this is null.
     */
    public void setOnLoadMoreListener(TextCallback2 listener) {
        loadMoreListener2 = listener;
    }

    /**
     * 用于错误的情况
     */
    public void showLoadError(String error) {
        // Leaves a tappable "see more" footer when the list has items, then shows the error as a
        // short toast.
        updateFooterState(STATE_MORE);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the footer state before storing the message; with moreExist false and items present,
     * this also shows the "no more data" toast.
     */
    public void setLoadResult(boolean moreExist, String error) {
        setHasMoreData(moreExist);
        pendingMessage = error;
    }

    /**
     * 对于没记录的UI、
     */
    public void setEmptyText(String text) {
        // Read only on later state changes, so set it before setHasMoreData or the footer keeps
        // the old text.
        emptyText = text;
    }

    public void setHasMoreData(boolean exist) {
        if (exist) {
            updateFooterState(STATE_MORE);
        } else {
            updateFooterState(STATE_NO_MORE);
        }
    }

    /**
     * 开始加载数据的UI、
     */
    public void startLoadMore(String text) {
        if (loadMoreListener2 != null) {
            // The loading state is set before the callback, so a listener that answers at once
            // through setLoadResult keeps its own state rather than having it overwritten.
            updateFooterState(STATE_LOADING);
            loadMoreListener2.onTextEntered(text);
        }
    }
}
