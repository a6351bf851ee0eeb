/*
 * Acts as one shared entry point that turns many typed calls into queued request tasks and keeps
 * the login state those tasks rely on. Most send methods build a transaction from a factory,
 * attach the caller's listener in sendAction and add the task to requestQueue, returning the id
 * that cancelRequest accepts later. Plain HttpRequest objects go to the listeners manager through
 * setListener or enqueue instead, and yield no id. login, resetSession, submit and markLoggedOut
 * share the stored credentials, currentRequest and the idle and loggedOut flags. setSession and
 * reLogin move token values between the session object, MicroblogApi and RequestConfig.
 */
package com.netease.blog.service;

import com.netease.comment.User;
import com.netease.transaction.ActionTransaction;
import com.netease.transaction.ArticleTransaction;
import com.netease.transaction.BannerTransaction;
import com.netease.transaction.BatchTransaction;
import com.netease.transaction.BlogBaseTransaction;
import com.netease.transaction.BlogTransaction;
import com.netease.transaction.BlogTransaction2;
import com.netease.transaction.CheckUpdateTransaction;
import com.netease.transaction.CollectTransaction;
import com.netease.transaction.ContentRequest;
import com.netease.transaction.CountRequest;
import com.netease.transaction.DailyHotTransaction;
import com.netease.transaction.FetchAccountTransaction;
import com.netease.transaction.GoogleLocationTransaction;
import com.netease.transaction.InitTransaction;
import com.netease.transaction.ItemTransaction;
import com.netease.transaction.MessageRequest;
import com.netease.transaction.MobCallbackTransaction;
import com.netease.transaction.OAuthTransaction;
import com.netease.transaction.ProfileTransaction;
import com.netease.transaction.QueryTransaction;
import com.netease.transaction.SessionTransaction;
import com.netease.transaction.SortTransaction;
import com.netease.transaction.SwitchTransaction;
import com.netease.transaction.TimeWindowRequest;
import com.netease.transaction.VerifyTransaction;
import com.netease.config.HttpMessage;
import com.netease.config.app.HttpMessageFactory;
import com.netease.config.app.Logger;
import com.netease.async.AsyncTask2;
import com.netease.async.BaseTask;
import com.netease.async.TaskExecutor;
import com.netease.async.TaskListener;
import com.netease.http.HttpManager;
import com.netease.http.HttpRequest;
import com.netease.util.StringCodec;
import com.netease.util.StringUtil;
import com.netease.util.oauth.RequestConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Reached through getInstance. clearAll drops the stored instance, so the next getInstance builds
 * a fresh one with its own queue, managers and flags.
 */
public class BlogService {
    /**
     * Created lazily by getInstance and set back to null by clearAll.
     */
    static BlogService instance;
    /**
     * Every sendAction-based method adds its task here. isQueued, cancelByType, hasRequestOfType
     * and resetSession scan the same task list, and every transaction factory also receives this
     * executor.
     */
    TaskExecutor requestQueue = new TaskExecutor();

    /**
     * idle starts true and becomes false only in login; resetSession sets it back. loggedOut
     * becomes true only in markLoggedOut and is cleared by resetSession.
     */
    boolean loggedOut, idle;

    /**
     * Handed to the HttpRequestHandler in the constructor. Apart from that, this class touches it
     * only to clear it.
     */
    HttpManager callbacks = new HttpManager();
    /**
     * Started in the constructor and fed HttpRequest objects by setListener and the HttpRequest
     * overload of enqueue; these requests return no task id.
     */
    HttpManager listeners = new HttpManager();
    /**
     * Set by login. userName is also replaced by setAccountAndName, and submit reuses both values
     * when it has to build a new OAuthTransaction.
     */
    String userName;
    String password;
    /**
     * Built by login or lazily by submit. markLoggedOut sets it to null, so the next submit
     * creates a fresh one.
     */
    OAuthTransaction currentRequest;
    User account;
    /**
     * Null until setSession supplies one. setAccount, notifyLogout and sendLoginRequest check for
     * null before using it, but reLogin reads it without a check.
     */
    ReportContext authSession;
    /**
     * Used in place of any caller timeout that is zero or negative. For example, 0 or -5 become
     * 30, while 15 is passed through unchanged. A few methods only replace negative values, and
     * some pass the timeout through as given.
     */
    public static final int DEFAULT_TIMEOUT = 30;

    /**
     * The handler is added to the queue before any request can be sent. listeners is started here,
     * because send on it is the only path HttpRequest objects take.
     */
    private BlogService() {
        HttpRequestHandler httpRequestHandler = new HttpRequestHandler(requestQueue, callbacks);
        requestQueue.add(httpRequestHandler);
        listeners.start();
        loggedOut = false;
        idle = true;
    }

    /**
     * The first call creates the instance, and later calls return the same object until clearAll
     * resets the field.
     */
    public static BlogService getInstance() {
        if (instance == null) {
            instance = new BlogService();
        }
        return instance;
    }

    /**
     * Compares t with each queued BlogBaseTransaction through equals, so the result depends on how
     * those classes define equality. Tasks of any other type are never matched.
     */
    private boolean isQueued(AsyncTask2 t) {
        Enumeration e = requestQueue.getTasks().elements();
        while (e.hasMoreElements()) {
            BaseTask v = (BaseTask) e.nextElement();
            if (v instanceof BlogBaseTransaction) {
                if (v.equals(t)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Despite its name, this ends the AnalyticsReporter session. It is called last in
     * resetSession, after the queued transactions have been cancelled.
     */
    private void clearCache() {
        AnalyticsReporter.getInstance().endSession();
    }

    /**
     * Only builds the task and returns it. Nothing here sets a listener or adds it through
     * sendAction, so the caller decides how to send it, for example through resend.
     */
    public AsyncTask2 newLoginRequest(String userName, String password, boolean interactive) {
        return ArticleTransaction.createSearch(requestQueue, userName, password, interactive);
    }

    /**
     * Uses the GSM factory. sendIntQuadAlt takes the same four ints but builds its task through
     * the CDMA factory.
     */
    public short sendIntQuad(int a, int b, int c, int d, TaskListener listener) {
        AsyncTask2 r = GoogleLocationTransaction.createGsm(requestQueue, a, b, c, d);
        return sendAction(r, listener);
    }

    /**
     * With timeout 0 the transaction is built with 30; with timeout 45 it is built with 45.
     */
    public short sendTimed(int id, int timeout, TaskListener listener) {
        return sendAction(BlogTransaction.forRange(id, timeout <= 0 ? DEFAULT_TIMEOUT : timeout, requestQueue), listener);
    }

    public short sendById(int msgId, TaskListener listener) {
        return sendAction(BlogTransaction.forIndex(msgId, requestQueue), listener);
    }

    public short sendNamedWithTimeout(int msgId, String arg1, int timeout, String arg2, String arg3, TaskListener listener) {
        return sendAction(SortTransaction.create(requestQueue, msgId, arg1, timeout <= 0 ? DEFAULT_TIMEOUT : timeout, arg2, arg3), listener);
    }

    public short sendNamed(int timeout, String arg, TaskListener listener) {
        return sendAction(TimeWindowRequest.newVisitWindow(requestQueue, BlogBaseTransaction.TOP_RETWEETS_ONE_HOUR, arg, timeout <= 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    /**
     * The listener is attached before the task is added, so it is in place when the executor runs
     * the task. r must also be a BaseTask, otherwise the cast throws ClassCastException.
     */
    protected short sendAction(AsyncTask2 r, TaskListener listener) {
        r.setListener(listener);
        return enqueue((BaseTask) r);
    }

    /**
     * The returned id is the handle that cancelRequest takes. Adding the same task object twice
     * returns the same id both times.
     */
    public short enqueue(BaseTask request) {
        requestQueue.add(request);
        return request.getId();
    }

    public short sendFetchAll(TaskListener listener) {
        return sendAction(InitTransaction.create(requestQueue), listener);
    }

    public short sendWithString(TaskListener listener, String url) {
        return sendAction(BlogTransaction.forPayload(requestQueue, url), listener);
    }

    public short sendWithTwoStrings(TaskListener listener, String arg1, String arg2) {
        AsyncTask2 r = BannerTransaction.createByKeys(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendWithVector(TaskListener listener, String arg1, Vector arg2) {
        AsyncTask2 r = BatchTransaction.createBatch(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendStringInts(String arg1, int offset, int limit, TaskListener listener) {
        AsyncTask2 r = ArticleTransaction.createPagedQuery(requestQueue, arg1, offset, limit);
        return sendAction(r, listener);
    }

    public short sendStringWithTimeout(String cmd, int timeout, TaskListener listener) {
        return sendAction(MessageRequest.newWithText(requestQueue,
                timeout <= 0 ? DEFAULT_TIMEOUT : timeout,
                cmd), listener);
    }

    public short sendStringIntString(String arg1, int timeout, String arg3, TaskListener listener) {
        // The normalised value is stored back into the parameter before it reaches the factory: 0
        // becomes 30.
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = BlogTransaction2.createSearchPage(requestQueue, arg1, timeout, arg3);
        return sendAction(r, listener);
    }

    /**
     * Unlike most timed senders, this one passes timeout unchanged, so 0 or a negative value
     * reaches the factory as it is.
     */
    public short sendStringFull(String arg1, int timeout, String arg2, String arg3, int arg4, TaskListener listener) {
        return sendAction(MessageRequest.newKeyed(requestQueue, arg1, timeout, arg2, arg3, arg4), listener);
    }

    public short sendStringWithTimeoutPair(String arg1, int timeout, String arg2, String arg3, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        return sendAction(MessageRequest.newTagged(requestQueue, arg1, timeout, arg2, arg3), listener);
    }

    public short sendFiveStrings(String arg1, int timeout, String arg2, String arg3, String arg4, TaskListener listener) {
        // Only negative values are replaced here, so timeout 0 reaches createFiltered as 0, while
        // -1 becomes 30.
        timeout = timeout < 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = QueryTransaction.createFiltered(requestQueue, arg1, timeout, arg2, arg3, arg4);
        return sendAction(r, listener);
    }

    public short sendByName(String arg1, TaskListener listener) {
        AsyncTask2 r = VerifyTransaction.createAccountCheck(requestQueue, arg1);
        return sendAction(r, listener);
    }

    public short sendTwoStringsTimed(String arg1, String arg2, int timeout, int timestamp, TaskListener listener) {
        return sendAction(MessageRequest.newWithFlagAndOption(requestQueue, timeout <= 0 ? DEFAULT_TIMEOUT : timeout,
                arg1,
                arg2, false,
                timestamp), listener);
    }

    public short sendWithFlag(String arg1, String arg2, int count, int timeout, boolean flag, String arg3, TaskListener listener) {
        return sendAction(BlogTransaction.forListPage(arg1, arg2, count, timeout <= 0 ? DEFAULT_TIMEOUT : timeout, flag, arg3, requestQueue), listener);
    }

    public short sendTwoStringsWithTimeout(String arg1, String arg2, int timeout, TaskListener listener) {
        return sendAction(MessageRequest.newWithFlag(requestQueue,
                timeout <= 0 ? DEFAULT_TIMEOUT : timeout,
                arg1, arg2, false), listener);
    }

    public short sendStringIntTail(String arg1, String arg2, int nber, String arg3, TaskListener listener) {
        return sendAction(MessageRequest.newTaggedWithName(requestQueue, arg1, arg2, nber, arg3), listener);
    }

    public short sendPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = VerifyTransaction.createMobileCheck(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendTripleWithInts(String arg1, String arg2, String arg3, int skip, int limit, TaskListener listener) {
        return sendAction(ContentRequest.newTaggedTrends(requestQueue, skip, arg1, arg2, arg3, limit), listener);
    }

    /**
     * The arguments are positional: DEFAULT_TIMEOUT goes where sendTripleWithInts passes skip, and
     * timestamp goes where it passes limit.
     */
    public short sendTripleWithTimeout(String cmd, String type, String offset, int timestamp, TaskListener listener) {
        return sendAction(ContentRequest.newTaggedTrends(requestQueue, DEFAULT_TIMEOUT, cmd, type, offset, timestamp), listener);
    }

    public short sendTriple(String arg1, String arg2, String arg3, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forTriple(requestQueue, arg1, arg2, arg3);
        return sendAction(r, listener);
    }

    public short sendQuintWithTimeout(String arg1, String arg2, String arg3, String arg4, String arg5, int timeout, TaskListener listener) {
        return sendAction(MessageRequest.newFullTagged(requestQueue, arg1, arg2, arg3, timeout <= 0 ? DEFAULT_TIMEOUT : timeout,
                arg4, arg5, false), listener);
    }

    public short sendQuint(String arg1, String arg2, String arg3, String arg4, String arg5, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forFiveFields(arg1, arg2, arg3, arg4, arg5, requestQueue);
        return sendAction(r, listener);
    }

    public short sendEightStrings(String userName, String password, String tapSeq, String n, String context,
                                  String msgId, String replyCount, String clientId, TaskListener listener) {
        return sendAction(VerifyTransaction.createFullCheck(requestQueue, userName, password, tapSeq, n, context, msgId, replyCount, clientId), listener);
    }

    /**
     * Delegates with no byte array, so the upload is built with null file data and null extra
     * fields.
     */
    public short sendFourWithFlag(String apiKey, String mediaId, String visitorName, String content, boolean resume, TaskListener listener) {
        return sendWithBytes(apiKey, mediaId, null, visitorName, content, resume, listener);
    }

    /**
     * Delegates with null file data. The ten string and flag arguments are forwarded in order to
     * the extended form.
     */
    public short sendLongForm(String text, String arg0, String arg1, String arg2, boolean expiration, String expires,
                              String start_offset, String end_offset, String extInfo, String extValues, TaskListener listener) {
        return sendWithBytesExtended(text, arg0, null, arg1, arg2, expiration, expires, start_offset, end_offset,
                extInfo, extValues, listener);
    }

    /**
     * The credentials are stored first so that submit can later build its own OAuthTransaction
     * from them.
     */
    public short login(String userName, String password, boolean passwdInvalid, TaskListener listener) {
        this.userName = userName;
        this.password = password;
        // This must run before the new transaction exists. It cancels every queued
        // BlogBaseTransaction and sets idle to true, and the new login task is created only after
        // that cancellation.
        resetSession();
        currentRequest = new OAuthTransaction(requestQueue, userName, password, passwdInvalid, true);
        // Set after resetSession, because resetSession sets idle back to true.
        idle = false;
        return sendAction(currentRequest, listener);
    }

    public short sendWithThreeFlags(String arg1, String arg2, boolean expiration, boolean recycleable, boolean clean, TaskListener listener) {
        AsyncTask2 r = BlogTransaction2.createUpdate(requestQueue, arg1, arg2, expiration, recycleable, clean);
        return sendAction(r, listener);
    }

    public short sendWithFourFlags(String url, String etag, boolean forcePermanent, boolean expiration,
                                   boolean recycleable, boolean clean, TaskListener listener) {
        AsyncTask2 r = BlogTransaction2.createPublish(requestQueue, url, etag, forcePermanent, expiration, recycleable, clean);
        return sendAction(r, listener);
    }

    /**
     * Arguments are passed by position, so apiKey arrives as mediaId and mediaId as size in
     * sendWithBytesExtended. The five trailing extension fields are null.
     */
    public short sendWithBytes(String apiKey, String mediaId, byte[] bytes, String visitorName, String content, boolean resume, TaskListener listener) {
        return sendWithBytesExtended(apiKey, mediaId, bytes, visitorName, content, resume, null, null, null, null, null, listener);
    }

    public short sendWithBytesExtended(String mediaId, String size, byte[] fileData, String fileName, String timestamp, boolean resume,
                                       String arg4, String arg5, String arg6, String arg7, String arg8, TaskListener listener) {
        AsyncTask2 r = BlogTransaction2.createUploadBlog(requestQueue, mediaId, size, fileData, fileName, timestamp, resume, arg4, arg5, arg6, arg7, arg8);
        return sendAction(r, listener);
    }

    public short sendBytes(String arg1, byte[] bytes, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forFileData(arg1, bytes, requestQueue);
        return sendAction(r, listener);
    }

    /**
     * When a session exists, the new account's id is stored in it under the current userName. u
     * must be non-null in that case, or reading its id throws NullPointerException.
     */
    public void setAccount(User u) {
        this.account = u;
        if (authSession != null) {
            authSession.putParam(userName, this.account.id);
        }
    }

    /**
     * A null session is stored as is, and MicroblogApi's token fields keep their earlier values. A
     * non-null session also feeds AnalyticsReporter. Its app id and channel are converted into
     * MicroblogApi.token and tokenSecret.
     */
    public void setSession(ReportContext currentAccount) {
        authSession = currentAccount;
        if (authSession != null) {
            AnalyticsReporter.getInstance().setInfo(currentAccount);
            String consumerKey = authSession.getAppId();
            String token = authSession.getChannel();
            MicroblogApi.token = StringCodec.convert(consumerKey);
            MicroblogApi.tokenSecret = StringCodec.convert(token);
        }
    }

    /**
     * Unlike the HttpRequest overload of enqueue, this checks listeners for null. That matters
     * after clearAll has cleared the managers on an instance a caller still holds.
     */
    public void setListener(HttpRequest listener) {
        if (listeners != null) {
            listeners.send(listener);
        }
    }

    /**
     * Fire and forget: the request goes out through listeners, like setListener.
     */
    public void enqueue(HttpRequest r) {
        listeners.send(r);
    }

    /**
     * All requests submitted here share one OAuthTransaction. Each request is pushed onto the
     * queue and recorded on that transaction with addResult, and the transaction is enqueued again
     * on every call.
     */
    public void submit(AsyncTask2 request) {
        requestQueue.push(request);
        if (currentRequest == null) {
            // A lazily built transaction uses the stored userName and password with true and
            // false. login instead passes the caller's passwdInvalid and true.
            currentRequest = new OAuthTransaction(requestQueue, userName, password, true, false);
        }
        currentRequest.addResult(request);
        enqueue(currentRequest);
    }

    /**
     * The task id is discarded. Such a task can only be cancelled by request code through
     * cancelByType or by resetSession.
     */
    public void sendFourStrings(String arg1, String arg2, String arg3, String arg4, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forFields(requestQueue, arg1, arg2, arg3, arg4);
        sendAction(r, listener);
    }

    /**
     * handle is the id returned by one of the send methods or by enqueue.
     */
    public void cancelRequest(short handle) {
        requestQueue.cancel(handle);
    }

    /**
     * Builds a fresh transaction of the kind matching msgId for url, with every other argument
     * null or false, and asks isQueued whether an equal one is already waiting. Any msgId not
     * listed leaves t null and returns false.
     */
    public boolean checkRequest(int msgId, String url) {
        AsyncTask2 t = null;
        switch (msgId) {
            case BlogBaseTransaction.RETWEET_STATUS:
                // These arguments match what sendReadSimple(url) builds, so a request sent that
                // way is the candidate this case looks for.
                t = BlogTransaction2.createPublish(requestQueue, url, null, false, false, false, false);
                break;
            case BlogBaseTransaction.SHOW_STATUS:
                t = BlogTransaction2.createFetch(requestQueue, url);
                break;
            case BlogBaseTransaction.FOLLOW_USER:
                t = BlogTransaction.forKeyExtra(requestQueue, url, null, null);
                break;
            case BlogBaseTransaction.UNFOLLOW_USER:
                t = BlogTransaction.forSearchExtra(requestQueue, url, null, null);
                break;
            case BlogBaseTransaction.DELETE_DIRECT_MESSAGE:
                t = QueryTransaction.createById(requestQueue, url);
                break;
            case BlogBaseTransaction.ADD_FAVORITE:
                t = BlogTransaction2.createSubscribe(requestQueue, url);
                break;
            case BlogBaseTransaction.REMOVE_FAVORITE:
                t = BlogTransaction2.createUnsubscribe(requestQueue, url);
                break;
            case BlogBaseTransaction.BLOCK_USER:
                t = BlogTransaction.forKeyValue(requestQueue, url, null);
                break;
            case BlogBaseTransaction.UNBLOCK_USER:
                t = BlogTransaction.forKeyRecord(requestQueue, url, null);
                break;
        }
        return t != null ? isQueued(t) : false;
    }

    public ReportContext getSession() {
        return authSession;
    }

    public short sendIntQuadAlt(int arg1, int arg2, int arg3, int arg4, TaskListener listener) {
        AsyncTask2 r = GoogleLocationTransaction.createCdma(requestQueue, arg1, arg2, arg3, arg4);
        return sendAction(r, listener);
    }

    /**
     * The request code is fixed to TWEET_RANK, and the caller supplies only the two ints.
     */
    public short sendIntPair(int handle, int code, TaskListener listener) {
        AsyncTask2 r = ActionTransaction.createAction(requestQueue, BlogBaseTransaction.TWEET_RANK, handle, code);
        return sendAction(r, listener);
    }

    /**
     * Shares its factory with sendNamed, sendCodeNamed and sendDeleteNamed. Only the window
     * constant differs: ONE_HOUR there, SIX_HOURS here, ONE_DAY and ONE_WEEK in the others.
     */
    public short sendStringId(int timeout, String arg, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = TimeWindowRequest.newVisitWindow(requestQueue, BlogBaseTransaction.TOP_RETWEETS_SIX_HOURS, arg, timeout);
        return sendAction(r, listener);
    }

    public short sendReadAll(TaskListener listener) {
        AsyncTask2 r = MessageRequest.newEmpty(requestQueue);
        return sendAction(r, listener);
    }

    public short sendReadByName(TaskListener listener, String name) {
        return sendAction(ContentRequest.newTrendByKey(requestQueue, name), listener);
    }

    public short sendReadTimed(String userId, int count, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = ContentRequest.newTrendPage(requestQueue, userId, count, timeout);
        return sendAction(r, listener);
    }

    public short sendReadWithTimeout(String cmd, int timeout, TaskListener listener) {
        return sendAction(BlogTransaction2.createFetchPage(requestQueue, cmd,
                timeout <= 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    public short sendReadStrings(String arg1, int timeout, String token, String expires, TaskListener listener) {
        AsyncTask2 r =
                MessageRequest.newAltTagged(requestQueue,
                        arg1, timeout <= 0 ? DEFAULT_TIMEOUT : timeout, token, expires);
        return sendAction(r, listener);
    }

    /**
     * Delegates to sendWithFourFlags with a null etag and all four flags false.
     */
    public short sendReadSimple(String arg1, TaskListener listener) {
        return sendWithFourFlags(arg1, null, false, false, false, false, listener);
    }

    public short sendReadPairTimed(String arg1, String arg2, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = MessageRequest.newAltWithFlag(requestQueue, timeout, arg1, arg2, false);
        return sendAction(r, listener);
    }

    public short sendReadPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = MessageRequest.newTaggedPair(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendReadTriple(String arg1, String arg2, String arg3, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forKeyExtra(requestQueue, arg1, arg2, arg3);
        return sendAction(r, listener);
    }

    public short sendReadQuad(String arg1, String arg2, String arg3, String arg4, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forQuad(requestQueue, arg1, arg2, arg3, arg4);
        return sendAction(r, listener);
    }

    public short sendReadQuintTimed(String arg1, String arg2, String arg3, String arg4, String arg5, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = MessageRequest.newAltFullTagged(requestQueue, arg1, arg2, arg3,
                timeout, arg4, arg5, false);
        return sendAction(r, listener);
    }

    /**
     * userName is overwritten with the account's name, unlike setAccount. That new name is what
     * sendLoginRequest, notifyLogout and a later setAccount use, and u must be non-null.
     */
    public void setAccountAndName(User u) {
        this.account = u;
        userName = this.account.name;
    }

    /**
     * Same as sendAction, except that the task id is dropped.
     */
    public void resend(AsyncTask2 r, TaskListener l) {
        sendAction(r, l);
    }

    /**
     * Cancels every queued BlogBaseTransaction whose request code equals type, not just the first
     * one. Tasks of other types are ignored.
     */
    public void cancelByType(short type) {
        Enumeration e = requestQueue.getTasks().elements();
        while (e.hasMoreElements()) {
            BaseTask v = (BaseTask) e.nextElement();
            if (v instanceof BlogBaseTransaction) {
                BlogBaseTransaction commandJob = (BlogBaseTransaction) v;
                if (commandJob.getRequestCode() == type) {
                    requestQueue.cancel(commandJob.getId());
                }
            }
        }
    }

    public short sendCodeNamed(int timeout, String name, TaskListener listener) {
        AsyncTask2 r = TimeWindowRequest.newVisitWindow(requestQueue, BlogBaseTransaction.TOP_RETWEETS_ONE_DAY, name, timeout <= 0 ? DEFAULT_TIMEOUT : timeout);
        return sendAction(r, listener);
    }

    public short sendPending(TaskListener listener) {
        return sendAction(BlogTransaction.forDetails(requestQueue), listener);
    }

    public short sendCheckTimed(String cmd, int count, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = ContentRequest.newTrendPageRefresh(requestQueue, cmd, count, timeout, false);
        return sendAction(r, listener);
    }

    public short sendCheckWithTimeout(String cmd, int timeout, TaskListener listener) {
        // Uses the same CODE_1285 constant that sendFlagName passes to TimeWindowRequest.
        return sendAction(CountRequest.newCount(requestQueue, BlogBaseTransaction.CODE_1285,
                cmd, timeout <= 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    public short sendCheckName(String name, TaskListener listener) {
        return sendAction(ArticleTransaction.createQuery(requestQueue, name), listener);
    }

    public short sendCheckPairTimed(String arg1, String arg2, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        return sendAction(MessageRequest.newWithTexts(requestQueue, timeout, arg1, arg2), listener);
    }

    public short sendCheckPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = QueryTransaction.createByKey(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendCheckTriple(String arg1, String arg2, String arg3, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forSearchExtra(requestQueue, arg1, arg2, arg3);
        return sendAction(r, listener);
    }

    public short sendCheckQuad(String arg1, String arg2, String arg3, String arg4, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forSearchPair(requestQueue, arg1, arg2, arg3, arg4);
        return sendAction(r, listener);
    }

    public short sendCheckQuintTimed(String arg1, String arg2, String arg3, String arg4, String arg5, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = MessageRequest.newTripleTagged(requestQueue, arg1, arg2, arg3, timeout, arg4, arg5);
        return sendAction(r, listener);
    }

    /**
     * apiKey is null when there is no session. The request goes out through enqueue; its reply is
     * not read.
     */
    public void sendLoginRequest() {
        String apiKey = authSession != null ? authSession.getVersion() : null;
        HttpRequest r = MicroblogApi.getInstance().buildStatUrl("login", userName, apiKey);
        enqueue(r);
    }

    /**
     * Stops at the first queued BlogBaseTransaction with a matching request code. An empty queue,
     * or a queue holding no such transaction, gives false.
     */
    public boolean hasRequestOfType(short type) {
        Enumeration e = requestQueue.getTasks().elements();
        while (e.hasMoreElements()) {
            BaseTask v = (BaseTask) e.nextElement();
            if (v instanceof BlogBaseTransaction) {
                BlogBaseTransaction commandJob = (BlogBaseTransaction) v;
                if (commandJob.getRequestCode() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public short sendDeleteNamed(int timeout, String name, TaskListener listener) {
        AsyncTask2 r = TimeWindowRequest.newVisitWindow(requestQueue, BlogBaseTransaction.TOP_RETWEETS_ONE_WEEK, name, timeout <= 0 ? DEFAULT_TIMEOUT : timeout);
        return sendAction(r, listener);
    }

    public short sendExpire(TaskListener listener) {
        return sendAction(BlogTransaction.forDefault(requestQueue), listener);
    }

    public short sendDeleteTimed(String arg1, int count, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        AsyncTask2 r = ContentRequest.newTrendPageAlt(requestQueue, arg1, count, timeout);
        return sendAction(r, listener);
    }

    public short sendDeleteWithTimeout(String cmd, int timeout, TaskListener listener) {
        return sendAction(QueryTransaction.createByIdIndexed(requestQueue, cmd,
                timeout <= 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    public short sendDeleteName(String name, TaskListener listener) {
        return sendAction(BlogTransaction2.createRemove(requestQueue, name), listener);
    }

    public short sendDeletePairTimed(String arg1, String arg2, int timeout, TaskListener listener) {
        timeout = timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
        return sendAction(MessageRequest.newAltWithTexts(requestQueue, timeout, arg1, arg2), listener);
    }

    public short sendDeletePair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forCredentials(arg1, arg2, requestQueue);
        return sendAction(r, listener);
    }

    /**
     * Despite its name, this starts an AnalyticsReporter session. It is the counterpart of
     * clearCache, which ends one.
     */
    public void dropCache() {
        AnalyticsReporter.getInstance().startSession();
    }

    public User getAccount() {
        return account;
    }

    public short sendEmpty(TaskListener listener) {
        return sendAction(BlogTransaction.forCurrentUser(requestQueue), listener);
    }

    public short sendEditTimed(String arg, int timeout, TaskListener listener) {
        return sendAction(QueryTransaction.createByNameIndexed(requestQueue, arg,
                timeout <= 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    public short sendEditName(String arg1, TaskListener listener) {
        return sendAction(BlogTransaction2.createFetch(requestQueue, arg1), listener);
    }

    /**
     * timeout goes to the factory unchanged, with no default applied.
     */
    public short sendEditPairTimed(String arg1, String arg2, int timeout, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forKeyValueInt(requestQueue, arg1, arg2, timeout);
        return sendAction(r, listener);
    }

    public short sendEditPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forKeyValue(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    public short sendFlagAll(TaskListener listener) {
        return sendAction(BlogTransaction.forTimeline(requestQueue), listener);
    }

    /**
     * As in sendFiveStrings, only negative timeouts become 30; 0 is passed on as 0.
     */
    public short sendFlagTimed(String param, int timeout, TaskListener listener) {
        return sendAction(QueryTransaction.createByIndex(requestQueue, param,
                timeout < 0 ? DEFAULT_TIMEOUT : timeout), listener);
    }

    public short sendFlagName(String name, TaskListener listener) {
        return sendAction(TimeWindowRequest.newVisit(requestQueue, BlogBaseTransaction.CODE_1285, name), listener);
    }

    public short sendFlagPairTimed(String arg1, String arg2, int timeout, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forKeyRecordInt(requestQueue, arg1, arg2, timeout);
        return sendAction(r, listener);
    }

    public short sendFlagPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forKeyRecord(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    /**
     * Dropping currentRequest forces the next submit to build a new OAuthTransaction from the
     * stored credentials. reLogin calls this after a successful token refresh.
     */
    public void markLoggedOut() {
        loggedOut = true;
        currentRequest = null;
    }

    public short sendGetAll(TaskListener listener) {
        return sendAction(BlogTransaction.forSettings(requestQueue), listener);
    }

    public short sendGetName(String name, TaskListener listener) {
        return sendAction(QueryTransaction.createById(requestQueue, name), listener);
    }

    public short sendGetPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = BlogTransaction.forSearch(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    /**
     * The result comes only from MicroblogApi.isCorpEmail applied to the stored userName.
     * authSession is not consulted.
     */
    public boolean hasValidSession() {
        return MicroblogApi.getInstance().isCorpEmail(userName);
    }

    public short sendHeadAll(TaskListener listener) {
        return sendAction(ContentRequest.newStatus(requestQueue), listener);
    }

    public short sendHeadName(String name, TaskListener listener) {
        return sendAction(QueryTransaction.createByName(requestQueue, name), listener);
    }

    public short sendHeadPair(String arg1, String arg2, TaskListener listener) {
        return sendAction(ContentRequest.newTrendTaggedAlt(requestQueue, arg1, arg2), listener);
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public short sendIndexAll(TaskListener listener) {
        return sendAction(ContentRequest.newTrends(requestQueue), listener);
    }

    /**
     * Performs the steps of sendAction inline and returns the id, but without the cast to
     * BaseTask.
     */
    public short sendIndexName(String arg, TaskListener listener) {
        AsyncTask2 r = BlogTransaction2.createSubscribe(requestQueue, arg);
        r.setListener(listener);
        requestQueue.add(r);
        return r.getId();
    }

    public short sendIndexPair(String cmd, String type, TaskListener listener) {
        return sendAction(ContentRequest.newStatusTagged(requestQueue, cmd, type), listener);
    }

    /**
     * False from a login call until the next resetSession; true after construction.
     */
    public boolean isIdle() {
        return idle;
    }

    public short sendJoinAll(TaskListener listener) {
        return sendAction(ContentRequest.newTrendsCount(requestQueue), listener);
    }

    public short sendJoinName(String arg, TaskListener listener) {
        return sendAction(BlogTransaction2.createUnsubscribe(requestQueue, arg), listener);
    }

    public short sendJoinPair(String arg1, String arg2, TaskListener listener) {
        return sendAction(ContentRequest.newTrendTagged(requestQueue, arg1, arg2), listener);
    }

    /**
     * Clears both flags to their starting values, cancels queued transactions, unauthorizes
     * MicroblogApi and ends the analytics session. login relies on this running before it queues
     * its own transaction.
     */
    public void resetSession() {
        loggedOut = false;
        idle = true;
        // cancel all request handler
        Enumeration e = requestQueue.getTasks().elements();
        while (e.hasMoreElements()) {
            BaseTask v = (BaseTask) e.nextElement();
            // Only BlogBaseTransaction tasks are cancelled. Any other task in the queue stays.
            if (v instanceof BlogBaseTransaction) {
                requestQueue.cancel(((BlogBaseTransaction) v).getId());
            }
        }
        // reset requester
        MicroblogApi.getInstance().unauthorize();
        // clear cache
        clearCache();
    }

    public short sendKeyAll(TaskListener listener) {
        return sendAction(GoogleLocationTransaction.create(requestQueue), listener);
    }

    public short sendKeyName(String name, TaskListener listener) {
        return sendAction(BannerTransaction.createByKey(name, requestQueue), listener);
    }

    public short sendKeyPair(String cmd, String type, TaskListener listener) {
        return sendAction(CheckUpdateTransaction.createCheckUpdate(requestQueue, cmd, type), listener);
    }

    /**
     * The static field is nulled first, so getInstance will build a new service. This object's
     * queue and both managers are emptied, even if callers still hold a reference to it.
     */
    public void clearAll() {
        instance = null;
        requestQueue.clear();
        callbacks.clear();
        listeners.clear();
    }

    /**
     * The three collect senders differ only in the action string: addWidget, delWidget and shake.
     * Each passes android as the second argument, while sendClickName passes click with the
     * caller's name.
     */
    public short sendAddWidget(TaskListener listener) {
        return sendAction(CollectTransaction.createCollect(requestQueue, "addWidget", "android"), listener);
    }

    public short sendLinkName(String cmd, TaskListener listener) {
        return sendAction(SwitchTransaction.createDisable(requestQueue, cmd), listener);
    }

    public short sendLinkPair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = SessionTransaction.createSession(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    /**
     * Requires both a session and a user name. It stores null token values under that name, which
     * matches what reLogin writes when a refresh fails with an exception.
     */
    public void notifyLogout() {
        if (authSession != null && userName != null) {
            authSession.putParamWithAlias(userName, null, null);
        }
    }

    public short sendDelWidget(TaskListener listener) {
        return sendAction(CollectTransaction.createCollect(requestQueue, "delWidget", "android"), listener);
    }

    public short sendMoveName(String name, TaskListener listener) {
        return sendAction(MobCallbackTransaction.create(requestQueue, name), listener);
    }

    public short sendMovePair(String arg1, String arg2, TaskListener listener) {
        AsyncTask2 r = SwitchTransaction.createEnable(requestQueue, arg1, arg2);
        return sendAction(r, listener);
    }

    /**
     * Refreshes the OAuth token pair synchronously on the calling thread instead of through the
     * queue. It returns true only after a 200 reply has been parsed and stored. The method needs a
     * non-null authSession, because it reads the keys without a null check.
     */
    public boolean reLogin() {
        Logger.debug("BlogService", "ReLogin");
        RequestConfig requestConfig = RequestConfig.getInstance();
        // If any of the four credential fields is empty, this returns false before anything is
        // changed or sent.
        if (StringUtil.isEmpty(requestConfig.consumerKey) || StringUtil.isEmpty(requestConfig.token)
                || StringUtil.isEmpty(requestConfig.consumerSecret) || StringUtil.isEmpty(requestConfig
                .tokenSecret)) {
            return false;
        }
        // The session must hand back exactly two non-empty strings. They become the two login
        // arguments, and kv[0] is also the key under which the result is stored.
        String[] kv = authSession.getKeys();
        if (kv == null || kv.length != 2 || StringUtil.isEmpty(kv[0]) || StringUtil.isEmpty(kv[1])) {
            return false;
        }
        // The unauthorize then authorize order resets MicroblogApi before the login request is
        // built.
        MicroblogApi.getInstance().unauthorize();
        MicroblogApi.getInstance().authorize();
        // The instance is fetched again after authorize, so the later setToken and setSigningKey
        // calls go to whatever RequestConfig is current at that point.
        requestConfig = RequestConfig.getInstance();
        HttpRequest request = MicroblogApi.getInstance().login(kv[0], kv[1]);
        // onStart is called on the request before its URL, method and headers are copied into the
        // HttpMessage that actually performs the exchange.
        request.onStart();
        HttpMessage message = HttpMessageFactory.createMessage(request.getUrl(), request.getMethod());
        message.setHeaders(request.getHeaders());

        try {
            int code = message.getResponseCode();
            if (code == 200) {
                // the response body is a '&'-separated list of key=value pairs
                Vector args = StringUtil.split(readBody(message), "&");
                String newToken = null;
                String newTokenSecret = null;
                int i = 0;
                // Example: the body oauth_token=ab&oauth_token_secret=cd yields newToken "ab" and
                // newTokenSecret "cd". If a key is missing, its variable stays null and null is
                // stored. If a key appears twice, the later value wins.
                for (; i < args.size(); i++) {
                    String str = (String) args.elementAt(i);
                    // The length plus one skips the separator after the key name. The oauth_token=
                    // test below includes the equals sign, so a secret entry can never match it.
                    if (str.startsWith("oauth_token_secret")) {
                        newTokenSecret = str.substring("oauth_token_secret".length() + 1);
                    } else if (str.startsWith("oauth_token=")) {
                        newToken = str.substring("oauth_token".length() + 1);
                    }
                }
                // The new pair is stored under kv[0] and set on RequestConfig. The signing key is
                // then rebuilt as encode(consumerSecret) + "&" + encode(tokenSecret).
                authSession.putParamWithAlias(kv[0], newToken, newTokenSecret);
                requestConfig.setToken(newToken, newTokenSecret);
                requestConfig.setSigningKey(StringUtil.encode(requestConfig.consumerSecret) + "&" + StringUtil.encode(requestConfig.tokenSecret));

                getInstance().markLoggedOut();
            }
            // true is returned only when the server answered 200 and the block above ran.
            // message is nulled so the finally block does not disconnect it a second time.
            message.disconnect();
            message = null;
            return code == 200;
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // message is still non-null here only when an exception came before the explicit
            // disconnect completed.
            if (message != null) {
                try {
                    message.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException. It clears the stored token pair for kv[0] before
        // reporting failure.
        authSession.putParamWithAlias(kv[0], null, null);
        return false;
    }

    /**
     * Reads the whole reply into memory and decodes it as UTF-8. A null input stream gives an
     * empty string.
     */
    private static String readBody(HttpMessage message) throws IOException {
        java.io.InputStream in = message.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // The loop stops when read returns -1 at the end of the stream. With a 1024-byte buffer, a
        // 2500-byte body is read in three calls of 1024, 1024 and 452 bytes.
        while (in != null && (n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public short sendNameRequest(String name, TaskListener listener) {
        return sendAction(ItemTransaction.create(requestQueue, name), listener);
    }

    public short sendNamePair(String arg1, String arg2, TaskListener listener) {
        return sendAction(ProfileTransaction.createProfile(requestQueue, arg1, arg2), listener);
    }

    public short sendShake(TaskListener listener) {
        return sendAction(CollectTransaction.createCollect(requestQueue, "shake", "android"), listener);
    }

    public short sendWidgetAll(TaskListener listener) {
        return sendAction(DailyHotTransaction.create(requestQueue), listener);
    }

    /**
     * Unlike the other collect senders, the second argument comes from the caller.
     */
    public short sendClickName(String name, TaskListener listener) {
        return sendAction(CollectTransaction.createCollect(requestQueue, "click", name), listener);
    }

    public short sendClickPair(String arg1, String arg2, TaskListener listener) {
        return sendAction(FetchAccountTransaction.createQueryAccount(requestQueue, arg1, arg2), listener);
    }

    public short sendWidgetBulk(TaskListener listener) {
        return sendAction(DailyHotTransaction.createAlt(requestQueue), listener);
    }

    public short sendWidgetPair(String arg1, String arg2, TaskListener listener) {
        return sendAction(DailyHotTransaction.createWithParams(requestQueue, arg1, arg2), listener);
    }
}
