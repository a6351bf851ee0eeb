/*
 * Moves request outcomes from worker code onto the thread that owns a Handler, then sends each one
 * to a callback chosen by its request code. A caller uses sendPayload for a result, sendRequest
 * for an error report or sendInts for a pair of numbers. Each packs its values into a pooled
 * Message whose what field is one of three private kinds, with the caller's values spread over
 * arg1, arg2 and obj. BlogHandler later unpacks that Message on its Looper thread and calls
 * onInts, handlePayload or handleRequest. The last two switch on a BlogBaseTransaction code to
 * cast the payload or read the error text, then call the matching on... method. Every callback is
 * empty here, so only overridden callbacks have any effect, and codes without a case are dropped.
 */
package com.netease.wb.blog;

import android.os.Handler;
import android.os.Message;

import com.netease.comment.ActivityItem;
import com.netease.comment.Article;
import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.DirectMessage;
import com.netease.comment.ErrorInfo;
import com.netease.comment.ImageResponse;
import com.netease.comment.InteractionCounts;
import com.netease.comment.MessageSummary;
import com.netease.comment.NamedEntity;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Place;
import com.netease.comment.Recommendation;
import com.netease.comment.SearchItem;
import com.netease.comment.SearchPage;
import com.netease.comment.SearchResult;
import com.netease.comment.SearchResult2;
import com.netease.comment.Status;
import com.netease.comment.Tag;
import com.netease.comment.Topic;
import com.netease.comment.TrendItem;
import com.netease.comment.TrendingContent;
import com.netease.comment.UnreadCounts;
import com.netease.comment.User;
import com.netease.comment.UserBrief;
import com.netease.comment.UserPage;
import com.netease.comment.UserRelation;
import com.netease.transaction.BlogBaseTransaction;

/**
 * No member is abstract, so an instance works as it stands and simply discards everything it
 * receives. Behaviour comes from overriding the on... callbacks, and all of them run on the Looper
 * thread captured when the instance was built, so they may touch objects confined to that thread.
 */
public class MessageDispatcher {
	/**
	 * Message kinds stored in Message.what. The request code travels separately in arg1, so these
	 * three values only need to differ from each other inside this handler. BlogHandler picks the
	 * unpacking layout by this value.
	 */
	private static final int MSG_REQUEST = 1;
	/**
	 * Kind used for results: obj holds the payload object itself, and handlePayload casts it later
	 * according to the request code.
	 */
	private static final int MSG_PAYLOAD = 2;
	/**
	 * Kind used by sendInts. The two extra ints go into obj as an array because both int slots of
	 * the Message are already taken.
	 */
	private static final int MSG_INTS = 3;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread running this
	 * initializer. A MessageDispatcher must therefore be created on a thread with a prepared
	 * Looper, such as the main thread, or construction throws. All callbacks run on that thread.
	 */
	Handler handler = new BlogHandler(this);

	/**
	 * w goes into arg1 and type into arg2, and first and second go into a fresh two-element array
	 * in obj. On delivery BlogHandler calls onInts with arg1 and the two array entries:
	 * sendInts(4, 9, 10, 20) ends as onInts(4, 10, 20).
	 */
	public void sendInts(int w, int type, int first, int second) {
		// obtainMessage takes a Message from the platform pool and sets its target to handler, so
		// sendToTarget needs no further handler reference.
		Message msg = handler.obtainMessage(MSG_INTS, w, type, new int[] {
				first, second });
		// This only enqueues the message and returns at once. onInts runs later on the handler's
		// thread, so it has not yet run when this method returns, even when the caller is on that
		// same thread.
		msg.sendToTarget();
	}

	/**
	 * Example: sendRequest(515, 7, 3, e) makes what=MSG_REQUEST, arg1=515, arg2=7, obj={e, 3}.
	 * That arrives as onRetweetStatusError(7, 3, e.error, e.specificCode).
	 */
	public void sendRequest(int what, int arg1, int arg2, ErrorInfo error) {
		// what and arg1 fill the two int slots, so arg2 is boxed to Integer and stored with the
		// ErrorInfo in a two-element Object array: the error at index 0 and the number at index 1.
		// BlogHandler reads them back by exactly these indexes, so the order must not change.
		Message msg = handler.obtainMessage(MSG_REQUEST, what, arg1, new Object[]{error,arg2});
		// The report is queued rather than delivered here. Errors and results sent through this
		// handler from one thread reach their callbacks in the order they were sent.
		msg.sendToTarget();
	}

	/**
	 * The payload's runtime type must match the cast for its code in handlePayload, or delivery
	 * throws ClassCastException on the handler thread rather than here. Example: sendPayload(524,
	 * 2, list) reaches onReplyBuilding(2, list) only if list is a CommentList.
	 */
	public void sendPayload(int what, int arg1, Object payload) {
		// The request code goes in arg1 and the caller's arg1 goes in arg2; handlePayload receives
		// them as status and type. The payload reference is stored in obj as it is. The callback
		// therefore sees the same object the sender holds, including any change the sender makes
		// after this call.
		Message msg = handler.obtainMessage(MSG_PAYLOAD, what, arg1, payload);
		msg.sendToTarget();
	}

	/**
	 * Receives arg1 and the two array entries that BlogHandler takes from a sendInts message, on
	 * the handler's thread. It is empty unless overridden.
	 */
	public void onInts(int w, int first, int second) {
	}

	// Routes a delivered payload to the callback matching its request code.
	void handlePayload(int status, int type, Object payload) {
		// Each case casts payload to the one type its callback accepts. A null payload passes any
		// reference cast, so callbacks can receive null. Case labels must be distinct compile-time
		// constants, so a new request code needs its own BlogBaseTransaction value before it can
		// get a case here.
		switch (status) {
		// LOGIN ignores the payload entirely. Its callback gets only type, so whatever object the
		// sender attached is discarded.
		case BlogBaseTransaction.LOGIN:
			onLogin(type);
			break;
		case BlogBaseTransaction.REGISTER:
			// REGISTER delivers a String. Any other object type fails the cast and throws
			// ClassCastException on the Looper thread, not in the sender.
			onRegister(type, (String) payload);
			break;
		case BlogBaseTransaction.GET_CHECK_CODE:
			onGetCheckCode(type, (ImageResponse) payload);
			break;
		// From HOME_TIMELINE down to COMMENTS_BY_ME_SINCE_ID, every code expects a Status array. A
		// List or a single Status would not pass this cast.
		case BlogBaseTransaction.HOME_TIMELINE:
			onHomeTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.HOME_TIMELINE_SINCE_ID:
			onHomeTimelineSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.PUBLIC_TIMELINE:
			onPublicTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COMMENTS_TO_ME:
			onCommentsToMe(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COMMENTS_TO_ME_SINCE_ID:
			onCommentsToMeSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.USER_TIMELINE:
			onUserTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.USER_TIMELINE_SINCE_ID:
			onUserTimelineSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.RETWEETS_OF_ME:
			onRetweetsOfMe(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.RETWEETS_OF_ME_SINCE_ID:
			onRetweetsOfMeSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.LOCATION_TIMELINE:
			onLocationTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.LOCATION_TIMELINE_SINCE_ID:
			onLocationTimelineSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.MENTIONS:
			onMentions(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.MENTIONS_SINCE_ID:
			onMentionsSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.MENTIONS_MAX_ID:
			onMentionsMaxId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.REPLIES_AT:
			onRepliesAt(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.REPLIES_AT_SINCE_ID:
			onRepliesAtSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.REPLIES_AT_MAX_ID:
			onRepliesAtMaxId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.GROUP_TIMELINE:
			onGroupTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.GROUP_TIMELINE_SINCE_ID:
			onGroupTimelineSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COMMENTS_BY_ME:
			onCommentsByMe(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COMMENTS_BY_ME_SINCE_ID:
			onCommentsByMeSinceId(type, (Status[]) payload);
			break;
		// The numbered codes go to callbacks carrying the same number, onPayload282 through
		// onPayload291. Each one takes a Status array, like the timeline codes above.
		case BlogBaseTransaction.CODE_282:
			onPayload282(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_283:
			onPayload283(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_284:
			onPayload284(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_285:
			onPayload285(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_286:
			onPayload286(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_287:
			onPayload287(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_288:
			onPayload288(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_289:
			onPayload289(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_290:
			onPayload290(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.CODE_291:
			onPayload291(type, (Status[]) payload);
			break;
		// These three codes each carry one object of a distinct type: TrendingContent,
		// InteractionCounts and Recommendation.
		case BlogBaseTransaction.DAILY_HOT:
			onDailyHot(type, (TrendingContent) payload);
			break;
		case BlogBaseTransaction.DISCOVERY:
			onDiscovery(type, (InteractionCounts) payload);
			break;
		case BlogBaseTransaction.CHANNEL_RECOMMEND:
			onChannelRecommend(type, (Recommendation) payload);
			break;
		// Codes that act on one status deliver a single Status, while the list codes above deliver
		// Status arrays. Swapping the two shapes makes the cast throw.
		case BlogBaseTransaction.PUBLISH_STATUS:
			onPublishStatus(type, (Status) payload);
			break;
		case BlogBaseTransaction.DELETE_STATUS:
			onDeleteStatus(type, (Status) payload);
			break;
		case BlogBaseTransaction.RETWEET_STATUS:
			onRetweetStatus(type, (Status) payload);
			break;
		case BlogBaseTransaction.SHOW_STATUS:
			onShowStatus(type, (Status) payload);
			break;
		case BlogBaseTransaction.RETWEETED_BY:
			onRetweetedBy(type, (Status) payload);
			break;
		// This code delivers a String rather than a Status, even though the codes around it deal
		// with statuses.
		case BlogBaseTransaction.UPLOAD_STATUS_PICTURE:
			onUploadStatusPicture(type, (String) payload);
			break;
		case BlogBaseTransaction.STATUS_COMMENTS:
			onStatusComments(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.STATUS_COMMENTS_SINCE_ID:
			onStatusCommentsSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COMMENT_STATUS:
			onCommentStatus(type, (Status) payload);
			break;
		case BlogBaseTransaction.STATUS_RETWEETS:
			onStatusRetweets(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.STATUS_RETWEETS_SINCE_ID:
			onStatusRetweetsSinceId(type, (Status[]) payload);
			break;
		// REPLY_BUILDING carries a CommentList, while REPLY_FLOOR and ARTICLE_COMMENT_FLOOR carry
		// OptionalStatus arrays and ARTICLE_COMMENT carries a CommentThread. These codes take four
		// different payload shapes.
		case BlogBaseTransaction.REPLY_BUILDING:
			onReplyBuilding(type, (CommentList) payload);
			break;
		case BlogBaseTransaction.REPLY_FLOOR:
			onReplyFloor(type, (OptionalStatus[]) payload);
			break;
		case BlogBaseTransaction.POST_ARTICLE_COMMENT:
			onPostArticleComment(type, (Status) payload);
			break;
		case BlogBaseTransaction.ARTICLE_COMMENT:
			onArticleComment(type, (CommentThread) payload);
			break;
		case BlogBaseTransaction.ARTICLE_COMMENT_FLOOR:
			onArticleCommentFloor(type, (OptionalStatus[]) payload);
			break;
		// Single-user codes carry a User, while FRIENDS, FOLLOWERS and SUGGESTIONS_I_FOLLOW carry
		// a UserPage and SUGGESTIONS carries a plain User array.
		case BlogBaseTransaction.SHOW_USER:
			onShowUser(type, (User) payload);
			break;
		case BlogBaseTransaction.FRIENDS:
			onFriends(type, (UserPage) payload);
			break;
		case BlogBaseTransaction.FOLLOWERS:
			onFollowers(type, (UserPage) payload);
			break;
		case BlogBaseTransaction.SUGGESTIONS:
			onSuggestions(type, (User[]) payload);
			break;
		case BlogBaseTransaction.SUGGESTIONS_I_FOLLOW:
			onSuggestionsIFollow(type, (UserPage) payload);
			break;
		// FRIEND_NAMES expects a String array, whereas the similarly named FOLLOWER_NAMES and
		// FOLLOWER_NAMES_CURSOR expect UserBrief arrays.
		case BlogBaseTransaction.FRIEND_NAMES:
			onFriendNames(type, (String[]) payload);
			break;
		case BlogBaseTransaction.FOLLOWER_NAMES:
			onFollowerNames(type, (UserBrief[]) payload);
			break;
		case BlogBaseTransaction.FOLLOWER_NAMES_CURSOR:
			onFollowerNamesCursor(type, (UserBrief[]) payload);
			break;
		case BlogBaseTransaction.GROUPS:
			onGroups(type, (NamedEntity[]) payload);
			break;
		case BlogBaseTransaction.MODIFY_USER_GROUPS:
			onModifyUserGroups(type, (NamedEntity[]) payload);
			break;
		case BlogBaseTransaction.COLUMN_INFO:
			onColumnInfo(type, (String[]) payload);
			break;
		case BlogBaseTransaction.FOLLOW_USER:
			onFollowUser(type, (User) payload);
			break;
		case BlogBaseTransaction.UNFOLLOW_USER:
			onUnfollowUser(type, (User) payload);
			break;
		// This code carries a UserRelation rather than a User, unlike FOLLOW_USER and
		// UNFOLLOW_USER.
		case BlogBaseTransaction.SHOW_FRIENDSHIP:
			onShowFriendship(type, (UserRelation) payload);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_HOUR:
			onTopRetweetsOneHour(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_SIX_HOURS:
			onTopRetweetsSixHours(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_DAY:
			onTopRetweetsOneDay(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_WEEK:
			onTopRetweetsOneWeek(type, (Status[]) payload);
			break;
		// CODE_1285 goes to onPayload1285 with a Status array, the same shape as the TOP_RETWEETS
		// codes before it.
		case BlogBaseTransaction.CODE_1285:
			onPayload1285(type, (Status[]) payload);
			break;
		// Sending or deleting one direct message carries a single DirectMessage. The listing and
		// session codes carry DirectMessage arrays.
		case BlogBaseTransaction.SEND_DIRECT_MESSAGE:
			onSendDirectMessage(type, (DirectMessage) payload);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGES:
			onDirectMessages(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGES_SINCE_ID:
			onDirectMessagesSinceId(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.SENT_MESSAGES:
			onSentMessages(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.SENT_MESSAGES_SINCE_ID:
			onSentMessagesSinceId(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.DELETE_DIRECT_MESSAGE:
			onDeleteDirectMessage(type, (DirectMessage) payload);
			break;
		// Grouped message codes carry MessageSummary arrays, and DELETE_MESSAGE_SESSION carries a
		// single MessageSummary.
		case BlogBaseTransaction.GROUPED_MESSAGES:
			onGroupedMessages(type, (MessageSummary[]) payload);
			break;
		case BlogBaseTransaction.GROUPED_MESSAGES_SINCE_ID:
			onGroupedMessagesSinceId(type, (MessageSummary[]) payload);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGE_SESSION:
			onDirectMessageSession(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGE_SESSION_SINCE_ID:
			onDirectMessageSessionSinceId(type, (DirectMessage[]) payload);
			break;
		case BlogBaseTransaction.DELETE_MESSAGE_SESSION:
			onDeleteMessageSession(type, (MessageSummary) payload);
			break;
		// VERIFY_CREDENTIALS and the three UPDATE codes all deliver a User.
		case BlogBaseTransaction.VERIFY_CREDENTIALS:
			onVerifyCredentials(type, (User) payload);
			break;
		case BlogBaseTransaction.LATEST_REMINDS:
			onLatestReminds(type, (UnreadCounts) payload);
			break;
		case BlogBaseTransaction.UPDATE_PROFILE:
			onUpdateProfile(type, (User) payload);
			break;
		case BlogBaseTransaction.UPDATE_PROFILE_IMAGE:
			onUpdateProfileImage(type, (User) payload);
			break;
		case BlogBaseTransaction.UPDATE_PASSWORD:
			onUpdatePassword(type, (User) payload);
			break;
		case BlogBaseTransaction.FAVORITES:
			onFavorites(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.FAVORITES_SINCE_ID:
			onFavoritesSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.ADD_FAVORITE:
			onAddFavorite(type, (Status) payload);
			break;
		case BlogBaseTransaction.REMOVE_FAVORITE:
			onRemoveFavorite(type, (Status) payload);
			break;
		case BlogBaseTransaction.BLOCK_USER:
			onBlockUser(type, (User) payload);
			break;
		case BlogBaseTransaction.UNBLOCK_USER:
			onUnblockUser(type, (User) payload);
			break;
		case BlogBaseTransaction.BLOCK_EXISTS:
			onBlockExists(type, (User) payload);
			break;
		case BlogBaseTransaction.BLOCKING_USERS:
			onBlockingUsers(type, (User[]) payload);
			break;
		// The cast is to a primitive long array, so a boxed Long array or a collection of Long
		// fails here.
		case BlogBaseTransaction.BLOCKING_IDS:
			onBlockingIds(type, (long[]) payload);
			break;
		// The three search codes use three different result types: SearchPage here, SearchResult
		// for SEARCH_USERS and SearchResult2 for SEARCH_STATUSES.
		case BlogBaseTransaction.SEARCH:
			onSearch(type, (SearchPage) payload);
			break;
		case BlogBaseTransaction.SEARCH_USERS:
			onSearchUsers(type, (SearchResult) payload);
			break;
		case BlogBaseTransaction.RECOMMENDED_TRENDS:
			onRecommendedTrends(type, (String[]) payload);
			break;
		case BlogBaseTransaction.HOT_USERS:
			onHotUsers(type, (User[]) payload);
			break;
		case BlogBaseTransaction.VENUES:
			onVenues(type, (Place[]) payload);
			break;
		case BlogBaseTransaction.RECOMMENDED_TRENDS_SINCE:
			onRecommendedTrendsSince(type, (TrendItem[]) payload);
			break;
		case BlogBaseTransaction.GEOCODE:
			onGeocode(type, (Place) payload);
			break;
		case BlogBaseTransaction.SEARCH_STATUSES:
			onSearchStatuses(type, (SearchResult2) payload);
			break;
		case BlogBaseTransaction.RECOMMENDED_TAGS:
			onRecommendedTags(type, (Tag[]) payload);
			break;
		case BlogBaseTransaction.TWEET_RANK:
			onTweetRank(type, (Status[]) payload);
			break;
		// CODE_4356 delivers a String to onPayload4356.
		case BlogBaseTransaction.CODE_4356:
			onPayload4356(type, (String) payload);
			break;
		case BlogBaseTransaction.GOOGLE_LOCATION:
			onGoogleLocation(type, (String[]) payload);
			break;
		// REPORT_LOCATION, like LOGIN, passes only type, and any attached payload is discarded.
		case BlogBaseTransaction.REPORT_LOCATION:
			onReportLocation(type);
			break;
		case BlogBaseTransaction.SEARCH_NEIGHBORS:
			onSearchNeighbors(type, (User[]) payload);
			break;
		case BlogBaseTransaction.CHECK_UPDATE:
			onCheckUpdate(type, (String) payload);
			break;
		// BANNER delivers a SearchItem array, while BANNER_ACTION and the mail codes that follow
		// deliver a String.
		case BlogBaseTransaction.BANNER:
			onBanner(type, (SearchItem[]) payload);
			break;
		case BlogBaseTransaction.BANNER_ACTION:
			onBannerAction(type, (String) payload);
			break;
		case BlogBaseTransaction.MAIL_LOGIN:
			onMailLogin(type, (String) payload);
			break;
		case BlogBaseTransaction.ENABLE_MAIL_USER:
			onEnableMailUser(type, (String) payload);
			break;
		case BlogBaseTransaction.DISABLE_MAIL_USER:
			onDisableMailUser(type, (String) payload);
			break;
		case BlogBaseTransaction.MAIL_BIND:
			onMailBind(type, (String) payload);
			break;
		case BlogBaseTransaction.COLUMN_TIMELINE:
			onColumnTimeline(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.COLUMN_TIMELINE_SINCE_ID:
			onColumnTimelineSinceId(type, (Status[]) payload);
			break;
		case BlogBaseTransaction.LINK_PREVIEW:
			onLinkPreview(type, (Article) payload);
			break;
		case BlogBaseTransaction.MOBILE_TOPIC:
			onMobileTopic(type, (Topic) payload);
			break;
		case BlogBaseTransaction.WELCOME_PICS:
			onWelcomePics(type, (ActivityItem[]) payload);
			break;
		// Codes without a case are consumed with no callback and no error, so a result sent with a
		// code missing from this switch simply disappears.
		default:
			break;
		}
	}

	// Routes an error report to the callback matching its request code.
	void handleRequest(int what, int arg1, int arg2, ErrorInfo err) {
		// err must not be null. Its error field is read before the switch, so a null err throws
		// NullPointerException on the Looper thread even for codes that no case matches.
		String error = err.error;
		// The cases cover the same codes as handlePayload, in the same order. A code added to one
		// switch and not the other gets results but silently loses errors, or the reverse.
		switch (what) {
		case BlogBaseTransaction.LOGIN:
			onLoginError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REGISTER:
			onRegisterError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GET_CHECK_CODE:
			onGetCheckCodeError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.HOME_TIMELINE:
			onHomeTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.HOME_TIMELINE_SINCE_ID:
			onHomeTimelineSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.PUBLIC_TIMELINE:
			onPublicTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COMMENTS_TO_ME:
			onCommentsToMeError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COMMENTS_TO_ME_SINCE_ID:
			onCommentsToMeSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.USER_TIMELINE:
			onUserTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.USER_TIMELINE_SINCE_ID:
			onUserTimelineSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RETWEETS_OF_ME:
			onRetweetsOfMeError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RETWEETS_OF_ME_SINCE_ID:
			onRetweetsOfMeSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.LOCATION_TIMELINE:
			onLocationTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.LOCATION_TIMELINE_SINCE_ID:
			onLocationTimelineSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MENTIONS:
			onMentionsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MENTIONS_SINCE_ID:
			onMentionsSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MENTIONS_MAX_ID:
			onMentionsMaxIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPLIES_AT:
			onRepliesAtError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPLIES_AT_SINCE_ID:
			onRepliesAtSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPLIES_AT_MAX_ID:
			onRepliesAtMaxIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GROUP_TIMELINE:
			onGroupTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GROUP_TIMELINE_SINCE_ID:
			onGroupTimelineSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COMMENTS_BY_ME:
			onCommentsByMeError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COMMENTS_BY_ME_SINCE_ID:
			onCommentsByMeSinceIdError(arg1, arg2, error);
			break;
		// The numbered codes report errors to onRequest282 through onRequest291, not to their
		// onPayload counterparts.
		case BlogBaseTransaction.CODE_282:
			onRequest282(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_283:
			onRequest283(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_284:
			onRequest284(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_285:
			onRequest285(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_286:
			onRequest286(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_287:
			onRequest287(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_288:
			onRequest288(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_289:
			onRequest289(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_290:
			onRequest290(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_291:
			onRequest291(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DAILY_HOT:
			onDailyHotError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DISCOVERY:
			onDiscoveryError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CHANNEL_RECOMMEND:
			onChannelRecommendError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.PUBLISH_STATUS:
			// Five codes pass err.specificCode as well as the text: PUBLISH_STATUS,
			// RETWEET_STATUS, RETWEETED_BY, COMMENT_STATUS and POST_ARTICLE_COMMENT. Every other
			// callback receives only the text.
			onPublishStatusError(arg1, arg2, error, err.specificCode);
			break;
		case BlogBaseTransaction.DELETE_STATUS:
			onDeleteStatusError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RETWEET_STATUS:
			onRetweetStatusError(arg1, arg2, error, err.specificCode);
			break;
		case BlogBaseTransaction.SHOW_STATUS:
			onShowStatusError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RETWEETED_BY:
			onRetweetedByError(arg1, arg2, error, err.specificCode);
			break;
		case BlogBaseTransaction.UPLOAD_STATUS_PICTURE:
			onUploadStatusPictureError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.STATUS_COMMENTS:
			onStatusCommentsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.STATUS_COMMENTS_SINCE_ID:
			onStatusCommentsSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COMMENT_STATUS:
			onCommentStatusError(arg1, arg2, error, err.specificCode);
			break;
		case BlogBaseTransaction.STATUS_RETWEETS:
			onStatusRetweetsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.STATUS_RETWEETS_SINCE_ID:
			onStatusRetweetsSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPLY_BUILDING:
			onReplyBuildingError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPLY_FLOOR:
			onReplyFloorError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.POST_ARTICLE_COMMENT:
			onPostArticleCommentError(arg1, arg2, error, err.specificCode);
			break;
		case BlogBaseTransaction.ARTICLE_COMMENT:
			onArticleCommentError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.ARTICLE_COMMENT_FLOOR:
			onArticleCommentFloorError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SHOW_USER:
			onShowUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FRIENDS:
			onFriendsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FOLLOWERS:
			onFollowersError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SUGGESTIONS:
			onSuggestionsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SUGGESTIONS_I_FOLLOW:
			onSuggestionsIFollowError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FRIEND_NAMES:
			onFriendNamesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FOLLOWER_NAMES:
			onFollowerNamesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FOLLOWER_NAMES_CURSOR:
			onFollowerNamesCursorError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GROUPS:
			onGroupsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MODIFY_USER_GROUPS:
			onModifyUserGroupsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COLUMN_INFO:
			onColumnInfoError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FOLLOW_USER:
			onFollowUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.UNFOLLOW_USER:
			onUnfollowUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SHOW_FRIENDSHIP:
			onShowFriendshipError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_HOUR:
			onTopRetweetsOneHourError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_SIX_HOURS:
			onTopRetweetsSixHoursError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_DAY:
			onTopRetweetsOneDayError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.TOP_RETWEETS_ONE_WEEK:
			onTopRetweetsOneWeekError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_1285:
			onRequest1285(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SEND_DIRECT_MESSAGE:
			onSendDirectMessageError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGES:
			onDirectMessagesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGES_SINCE_ID:
			onDirectMessagesSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SENT_MESSAGES:
			onSentMessagesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SENT_MESSAGES_SINCE_ID:
			onSentMessagesSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DELETE_DIRECT_MESSAGE:
			onDeleteDirectMessageError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GROUPED_MESSAGES:
			onGroupedMessagesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GROUPED_MESSAGES_SINCE_ID:
			onGroupedMessagesSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGE_SESSION:
			onDirectMessageSessionError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DIRECT_MESSAGE_SESSION_SINCE_ID:
			onDirectMessageSessionSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DELETE_MESSAGE_SESSION:
			onDeleteMessageSessionError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.VERIFY_CREDENTIALS:
			onVerifyCredentialsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.LATEST_REMINDS:
			onLatestRemindsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.UPDATE_PROFILE:
			onUpdateProfileError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.UPDATE_PROFILE_IMAGE:
			onUpdateProfileImageError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.UPDATE_PASSWORD:
			onUpdatePasswordError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FAVORITES:
			onFavoritesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.FAVORITES_SINCE_ID:
			onFavoritesSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.ADD_FAVORITE:
			onAddFavoriteError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REMOVE_FAVORITE:
			onRemoveFavoriteError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BLOCK_USER:
			onBlockUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.UNBLOCK_USER:
			onUnblockUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BLOCK_EXISTS:
			onBlockExistsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BLOCKING_USERS:
			onBlockingUsersError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BLOCKING_IDS:
			onBlockingIdsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SEARCH:
			onSearchError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SEARCH_USERS:
			onSearchUsersError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RECOMMENDED_TRENDS:
			onRecommendedTrendsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.HOT_USERS:
			onHotUsersError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.VENUES:
			onVenuesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RECOMMENDED_TRENDS_SINCE:
			onRecommendedTrendsSinceError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GEOCODE:
			onGeocodeError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SEARCH_STATUSES:
			onSearchStatusesError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.RECOMMENDED_TAGS:
			onRecommendedTagsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.TWEET_RANK:
			onTweetRankError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CODE_4356:
			onRequest4356(arg1, arg2, error);
			break;
		case BlogBaseTransaction.GOOGLE_LOCATION:
			onGoogleLocationError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.REPORT_LOCATION:
			onReportLocationError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.SEARCH_NEIGHBORS:
			onSearchNeighborsError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.CHECK_UPDATE:
			onCheckUpdateError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BANNER:
			onBannerError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.BANNER_ACTION:
			onBannerActionError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MAIL_LOGIN:
			onMailLoginError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.ENABLE_MAIL_USER:
			onEnableMailUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.DISABLE_MAIL_USER:
			onDisableMailUserError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MAIL_BIND:
			onMailBindError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COLUMN_TIMELINE:
			onColumnTimelineError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.COLUMN_TIMELINE_SINCE_ID:
			onColumnTimelineSinceIdError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.LINK_PREVIEW:
			onLinkPreviewError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.MOBILE_TOPIC:
			onMobileTopicError(arg1, arg2, error);
			break;
		case BlogBaseTransaction.WELCOME_PICS:
			onWelcomePicsError(arg1, arg2, error);
			break;
		// Unknown codes produce no callback, but err was already dereferenced above.
		default:
			break;
		}
	}

	/**
	 * Static nested class that unpacks each Message by its kind and calls back into dispatcher. It
	 * reads the fields in exactly the layout the three send methods write, so changing a layout
	 * means changing the send method and its case here together.
	 */
	private static class BlogHandler extends Handler {
		/**
		 * Strong reference: while any message is queued, the queue holds this handler through
		 * Message.target, and through it the dispatcher.
		 */
		private MessageDispatcher dispatcher;

		BlogHandler(MessageDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		/**
		 * Runs on the Looper thread for every message sent through handler. Any exception thrown
		 * by a cast or a callback propagates out of the Looper loop rather than back to the
		 * sender.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INTS:
				// sendInts always stores a two-element int array, so indexes 0 and 1 exist. A
				// message of this kind built some other way would fail this cast or the indexing.
				int[] array = (int[]) msg.obj;
				dispatcher.onInts(msg.arg1, array[0], array[1]);
				break;
			case MSG_PAYLOAD:
				// arg1 holds the request code and arg2 holds the sender's arg1, which
				// handlePayload names status and type.
				dispatcher.handlePayload(msg.arg1, msg.arg2, msg.obj);
				break;
			case MSG_REQUEST:
				Object[] o = (Object[])msg.obj;
				// Reverses sendRequest's packing. arg1 is the request code, arg2 is the sender's
				// arg1, o[1] is unboxed back to the sender's arg2, and o[0] is the ErrorInfo.
				dispatcher.handleRequest(msg.arg1, msg.arg2, (Integer) o[1], (ErrorInfo) o[0]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Error callbacks receive the arg1 and arg2 given to sendRequest as w and type, plus the text
	 * taken from ErrorInfo.error. Each is empty here.
	 */
	public void onLoginError(int w, int type, String error) {
	}

	public void onRegisterError(int w, int type, String error) {
	}

	public void onGetCheckCodeError(int w, int type, String error) {
	}

	public void onHomeTimelineError(int w, int type, String error) {
	}

	public void onHomeTimelineSinceIdError(int w, int type, String error) {
	}

	public void onPublicTimelineError(int w, int type, String error) {
	}

	public void onCommentsToMeError(int w, int type, String error) {
	}

	public void onCommentsToMeSinceIdError(int w, int type, String error) {
	}

	public void onUserTimelineError(int w, int type, String error) {
	}

	public void onUserTimelineSinceIdError(int w, int type, String error) {
	}

	public void onRetweetsOfMeError(int w, int type, String error) {
	}

	public void onRetweetsOfMeSinceIdError(int w, int type, String error) {
	}

	public void onLocationTimelineError(int w, int type, String error) {
	}

	public void onLocationTimelineSinceIdError(int w, int type, String error) {
	}

	public void onMentionsError(int w, int type, String error) {
	}

	public void onMentionsSinceIdError(int w, int type, String error) {
	}

	public void onMentionsMaxIdError(int w, int type, String error) {
	}

	public void onRepliesAtError(int w, int type, String error) {
	}

	public void onRepliesAtSinceIdError(int w, int type, String error) {
	}

	public void onRepliesAtMaxIdError(int w, int type, String error) {
	}

	public void onGroupTimelineError(int w, int type, String error) {
	}

	public void onGroupTimelineSinceIdError(int w, int type, String error) {
	}

	public void onCommentsByMeError(int w, int type, String error) {
	}

	public void onCommentsByMeSinceIdError(int w, int type, String error) {
	}

	/**
	 * Despite its name, this is the error callback for CODE_282. The same pattern runs up to
	 * onRequest291.
	 */
	public void onRequest282(int w, int type, String error) {
	}

	public void onRequest283(int w, int type, String error) {
	}

	public void onRequest284(int w, int type, String error) {
	}

	public void onRequest285(int w, int type, String error) {
	}

	public void onRequest286(int w, int type, String error) {
	}

	public void onRequest287(int w, int type, String error) {
	}

	public void onRequest288(int w, int type, String error) {
	}

	public void onRequest289(int w, int type, String error) {
	}

	public void onRequest290(int w, int type, String error) {
	}

	public void onRequest291(int w, int type, String error) {
	}

	public void onDailyHotError(int w, int type, String error) {
	}

	public void onDiscoveryError(int w, int type, String error) {
	}

	public void onChannelRecommendError(int w, int type, String error) {
	}

	/**
	 * Besides the text, this callback receives specificCode from the ErrorInfo. It is one of five
	 * error callbacks that do.
	 */
	public void onPublishStatusError(int w, int type, String error, int specificCode) {
	}

	public void onDeleteStatusError(int w, int type, String error) {
	}

	/**
	 * Gets specificCode as well, from RETWEET_STATUS errors.
	 */
	public void onRetweetStatusError(int w, int type, String error, int specificCode) {
	}

	public void onShowStatusError(int w, int type, String error) {
	}

	/**
	 * RETWEETED_BY errors also pass specificCode, like the neighbouring status actions.
	 */
	public void onRetweetedByError(int w, int type, String error, int specificCode) {
	}

	public void onUploadStatusPictureError(int w, int type, String error) {
	}

	public void onStatusCommentsError(int w, int type, String error) {
	}

	public void onStatusCommentsSinceIdError(int w, int type, String error) {
	}

	/**
	 * COMMENT_STATUS errors carry specificCode too.
	 */
	public void onCommentStatusError(int w, int type, String error, int specificCode) {
	}

	public void onStatusRetweetsError(int w, int type, String error) {
	}

	public void onStatusRetweetsSinceIdError(int w, int type, String error) {
	}

	public void onReplyBuildingError(int w, int type, String error) {
	}

	public void onReplyFloorError(int w, int type, String error) {
	}

	/**
	 * POST_ARTICLE_COMMENT is the last of the five codes whose errors include specificCode.
	 */
	public void onPostArticleCommentError(int w, int type, String error, int specificCode) {
	}

	public void onArticleCommentError(int w, int type, String error) {
	}

	public void onArticleCommentFloorError(int w, int type, String error) {
	}

	public void onShowUserError(int w, int type, String error) {
	}

	public void onFriendsError(int w, int type, String error) {
	}

	public void onFollowersError(int w, int type, String error) {
	}

	public void onSuggestionsError(int w, int type, String error) {
	}

	public void onSuggestionsIFollowError(int w, int type, String error) {
	}

	public void onFriendNamesError(int w, int type, String error) {
	}

	public void onFollowerNamesError(int w, int type, String error) {
	}

	public void onFollowerNamesCursorError(int w, int type, String error) {
	}

	public void onGroupsError(int w, int type, String error) {
	}

	public void onModifyUserGroupsError(int w, int type, String error) {
	}

	public void onColumnInfoError(int w, int type, String error) {
	}

	public void onFollowUserError(int w, int type, String error) {
	}

	public void onUnfollowUserError(int w, int type, String error) {
	}

	public void onShowFriendshipError(int w, int type, String error) {
	}

	public void onTopRetweetsOneHourError(int w, int type, String error) {
	}

	public void onTopRetweetsSixHoursError(int w, int type, String error) {
	}

	public void onTopRetweetsOneDayError(int w, int type, String error) {
	}

	public void onTopRetweetsOneWeekError(int w, int type, String error) {
	}

	/**
	 * Error callback for CODE_1285, named by number like onRequest282.
	 */
	public void onRequest1285(int w, int type, String error) {
	}

	public void onSendDirectMessageError(int w, int type, String error) {
	}

	public void onDirectMessagesError(int w, int type, String error) {
	}

	public void onDirectMessagesSinceIdError(int w, int type, String error) {
	}

	public void onSentMessagesError(int w, int type, String error) {
	}

	public void onSentMessagesSinceIdError(int w, int type, String error) {
	}

	public void onDeleteDirectMessageError(int w, int type, String error) {
	}

	public void onGroupedMessagesError(int w, int type, String error) {
	}

	public void onGroupedMessagesSinceIdError(int w, int type, String error) {
	}

	public void onDirectMessageSessionError(int w, int type, String error) {
	}

	public void onDirectMessageSessionSinceIdError(int w, int type, String error) {
	}

	public void onDeleteMessageSessionError(int w, int type, String error) {
	}

	public void onVerifyCredentialsError(int w, int type, String error) {
	}

	public void onLatestRemindsError(int w, int type, String error) {
	}

	public void onUpdateProfileError(int w, int type, String error) {
	}

	public void onUpdateProfileImageError(int w, int type, String error) {
	}

	public void onUpdatePasswordError(int w, int type, String error) {
	}

	public void onFavoritesError(int w, int type, String error) {
	}

	public void onFavoritesSinceIdError(int w, int type, String error) {
	}

	public void onAddFavoriteError(int w, int type, String error) {
	}

	public void onRemoveFavoriteError(int w, int type, String error) {
	}

	public void onBlockUserError(int w, int type, String error) {
	}

	public void onUnblockUserError(int w, int type, String error) {
	}

	public void onBlockExistsError(int w, int type, String error) {
	}

	public void onBlockingUsersError(int w, int type, String error) {
	}

	public void onBlockingIdsError(int w, int type, String error) {
	}

	public void onSearchError(int w, int type, String error) {
	}

	public void onSearchUsersError(int w, int type, String error) {
	}

	public void onRecommendedTrendsError(int w, int type, String error) {
	}

	public void onHotUsersError(int w, int type, String error) {
	}

	public void onVenuesError(int w, int type, String error) {
	}

	public void onRecommendedTrendsSinceError(int w, int type, String error) {
	}

	public void onGeocodeError(int w, int type, String error) {
	}

	public void onSearchStatusesError(int w, int type, String error) {
	}

	public void onRecommendedTagsError(int w, int type, String error) {
	}

	public void onTweetRankError(int w, int type, String error) {
	}

	/**
	 * Error callback for CODE_4356.
	 */
	public void onRequest4356(int w, int type, String error) {
	}

	public void onGoogleLocationError(int w, int type, String error) {
	}

	/**
	 * REPORT_LOCATION has a normal error callback even though its success callback receives no
	 * payload.
	 */
	public void onReportLocationError(int w, int type, String error) {
	}

	public void onSearchNeighborsError(int w, int type, String error) {
	}

	public void onCheckUpdateError(int w, int type, String error) {
	}

	public void onBannerError(int w, int type, String error) {
	}

	public void onBannerActionError(int w, int type, String error) {
	}

	public void onMailLoginError(int w, int type, String error) {
	}

	public void onEnableMailUserError(int w, int type, String error) {
	}

	public void onDisableMailUserError(int w, int type, String error) {
	}

	public void onMailBindError(int w, int type, String error) {
	}

	public void onColumnTimelineError(int w, int type, String error) {
	}

	public void onColumnTimelineSinceIdError(int w, int type, String error) {
	}

	public void onLinkPreviewError(int w, int type, String error) {
	}

	public void onMobileTopicError(int w, int type, String error) {
	}

	/**
	 * The last error callback, reached from the WELCOME_PICS case. Like all the others, it does
	 * nothing until overridden.
	 */
	public void onWelcomePicsError(int w, int type, String error) {
	}

	/**
	 * Result callbacks receive only the sender's arg1 as type, not the request code, because each
	 * callback is already specific to one code. LOGIN carries no payload at all.
	 */
	public void onLogin(int type) {
	}

	/**
	 * text is whatever String the sender attached to a REGISTER result, and it is null if the
	 * sender passed null.
	 */
	public void onRegister(int type, String text) {
	}

	public void onGetCheckCode(int type, ImageResponse response) {
	}

	/**
	 * Each Status array callback gets the array the sender passed, uncopied. It may be empty or
	 * null, since neither is checked before the call.
	 */
	public void onHomeTimeline(int type, Status[] statuses) {
	}

	public void onHomeTimelineSinceId(int type, Status[] statuses) {
	}

	public void onPublicTimeline(int type, Status[] statuses) {
	}

	public void onCommentsToMe(int type, Status[] statuses) {
	}

	public void onCommentsToMeSinceId(int type, Status[] statuses) {
	}

	public void onUserTimeline(int type, Status[] statuses) {
	}

	public void onUserTimelineSinceId(int type, Status[] statuses) {
	}

	public void onRetweetsOfMe(int type, Status[] statuses) {
	}

	public void onRetweetsOfMeSinceId(int type, Status[] statuses) {
	}

	public void onLocationTimeline(int type, Status[] statuses) {
	}

	public void onLocationTimelineSinceId(int type, Status[] statuses) {
	}

	public void onMentions(int type, Status[] statuses) {
	}

	public void onMentionsSinceId(int type, Status[] statuses) {
	}

	public void onMentionsMaxId(int type, Status[] statuses) {
	}

	public void onRepliesAt(int type, Status[] statuses) {
	}

	public void onRepliesAtSinceId(int type, Status[] statuses) {
	}

	public void onRepliesAtMaxId(int type, Status[] statuses) {
	}

	public void onGroupTimeline(int type, Status[] statuses) {
	}

	public void onGroupTimelineSinceId(int type, Status[] statuses) {
	}

	public void onCommentsByMe(int type, Status[] statuses) {
	}

	public void onCommentsByMeSinceId(int type, Status[] statuses) {
	}

	/**
	 * Result callback for CODE_282. The numbered series up to onPayload291 all take Status arrays.
	 */
	public void onPayload282(int type, Status[] statuses) {
	}

	public void onPayload283(int type, Status[] statuses) {
	}

	public void onPayload284(int type, Status[] statuses) {
	}

	public void onPayload285(int type, Status[] statuses) {
	}

	public void onPayload286(int type, Status[] statuses) {
	}

	public void onPayload287(int type, Status[] statuses) {
	}

	public void onPayload288(int type, Status[] statuses) {
	}

	public void onPayload289(int type, Status[] statuses) {
	}

	public void onPayload290(int type, Status[] statuses) {
	}

	public void onPayload291(int type, Status[] statuses) {
	}

	public void onDailyHot(int type, TrendingContent item) {
	}

	public void onDiscovery(int type, InteractionCounts item) {
	}

	public void onChannelRecommend(int type, Recommendation object) {
	}

	public void onPublishStatus(int type, Status status) {
	}

	public void onDeleteStatus(int type, Status status) {
	}

	public void onRetweetStatus(int type, Status status) {
	}

	public void onShowStatus(int type, Status status) {
	}

	public void onRetweetedBy(int type, Status status) {
	}

	/**
	 * Receives the String sent with UPLOAD_STATUS_PICTURE.
	 */
	public void onUploadStatusPicture(int type, String id) {
	}

	public void onStatusComments(int type, Status[] statuses) {
	}

	public void onStatusCommentsSinceId(int type, Status[] statuses) {
	}

	public void onCommentStatus(int type, Status status) {
	}

	public void onStatusRetweets(int type, Status[] statuses) {
	}

	public void onStatusRetweetsSinceId(int type, Status[] statuses) {
	}

	/**
	 * Receives a CommentList, unlike the floor callbacks, which get OptionalStatus arrays.
	 */
	public void onReplyBuilding(int type, CommentList cmts) {
	}

	public void onReplyFloor(int type, OptionalStatus[] statuses) {
	}

	public void onPostArticleComment(int type, Status payload) {
	}

	public void onArticleComment(int type, CommentThread cmt) {
	}

	public void onArticleCommentFloor(int type, OptionalStatus[] statuses) {
	}

	public void onShowUser(int type, User user) {
	}

	public void onFriends(int type, UserPage user) {
	}

	public void onFollowers(int type, UserPage user) {
	}

	public void onSuggestions(int type, User[] user) {
	}

	public void onSuggestionsIFollow(int type, UserPage user) {
	}

	/**
	 * Names arrive as plain Strings here, whereas onFollowerNames gets UserBrief objects.
	 */
	public void onFriendNames(int type, String[] friends) {
	}

	public void onFollowerNames(int type, UserBrief[] user) {
	}

	public void onFollowerNamesCursor(int type, UserBrief[] user) {
	}

	public void onGroups(int type, NamedEntity[] objects) {
	}

	public void onModifyUserGroups(int type, NamedEntity[] objects) {
	}

	public void onColumnInfo(int type, String[] objects) {
	}

	public void onFollowUser(int type, User user) {
	}

	public void onUnfollowUser(int type, User relation) {
	}

	public void onShowFriendship(int type, UserRelation object) {
	}

	public void onTopRetweetsOneHour(int type, Status[] statuses) {
	}

	public void onTopRetweetsSixHours(int type, Status[] statuses) {
	}

	public void onTopRetweetsOneDay(int type, Status[] statuses) {
	}

	public void onTopRetweetsOneWeek(int type, Status[] statuses) {
	}

	/**
	 * Result callback for CODE_1285, taking a Status array.
	 */
	public void onPayload1285(int type, Status[] statuses) {
	}

	public void onSendDirectMessage(int type, DirectMessage message) {
	}

	public void onDirectMessages(int type, DirectMessage[] messagelist) {
	}

	public void onDirectMessagesSinceId(int type, DirectMessage[] messagelist) {
	}

	public void onSentMessages(int type, DirectMessage[] messagelist) {
	}

	public void onSentMessagesSinceId(int type, DirectMessage[] messagelist) {
	}

	public void onDeleteDirectMessage(int type, DirectMessage message) {
	}

	public void onGroupedMessages(int type, MessageSummary[] objects) {
	}

	public void onGroupedMessagesSinceId(int type, MessageSummary[] objects) {
	}

	public void onDirectMessageSession(int type, DirectMessage[] objects) {
	}

	public void onDirectMessageSessionSinceId(int type, DirectMessage[] message) {
	}

	public void onDeleteMessageSession(int type, MessageSummary object) {
	}

	public void onVerifyCredentials(int type, User status) {
	}

	public void onLatestReminds(int type, UnreadCounts object) {
	}

	public void onUpdateProfile(int type, User user) {
	}

	public void onUpdateProfileImage(int type, User user) {
	}

	public void onUpdatePassword(int type, User user) {
	}

	public void onFavorites(int type, Status[] statuses) {
	}

	public void onFavoritesSinceId(int type, Status[] statuses) {
	}

	public void onAddFavorite(int type, Status status) {
	}

	public void onRemoveFavorite(int type, Status status) {
	}

	public void onBlockUser(int type, User user) {
	}

	public void onUnblockUser(int type, User user) {
	}

	public void onBlockExists(int type, User user) {
	}

	public void onBlockingUsers(int type, User[] user) {
	}

	/**
	 * Receives the primitive long array delivered for BLOCKING_IDS.
	 */
	public void onBlockingIds(int type, long[] object) {
	}

	public void onSearch(int type, SearchPage status) {
	}

	public void onSearchUsers(int type, SearchResult status) {
	}

	public void onRecommendedTrends(int type, String[] texts) {
	}

	public void onHotUsers(int type, User[] user) {
	}

	public void onVenues(int type, Place[] place) {
	}

	public void onRecommendedTrendsSince(int type, TrendItem[] itemList) {
	}

	public void onGeocode(int type, Place status) {
	}

	public void onSearchStatuses(int type, SearchResult2 status) {
	}

	public void onRecommendedTags(int type, Tag[] tag) {
	}

	public void onTweetRank(int type, Status[] statuses) {
	}

	/**
	 * Result callback for CODE_4356, which receives a String.
	 */
	public void onPayload4356(int type, String text) {
	}

	public void onGoogleLocation(int type, String[] texts) {
	}

	/**
	 * Called with only type; any payload sent with REPORT_LOCATION was discarded by handlePayload.
	 */
	public void onReportLocation(int type) {
	}

	public void onSearchNeighbors(int type, User[] user) {
	}

	public void onCheckUpdate(int type, String text) {
	}

	public void onBanner(int type, SearchItem[] user) {
	}

	public void onBannerAction(int type, String text) {
	}

	public void onMailLogin(int type, String text) {
	}

	public void onEnableMailUser(int type, String text) {
	}

	public void onDisableMailUser(int type, String text) {
	}

	public void onMailBind(int type, String text) {
	}

	public void onColumnTimeline(int type, Status[] statuses) {
	}

	public void onColumnTimelineSinceId(int type, Status[] statuses) {
	}

	public void onLinkPreview(int type, Article object) {
	}

	public void onMobileTopic(int type, Topic object) {
	}

	/**
	 * The final result callback, reached from WELCOME_PICS with an ActivityItem array. Like every
	 * callback here, it does nothing unless a subclass overrides it.
	 */
	public void onWelcomePics(int type, ActivityItem[] user) {
	}
}
