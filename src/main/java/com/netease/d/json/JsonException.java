/*
 * Lets the wrappers report JSON errors as a JSONException subtype.
 */
package com.netease.d.json;

import org.json.JSONException;

public class JsonException extends JSONException {
    public JsonException(String detailMessage) {
        super(detailMessage);
    }
}
