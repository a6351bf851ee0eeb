/*
 * Runs a long-polling download loop for an HttpSocket. Until the socket's readStopped flag is set,
 * it sends a keep-alive GET carrying the connection id and current read sequence, hands each 200
 * response to the socket, and logs any other status. Timeouts only cause a pause, while other I/O
 * errors are counted and every third one rebuilds the socket's read client. Each response body is
 * consumed before the next request so the connection can be reused.
 */
package com.netease.http.io;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

import com.netease.config.app.Logger;

class ReadThread extends Thread{
	final HttpSocket socket;

	ReadThread(HttpSocket socket, String name) {
		super(name);
		this.socket = socket;
	}

	@Override
	public void run() {
		// just for read purpose! this GET method is used to transfer down stream data
		int exceptionCount = 0;
		final HttpGet get = new HttpGet();
		get.addHeader("Connection", "Keep-Alive");
		// readStopped is checked only between requests, so a stop takes effect once the current
		// request returns or fails.
		while (!socket.readStopped) {
			// buid request line
			get.setURI(URI.create(socket.serverUrl + "/sohp" + "?action=read" + "&id=" + socket.connectionId + "&seq=" + socket.readSeq));
			HttpResponse resp = null;

			try {
				try {
					// do real execution
					resp = socket.executeRequest(get, socket.readClient);

					if (resp != null) {
						int respCode = resp.getStatusLine().getStatusCode();
						switch (respCode) {
						case HttpStatus.SC_OK:
						{
							socket.handleNormalResponse(resp);
						}
						break;

						default:
							if (socket.debug) {
								Logger.error("HttpSocket", "in ReadThread, response code is: " + respCode);
							} else {
								Logger.log("[ERROR]HttpSocket, in ReadThread, response code is: " + respCode);
							}
						break;
						}
					}
				} catch (InterruptedException e) {
					if (socket.debug) {
						Logger.warn("HttpSocket", "Interrupted when waitting for interruptible IO.");
					}
				} catch (ClientProtocolException e) {
					if (socket.debug) {
						Logger.error("HttpSocket", "ClientProtocolException thrown!");
					}
				} catch (IOException e) {
					if (e instanceof NoHttpResponseException ||
							e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
						if (socket.debug) {
							Logger.error("HttpSocket", "time-out exception is thrown when read");
						}
					} else {
						if (socket.debug) {
							Logger.error("HttpSocket", "IOException thrown when read");
						}
						// The count carries over between loop passes; on the third such error it
						// goes back to zero and the read client is rebuilt.
						exceptionCount++;
						if (exceptionCount >= 3) {
							exceptionCount = 0;
							socket.resetReadClient();
							if (socket.debug) {
								Logger.info("HttpSocket", "re-build http down connection");
							}
						}
					}
					// Every IOException, timeout or not, waits five seconds before the next
					// request is sent.
					try {
						sleep(5000);
					} catch (InterruptedException ex) {
						if (socket.debug) {
							Logger.warn("HttpSocket", "thread sleeping is interrupted");
						}
					}
				} catch (Exception e) {
					if (socket.debug) {
						Logger.error("HttpSocket", "read thread: Exception thrown! " + e.toString());
					}
					e.printStackTrace(System.out);
				}
			} finally {
				// Consuming the entity releases the connection for reuse; this runs whenever a
				// response came back, including non-200 codes.
				if (resp != null) {
					try {
						resp.getEntity().consumeContent();
					} catch (IOException e) {
						if (socket.debug) {
							Logger.error("HttpSocket", "IOException thrown when consume http response content");
						}
					}
				}
			}

		}// while

		if (socket.debug) {
			Logger.info("HttpSocket", "socket ReadThread exits!");
		}
	}
}
