/*
 * Column names of the weibo table; FrameProvider matches WEIBO_ID, not _id, for weibo/<weiboid>
 * URIs.
 */
package com.netease.wb.provider;

public interface WeiboColumns {
    
    public static final String BELONG_TO = "belongto";
    public static final String TYPE = "type";
    public static final String TAG = "tag";
    public static final String WEIBO_ID = "weiboid";
    public static final String READ = "read";
    public static final String TIMELINE = "timeline";
}
