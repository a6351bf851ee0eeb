package com.netease.wb.activity;

import android.view.View;

/**
 * A quick retweet in flight: the status id (or, once sent, the request id as text), the extra text
 * and the tapped view.
 */
class RetweetEntry {
    final String id;
    final String extra;
    final View view;

    RetweetEntry(String id, String extra, View view) {
        this.id = id;
        this.extra = extra;
        this.view = view;
    }
}
