/*
 * Sends HttpRequests for async tasks through an HttpManager and routes the replies back to those
 * tasks by task id. dispatch records two mappings under one lock: connector request id to task id,
 * and task id to request. Connector callbacks look up the task through the first map and remove
 * both entries before reporting, so each request produces at most one success or error.
 * onTaskComplete cancels a request that is still pending and removes its entries, so a late reply
 * finds no task and is dropped.
 */
package com.netease.blog.service;

import com.netease.config.HttpMessage;
import com.netease.config.app.DeviceInfo;
import com.netease.async.AsyncCallback;
import com.netease.async.BaseTask;
import com.netease.async.SimpleTask;
import com.netease.async.TaskExecutor;
import com.netease.http.HttpManager;
import com.netease.http.HttpRequest;
import com.netease.http.ResponseHandler;
import com.netease.util.TaskResult;

import java.io.InputStream;
import java.util.Hashtable;

public class HttpRequestHandler extends AsyncCallback implements ResponseHandler {
    HttpManager connector;

    public HttpRequestHandler(TaskExecutor executor, HttpManager connector) {
        super(executor);
        this.connector = connector;
    }

    /**
     * Connector request id (Integer) to task id (Short); its monitor also guards pendingRequests.
     */
    Hashtable requestIds = new Hashtable();

    /**
     * Task id (Short) to the HttpRequest sent for it, used by onTaskComplete to cancel.
     */
    Hashtable pendingRequests = new Hashtable();

    @Override
    public void onBegin() {
        if (connector != null) {
            connector.start();
        }
    }

    @Override
    public void onProgress(int requestId, int totalSize, int loadedSize) {
        // Progress is forwarded only while the request is still registered; after completion or
        // cancellation it is ignored.
        synchronized (requestIds) {
            Short key = (Short) requestIds.get(new Integer(requestId));
            if (key != null) {
                executor.notifyProgress(key.shortValue(), totalSize, loadedSize);
            }
        }
    }

    @Override
    public void onCancel(int requestId, int errorCode, boolean cancelledByUser) {
    }

    @Override
    public void onError(int requestId, int errorCode, byte[] data, HttpMessage message) {
        // An error body is gunzipped like a success body; if decoding throws, the error becomes
        // TASK_FAIL with no data.
        if (data != null && message != null) {
            try {
                String coding = message.getHeader("Content-Encoding");
                if (coding != null && coding.equals("gzip")) {
                    data = DeviceInfo.ungzip(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = ResultCode.TASK_FAIL;
                data = null;
            }
        }
        // map the connector's error codes to result codes
        switch (errorCode) {
            // Any code outside 6001–6004, including TASK_FAIL from a failed decode, passes through
            // unchanged.
            case 6001:
                errorCode = ResultCode.ERR_NETWORK;
                break;
            case 6002:
                errorCode = ResultCode.ERR_PARSE;
                break;
            case 6003:
                errorCode = ResultCode.ERR_HTTP;
                break;
            case 6004:
                errorCode = ResultCode.ERR_GZIP;
                break;
        }
        synchronized (requestIds) {
            // Removing the mapping here means a later success callback for the same request posts
            // nothing.
            Short key = (Short) requestIds.remove(new Integer(requestId));
            if (key != null) {
                pendingRequests.remove(key);
                executor.notifyError(key.shortValue(), errorCode, data);
            }
        }
    }

    @Override
    public void onStream(int requestId, InputStream responseStream, long contentLength, HttpMessage message) {
    }

    @Override
    public void onSuccess(int requestId, byte[] data, HttpMessage message) {
        TaskResult[] result = null;
        // A decode failure, or any exception reading the message (including a missing one), is
        // reported through onError as TASK_FAIL with no data.
        try {
            String coding = message.getHeader("Content-Encoding");
            if (coding != null && coding.equals("gzip")) {
                data = DeviceInfo.ungzip(data);
            }
            result = message.getParts();
        } catch (Exception e) {
            e.printStackTrace();
            onError(requestId, ResultCode.TASK_FAIL, null, message);
            return;
        }
        synchronized (requestIds) {
            Integer requestEntry = new Integer(requestId);
            // A request already cancelled by onTaskComplete or failed through onError is no longer
            // present, so its reply is dropped.
            if (requestIds.containsKey(requestEntry)) {
                Short key = (Short) requestIds.remove(requestEntry);
                pendingRequests.remove(key);
                SimpleTask task = new SimpleTask(executor, key.shortValue(), data, result);
                executor.post(task);
            }
        }
    }

    public void dispatch(HttpRequest request, BaseTask task) {
        request.putHeader("Accept-Encoding", "gzip");
        // Both maps are filled and the request sent inside the lock, so a callback arriving before
        // send returns waits for the entries instead of missing them.
        synchronized (requestIds) {
            Short key = new Short(task.getId());
            Integer requestEntry = new Integer(request.getId());
            requestIds.put(requestEntry, key);
            pendingRequests.put(key, request);
            request.setListener(this);
            connector.send(request);
        }
    }

    @Override
    public void onTaskComplete(BaseTask task) {
        synchronized (requestIds) {
            Short key = new Short(task.getId());
            // Only a request that has not yet replied is cancelled; for finished ones both entries
            // are already gone.
            if (pendingRequests.containsKey(key)) {
                HttpRequest request = (HttpRequest) pendingRequests.remove(key);
                request.cancel();
                requestIds.remove(new Integer(request.getId()));
            }
        }
    }

    @Override
    public void onTaskResult(Object request, BaseTask task) {
        // Any request object that is not an HttpRequest fails the task with an
        // IllegalArgumentException instead of being sent.
        if (request instanceof HttpRequest) dispatch((HttpRequest) request, task);
        else task.onError(new IllegalArgumentException());
    }

}
