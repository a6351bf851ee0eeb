/*
 * Reads one length-prefixed frame from an underlying stream. The first read takes a 4-byte
 * big-endian length, then that many bytes are returned one at a time before end of stream is
 * reported. Once closed, every read returns -1, so a single instance yields at most one frame.
 */
package com.netease.httpsocket.nmmp;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import com.netease.config.app.Logger;

public class NmmpResponseInputStream extends InputStream {

	InputStream source;

	public NmmpResponseInputStream(InputStream source) {
		this.source = source;
	}

	boolean active = true;
	boolean needHeader = true;
	boolean closed;
	int readCount = 0;
	int frameLength = 0;

	private static final String TAG = "NMMPResponseInputStream"; 

	// big-endian 4-byte frame length
	private int decodeLength(byte[] header) {
		int l = 0;
		// The masks drop the sign extension of Java bytes; for example, header bytes 00 00 01 02
		// decode to 258.
		l += ((header[0] << 24) & 0xff000000);
		l += ((header[1] << 16) & 0x00ff0000);
		l += ((header[2] <<  8) & 0x0000ff00);
		l += ((header[3] <<  0) & 0x000000ff);
		return l;
	}
	@Override
	public int read() throws IOException {
		if (!closed) {
			if (needHeader) {
				needHeader = false;
				byte[] header = new byte[4];
				int i = source.read(header, 0, 4);
				int n;
				// Keeps reading until all four header bytes arrive or the source returns no more
				// bytes.
				while (i > 0 && i < 4 && (n = source.read(header, i, 4 - i)) > 0) {
					i += n;
				}
				if (i == 0) {
					closed = true;
					return -1;
				}
				frameLength = decodeLength(header);
			}

			// readCount counts bytes handed out; with frameLength 3, calls one to three return
			// data and the fourth returns -1.
			if (readCount++ >= frameLength) {
				closed = true;
				return -1;
			} else {
				try {
					return source.read();
				} catch (SocketTimeoutException ste){
					ste.printStackTrace();
					close();
					Logger.error(TAG, "NMMPResponseInputStream read SocketTimeoutException");
					throw new IOException("NMMPResponseInputStream read SocketTimeoutException");
				} catch (IOException e) {
					Logger.error(TAG, "NMMPResponseInputStream read IOException");
					throw new IOException("NMMPResponseInputStream read IOException");
				} catch (Exception e){
					Logger.error(TAG, "NMMPResponseInputStream read Exception");
					throw new IOException("NMMPResponseInputStream read Exception");
				}
			}
		} else {
			return -1;
		}
		
	}

}
