/*
 * Pairs an id string with its text while a retweet waits for a reply.
 */
package com.netease.wb.activity;

public class PendingRetweet {
	
	public String blogId;
	public String text;
	
	public PendingRetweet(String id, String text) {
		blogId = id;
		this.text = text;
	}

}
