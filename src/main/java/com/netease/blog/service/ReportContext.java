/*
 * Supplies device, user and parameter data and a queue of pending JSON events to the analytics
 * reporter.
 */
package com.netease.blog.service;

import com.netease.d.json.JsonObjectWrapper;

public interface ReportContext {

    public String getAppId();

    public String getVersion();

    public String getDeviceId();

    public String getUserId();

    public String getMid();

    public String getChannel();

    public void putParam(String name, String value);

    public void putParamWithAlias(String name, String value, String alias);

    public String getParam(String name);

    public String getParamValue(String name);

    public String getAlias(String name);

    public String[] getKeys();

    public int getEventCount();

    public void addEvent(JsonObjectWrapper event);

    /**
     * AnalyticsReporter calls this and then re-adds the unsent tail, so it must empty the whole
     * queue.
     */
    public void flushEvents();

    /**
     * Read as a JSON array of the queued events and sent as the upload body.
     */
    public String getBody();

}
