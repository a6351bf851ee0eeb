/*
 * Gives the app one shared entry point for blog-service calls. Nearly every method passes its
 * arguments to the BlogService singleton, together with this object's single ListenerRegistry, and
 * returns the service's short result. Because every request carries that same registry, every
 * dispatcher added through addListener hears each outcome. A dispatcher therefore compares the
 * reqId it receives with the short a call returned, as GroupModifyCallback does. getInstance
 * creates the object lazily and runs initService once. resetInstance drops the object, so the next
 * getInstance builds a fresh one with an empty registry.
 */
package com.netease.wb.blog;

import android.content.Context;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskListener;
import com.netease.comment.User;
import com.netease.blog.service.BlogService;
import com.netease.blog.service.MicroblogApi;
import com.netease.config.app.Logger;
import com.netease.location.CommonUtils;
import com.netease.util.Encoder;
import com.netease.util.oauth.RequestConfig;
import com.netease.wb.app.AppInfoProvider;
import com.netease.wb.app.WbApp;
import com.netease.wb.provider.AccountManager;

import java.util.Vector;

public class BlogApi
{
    /**
     * Set by getInstance and cleared by resetInstance. It is null between those two calls.
     */
    private static BlogApi instance = null;

    /**
     * Passed to the service on every request. It belongs to this instance, so an instance built
     * after resetInstance starts with no dispatchers.
     */
    private ListenerRegistry listeners = new ListenerRegistry();

    public short queryByName(String userName) {
        return BlogService.getInstance().sendByName(userName, listeners);
    }

    /**
     * A dispatcher that stays registered keeps receiving the results of every later request made
     * through this object, not only its own.
     */
    public void removeListener(MessageDispatcher dispatcher) {
        listeners.removeListener(dispatcher);
    }

    /**
     * Adding a dispatcher that is already present has no effect, because the registry skips
     * duplicates by equals.
     */
    public void addListener(MessageDispatcher dispatcher) {
        listeners.addListener(dispatcher);
    }

    public short queryFollowByName(String source) {
        return BlogService.getInstance().sendHeadName(source, listeners);
    }

    public short updateByTwoNames(String name1, String name2) {
        return BlogService.getInstance().sendCheckPair(name1, name2, listeners);
    }

    /**
     * The service takes the int second, so id moves between the two strings. For example, ("a",
     * "b", 5) is sent as ("a", 5, "b").
     */
    public short queryFollowByTwoNamesAndId(String name, String userName, int id) {
        return BlogService.getInstance().sendStringIntString(name, id, userName, listeners);
    }

    /**
     * This service method takes the registry first, ahead of the name.
     */
    public short queryFavoritesByName(String userName) {
        return BlogService.getInstance().sendReadByName(listeners, userName);
    }

    public short queryFollowers() {
        return BlogService.getInstance().sendJoinAll(listeners);
    }

    public short queryRepliesByTwoNames(String userName, String method) {
        return BlogService.getInstance().sendWidgetPair(userName, method, listeners);
    }

    public short queryFlags() {
        return BlogService.getInstance().sendPending(listeners);
    }

    public short queryById(int id) {
        return BlogService.getInstance().sendById(id, listeners);
    }

    public short queryByIdAndName(int id, String userName) {
        return BlogService.getInstance().sendNamed(id, userName, listeners);
    }

    /**
     * queryByTwoNamesFlagTrimmed also calls this right before it sends a login.
     */
    public void refreshSession() {
        BlogService.getInstance().resetSession();
    }

    public short lookupByName(String name) {
        return BlogService.getInstance().sendDeleteName(name, listeners);
    }

    public short getByNameAndId(String source, int id) {
        return BlogService.getInstance().sendFlagTimed(source, id, listeners);
    }

    public short lookupByIdAndName(int id, String userName) {
        return BlogService.getInstance().sendStringId(id, userName, listeners);
    }

    /**
     * Makes the same service call as fetchStatus.
     */
    public short deleteByName(String name) {
        return BlogService.getInstance().sendEditName(name, listeners);
    }

    public short fetchTopic(String topicId) {
        return BlogService.getInstance().sendNameRequest(topicId, listeners);
    }

    /**
     * Sets the account that currentUser returns first, before it falls back to the stored-account
     * lookup.
     */
    public void setCurrentUser(User user) {
        BlogService.getInstance().setAccount(user);
    }

    public short fetchCommentsByPage(String name, int id) {
        return BlogService.getInstance().sendReadWithTimeout(name, id, listeners);
    }

    public short deleteByTwoNames(String method, String tweetId) {
        return BlogService.getInstance().sendDeletePair(method, tweetId, listeners);
    }

    /**
     * Makes the same service call as unfollow.
     */
    public short deleteByThreeStrings(String userName, String value, String string) {
        return BlogService.getInstance().sendCheckTriple(userName, value, string, listeners);
    }

    public short getByName(String userName) {
        return BlogService.getInstance().sendGetName(userName, listeners);
    }

    public short queryNotices() {
        return BlogService.getInstance().sendFetchAll(listeners);
    }

    public short queryTimelineByName(String userName) {
        return BlogService.getInstance().sendJoinName(userName, listeners);
    }

    public short updateByName(String userName) {
		return BlogService.getInstance().sendCheckName(userName, listeners);
	}

    /**
     * Cancels through cancelByType. setResultCode and unregister cancel the same short through
     * cancelRequest instead.
     */
    public void clearResultCode(short code) {
        BlogService.getInstance().cancelByType(code);
    }

	public short queryFansByTwoNames(String userName, String set){
		return BlogService.getInstance().sendClickPair(userName, set, listeners);
	}

    /**
     * This runs once per BlogApi instance, from getInstance inside its lock. It sets the app-info
     * provider as the service session, authorizes, then restores a stored token for the saved
     * account if one exists.
     */
    public void initService() {
        Logger.log("BlogApi", "service ini");
        BlogService.getInstance().setSession(AppInfoProvider.getInstance());
        MicroblogApi.getInstance().authorize();

        RequestConfig cfg = RequestConfig.getInstance();
        // With no request config, only the session and authorize steps run.
        if (cfg != null){
            AccountManager am = AccountManager.getInstance(WbApp.getInstance());
            String account = am.getAccount();
            // The token is restored only when the account, the token and the secret are all
            // non-empty. If any one of them is empty, the config is left untouched.
            if (!CommonUtils.isEmpty(account)){
                String key = AppInfoProvider.getInstance().
                        getToken(account);
                if (!CommonUtils.isEmpty(key)){
                    String sec = AppInfoProvider.getInstance().
                        getTokenSecret(account);
                    if (!CommonUtils.isEmpty(sec)){
                        cfg.setToken(key, sec);
                        // Built after setToken, so it reads the config's tokenSecret at that
                        // point. It joins the encoded consumer secret and the encoded token secret
                        // with "&".
                        cfg.setSigningKey(Encoder.encode(cfg.consumerSecret)+ "&" + Encoder.encode(cfg.tokenSecret));
                        BlogService.getInstance().markLoggedOut();
                    }
                }
            }

        }

    }

    public short queryLocation(String method, String oauthSecret) {
        return BlogService.getInstance().sendJoinPair(method, oauthSecret, listeners);
    }

    /**
     * Synchronized, so concurrent first calls create and initialize only one instance. initService
     * has finished before the new instance is returned.
     */
    public static synchronized BlogApi getInstance() {
        if (instance == null)
        {
            instance = new BlogApi();
            instance.initService();
        }

        return instance;
    }

    public short queryDrafts() {
        return BlogService.getInstance().sendAddWidget(listeners);
    }

    public short queryTimeline() {
        return BlogService.getInstance().sendIndexAll(listeners);
    }

    /**
     * Private, so instances come only from getInstance, which also runs initService.
     */
    private BlogApi() {
    }

    /**
     * Unlike the request methods, this passes no registry and returns nothing.
     */
    public void shutdownService() {
        BlogService.getInstance().sendLoginRequest();
    }

    public short queryByTwoNamesAndId(String id, String pageToMove, int name)
    {
        return BlogService.getInstance().sendCheckPairTimed(id, pageToMove, name, listeners);
    }

	public short queryFollowersByName(String screenName) {
		return BlogService.getInstance().sendLinkName(screenName, listeners);
	}

    public short queryFollowersByTwoNames(String material, String style) {
        return BlogService.getInstance().sendNamePair(material, style, listeners);
    }

    public short queryTagsByName(String screenName) {
		return BlogService.getInstance().sendClickName(screenName, listeners);
	}

    /**
     * Puts the registry first and passes the fixed string "android" as the last argument.
     */
    public short queryAndroidByName(String source) {
        return BlogService.getInstance().sendWithTwoStrings(listeners, source, "android");
    }

    public short queryShares() {
        return BlogService.getInstance().sendShake(listeners);
    }

    public short queryRepliesByName(String source) {
        return BlogService.getInstance().sendKeyName(source, listeners);
    }

    /**
     * Cancels through cancelRequest, the same call unregister makes.
     */
    public void setResultCode(short code) {
        BlogService.getInstance().cancelRequest(code);
    }

    /**
     * Sends the text with a null byte array, and passes the registry typed as TaskListener.
     */
    public short sendTextContent(String string) {
        return BlogService.getInstance().sendBytes(string, (byte[])null, (TaskListener) listeners);
    }

    public short toggleBlock(String superForbidden, String forbiddenMessage) {
        return BlogService.getInstance().sendGetPair(superForbidden, forbiddenMessage, listeners);
    }

    public short queryByNameIdThreeFields(String oauthNonce, int id_sec, String id, String msg, String name) {
        return BlogService.getInstance().sendFiveStrings(oauthNonce, id_sec, id, msg, name, listeners);
    }

    public short deleteByTwoNamesAndId(String userName, String method, int tweetId) {
        return BlogService.getInstance().sendReadPairTimed(userName, method, tweetId, listeners);
    }

    /**
     * Drops the shared instance and clears the service. Dispatchers registered here are not
     * carried over, because the next getInstance builds a new registry and runs initService again.
     */
    public void resetInstance(){
        instance = null;
        BlogService.getInstance().clearAll();
    }

    /**
     * Returns what hasRequestOfType reports for this short.
     */
    public boolean isResultSet(short code) {
        return BlogService.getInstance().hasRequestOfType(code);
    }

    public short queryByFourStrings(String userName, String value, String string, String method) {
        return BlogService.getInstance().sendReadQuad(userName, value, string, method, listeners);
    }

    public short queryByTwoNames(String id, String pageToMove) {
        return BlogService.getInstance().sendReadPair(id, pageToMove, listeners);
    }

    public short queryByIdPair(int tweetId, int PagePosition) {
        return BlogService.getInstance().sendTimed(tweetId, PagePosition, listeners);
    }

    public short queryByFiveStrings(String tweetId, String method, String context, String string1, String _string2) {
        return BlogService.getInstance().sendQuint(tweetId, method, context, string1, _string2, listeners);
    }

    public short queryByNameAndTwoIds(String userName, int tweetId, int PagePosition) {
        return BlogService.getInstance().sendStringInts(userName, tweetId, PagePosition, listeners);
    }

    public short queryByNameAndId(String userName, int PagePosition) {
        return BlogService.getInstance().sendStringWithTimeout(userName, PagePosition, listeners);
    }

    public short queryReplies() {
        return BlogService.getInstance().sendKeyAll(listeners);
    }

    public short queryFavoritesByTwoNames(String name, String t) {
        return BlogService.getInstance().sendKeyPair(name, t, listeners);
    }

    public short removeByNameAndId(String name, int id) {
        return BlogService.getInstance().sendDeleteWithTimeout(name, id, listeners);
    }

    public short searchStatuses(String name, int id, int PagePosition) {
        return BlogService.getInstance().sendCheckTimed(name, id, PagePosition, listeners);
    }

    public boolean checkResult(short code, String msg) {
        return BlogService.getInstance().checkRequest(code, msg);
    }

    /**
     * When the service holds no account, this loads the user stored under AccountManager's saved
     * account and writes it back to the service, so later calls skip that lookup. It returns null
     * when the app context is null or no stored user is found.
     */
    public User currentUser() {
        User u = BlogService.getInstance().getAccount();
        if (u == null){
            Context c = WbApp.getInstance().getAppContext();
            if (c != null){
                AccountManager am = AccountManager.getInstance(c);
                u = am.getUserInfo(am.getAccount());
                if (u != null){
                    BlogService.getInstance().setAccount(u);
                }
            }
        }
        return u;
    }

    /**
     * Compares id, then screenName, then name, and stops at the first equal pair. Null fields on
     * the user are skipped, and a missing user gives false. For example, a user with id "7" and
     * screenName "ann" matches ("8", "x", "ann") through screenName.
     */
    public boolean matchesUser(String id, String name, String screenName){
        boolean rs = false;
        User u = currentUser();

        if (u != null){
            if (u.id != null && u.id.equals(id)){
                rs = true;
            }else if (u.screenName != null && u.screenName.equals(screenName)){
                rs = true;
            }else if (u.name != null && u.name.equals(name)){
                rs = true;
            }
        }
        return rs;
    }

    public short flushQueue() {
        return BlogService.getInstance().sendExpire(listeners);
    }

    public short queryCount() {
        return BlogService.getInstance().sendReadAll(listeners);
    }

    /**
     * Makes the same service call as requestBlogs and updateByFiveStringsAndId.
     */
    public short queryByFiveStringsAndId(String content, String user, String msg, String type, String accountId, int keyType) {
        return BlogService.getInstance().sendQuintWithTimeout(content, user, msg, type, accountId, keyType, listeners);
    }

    public short queryCounterByTwoNames(String source, String access) {
        return BlogService.getInstance().sendPair(source, access, listeners);
    }

    public short queryStatus() {
        return BlogService.getInstance().sendEmpty(listeners);
    }

    public short queryFansByName(String userName) {
        return BlogService.getInstance().sendMoveName(userName, listeners);
    }

    /**
     * Hands an existing task to the service together with the registry, so its results reach the
     * dispatchers.
     */
    public void submitRequest(AsyncTask2 task) {
        BlogService.getInstance().resend(task, listeners);
    }

    public short getByTwoNamesAndId(String tweetId, String method, int PagePosition) {
        return BlogService.getInstance().sendEditPairTimed(tweetId, method, PagePosition, listeners);
    }

    /**
     * GroupDialog calls this with a user id and the ids of the checked groups. The registry goes
     * first for this service method.
     */
    public short queryByNameList(String userName, Vector methods){
        return BlogService.getInstance().sendWithVector(listeners, userName, methods);
    }

    public short uploadWithBytes(String id, String id_sec, byte[] params, String bytes, String may_assign, boolean content){
        return BlogService.getInstance().sendWithBytes(id, id_sec, params, bytes, may_assign, content, listeners);
    }

    public short queryHistory() {
        return BlogService.getInstance().sendWidgetBulk(listeners);
    }

    public short queryFavorites() {
        return BlogService.getInstance().sendFlagAll(listeners);
    }

    public short queryLikes() {
        return BlogService.getInstance().sendWidgetAll(listeners);
    }

    public short queryBlacklist() {
        return BlogService.getInstance().sendDelWidget(listeners);
    }

    public short loadCurrent() {
        return BlogService.getInstance().sendGetAll(listeners);
    }

    public short uploadWithBytesExtras(String id, String id_sec, byte[] params, String bytes, String may_assign, boolean content, String msg, String context, String string1, String _string2, String _type1){
        return BlogService.getInstance().sendWithBytesExtended(id,
            id_sec,
            params,
            bytes,
            may_assign,
            content, msg, context, string1, _string2, _type1, listeners);
    }

    /**
     * Counts the registered dispatchers. The registry creates its list on the first addListener,
     * so this is 0 until then.
     */
    public int size() {
        return (listeners == null || listeners.listeners == null) ? 0
                : listeners.listeners.size();
    }

    public short queryByFourIds(int first, int second, int third, int fourth) {
        return BlogService.getInstance().sendIntQuad(first, second, third, fourth, listeners);
    }

    public short queryByIdNameFields(int id, String name, int index, String first, String second) {
        return BlogService.getInstance().sendNamedWithTimeout(id, name, index, first, second, listeners);
    }

    public short postByNameAndId(String name, int id) {
        return BlogService.getInstance().sendCheckWithTimeout(name, id, listeners);
    }

    public short searchUsers(String name, int id, int page) {
        return BlogService.getInstance().sendDeleteTimed(name, id, page, listeners);
    }

    public short queryByNameIdFields(String name, int id, String first, String second) {
        return BlogService.getInstance().sendStringWithTimeoutPair(name, id, first, second, listeners);
    }

    public short queryByNameIdFieldsAndCount(String name, int id, String first, String second, int page) {
        return BlogService.getInstance().sendStringFull(name, id, first, second, page, listeners);
    }

    public short queryByTwoNamesAndTwoIds(String first, String second, int id, int page) {
        return BlogService.getInstance().sendTwoStringsTimed(first, second, id, page, listeners);
    }

    public short queryByTwoNamesTwoIdsAndField(String first, String second, int id, int page, String field) {
        // The flag argument is always sent as true.
        return BlogService.getInstance().sendWithFlag(first, second, id, page, true, field, listeners);
    }

    public short queryByTwoNamesIdAndField(String first, String second, int id, String field) {
        return BlogService.getInstance().sendStringIntTail(first, second, id, field, listeners);
    }

    public short updateByThreeStrings(String first, String second, String third) {
        return BlogService.getInstance().sendReadTriple(first, second, third, listeners);
    }

    public short queryByThreeStringsAndId(String first, String second, String third, int id) {
        return BlogService.getInstance().sendTripleWithTimeout(first, second, third, id, listeners);
    }

    public short queryByThreeStringsAndTwoIds(String first, String second, String third, int id, int page) {
        return BlogService.getInstance().sendTripleWithInts(first, second, third, id, page, listeners);
    }

    public short queryByEightStrings(String first, String second, String third, String fourth, String fifth,
            String sixth, String seventh, String eighth) {
        return BlogService.getInstance().sendEightStrings(first, second, third, fourth, fifth, sixth, seventh,
                eighth, listeners);
    }

    public short postFourStrings(String first, String second, String third, String fourth, boolean flag) {
        return BlogService.getInstance().sendFourWithFlag(first, second, third, fourth, flag, listeners);
    }

    public short queryByFourStringsFlagFive(String first, String second, String third, String fourth, boolean flag,
            String extra1, String extra2, String extra3, String extra4, String extra5) {
        return BlogService.getInstance().sendLongForm(first, second, third, fourth, flag, extra1, extra2,
                extra3, extra4, extra5, listeners);
    }

    /**
     * Resets the session before sending and trims both strings, so " ann " is sent as "ann". When
     * either string is null, it returns 0 without calling the service.
     */
    public short queryByTwoNamesFlagTrimmed(String userName, String password, boolean remember) {
        short result;
        if (userName != null && password != null) {
            refreshSession();
            result = BlogService.getInstance().login(userName.trim(), password.trim(), remember, listeners);
        } else {
            result = 0;
        }
        return result;
    }

    public short queryByTwoNamesThreeFlags(String first, String second, boolean flag1, boolean flag2, boolean flag3) {
        return BlogService.getInstance().sendWithThreeFlags(first, second, flag1, flag2, flag3, listeners);
    }

    public short queryByTwoNamesFourFlags(String first, String second, boolean flag1, boolean flag2, boolean flag3,
            boolean flag4) {
        return BlogService.getInstance().sendWithFourFlags(first, second, flag1, flag2, flag3, flag4, listeners);
    }

    /**
     * Returns the task from newLoginRequest rather than a short, and passes no registry.
     */
    public AsyncTask2 fetchResponse(String first, String second, boolean flag) {
        return BlogService.getInstance().newLoginRequest(first, second, flag);
    }

    public short updateByIdPair(int id, int page) {
        return BlogService.getInstance().sendIntPair(id, page, listeners);
    }

    public short fetchByFourIds(int first, int second, int third, int fourth) {
        return BlogService.getInstance().sendIntQuadAlt(first, second, third, fourth, listeners);
    }

    public short fetchByIdAndName(int id, String name) {
        return BlogService.getInstance().sendCodeNamed(id, name, listeners);
    }

    /**
     * Makes the same service call as deleteByName.
     */
    public short fetchStatus(String name) {
        return BlogService.getInstance().sendEditName(name, listeners);
    }

    public short fetchByNameAndId(String name, int id) {
        return BlogService.getInstance().sendEditTimed(name, id, listeners);
    }

    public short fetchByNameAndTwoIds(String name, int id, int page) {
        return BlogService.getInstance().sendReadTimed(name, id, page, listeners);
    }

    public short updateByNameIdFields(String name, int id, String first, String second) {
        return BlogService.getInstance().sendReadStrings(name, id, first, second, listeners);
    }

    public short fetchByTwoNames(String first, String second) {
        return BlogService.getInstance().sendLinkPair(first, second, listeners);
    }

    public short updateByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().sendDeletePairTimed(first, second, id, listeners);
    }

    /**
     * Makes the same service call as updateByThreeStrings.
     */
    public short follow(String first, String second, String third) {
        return BlogService.getInstance().sendReadTriple(first, second, third, listeners);
    }

    /**
     * Makes the same service call as queryByFourStrings.
     */
    public short requestUserInfo(String first, String second, String third, String fourth) {
        return BlogService.getInstance().sendReadQuad(first, second, third, fourth, listeners);
    }

    public short requestBlogs(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().sendQuintWithTimeout(first, second, third, fourth, fifth, id, listeners);
    }

    public short deleteByIdAndName(int id, String name) {
        return BlogService.getInstance().sendDeleteNamed(id, name, listeners);
    }

    /**
     * Makes the same service call as queryByScreenNameAndLocation.
     */
    public short deleteByFiveStringsAndId(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().sendCheckQuintTimed(first, second, third, fourth, fifth, id, listeners);
    }

    public short lookupByTwoNames(String first, String second) {
        return BlogService.getInstance().sendEditPair(first, second, listeners);
    }

    public short lookupByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().sendTwoStringsWithTimeout(first, second, id, listeners);
    }

    public short queryUpdates() {
        return BlogService.getInstance().sendHeadAll(listeners);
    }

    public short removeByTwoNames(String first, String second) {
        return BlogService.getInstance().sendFlagPair(first, second, listeners);
    }

    public short removeByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().sendFlagPairTimed(first, second, id, listeners);
    }

    public short queryOnceByTwoNames(String first, String second) {
        return BlogService.getInstance().sendMovePair(first, second, listeners);
    }

    public short queryPageByName(String name) {
        return BlogService.getInstance().sendIndexName(name, listeners);
    }

    /**
     * Here the service takes the registry first, ahead of the name.
     */
    public short queryCounterByName(String name) {
        return BlogService.getInstance().sendWithString(listeners, name);
    }

    public short queryNoticesByTwoNames(String first, String second) {
        return BlogService.getInstance().sendIndexPair(first, second, listeners);
    }

    public short removeByName(String name) {
        return BlogService.getInstance().sendFlagName(name, listeners);
    }

    /**
     * Makes the same service call as queryByTwoNamesFourFlags.
     */
    public short retweet(String first, String second, boolean flag1, boolean flag2, boolean flag3,
            boolean flag4) {
        return BlogService.getInstance().sendWithFourFlags(first, second, flag1, flag2, flag3, flag4, listeners);
    }

    /**
     * Makes the same service call as deleteByThreeStrings.
     */
    public short unfollow(String first, String second, String third) {
        return BlogService.getInstance().sendCheckTriple(first, second, third, listeners);
    }

    /**
     * Makes the same service call as getByTwoNamesAndId.
     */
    public short requestFriends(String first, String second, int id) {
        return BlogService.getInstance().sendEditPairTimed(first, second, id, listeners);
    }

    /**
     * Makes the same service call as removeByTwoNamesAndId.
     */
    public short requestFollowers(String first, String second, int id) {
        return BlogService.getInstance().sendFlagPairTimed(first, second, id, listeners);
    }

    public short requestMicroColumns(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().sendReadQuintTimed(first, second, third, fourth, fifth, id, listeners);
    }

    public short queryByScreenNameAndLocation(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().sendCheckQuintTimed(first, second, third, fourth, fifth, id, listeners);
    }

    /**
     * As in queryFollowByTwoNamesAndId, the int goes second. For example, ("u", "s", 20) is sent
     * as ("u", 20, "s").
     */
    public short requestFavourites(String userId, String sinceId, int count) {
        return BlogService.getInstance().sendStringIntString(userId, count, sinceId, listeners);
    }

    public short updateByFiveStringsAndId(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().sendQuintWithTimeout(first, second, third, fourth, fifth, id, listeners);
    }

    /**
     * Makes the same service call as updateByNameIdFields.
     */
    public short fetchRetweets(String name, int id, String first, String second) {
        return BlogService.getInstance().sendReadStrings(name, id, first, second, listeners);
    }

    /**
     * Makes the same service call as queryByNameIdFields.
     */
    public short fetchComments(String name, int id, String first, String second) {
        return BlogService.getInstance().sendStringWithTimeoutPair(name, id, first, second, listeners);
    }

    /**
     * Cancels the request with this id, like setResultCode.
     */
    public void unregister(short code) {
        BlogService.getInstance().cancelRequest(code);
    }
}
