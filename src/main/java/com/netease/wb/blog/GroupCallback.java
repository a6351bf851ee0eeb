/*
 * A callback pair that reports either the loaded group entries or a failure message.
 */
package com.netease.wb.blog;

import com.netease.comment.NamedEntity;

public interface GroupCallback {
	void onGroupsLoaded(NamedEntity[] entries);

	void onGroupFailed(String msg);
}
