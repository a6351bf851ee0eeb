/*
 * Checked exception for this message layer, with an optional message or wrapped cause.
 */
package com.netease.httpsocket.nmmp;

public class NmmpException extends Exception {
	
	private static final long serialVersionUID = -6202498304209638323L;

	public NmmpException() {
	}
	
	public NmmpException(String message) {
		super(message);
	}
	
	public NmmpException(Throwable cause) {
		super(cause);
	}
}
