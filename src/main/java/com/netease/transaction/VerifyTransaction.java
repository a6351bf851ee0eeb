/*
 * Runs one of three registration checks through MicroblogApi, chosen by the request code the
 * factory sets. SIGNUP checks an account and reads a caution marker from an HTML-like reply.
 * CLIENT_REGISTER checks account and mobile and expects the text "1". REGISTER sends the full
 * details after resetting authorization, and returns the "id" from a JSON reply.
 */
package com.netease.transaction;

import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpRequest;

/**
 * Account check, mobile check or full registration check, chosen by the request code.
 */
public class VerifyTransaction extends BlogBaseTransaction {

    /**
     * Each factory fills only the fields its request code reads; the rest stay null.
     */
    String account;

    String mobile;

    String name;

    String email;

    String idCard;

    String bankCard;

    String pin;

    String phone;

    String code;

    HttpRequest request;

    protected VerifyTransaction(TaskExecutor executor, int requestCode) {
        super(executor, requestCode);
    }

    public static AsyncTask2 createAccountCheck(TaskExecutor executor, String account) {
        VerifyTransaction task = new VerifyTransaction(executor, SIGNUP);
        task.account = account;
        return task;
    }

    public static AsyncTask2 createMobileCheck(TaskExecutor executor, String account, String mobile) {
        VerifyTransaction task = new VerifyTransaction(executor, CLIENT_REGISTER);
        task.account = account;
        task.mobile = mobile;
        return task;
    }

    public static AsyncTask2 createFullCheck(TaskExecutor executor, String name, String mobile, String email,
                                             String idCard, String bankCard, String pin, String phone, String code) {
        VerifyTransaction task = new VerifyTransaction(executor, REGISTER);
        task.name = name;
        task.mobile = mobile;
        task.email = email;
        task.idCard = idCard;
        task.bankCard = bankCard;
        task.pin = pin;
        task.phone = phone;
        task.code = code;
        return task;
    }

    /**
     * A malformed body is printed and reported as a failed check.
     */
    private void parseId(String response) {
        try {
            JsonObjectWrapper object = new JsonObjectWrapper(response);
            String id = object.getString("id");
            notifyResult(ResultCode.RESULT_SUCCESS, id);
        } catch (JsonException ex) {
            ex.printStackTrace();
            notifyError(ResultCode.CHECK_FAILED, null);
        }
    }

    @Override
    public void execute() {
        // A request code other than these three leaves request null, so nothing is delivered.
        switch (requestCode) {
            case SIGNUP:
                request = MicroblogApi.getInstance().buildSignupUrl(account);
                break;
            case CLIENT_REGISTER:
                request = MicroblogApi.getInstance().buildClientRegUrl(account, mobile);
                break;
            case REGISTER:
                // Authorization is reset only for the full registration, just before it is
                // requested.
                MicroblogApi.getInstance().unauthorize();
                MicroblogApi.getInstance().authorize();
                request = MicroblogApi.getInstance().registerCheckCode(name, mobile, email, idCard, bankCard, pin, phone,
                        code);
                break;
        }
        if (request != null && !isFinished()) {
            deliver(request);
        }
    }

    @Override
    public void parseResponse(String response) {
        switch (requestCode) {
            case REGISTER:
                parseId(response);
                break;
            case SIGNUP:
                boolean result = true;
                int code = ResultCode.CAUTION_NONE;
                // Marker text before the caution message; its length, 11, is the offset from the
                // match to the first character of the message.
                String infoKey = "=\"caution\">";
                int index = response.indexOf(infoKey);
                // index > 0 rather than >= 0, so a marker at the very start of the reply counts as
                // missing and gives CAUTION_NONE.
                if (index > 0) {
                    // the first character of the caution text tells the outcome
                    int start = index + infoKey.length();
                    int end = start + 1;
                    // Reads the single character right after the marker; if the marker starts at
                    // position 40, this is the character at position 51.
                    String c = response.substring(start, end);
                    // Only the first of these three characters counts as a pass; the other two
                    // give CAUTION_HAND and CAUTION_PLEASE, and any other character gives
                    // CAUTION_OTHER.
                    if ("密".equals(c)) result = true;
                    else if ("手".equals(c)) {
                        result = false;
                        code = ResultCode.CAUTION_HAND;
                    } else if ("请".equals(c)) {
                        result = false;
                        code = ResultCode.CAUTION_PLEASE;
                    } else {
                        result = false;
                        code = ResultCode.CAUTION_OTHER;
                    }
                } else {
                    result = false;
                    code = ResultCode.CAUTION_NONE;
                }

                // On success the checked account is returned, not anything from the reply.
                if (result) notifyResult(ResultCode.RESULT_SUCCESS, account);
                else notifyError(code, null);
                break;
            case CLIENT_REGISTER:
                // Surrounding whitespace is ignored, so "1\n" passes, but any other body,
                // including "01", fails with CHECK_FAILED.
                if (response.trim().equals("1")) notifyResult(ResultCode.RESULT_SUCCESS, null);
                else notifyError(ResultCode.CHECK_FAILED, null);
                break;
        }
    }
}
