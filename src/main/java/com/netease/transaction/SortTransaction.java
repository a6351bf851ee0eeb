/*
 * Loads a sorted status timeline page through MicroblogApi and parses it with the parser matching
 * the sort mode. create() turns the sort mode and whether a keyword is present into a request code
 * and a sort name. The raw sort mode is kept as sortType, and execute and parseResponse both
 * switch on it.
 */
package com.netease.transaction;

import com.netease.comment.Status;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpRequest;
import com.netease.util.StringUtil;

public class SortTransaction extends BlogBaseTransaction {

    /**
     * Only these five mode values are recognised; any other value is treated like
     * SORT_DEFAULT_MODE when the code and parser are picked.
     */
    public static final int SORT_DEFAULT_MODE = 1;

    public static final int SORT_MODE_HOT = 3;

    public static final int SORT_MODE_SALES = 6;

    public static final int SORT_MODE_PRICE = 12;

    public static final int SORT_MODE_NEW = 13;

    private String sortName;

    private String keyword;

    private String category;

    private int page;

    private int sortType;

    protected SortTransaction(TaskExecutor executor, int requestCode, int sortType, String sortName, int page,
                              String keyword, String category) {
        super(executor, requestCode);
        this.sortType = sortType;
        this.sortName = sortName;
        this.page = page;
        this.keyword = keyword;
        this.category = category;
    }

    /**
     * Sort mode 3 with keyword "x" gives CODE_285 and "SORT_RECOMMEND", and with an empty keyword
     * CODE_284; modes other than 1 all use the name "SORT_RECOMMEND".
     */
    public static AsyncTask2 create(TaskExecutor executor, int sortMode, String categoryName, int page,
                                    String keyword, String category) {
        int transactionCode = 0;
        String sortName = null;
        // each sort mode has one request code without and one with a keyword
        switch (sortMode) {
            case SORT_DEFAULT_MODE:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_282;
                } else {
                    transactionCode = CODE_283;
                }
                sortName = "SORT_DEFAULT";
                break;
            case SORT_MODE_HOT:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_284;
                } else {
                    transactionCode = CODE_285;
                }
                sortName = "SORT_RECOMMEND";
                break;
            case SORT_MODE_SALES:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_290;
                } else {
                    transactionCode = CODE_291;
                }
                sortName = "SORT_RECOMMEND";

                break;
            case SORT_MODE_PRICE:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_286;
                } else {
                    transactionCode = CODE_287;
                }
                sortName = "SORT_RECOMMEND";
                break;
            case SORT_MODE_NEW:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_288;
                } else {
                    transactionCode = CODE_289;
                }
                sortName = "SORT_RECOMMEND";
                break;
            // An unknown mode, such as 7, gets the default codes and name, but sortType keeps 7 as
            // passed.
            default:
                if (StringUtil.isEmpty(keyword)) {
                    transactionCode = CODE_282;
                } else {
                    transactionCode = CODE_283;
                }
                sortName = "SORT_DEFAULT";
                break;
        }
        // The request code only tells instances apart; execute sends sortType itself to the API.
        return new SortTransaction(executor, transactionCode, sortMode, sortName, page, keyword, category);
    }

    @Override
    public void execute() {
        // The unchanged sortMode, the derived sort name, the page, the keyword and the category
        // all go to the same API call.
        HttpRequest response = MicroblogApi.getInstance().getRssTimeline(sortType, sortName, page, keyword, category);
        if (!isFinished() && response != null)
            deliver(response);
    }

    @Override
    public void parseResponse(String response) {
        Status[] statuses = null;
        // Falls back to parseStatusArray32 for unknown modes, the same as SORT_DEFAULT_MODE.
        switch (sortType) {
            case SORT_DEFAULT_MODE:
                statuses = Status.parseStatusArray32(response);
                break;
            case SORT_MODE_HOT:
                statuses = Status.parseStatusArray33(response);
                break;
            case SORT_MODE_SALES:
                statuses = Status.parseStatusArray16(response);
                break;
            case SORT_MODE_PRICE:
                statuses = Status.parseStatusArray34(response);
                break;
            case SORT_MODE_NEW:
                statuses = Status.parseStatusArray35(response);
                break;
            default:
                statuses = Status.parseStatusArray32(response);
                break;
        }
        // Reported as success whatever the parser returned, null included.
        notifyResult(ResultCode.RESULT_SUCCESS, statuses);
    }

}
