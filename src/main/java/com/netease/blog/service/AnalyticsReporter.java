/*
 * Queues analytics events in a ReportContext and uploads them as one JSON array, with events kept
 * until the server accepts them. A single shared instance is used: setInfo must be called first,
 * because every other method does nothing while no context is set. startSession builds a session
 * record holding device details and a start event, queues it, then calls report(). report()
 * cancels any earlier upload, counts the events in the body and sends it through BlogService with
 * this object as listener. onSuccess then drops exactly that many events from the front of the
 * queue.
 */
package com.netease.blog.service;

import com.netease.config.HttpMessage;
import com.netease.config.app.DeviceInfo;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.http.HttpRequest;
import com.netease.http.ResponseHandler;

import java.io.InputStream;
import java.util.Random;

public class AnalyticsReporter implements ResponseHandler {

    private static final String ENDPOINT_URL = "http://stats.example/report";

    /**
     * Only feeds the random part of the session id, so two sessions started in the same
     * millisecond by the same user still get different ids.
     */
    Random random = new Random();

    /**
     * Set by startSession and cleared by endSession; endSession does nothing while this is null,
     * so an end event is only written after a start.
     */
    String sessionId;

    HttpRequest request;

    ReportContext info;

    /**
     * Number of events in the body last handed to the upload, taken before sending so onSuccess
     * can tell the sent events from ones queued afterwards.
     */
    int sentCount;

    private static AnalyticsReporter instance;

    private AnalyticsReporter() {

    }

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    /**
     * Sends only when events are queued; an earlier upload from this object is cancelled first,
     * and its events are still in the queue because they are only removed on success.
     */
    private void report() {
        if (info != null && info.getEventCount() > 0) {
            if (request != null) {
                request.cancel();
            }
            try {
                String body = info.getBody();
                // Counted from the same body string that is sent, so sentCount matches what the
                // server receives even if more events are queued while the upload runs.
                sentCount = new JsonArrayWrapper(body).length();
                request = createRequest(body.getBytes("utf-8"));
                request.setListener(this);
                BlogService.getInstance().enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a POST body of UTF-8 JSON for the fixed endpoint; the expect-continue parameter is
     * switched off so the body goes out without waiting for a 100 Continue reply.
     */
    public HttpRequest createRequest(byte[] body) {
        HttpRequest request = new HttpRequest(ENDPOINT_URL);
        request.setBodyBytes(body);
        request.putHeader("Content-Type", "application/json");
        request.putParam("http.protocol.expect-continue", Boolean.FALSE);
        return request;
    }

    @Override
    public void onStream(int requestId, InputStream responseStream, long contentLength, HttpMessage message) {
    }

    @Override
    public void onProgress(int requestId, int totalSize, int loadedSize) {
    }

    @Override
    public void onCancel(int requestId, int errorCode, boolean cancelledByUser) {
    }

    @Override
    public void onError(int requestId, int eventCode, byte[] data, HttpMessage message) {
    }

    /**
     * Events leave the queue only after the server accepted them, so a failed or cancelled upload
     * keeps them for the next report. Events queued after the body was taken stay queued.
     */
    @Override
    public void onSuccess(int requestId, byte[] data, HttpMessage message) {
        if (info != null) {
            synchronized (info) {
                try {
                    JsonArrayWrapper events = new JsonArrayWrapper(info.getBody());
                    info.flushEvents();
                    // Rebuilds the queue from the current body without the first sentCount
                    // entries: with 5 events queued and sentCount 3, the queue is flushed and
                    // events 3 and 4 are added back.
                    for (int i = sentCount; i < events.length(); i++) {
                        info.addEvent(events.getJsonObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setInfo(ReportContext i) {
        info = i;
    }

    public void startSession() {
        if (info != null) {
            try {
                String userId = info.getUserId();
                // Plain string concatenation: user "u1", random int -5 and time 1000 give
                // "u1-51000".
                sessionId = userId + random.nextInt() + System.currentTimeMillis();
                JsonObjectWrapper sessionWrapper = new JsonObjectWrapper();
                sessionWrapper.put("s", sessionId);
                JsonObjectWrapper deviceWrapper = new JsonObjectWrapper();
                deviceWrapper.put("u", userId);
                deviceWrapper.put("m", DeviceInfo.getModel());
                deviceWrapper.put("o", DeviceInfo.getOsName() + " " + DeviceInfo.getOsVersion());
                deviceWrapper.put("id", info.getDeviceId());
                String version = info.getVersion();
                if (version != null) {
                    // Keeps only the part before the first space, so "2.1 beta" becomes "2.1"; a
                    // version starting with a space (pos 0) is kept whole.
                    int pos = version.indexOf(' ');
                    if (pos > 0) {
                        version = version.substring(0, pos);
                    }
                    deviceWrapper.put("v", version);
                }
                deviceWrapper.put("mid", info.getMid());
                sessionWrapper.put("i", deviceWrapper);
                JsonArrayWrapper events = new JsonArrayWrapper();
                JsonObjectWrapper sessionEvent = new JsonObjectWrapper();
                // The "^" event marks a session start and endSession writes "$" for the end; each
                // sits in an "e" array under the session id "s".
                sessionEvent.put("n", "^");
                sessionEvent.put("t", Long.valueOf(System.currentTimeMillis()));
                events.add(sessionEvent);
                sessionWrapper.put("e", events);
                info.addEvent(sessionWrapper);
                // Only the start path triggers an upload; the end event from endSession waits in
                // the queue for the next report().
                report();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void endSession() {
        if (sessionId != null && info != null) {
            try {
                JsonObjectWrapper sessionWrapper = new JsonObjectWrapper();
                sessionWrapper.put("s", sessionId);
                JsonArrayWrapper events = new JsonArrayWrapper();
                JsonObjectWrapper sessionEvent = new JsonObjectWrapper();
                sessionEvent.put("n", "$");
                sessionEvent.put("t", Long.valueOf(System.currentTimeMillis()));
                events.add(sessionEvent);
                sessionWrapper.put("e", events);
                info.addEvent(sessionWrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the session is closed even when building the end event failed.
            sessionId = null;
        }
    }

}
