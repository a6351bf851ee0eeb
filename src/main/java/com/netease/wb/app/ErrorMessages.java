package com.netease.wb.app;

import com.netease.blog.service.ResultCode;
import com.netease.comment.ErrorInfo;

/**
 * Text for an error code that reached the UI without a server message: the task and transport
 * codes of ResultCode, HTTP statuses, and the server's five-digit codes (through ErrorInfo).
 */
public class ErrorMessages {

    public static String getErrorMessage(int code) {
        switch (code) {
            case ResultCode.ERR_NETWORK:
                return "网络连接失败，请检查网络设置";
            case ResultCode.ERR_PARSE:
                return "数据解析错误";
            case ResultCode.ERR_HTTP:
                return "网络请求错误";
            case ResultCode.ERR_GZIP:
                return "数据解压错误";
            case ResultCode.TASK_RESPONSE:
                return "认证失败，请重新登录";
            case ResultCode.TASK_TIMEOUT:
                return "服务器错误，请稍后再试";
            case ResultCode.TASK_CANCEL:
                return "请求已取消";
            case ResultCode.TASK_REQUEST:
            case ResultCode.TASK_ABORT:
            case ResultCode.TASK_FAIL:
                return "请求失败，请稍后再试";
            case ResultCode.FLAG_LOAD:
                return "内容超过字数限制";
            case 400:
                return "请求参数错误";
            case 401:
                return "认证失败，请重新登录";
            case 403:
                return "没有权限";
            case 404:
                return "请求的内容不存在";
            case 500:
            case 502:
            case 503:
                return "服务器错误，请稍后再试";
            default:
                return ErrorInfo.getErrorMessage(code);
        }
    }
}
