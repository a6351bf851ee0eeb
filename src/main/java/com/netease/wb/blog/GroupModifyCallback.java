/*
 * Waits for the result of GroupDialog's group change. BlogApi's registry delivers every result to
 * every dispatcher, so each handler acts only when reqId equals requestId. It then shows a toast
 * and removes itself. On success it also passes the returned groups to a UserInfoActivity context.
 */
package com.netease.wb.blog;

import android.widget.Toast;

import com.netease.comment.NamedEntity;
import com.netease.resources.R;
import com.netease.wb.activity.UserInfoActivity;

class GroupModifyCallback extends MessageDispatcher {
	int requestId;
	final GroupDialog owner;

	GroupModifyCallback(GroupDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onModifyUserGroupsError(int reqId, int sessionId, String content) {
		if (requestId == reqId) {
			Toast.makeText(owner.context,
					owner.context.getString(R.string.modify_group_error),
					Toast.LENGTH_SHORT).show();
			BlogApi.getInstance().removeListener(this);
		}
	}

	@Override
	public void onModifyUserGroups(int reqId, NamedEntity[] groups) {
		if (requestId == reqId) {
			Toast.makeText(owner.context,
					owner.context.getString(R.string.modify_group_success),
					Toast.LENGTH_SHORT).show();
			BlogApi.getInstance().removeListener(this);
			if (owner.context instanceof UserInfoActivity) {
				((UserInfoActivity) owner.context).onGroupsLoaded(groups);
			}
		}
	}
}
