/*
 * Holds the int codes that tasks and handlers exchange with the executor for results, errors,
 * events and cautions. Codes are compared by value only; most of them sit a small step above one
 * of the MODE_ bases.
 */
package com.netease.blog.service;

public class ResultCode {

    public static final int CAUTION_OTHER = 2051;
    public static final int CAUTION_NONE = 2052;

    public static final int CHECK_FAILED = 2305;



    public static final int NET_REQUEST = 1050369;

    public static final int NET_RESPONSE = 1050370;


    public static final int SHOW_DIALOG = 1052672;

    public static final int HIDE_DIALOG = 1052673;

    public static final int SHOW_TOAST = 1052929;

    public static final int HIDE_TOAST = 1052930;

    /**
     * RESULT_OK and RESULT_DONE share the value 2097155, so a receiver cannot tell them apart.
     */
    public static final int RESULT_SUCCESS = 2097153;

    public static final int RESULT_CANCEL = 2097154;

    public static final int RESULT_OK = 2097155;

    public static final int RESULT_DONE = 2097155;

    /**
     * The RESULT_ codes are MODE_SUCCESS plus 1 to 3, and the ERR_ codes are MODE_ERROR plus 1 to
     * 4; for example, ERR_GZIP is 3145728 + 4.
     */
    public static final int MODE_BASE = 1048576;

    public static final int MODE_SUCCESS = 2097152;

    public static final int MODE_ERROR = 3145728;

    public static final int TASK_REQUEST = 1048578;

    public static final int TASK_RESPONSE = 1048579;

    public static final int TASK_CANCEL = 1048580;

    public static final int TASK_RETRY = 1048581;

    public static final int TASK_TIMEOUT = 1048582;

    public static final int TASK_ABORT = 1048583;

    public static final int TASK_FAIL = 1048584;

    /**
     * HttpRequestHandler.onError maps connector codes 6001–6004 to ERR_NETWORK, ERR_PARSE,
     * ERR_HTTP and ERR_GZIP in that order.
     */
    public static final int ERR_NETWORK = 3145729;

    public static final int ERR_PARSE = 3145730;

    public static final int ERR_HTTP = 3145731;

    public static final int ERR_GZIP = 3145732;

    public static final int FLAG_SAVE = 1048833;

    public static final int FLAG_LOAD = 1049089;

    public static final int FLAG_CLEAR = 1049090;

    public static final int FLAG_NEXT = 1049091;

    public static final int EVENT_BEGIN = 1049345;

    public static final int EVENT_END = 1049601;

    public static final int EVENT_UPDATE = 1049602;

    public static final int EVENT_REMOVE = 1049857;

    public static final int EVENT_SYNC = 1049858;

    public static final int EVENT_FLUSH = 1050113;

    public static final int CAUTION_HAND = 2049;

    public static final int CAUTION_PLEASE = 2050;

}
