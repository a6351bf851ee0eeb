/*
 * Requests a login URL for a user id and token through MicroblogApi, and takes the session cookie
 * from the response headers rather than from the body. onResult replaces the default handling: it
 * scans the header list and reports the cookie it finds, or null, as a success. parseResponse is
 * left empty.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.util.TaskResult;

public class SessionTransaction extends BlogBaseTransaction {

    private static final String SESSION_COOKIE_PREFIX = "NTES_SESS=";

    private String userId;

    private String token;

    private SessionTransaction(TaskExecutor taskExecutor, int requestCode, String userId,
            String token) {
        super(taskExecutor, requestCode);
        this.userId = userId;
        this.token = token;
    }

    public static SessionTransaction createSession(TaskExecutor taskExecutor, String userId,
            String token) {
        return new SessionTransaction(taskExecutor, MAIL_LOGIN, userId, token);
    }

    @Override
    public void execute() {
        HttpRequest request = MicroblogApi.getInstance().buildLoginUrl(userId, token);
        if (!isFinished() && request != null) {
            deliver(request);
        }
    }

    @Override
    public void onResult(Object result, TaskResult[] meta) {
        String sessionId = null;
        if (meta != null) {
            for (int i = 0; i < meta.length; i++) {
                if (meta[i].getName().equals("Set-Cookie")) {
                    if (meta[i].getValue() == null)
                        continue;
                    if (meta[i].getValue().indexOf(SESSION_COOKIE_PREFIX) == -1)
                        continue;
                    String tempId = meta[i].getValue();
                    // Example: the header "NTES_SESS=abc123; Path=/" gives p = 0 and k = 16, so
                    // the result is "NTES_SESS=abc123", with the prefix included.
                    int p = tempId.indexOf(SESSION_COOKIE_PREFIX);
                    int k = tempId.indexOf(";", p);
                    // 没有结尾分号的 cookie 跳过，继续查找下一个
                    if (p < k) {
                        sessionId = tempId.substring(p, k);
                        break;
                    }
                }
            }
        }
        // A null meta array, no Set-Cookie header or no matching cookie still report success, with
        // a null session id.
        notifyResult(ResultCode.RESULT_SUCCESS, sessionId);
    }

    @Override
    public void parseResponse(String json) {
    }

}
