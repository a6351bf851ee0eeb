/*
 * Column names of the messagegroup table; MESSAGE_GROUP holds the JSON that MessageGroups writes
 * from a MessageSummary.
 */
package com.netease.wb.provider;

public interface MessageGroupColumns {
	public static final String BELONG_TO = "belongto";
	public static final String GROUP_ID = "groupid";
	public static final String MESSAGE_GROUP = "messagegroup";

	public static final String DATA1 = "data1";
	public static final String DATA2 = "data2";
	public static final String DATA3 = "data3";
}
