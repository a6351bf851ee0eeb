/*
 * Supplies a byte-stream Transport: create picks either this plain TCP socket wrapper or an
 * HTTP-backed transport, depending on the session's connection info. For the socket case, open
 * connects and caches the socket's streams, openInput and openOutput hand out those cached
 * streams, and close shuts both streams and then the socket. open must succeed before the streams
 * are read, since they are null until then.
 */
package com.netease.config.app;

import com.netease.config.Transport;
import com.netease.http2.ConnectionInfo;
import com.netease.http2.SessionProvider;
import com.netease.http.io.HttpSocket;
import com.netease.location.CommonUtils;
import com.netease.wb.app.WbApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class PalSocket implements Transport {
    private static final String TAG = "PalSocket";

    /**
     * The socket and both streams are set together by open and cleared by close.
     */
    private Socket s;
    private String host;
    private int port;
    private InputStream is;
    private OutputStream os;

    private PalSocket() {
    }

    public static Transport create() {
        ConnectionInfo connectionInfo = SessionProvider.getInstance(WbApp.getInstance())
                .getConnectionInfo();

        // Use the HTTP-based transport when a connection type is configured
        if (connectionInfo == null || CommonUtils.isEmpty(connectionInfo.type)) {
            return new PalSocket();
        } else {
            return HttpSocket.create();
        }
    }

    @Override
    public void open(String host, int port) throws IOException {
        this.host = host;
        this.port = port;
        // Reusing the same object first tears down the old connection, so its streams are not left
        // open.
        if (s != null) {
            Logger.log(TAG, "close previous socket");
            close();
        }
        s = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
        // The connection attempt is bounded at 10000 ms; on timeout or failure an IOException
        // propagates and is and os remain null.
        s.connect(socketAddress, 10000);
        is = s.getInputStream();
        os = s.getOutputStream();
    }

    @Override
    public void close() {
        // The input is closed first, then the output, then the socket; each step prints an
        // IOException and continues.
        flush();
        reset();
        try {
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        s = null;
    }

    @Override
    public InputStream openInput() {
        return is;
    }

    @Override
    public OutputStream openOutput() {
        return os;
    }

    // Closes and releases the input stream
    @Override
    public void flush() {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            is = null;
        }
    }

    // Closes and releases the output stream
    @Override
    public void reset() {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            os = null;
        }
    }
}
