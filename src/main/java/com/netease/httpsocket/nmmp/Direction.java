/*
 * Direction of an NmmpMessage: Inband when it has a reply-to value, Outband otherwise.
 */
package com.netease.httpsocket.nmmp;

public enum Direction {
	Inband,
	Outband,
}
