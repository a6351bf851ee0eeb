/*
 * Receives search and follow results for SearchActivity and updates its list, counts and empty
 * view. A search reply is handled only if its id matches the pending blogRequestId or
 * userRequestId, which is then reset to -1. It is shown only if searchType still matches. Result
 * counts are written into a string resource, and every run of digits in it is coloured with the
 * skin's click colour. Follow results refresh the follow state of the user concerned.
 */
package com.netease.wb.activity;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.netease.comment.SearchResult;
import com.netease.comment.SearchResult2;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.blog.GroupDialog;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.skin.SkinManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SearchCallback extends MessageDispatcher{
	final SearchActivity activity;
	
	SearchCallback(SearchActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSearchStatusesError(int requestId, int total, String howmuch){
		// A reply for an older or unknown request id is ignored.
		if (activity.blogRequestId == requestId) {
			activity.blogRequestId = -1;
			if (SearchActivity.TYPE_BLOG == activity.searchType) {
				activity.showMessage(howmuch);
				// Page 1 is never adjusted. Beyond it, a failure raises page by one when
				// descending and lowers it by one otherwise, e.g. 3 becomes 2 in ascending order.
				if (activity.page > 1) {
					if (activity.descending) {
						activity.page++;
					} else {
						activity.page--;
					}
				}
			}
		}
	}
	
	@Override
	public void onFollowUserError(int requestId, int errCode, String error){
		activity.showMessage(error);
	}
	@Override
	public void onUnfollowUserError(int requestId, int errCode, String error){
		activity.showMessage(error);
	}
	@Override
	public void onSearchUsersError(int requestId, int errCode, String error){
		if (activity.userRequestId == requestId) {
			activity.userRequestId = -1;
			if (SearchActivity.TYPE_USER == activity.searchType) {
				activity.showMessage(error);
				if (activity.page > 1) {
					if (activity.descending) {
						activity.page++;
					} else {
						activity.page--;
					}
				}
			}
		}
	}
	
	@Override
	public void onSearchUsers(int requestId, SearchResult result){
		if (activity.userRequestId == requestId) {
			activity.userRequestId = -1;
			if (SearchActivity.TYPE_USER == activity.searchType) {
					if(result != null) {
						activity.showUsers(result.users);
					}

					activity.dismissProgress();
					activity.noMore = false;

					// The empty view appears only when no users came back and the list holds
					// exactly one entry; otherwise the list and counts stay visible.
					if ((result == null || result.users.length == 0)
							&& activity.listView != null
							&& activity.listView.getCount() == 1) {

						activity.noMore = true;
						activity.countsLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.GONE);
						activity.emptyLayout.setVisibility(View.VISIBLE);
						// Old children are removed before emptyViews is added again, since adding
						// a view that already has a parent throws IllegalStateException.
						activity.emptyLayout.removeAllViews();
						// In this state a click on the empty view clears the keyword and hides the
						// results.
						activity.emptyViews.setClickListener(new SearchResetClickListener(this));
						activity.emptyViews.setType((byte)6);
						activity.emptyLayout.addView(activity.emptyViews);
					} else {
						activity.countsLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.VISIBLE);
						activity.emptyLayout.setVisibility(View.GONE);
					}

					activity.setFooterLoading(false);

					// result.total is shown when a result exists; without one, the count falls
					// back to the adapter's row count.
					if(result != null) {
						activity.userCount = result.total;
					}else{
						activity.userCount = String.valueOf(activity.userAdapter.getCount());
					}
					Spanned spanned = Html.fromHtml(activity.getString(
							R.string.user_show_counts, activity.userCount));

	                SpannableStringBuilder style = new SpannableStringBuilder(spanned);
	                // "[0-9]*" also matches empty strings, so the s < e check colours only
	                // non-empty digit runs: in "12 of 345", spans cover "12" and "345".
	                Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
	                Matcher m=p.matcher(style);
	                while (m.find()) {
	                    int s=m.start();
	                    int e=m.end();
	                    if(s<e){
	                    	style.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(activity.getApplicationContext(),R.color.rich_text_click)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    }
	                }
					activity.countsText.setText(style);
			}
		}

	}
	
	@Override
	public void onSearchStatuses(int requestId,SearchResult2 result){
		if (activity.blogRequestId == requestId) {
			activity.blogRequestId = -1;
			if (SearchActivity.TYPE_BLOG == activity.searchType) {
					if(result != null) {
						activity.showStatuses(result.results);
					}
					activity.dismissProgress();
					activity.noMore = false;

					// Unlike the user search, a null result shows the empty view without checking
					// the list count.
					if (result == null
							|| (result.results.length == 0 && activity.listView != null
									&& activity.listView.getCount() == 1)) {

						activity.noMore = true;
						activity.countsLayout.setVisibility(View.GONE);
						activity.listView.setVisibility(View.GONE);
						activity.emptyLayout.removeAllViews();
						activity.emptyLayout.setVisibility(View.VISIBLE);
						// Blog searches get SearchRetryClickListener and type 5, while user
						// searches get SearchResetClickListener and type 6; both listeners clear
						// the keyword and hide the results.
						activity.emptyViews.setClickListener(new SearchRetryClickListener(this));
						activity.emptyViews.setType((byte)5);
						activity.emptyLayout.addView(activity.emptyViews);
						
					} else {
						activity.countsLayout.setVisibility(View.VISIBLE);
						activity.listView.setVisibility(View.VISIBLE);
						activity.emptyLayout.setVisibility(View.GONE);
					}

					activity.setFooterLoading(false);

					// The server total is used only when this page has results; otherwise the
					// count is the number of rows in statusAdapter, e.g. 20 rows give "20".
					if(result != null && result.results.length > 0) {
						// blogCount is a static field of SearchActivity, so its value is shared by
						// every instance.
						SearchActivity.blogCount = result.total;
					}else{
						SearchActivity.blogCount = String.valueOf(activity.statusAdapter.getCount());
					}

					Spanned spanned = Html.fromHtml(activity.getString(
		 					R.string.microblog_show_counts, SearchActivity.blogCount
		 					));

	                SpannableStringBuilder style = new SpannableStringBuilder(spanned);
	                Pattern p = Pattern.compile("[0-9]*", Pattern.CASE_INSENSITIVE);
	                Matcher m=p.matcher(style);
	                while (m.find()) {
	                    int s=m.start();
	                    int e=m.end();
	                    if(s<e){
	                    	style.setSpan(new ForegroundColorSpan(SkinManager.getSkinColor(activity.getApplicationContext(),R.color.rich_text_click)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    }
	                }
	                activity.countsText.setText(style);
			}
		}
	}

	@Override
	public void onFollowUser(int requestId, User user) {
		// Only the follow reply whose id equals lastPosition is handled; other replies are
		// dropped.
		if (activity.lastPosition == requestId) {
			activity.updateFollowState(user);
			// A followed user who is not blocked opens the group dialog; a blocked one gets a
			// toast with the user's name instead.
			if (!user.blocking)
				GroupDialog.getInstance().show(activity, user, false);
			else
				Toast.makeText(
						activity,
						String.format(activity.getResources().getString(
								R.string.follwed_in_blacklist), user.name),
						Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Refreshes the row's follow state from the returned user.
	 */
	public void onFollowFailed(int requestId, User user) {
		activity.updateFollowState(user);
	}
	@Override
	public void onUnfollowUser(int requestId, User user){
		activity.updateFollowState(user);
	}

}
