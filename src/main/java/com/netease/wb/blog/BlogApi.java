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
import com.netease.util.auth.RequestConfig;
import com.netease.wb.app.AppInfoProvider;
import com.netease.wb.app.WbApp;
import com.netease.wb.provider.AccountManager;

import java.util.Vector;

/**
 * Singleton front end to BlogService. Every request method passes the one shared ListenerRegistry,
 * so each reply reaches every registered MessageDispatcher. Callers tell their own replies apart
 * by the short request id the method returns, as GroupModifyCallback does.
 */
public class BlogApi
{
    private static BlogApi instance = null;

    /**
     * This is created with the object and never reassigned. Its inner list stays null until the
     * first addListener.
     */
    private ListenerRegistry listeners = new ListenerRegistry();

    /**
     * Returns the request id the service assigns. The same holds for every short-returning request
     * method below.
     */
    public short queryByName(String userName) {
        return BlogService.getInstance().queryByName(userName, listeners);
    }

    public void removeListener(MessageDispatcher dispatcher) {
        listeners.removeListener(dispatcher);
    }

    /**
     * Adding the same dispatcher twice has no effect. It keeps receiving every reply until
     * removeListener is called.
     */
    public void addListener(MessageDispatcher dispatcher) {
        listeners.addListener(dispatcher);
    }

    public short queryFollowByName(String source) {
        return BlogService.getInstance().queryFollowByName(source, listeners);
    }

    public short queryFollowByTwoNames(String name1, String name2) {
        return BlogService.getInstance().queryFollowByTwoNames(name1, name2, listeners);
    }

    /**
     * Arguments reach the service in the order name, id, userName.
     */
    public short queryFollowByTwoNamesAndId(String name, String userName, int id) {
        return BlogService.getInstance().queryFollowByTwoNamesAndId(name, id, userName, listeners);
    }

    public short queryFavoritesByName(String userName) {
        return BlogService.getInstance().queryFavoritesByName(userName, listeners);
    }

    public short queryFollowers() {
        return BlogService.getInstance().queryFollowers(listeners);
    }

    public short queryRepliesByTwoNames(String userName, String method) {
        return BlogService.getInstance().queryRepliesByTwoNames(userName, method, listeners);
    }

    public short queryTotals() {
        return BlogService.getInstance().queryTotals(listeners);
    }

    public short queryById(int id) {
        return BlogService.getInstance().sendById(id, listeners);
    }

    public short queryByIdAndName(int id, String userName) {
        return BlogService.getInstance().sendNamed(id, userName, listeners);
    }

    /**
     * Resets the service session. login calls this before every attempt.
     */
    public void refreshSession() {
        BlogService.getInstance().resetSession();
    }

    public short lookupByName(String name) {
        return BlogService.getInstance().lookupByName(name, listeners);
    }

    public short lookupByNameAndId(String source, int id) {
        return BlogService.getInstance().lookupByNameAndId(source, id, listeners);
    }

    public short lookupByIdAndName(int id, String userName) {
        return BlogService.getInstance().lookupByIdAndName(id, userName, listeners);
    }

    public short deleteByName(String name) {
        return BlogService.getInstance().deleteByName(name, listeners);
    }

    public void setCurrentUser(User user) {
        BlogService.getInstance().setAccount(user);
    }

    public short deleteByNameAndId(String name, int id) {
        return BlogService.getInstance().deleteByNameAndId(name, id, listeners);
    }

    public short deleteByTwoNames(String method, String tweetId) {
        return BlogService.getInstance().deleteByTwoNames(method, tweetId, listeners);
    }

    public short deleteByThreeStrings(String userName, String value, String string) {
        return BlogService.getInstance().deleteByThreeStrings(userName, value, string, listeners);
    }

    public short getByName(String userName) {
        return BlogService.getInstance().getByName(userName, listeners);
    }

    public short queryNotices() {
        return BlogService.getInstance().queryNotices(listeners);
    }

    public short queryTimelineByName(String userName) {
        return BlogService.getInstance().queryTimelineByName(userName, listeners);
    }

    public short querySharesByName(String userName) {
		return BlogService.getInstance().querySharesByName(userName, listeners);
	}

    /**
     * Delegates to cancelByType with the given code. No local state changes.
     */
    public void clearResultCode(short code) {
        BlogService.getInstance().cancelByType(code);
    }

	public short queryFansByTwoNames(String userName, String set){
		return BlogService.getInstance().queryFansByTwoNames(userName, set, listeners);
	}

    /**
     * This runs once per BlogApi instance, from getInstance inside its lock. It sets the app-info
     * provider as the service listener, authorizes, then restores a stored token for the saved
     * account if one exists.
     */
    public void initService() {
        Logger.log("BlogApi", "service ini");
        BlogService.getInstance().setListener(AppInfoProvider.getInstance());
        MicroblogApi.getInstance().authorize();

        // Token restore is skipped when the config, account, token or secret is missing or empty.
        // Each check guards the next lookup.
        RequestConfig cfg = RequestConfig.getInstance();
        if (cfg != null){
            AccountManager am = AccountManager.getInstance(WbApp.getInstance());
            String account = am.getAccount();
            if (!CommonUtils.isEmpty(account)){
                String key = AppInfoProvider.getInstance().
                        getToken(account);
                if (!CommonUtils.isEmpty(key)){
                    String sec = AppInfoProvider.getInstance().
                        getTokenSecret(account);
                    if (!CommonUtils.isEmpty(sec)){
                        cfg.setToken(key, sec);
                        // The signing key has the OAuth 1.0 form encode(consumer secret) + "&" +
                        // encode(token secret). It reads cfg.tokenSecret after setToken, so it
                        // uses whatever value setToken stored.
                        cfg.setSigningKey(Encoder.encode(cfg.consumerSecret)+ "&" + Encoder.encode(cfg.tokenSecret));
                        BlogService.getInstance().markLoggedOut();
                    }
                }
            }

        }

    }

    public short queryPageByTwoNames(String method, String oauthSecret) {
        return BlogService.getInstance().queryPageByTwoNames(method, oauthSecret, listeners);
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Other getInstance callers
     * wait until initService has returned.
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
        return BlogService.getInstance().queryDrafts(listeners);
    }

    public short queryTimeline() {
        return BlogService.getInstance().
            queryTimeline(listeners);
    }

    private BlogApi() {
    }

    /**
     * Delegates to the service's sendLoginRequest. Nothing else is torn down here.
     */
    public void shutdownService() {
        BlogService.getInstance().sendLoginRequest();
    }

    public short queryByTwoNamesAndId(String id, String pageToMove, int name)
    {
        return BlogService.getInstance().queryByTwoNamesAndId(id, pageToMove, name, listeners);
    }

	public short queryFollowersByName(String screenName) {
		return BlogService.getInstance().queryFollowersByName(screenName, listeners);
	}

    public short queryFollowersByTwoNames(String material, String style) {
        return BlogService.getInstance().queryFollowersByTwoNames(material, style, listeners);
    }

    public short queryTagsByName(String screenName) {
		return BlogService.getInstance().queryTagsByName(screenName, listeners);
	}

    /**
     * Same request shape with the platform fixed to "android". In this service call the listener
     * comes first.
     */
    public short queryAndroidByName(String source) {
        return BlogService.getInstance().queryWithPlatform(listeners, source, "android");
    }

    public short queryShares() {
        return BlogService.getInstance().queryShares(listeners);
    }

    public short queryRepliesByName(String source) {
        return BlogService.getInstance().queryRepliesByName(source, listeners);
    }

    /**
     * Delegates to cancelRequest with the given code.
     */
    public void setResultCode(short code) {
        BlogService.getInstance().cancelRequest(code);
    }

    /**
     * Text-only send: the byte payload is null.
     */
    public short sendTextContent(String string) {
        return BlogService.getInstance().sendContent(string, (byte[])null, (TaskListener) listeners);
    }

    public short queryTimelineByTwoNames(String superForbidden, String forbiddenMessage) {
        return BlogService.getInstance().queryTimelineByTwoNames(superForbidden, forbiddenMessage, listeners);
    }

    public short queryByNameIdThreeFields(String oauthNonce, int id_sec, String id, String msg, String name) {
        return BlogService.getInstance().queryByNameIdThreeFields(oauthNonce, id_sec, id, msg, name, listeners);
    }

    public short deleteByTwoNamesAndId(String userName, String method, int tweetId) {
        return BlogService.getInstance().deleteByTwoNamesAndId(userName, method, tweetId, listeners);
    }

    /**
     * The next getInstance builds a fresh BlogApi and reruns initService. Listeners added to this
     * instance live in its own registry and are not carried over.
     */
    public void resetInstance(){
        instance = null;
        BlogService.getInstance().clearAll();
    }

    public boolean isResultSet(short code) {
        return BlogService.getInstance().isResultSet(code);
    }

    public short queryByFourStrings(String userName, String value, String string, String method) {
        return BlogService.getInstance().queryByFourStrings(userName, value, string, method, listeners);
    }

    public short queryByTwoNames(String id, String pageToMove) {
        return BlogService.getInstance().queryByTwoNames(id, pageToMove, listeners);
    }

    public short queryByIdPair(int tweetId, int PagePosition) {
        return BlogService.getInstance().sendTimed(tweetId, PagePosition, listeners);
    }

    public short queryByFiveStrings(String tweetId, String method, String context, String string1, String _string2) {
        return BlogService.getInstance().queryByFiveStrings(tweetId, method, context, string1, _string2, listeners);
    }

    public short queryByNameAndTwoIds(String userName, int tweetId, int PagePosition) {
        return BlogService.getInstance().queryByNameAndTwoIds(userName, tweetId, PagePosition, listeners);
    }

    public short queryByNameAndId(String userName, int PagePosition) {
        return BlogService.getInstance().queryByNameAndId(userName, PagePosition, listeners);
    }

    public short queryReplies() {
        return BlogService.getInstance().queryReplies(listeners);
    }

    public short queryFavoritesByTwoNames(String name, String t) {
        return BlogService.getInstance().queryFavoritesByTwoNames(name, t, listeners);
    }

    public short removeByNameAndId(String name, int id) {
        return BlogService.getInstance().removeByNameAndId(name, id, listeners);
    }

    public short deleteByNameAndTwoIds(String name, int id, int PagePosition) {
        return BlogService.getInstance().deleteByNameAndTwoIds(name, id, PagePosition, listeners);
    }

    /**
     * Delegates to the service's checkRequest with the code and message.
     */
    public boolean checkResult(short code, String msg) {
        return BlogService.getInstance().checkRequest(code, msg);
    }

    /**
     * Falls back to the account stored by AccountManager when the service has none, and caches
     * that user in the service. Returns null when there is no app context or no stored user.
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
     * True if the current user matches on id, else screenName, else name, checked in that order.
     * Fields that are null on the user are skipped, and no current user gives false. A matching id
     * alone is enough even if both names differ.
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
        return BlogService.getInstance().flushQueue(listeners);
    }

    public short queryCount() {
        return BlogService.getInstance().queryCount(listeners);
    }

    public short queryByFiveStringsAndId(String content, String user, String msg, String type, String accountId, int keyType) {
        return BlogService.getInstance().queryByFiveStringsAndId(content, user, msg, type, accountId, keyType, listeners);
    }

    public short queryCounterByTwoNames(String source, String access) {
        return BlogService.getInstance().queryCounterByTwoNames(source, access, listeners);
    }

    public short queryStatus() {
        return BlogService.getInstance().queryStatus(listeners);
    }

    public short queryOnceByName(String userName) {
        return BlogService.getInstance().queryOnceByName(userName, listeners);
    }

    /**
     * Hands an existing task to the service together with the shared registry. createTask builds
     * one without any listener.
     */
    public void submitRequest(AsyncTask2 task) {
        BlogService.getInstance().resend(task, listeners);
    }

    public short getByTwoNamesAndId(String tweetId, String method, int PagePosition) {
        return BlogService.getInstance().getByTwoNamesAndId(tweetId, method, PagePosition, listeners);
    }

    /**
     * Sends the whole list of values. GroupDialog passes the ids of every checked group, not only
     * the changed ones.
     */
    public short queryByNameList(String userName, Vector methods){
        return BlogService.getInstance().sendWithVector(listeners, userName, methods);
    }

    public short uploadWithBytes(String id, String id_sec, byte[] params, String bytes, String may_assign, boolean content){
        return BlogService.getInstance().sendWithBytes(id, id_sec, params, bytes, may_assign, content, listeners);
    }

    public short queryHistory() {
        return BlogService.getInstance().queryHistory(listeners);
    }

    public short queryFavorites() {
        return BlogService.getInstance().queryFavorites(listeners);
    }

    public short queryLikes() {
        return BlogService.getInstance().queryLikes(listeners);
    }

    public short queryBlacklist() {
        return BlogService.getInstance().queryBlacklist(listeners);
    }

    public short loadCurrent() {
        return BlogService.getInstance().loadCurrent(listeners);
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
     * Number of registered dispatchers. Returns 0 before the first addListener, since the inner
     * list is still null.
     */
    public int size() {
        return (listeners == null || listeners.listeners == null) ? 0
                : listeners.listeners.size();
    }

    public short queryByFourIds(int first, int second, int third, int fourth) {
        return BlogService.getInstance().queryByFourIds(first, second, third, fourth, listeners);
    }

    public short queryByIdNameIdTwoFields(int id, String name, int index, String first, String second) {
        return BlogService.getInstance().queryByIdNameIdTwoFields(id, name, index, first, second, listeners);
    }

    public short postByNameAndId(String name, int id) {
        return BlogService.getInstance().postByNameAndId(name, id, listeners);
    }

    public short postByNameAndTwoIds(String name, int id, int page) {
        return BlogService.getInstance().postByNameAndTwoIds(name, id, page, listeners);
    }

    public short postByNameIdAndTwoFields(String name, int id, String first, String second) {
        return BlogService.getInstance().postByNameIdAndTwoFields(name, id, first, second, listeners);
    }

    public short postByNameIdTwoFieldsAndId(String name, int id, String first, String second, int page) {
        return BlogService.getInstance().postByNameIdTwoFieldsAndId(name, id, first, second, page, listeners);
    }

    public short queryByTwoNamesAndTwoIds(String first, String second, int id, int page) {
        return BlogService.getInstance().queryByTwoNamesAndTwoIds(first, second, id, page, listeners);
    }

    public short queryByTwoNamesTwoIdsAndField(String first, String second, int id, int page, String field) {
        // The service's boolean argument is fixed to true here.
        return BlogService.getInstance().queryByTwoNamesTwoIdsAndField(first, second, id, page, true, field, listeners);
    }

    public short queryByTwoNamesIdAndField(String first, String second, int id, String field) {
        return BlogService.getInstance().queryByTwoNamesIdAndField(first, second, id, field, listeners);
    }

    public short queryByThreeStrings(String first, String second, String third) {
        return BlogService.getInstance().queryByThreeStrings(first, second, third, listeners);
    }

    public short queryByThreeStringsAndId(String first, String second, String third, int id) {
        return BlogService.getInstance().queryByThreeStringsAndId(first, second, third, id, listeners);
    }

    public short queryByThreeStringsAndTwoIds(String first, String second, String third, int id, int page) {
        return BlogService.getInstance().queryByThreeStringsAndTwoIds(first, second, third, id, page, listeners);
    }

    public short queryByEightStrings(String first, String second, String third, String fourth, String fifth,
            String sixth, String seventh, String eighth) {
        return BlogService.getInstance().queryByEightStrings(first, second, third, fourth, fifth, sixth, seventh,
                eighth, listeners);
    }

    public short postFourStrings(String first, String second, String third, String fourth, boolean flag) {
        return BlogService.getInstance().postFourStrings(first, second, third, fourth, flag, listeners);
    }

    public short postFourStringsWithExtras(String first, String second, String third, String fourth, boolean flag,
            String extra1, String extra2, String extra3, String extra4, String extra5) {
        return BlogService.getInstance().postFourStringsWithExtras(first, second, third, fourth, flag, extra1, extra2,
                extra3, extra4, extra5, listeners);
    }

    /**
     * A null name or password returns 0 without any request. Otherwise the session is reset first
     * and both strings are trimmed, so " bob " is sent as "bob".
     */
    public short login(String userName, String password, boolean remember) {
        short result;
        if (userName != null && password != null) {
            refreshSession();
            result = BlogService.getInstance().login(userName.trim(), password.trim(), remember, listeners);
        } else {
            result = 0;
        }
        return result;
    }

    public short updateThreeFlags(String first, String second, boolean flag1, boolean flag2, boolean flag3) {
        return BlogService.getInstance().updateThreeFlags(first, second, flag1, flag2, flag3, listeners);
    }

    public short updateFourFlags(String first, String second, boolean flag1, boolean flag2, boolean flag3,
            boolean flag4) {
        return BlogService.getInstance().updateFourFlags(first, second, flag1, flag2, flag3, flag4, listeners);
    }

    /**
     * Returns the task without sending it and without the shared registry attached.
     */
    public AsyncTask2 createTask(String first, String second, boolean flag) {
        return BlogService.getInstance().createTask(first, second, flag);
    }

    public short fetchByIdPair(int id, int page) {
        return BlogService.getInstance().fetchByIdPair(id, page, listeners);
    }

    public short fetchByFourIds(int first, int second, int third, int fourth) {
        return BlogService.getInstance().fetchByFourIds(first, second, third, fourth, listeners);
    }

    public short fetchByIdAndName(int id, String name) {
        return BlogService.getInstance().fetchByIdAndName(id, name, listeners);
    }

    public short fetchByName(String name) {
        return BlogService.getInstance().fetchByName(name, listeners);
    }

    public short fetchByNameAndId(String name, int id) {
        return BlogService.getInstance().fetchByNameAndId(name, id, listeners);
    }

    public short fetchByNameAndTwoIds(String name, int id, int page) {
        return BlogService.getInstance().fetchByNameAndTwoIds(name, id, page, listeners);
    }

    public short fetchByNameIdAndTwoFields(String name, int id, String first, String second) {
        return BlogService.getInstance().fetchByNameIdAndTwoFields(name, id, first, second, listeners);
    }

    public short fetchByTwoNames(String first, String second) {
        return BlogService.getInstance().fetchByTwoNames(first, second, listeners);
    }

    public short fetchByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().fetchByTwoNamesAndId(first, second, id, listeners);
    }

    public short fetchByThreeStrings(String first, String second, String third) {
        return BlogService.getInstance().fetchByThreeStrings(first, second, third, listeners);
    }

    public short fetchByFourStrings(String first, String second, String third, String fourth) {
        return BlogService.getInstance().fetchByFourStrings(first, second, third, fourth, listeners);
    }

    public short fetchByFiveStringsAndId(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().fetchByFiveStringsAndId(first, second, third, fourth, fifth, id, listeners);
    }

    public short deleteByIdAndName(int id, String name) {
        return BlogService.getInstance().deleteByIdAndName(id, name, listeners);
    }

    public short deleteByFiveStringsAndId(String first, String second, String third, String fourth, String fifth,
            int id) {
        return BlogService.getInstance().deleteByFiveStringsAndId(first, second, third, fourth, fifth, id, listeners);
    }

    public short lookupByTwoNames(String first, String second) {
        return BlogService.getInstance().lookupByTwoNames(first, second, listeners);
    }

    public short lookupByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().lookupByTwoNamesAndId(first, second, id, listeners);
    }

    public short queryUpdates() {
        return BlogService.getInstance().queryUpdates(listeners);
    }

    public short removeByTwoNames(String first, String second) {
        return BlogService.getInstance().removeByTwoNames(first, second, listeners);
    }

    public short removeByTwoNamesAndId(String first, String second, int id) {
        return BlogService.getInstance().removeByTwoNamesAndId(first, second, id, listeners);
    }

    public short queryOnceByTwoNames(String first, String second) {
        return BlogService.getInstance().queryOnceByTwoNames(first, second, listeners);
    }

    public short queryPageByName(String name) {
        return BlogService.getInstance().queryPageByName(listeners, name);
    }

    public short queryCounterByName(String name) {
        return BlogService.getInstance().queryCounterByName(name, listeners);
    }

    public short queryNoticesByTwoNames(String first, String second) {
        return BlogService.getInstance().queryNoticesByTwoNames(first, second, listeners);
    }

    public short queryListByName(String name) {
        return BlogService.getInstance().queryListByName(listeners, name);
    }
}
