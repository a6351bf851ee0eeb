package com.netease.http2;

import android.content.Context;

/**
 * Tells whether connections must go through a proxy. The proxy that the platform publishes in the
 * http.proxyHost / http.proxyPort properties is reported as a ConnectionInfo whose type is the
 * proxy host and whose length is its port; with no proxy the answer is null (direct socket).
 */
public class SessionProvider {

    private static SessionProvider instance;

    final Context context;

    private SessionProvider(Context context) {
        this.context = context;
    }

    public static synchronized SessionProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SessionProvider(context);
        }
        return instance;
    }

    public ConnectionInfo getConnectionInfo() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return null;
        }
        ConnectionInfo info = new ConnectionInfo(this);
        info.type = host;
        try {
            info.length = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            info.length = 80;
        }
        return info;
    }
}
