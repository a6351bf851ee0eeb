/*
 * Logs a user in for one account and installs the OAuth token pair used to sign later requests.
 * execute resets authorization, then either reuses a token pair stored in the session or sends a
 * login request. parseResponse takes the pair from the reply and stores it in the session. Both
 * paths then run saveToken, which puts the pair and signing key into RequestConfig, and syncToken,
 * which can republish the account's cached user.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.BlogService;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.blog.service.ReportContext;
import com.netease.comment.User;
import com.netease.config.app.Logger;
import com.netease.http.HttpRequest;
import com.netease.util.StringUtils;
import com.netease.util.oauth.RequestConfig;

import java.util.Vector;

public class OAuthTransaction extends BlogBaseTransaction {
	String accountId;
	String serverUrl;
	Vector results;
	boolean refreshRequired;
	boolean useStoredToken;

	/**
	 * The refreshToken argument sets useStoredToken, and the reset argument sets refreshRequired.
	 */
	public OAuthTransaction(TaskExecutor te, String prviderId, String serverUrl, boolean refreshToken, boolean reset) {
		super(te, LOGIN);
		this.accountId = prviderId;
		this.serverUrl = serverUrl;
		this.refreshRequired = reset;
		this.useStoredToken = refreshToken;
	}

	private void toResultCode(int resultCode) {

	}

	private void saveToken(String token, String tokenSecret) {
	    RequestConfig config = RequestConfig.getInstance();
	    config.setToken(token, tokenSecret);
		// The signing key is the URL-encoded consumer secret, '&', then the URL-encoded token secret.
		config.setSigningKey(StringUtils.urlEncode(config.consumerSecret) + '&'
				+ StringUtils.urlEncode(config.tokenSecret));
		// the credentials themselves are never written to the log
		Logger.debug("OAUTH_TOKEN", token == null ? null : "***");
		Logger.debug("OAUTH_TOKEN_SECRET", tokenSecret == null ? null : "***");
		
		BlogService.getInstance().markLoggedOut();
				
        onDone();
	}

	private void syncToken() {
        // Does nothing unless refreshRequired was set, so a plain login only saves the token.
        if (!refreshRequired || isFinished()) {
            return ;
        }
        // The alias stored for the account holds a serialized user. When present, it is parsed and
        // pushed to this task's listener through a new BlogTransaction for the current user.
        // Otherwise the listener gets an empty reply from BlogService.
        String log = BlogService.getInstance().getSession().getAlias(accountId);
        if (!StringUtils.isEmpty(log)) {
            User userInfo = User.parse(log);
            BlogTransaction task = BlogTransaction.forCurrentUser(getExecutor());
            task.setListener(getListener());
            task.publishResult(userInfo);
            task.notifyResult(ResultCode.RESULT_SUCCESS, userInfo);
        } else {
            BlogService.getInstance().sendEmpty(getListener());
        }
	}

	private void onDone() {
	}

	@Override
	public void execute() {
	    MicroblogApi instance = MicroblogApi.getInstance();
		instance.unauthorize();
		instance.authorize();
		// using stored token if possible.
		if (useStoredToken) {
			ReportContext session = BlogService.getInstance().getSession();
    		String token = session.getParam(accountId);
    		String tokenSecret = session.getParamValue(accountId);
	    	// Both halves must be non-empty. If either is empty, the task falls through to a
	    	// network login even though useStoredToken was set.
	    	if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(tokenSecret)) {
	    		saveToken(token, tokenSecret);
                syncToken();
	    		getExecutor().complete(this);
	    		return;
	    	}
		}
		HttpRequest request = instance.login(accountId, serverUrl);
		// Checked after the login call: a logged-out service state completes the task without
		// delivering the request.
		if(BlogService.getInstance().isLoggedOut()) {
		    onDone();
    		getExecutor().complete(this);
		} else if (!isFinished()) {
           deliver(request); 
        } else {
		    getExecutor().complete(this);
        }
	}

	public void addResult(AsyncTask2 task) {
		if (results == null) {
			results = new Vector();
		}
		results.addElement(task);
	}

	@Override
	public void parseResponse(String responseString) {
		try {
			String key = null;
			String secret = null;
			Vector v = StringUtils.split(responseString, "&");
			// Each &-separated pair is matched by prefix. For example, oauth_token=abc gives key
			// abc once the 11-character name and the equals sign are skipped, and
			// oauth_token_secret=xyz gives secret xyz. A pair missing from the reply leaves its
			// value null.
			for (int i = 0; i < v.size(); i++) {
				String str = (String) v.elementAt(i);
				if (str.startsWith("oauth_token_secret")) {
					secret = str.substring("oauth_token_secret".length() + 1);
				} else if (str.startsWith("oauth_token=")) {
					key = str.substring("oauth_token".length() + 1);
				}
            }
            BlogService.getInstance().getSession().putParamWithAlias(accountId, key, secret);
			saveToken(key, secret);
            syncToken();
		}catch(Exception e){
            e.printStackTrace();
			notifyError(1048583, null);
		}
	}

	public void setRefreshRequired(boolean refreshRequired) {
		this.refreshRequired = refreshRequired;
	}

	public boolean isRefreshRequired() {
		return refreshRequired;
	}
}
