package com.netease.comment;

import com.netease.d.json.JsonException;
import com.netease.d.json.JsonObjectWrapper;

/**
 * Preview of a linked article:
 * {"title":..,"publishTime":..,"summary":..,"content":(HTML),"url":(the original page)}.
 */
public class Article {
    public String title;
    public String publishTime;
    public String summary;
    public String content;
    public String url;

    /**
     * Throws JsonException when the text does not parse.
     */
    public Article(String json) throws JsonException {
        JsonObjectWrapper jsonObj = new JsonObjectWrapper(json);
        title = jsonObj.getString("title");
        publishTime = jsonObj.getString("publishTime");
        summary = jsonObj.getString("summary");
        content = jsonObj.getString("content");
        url = jsonObj.getString("url");
    }
}
