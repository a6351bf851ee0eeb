/*
 * Turns a mail-user feature on or off through MicroblogApi.mailUserHandler and reports the "code"
 * string from the JSON reply. createDisable sends "disable" with a null code, and createEnable
 * sends "enable" with the given code. Both request codes lead to the same API call in execute.
 */
package com.netease.transaction;

import com.netease.http.HttpRequest;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

public class SwitchTransaction extends BlogBaseTransaction {

	private static final String ENABLE_VALUE = "enable";

	private static final String DISABLE_VALUE = "disable";

	private static final String CODE_KEY = "code";

	private String userId;


    /**
     * Extra value sent only when enabling; it stays null for disable requests.
     */
    private String code;

    private String switchValue;

    private SwitchTransaction(TaskExecutor taskExecutor, int requestCode, String userId, String switchValue,
            String code) {
        super(taskExecutor, requestCode);
		this.userId = userId;
		this.code = code;
		this.switchValue = switchValue;
	}

	public static SwitchTransaction createDisable(TaskExecutor taskExecutor,
			String userId) {
		return new SwitchTransaction(taskExecutor, DISABLE_MAIL_USER,
				userId, DISABLE_VALUE, null);
	}

	public static SwitchTransaction createEnable(TaskExecutor taskExecutor,
			String userId, String code) {
        return new SwitchTransaction(taskExecutor, ENABLE_MAIL_USER,
                userId, ENABLE_VALUE, code);
	}
	
	@Override
	public void execute() {
		HttpRequest request = null;
        MicroblogApi api = MicroblogApi.getInstance();
        switch (getRequestCode()) {
			case ENABLE_MAIL_USER:
			case DISABLE_MAIL_USER:
				request = api.mailUserHandler(userId, switchValue, code); 
				break;
			default:
				break;
			}
		// Nothing is delivered for an unknown request code, a null request or a finished task.
		if (!isFinished() && request != null) {
			deliver(request);
		}
	}

	@Override
	public void parseResponse(String json) {
		try {
			JsonObjectWrapper root = new JsonObjectWrapper(json);
			// The value under the "code" key is passed on as the success result without being
			// checked.
			Object obj = root.getString(CODE_KEY);
			notifyResult(ResultCode.RESULT_SUCCESS, obj);
		} catch (JsonException e) {
			// 解析失败时通知错误
			notifyError(1048583, null);
		}
	}

}
