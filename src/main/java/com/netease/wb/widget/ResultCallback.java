/*
 * Receives the status code of a finished request, keyed by that request's id.
 */
package com.netease.wb.widget;

public interface ResultCallback {
    void onResult(int requestId, int statusCode);
}
