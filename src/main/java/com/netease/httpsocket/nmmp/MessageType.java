/*
 * Marks a message as a request or a response; new messages default to Request.
 */
package com.netease.httpsocket.nmmp;

public enum MessageType {
	Request,
	Response,
}
