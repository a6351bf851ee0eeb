/*
 * Handles BlogApi results for the status detail activity by writing them into its fields and
 * views. Most data handlers compare the request id with the id the activity stored for that kind
 * of request (pending status, root status, comments, retweets, user) and ignore any other id.
 * Comment and retweet arrays replace the activity's lists and correct the stored counts, then
 * either rebuild the tabs through updateTabs or, while loading more, go to appendCommentPage.
 */
package com.netease.wb.activity;

import android.view.View;
import android.widget.Toast;

import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Status;
import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.widget.BuildingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class BlogDataCallback extends MessageDispatcher {
	final StatuesDetailActivity activity;

	BlogDataCallback(StatuesDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Common end point for status answers and status errors (null): pull-to-refresh always
	 * finishes, and a non-null status sets tabMode and then either fills the root counters or
	 * becomes the shown status.
	 */
	private void onStatusLoaded(Status status) {
		activity.pullToRefresh.finishRefresh(null);

		if (status != null) {
			long currentTime = System.currentTimeMillis();
			activity.pullToRefresh.setLastRefreshTime(currentTime);

			// tabMode is 0 when the status is newer than defaultTime, else 1. defaultTime must fit
			// this pattern and is read in the default time zone; if it fails to parse, createTime
			// stays 0 and any positive creation time gives mode 0.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long createTime = 0;
			try {
				createTime = formatter.parse(activity.defaultTime).getTime();
			} catch (ParseException e1) {
				e1.printStackTrace();
				
			}
			long intervalTime = CommonUtils.parseToMillis(status.createdAt);
			if (intervalTime > createTime) {
				activity.tabMode = 0;
			} else {
				activity.tabMode = 1;
			}
		}
		
		if (status != null) {
			// A status matching the current root id fills the counters and becomes rootStatus. It
			// does not replace the shown status.
			if (activity.currentStatus != null
					&& status.statusId
							.equals(activity.currentStatus.rootInReplyToStatusId)) {
				activity.rootStatus = status;
				activity.retweetCommentLayout.setVisibility(View.VISIBLE);
				// Empty counts show as "0", and the same string goes into the view's tag, which
				// the count click listeners read to choose between opening the list and composing.
				String count = status.retweetCount;
				if (CommonUtils.isEmpty(count)) {
					count = "0";
				}
				
				activity.retweetCountView.setText(count);
				activity.retweetCountView.setTag(count);
				count = status.commentsCount;
				if (CommonUtils.isEmpty(count)) {
					count = "0";
				}
				
				activity.commentCountView.setText(count);
				activity.commentCountView.setTag(count);
			} else {
				// A status is bound only when nothing is shown yet or its id equals the shown one;
				// any other status is dropped.
				if (activity.currentStatus == null
						|| activity.currentStatus.statusId
								.equals(status.statusId)) {
					activity.bindStatus(status);
					activity.retweetList.clear();
					activity.commentList.clear();
					if (CommonUtils.isEmpty(status.commentsCount)
							|| status.commentsCount.equals("0")) {
						// The tab listener is detached while the radio is set in code, so
						// tabChangeListener is not fired by it. With no comments, the retweet tab
						// is picked when retweets exist, else the comment tab.
						activity.tabRadioGroup.setOnCheckedChangeListener(null);
						if (CommonUtils.isEmpty(status.retweetCount)
								|| status.retweetCount.equals("0")) {
							activity.commentRadio.setChecked(true);
						} else {
							activity.retweetRadio.setChecked(true);
						}
						activity.tabRadioGroup
								.setOnCheckedChangeListener(activity.tabChangeListener);
					}
					activity.updateTabs();
				}
			}

		}
	}

	/**
	 * Runs for any request id, so the refresh always ends; a failure of the root-status request
	 * shows no toast.
	 */
	@Override
	public void onShowStatusError(int requestId, int errorCode, String errorMessage) {
		onStatusLoaded(null);
		if (activity.rootRequestId != requestId) {
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRemoveFavoriteError(int requestId, int errorCode, String errorMessage) {
	}

	/**
	 * On a first load the tabs are rebuilt; during load-more only this page is appended. endOfList
	 * is true once totalCount no longer exceeds the comments held, e.g. totalCount 30 with 30
	 * comments.
	 */
	@Override
	public void onReplyBuilding(int requestId, CommentList blogCommentPage) {
		if (requestId == activity.commentRequestId) {
			activity.commentPage.append(blogCommentPage);
			if (!activity.commentsLoadingMore) {
				activity.updateTabs();
			} else {
				boolean endOfList = activity.commentPage.totalCount <= activity.commentPage.comments.length;
				activity.appendCommentPage(blogCommentPage, endOfList);
			}
		}
	}

	/**
	 * A stored count is kept only when above 15; otherwise the array length becomes the count.
	 * Examples: stored "40" with 20 returned keeps "40"; stored "12" with 8 returned gives "8";
	 * stored "40" with 50 returned leaves "40"; a null array gives "0". A non-numeric stored count
	 * makes parseInt throw.
	 */
	@Override
	public void onStatusComments(int requestId, Status[] blogs) {
		if (requestId == activity.commentRequestId) {
			activity.commentList.clear();
			if (blogs != null) {
				int max = 0;
				if (!CommonUtils.isEmpty(activity.currentStatus.commentsCount)) {
					max = Integer
							.parseInt(activity.currentStatus.commentsCount);
				}
				if (max <= 15)
					max = blogs.length;
				if (blogs.length <= max) {
					activity.currentStatus.commentsCount = String.valueOf(max);
				}
				for (int i = 0; i < blogs.length; i++) {
					activity.commentList.add(blogs[i]);
				}
			} else {
				activity.currentStatus.commentsCount = "0";
			}
			activity.updateTabs();
		}
	}

	@Override
	public void onStatusCommentsSinceId(int requestId, Status[] blogs) {
		if (requestId == activity.commentRequestId) {
			activity.commentList.clear();
			if (blogs != null) {
				int max = 0;
				if (!CommonUtils.isEmpty(activity.currentStatus.commentsCount)) {
					max = Integer
							.parseInt(activity.currentStatus.commentsCount);
				}
				if (max <= 15)
					max = blogs.length;
				if (blogs.length <= max) {
					activity.currentStatus.commentsCount = String.valueOf(max);
				}
				for (int i = 0; i < blogs.length; i++) {
					activity.commentList.add(blogs[i]);
				}
			} else {
				activity.currentStatus.commentsCount = "0";
			}
			// During load-more, appendCommentPage gets no page and is told the list ended when the
			// batch is null or holds 9 or fewer entries; otherwise the tabs are rebuilt.
			if (activity.commentsLoadingMore) {
				boolean endOfList = (blogs == null || blogs.length <= 9);
				activity.appendCommentPage(null, endOfList);
			} else {
				activity.updateTabs();
			}
		}
	}

	/**
	 * For the current comment request, inserts the replies into the floor group of the
	 * BuildingView that holds buildingFloor and sets the group back on that view.
	 */
	@Override
	public void onReplyFloor(int requestId, OptionalStatus[] blogs) {
		if (activity.commentRequestId == requestId) {
			if (activity.buildingFloor != null) {
				activity.buildingFloor.hideLoading();
			}

			CommentThread group = ((BuildingView) activity.buildingFloor
					.getParent()).getFloorGroup();
			group.insertComments(blogs);
			((BuildingView) activity.buildingFloor.getParent())
					.setFloors(group);
		}
	}

	/**
	 * Same count rule as onStatusComments, applied to retweetCount; when more retweets arrive than
	 * a stored count above 15, the count is kept and the mismatch is logged.
	 */
	@Override
	public void onStatusRetweets(int requestId, Status[] blogs) {
		if (requestId == activity.retweetRequestId) {
			activity.retweetList.clear();
			if (blogs != null) {
				int max = 0;
				if (!CommonUtils.isEmpty(activity.currentStatus.retweetCount)) {
					max = Integer
							.parseInt(activity.currentStatus.retweetCount);
				}
				if (max <= 15)
					max = blogs.length;
				if (blogs.length <= max) {
					activity.currentStatus.retweetCount = String.valueOf(max);
				} else {
					Logger.e(
							"BlogCallBack",
							"onGetBlogRetweets statuesInfos.length"
									+ blogs.length + " max " + max);
				}
				for (int i = 0; i < blogs.length; i++) {
					activity.retweetList.add(blogs[i]);
				}
			} else {
				activity.currentStatus.retweetCount = "0";
			}
			activity.updateTabs();
		}
	}

	@Override
	public void onStatusRetweetsSinceId(int requestId, Status[] blogs) {
		if (requestId == activity.retweetRequestId) {
			activity.retweetList.clear();
			if (blogs != null) {
				int max = 0;
				if (!CommonUtils.isEmpty(activity.currentStatus.retweetCount)) {
					max = Integer
							.parseInt(activity.currentStatus.retweetCount);
				}
				if (max <= 15)
					max = blogs.length;
				if (blogs.length <= max) {
					activity.currentStatus.retweetCount = String.valueOf(max);
				} else {
					Logger.e(
							"BlogCallBack",
							"onGetBlogRetweets statuesInfos.length"
									+ blogs.length + " max " + max);
				}
				for (int i = 0; i < blogs.length; i++) {
					activity.retweetList.add(blogs[i]);
				}
			} else {
				activity.currentStatus.retweetCount = "0";
			}

			// Load-more uses appendCommentPage, the same path as comments.
			if (activity.retweetsLoadingMore) {
				boolean endOfList = (blogs == null || blogs.length <= 9);
				activity.appendCommentPage(null, endOfList);
			} else {
				activity.updateTabs();
			}
		}
	}

	@Override
	public void onReplyFloorError(int requestId, int errorCode, String errorMessage) {
		if (activity.commentRequestId == requestId) {
			if (activity.buildingFloor != null)
				activity.buildingFloor.hideLoading();
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Accepts both the refreshed status (pendingRequestId) and the root status (rootRequestId);
	 * onStatusLoaded tells them apart by status id.
	 */
	@Override
	public void onShowStatus(int requestId, Status blog) {
		if (activity.pendingRequestId == requestId
				|| activity.rootRequestId == requestId) {
			onStatusLoaded(blog);
		}
	}

	/**
	 * The footer is reset for any failed request, but the message shows only for the current
	 * comment request.
	 */
	@Override
	public void onReplyBuildingError(int requestId, int errorCode, String errorMessage) {
		activity.updateFootState(false, false);
		if (activity.commentRequestId == requestId) {
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deleting the shown status closes the screen. A deleted status found in either list by
	 * Status.equals only scrolls to the top; the lists are left unchanged here.
	 */
	@Override
	public void onDeleteStatus(int requestId, Status status) {
		if (!status.equals(activity.currentStatus)) {
			Status blog = null;
			for (int i = 0; i < activity.commentList.size(); i++) {
				blog = (Status) activity.commentList.get(i);
				if (blog != null && blog.equals(status)) {
					activity.scrollToTop();
					return;
				}
			}
			for (int i = 0; i < activity.retweetList.size(); i++) {
				blog = (Status) activity.retweetList.get(i);
				if (blog != null && blog.equals(status)) {
					activity.scrollToTop();
					return;
				}
			}
		} else {
			activity.finish();
		}
	}

	@Override
	public void onDeleteStatusError(int requestId, int errorCode, String errorMessage) {
		Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAddFavoriteError(int requestId, int errorCode, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onShowUserError(int requestId, int errorCode, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * userInfo is stored only for the user request and while a status is shown, but the buttons
	 * are recomputed on every call: both hidden for self or no user, follow when not following,
	 * message when following.
	 */
	@Override
	public void onShowUser(int requestId, User user) {
		if (activity.userRequestId == requestId) {
			if (activity.currentStatus != null) {
				activity.userInfo = user;
			}
		}
		if (activity.isSelf || activity.userInfo == null) {
			activity.followButton.setVisibility(View.GONE);
			activity.messageButton.setVisibility(View.GONE);
		} else if (!activity.userInfo.following) {
			activity.followButton.setVisibility(View.VISIBLE);
			activity.messageButton.setVisibility(View.GONE);
		} else {
			activity.followButton.setVisibility(View.GONE);
			activity.messageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFollowUserError(int requestId, int errorCode, String errorMessage) {
		Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
	}
}
