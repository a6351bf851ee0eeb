/*
 * Lets the user choose which groups a user belongs to, then sends the change. setGroups supplies
 * the group list, and show builds names and checked flags from the user's current groups. show
 * then opens a multi-choice dialog, and GroupChoiceListener writes its toggles into checked. The
 * positive button compares checked with the flags captured by show. Only when they differ does it
 * register a GroupModifyCallback and send the checked group ids through BlogApi. One lazily
 * created instance is shared, so show resets the per-dialog state every time.
 */
package com.netease.wb.blog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.netease.comment.NamedEntity;
import com.netease.comment.User;
import com.netease.resources.R;
import com.netease.wb.widget.DialogHelper;

import java.util.Vector;

public class GroupDialog implements DialogInterface.OnClickListener {
	/**
	 * Set only by setGroups and kept across dialogs.
	 */
	private NamedEntity[] groups;
	/**
	 * A copy of checked as show built it. onClick compares against it to detect a change.
	 */
	private boolean[] initialChecked;
	private String[] groupNames;
	/**
	 * Package-private so GroupChoiceListener can write into it. Position j matches groups[j].
	 */
	boolean[] checked;
	private boolean changed = false;
	/**
	 * Ids of the checked groups, gathered in onClick. reset clears them at the next show, so ids
	 * from an earlier dialog are not resent.
	 */
	private Vector selectedGroups = new Vector();
	private User user;
	private static GroupDialog instance;

	/**
	 * GroupModifyCallback reads this to make its toasts and to reach a UserInfoActivity.
	 */
	Context context;

	public static GroupDialog getInstance() {
		if (instance == null) {
			instance = new GroupDialog();
		}
		return instance;
	}

	/**
	 * The title fills the set_group_for format with the user's name. Both buttons route back to
	 * onClick in this class.
	 */
	private void buildDialog(AlertDialog.Builder builder) {
		GroupChoiceListener listener = new GroupChoiceListener(this);
		builder.setMultiChoiceItems(groupNames, checked, listener);
		String s = context.getString(R.string.set_group_for);
		s = String.format(s, user.name);
		builder.setTitle(s);
		builder.setPositiveButton(R.string.group_dlg_ok, this)
				.setNegativeButton(R.string.group_dlg_cancel, this).create()
				.show();
	}

	private void reset() {
		selectedGroups.clear();
		groupNames = null;
		checked = null;
		initialChecked = null;
	}

	/**
	 * Returns the entry's id field. Returns null when no groups are set or the index is past the
	 * end.
	 */
	public String getGroupName(int index) {
		if (groups == null || index >= groups.length)
			return null;
		return groups[index].id;
	}

	/**
	 * Does nothing when groups, user or context is null, or when the list is empty and i is false.
	 * An empty list with i true shows only a message and a cancel button.
	 */
	public void show(Context context, User user, boolean i) {
		if (groups == null || user == null || context == null
				|| (groups.length == 0 && !i)) {
			return;
		}
		reset();
		this.changed = false;
		this.context = context;
		this.user = user;
		AlertDialog.Builder builder = DialogHelper.createAlertDialog(context);
		if (groups.length == 0) {
			String s = context.getString(R.string.set_group_for);
			s = String.format(s, this.user.name);
			builder.setTitle(s);
			builder.setMessage(R.string.no_group_message);
			builder.setNegativeButton(R.string.group_dlg_cancel, this).create()
					.show();
			return;
		}
		groupNames = new String[groups.length];
		checked = new boolean[groups.length];
		initialChecked = new boolean[groups.length];
		// Example: groups with ids A, B and C, and a user in B, give checked and initialChecked of
		// false, true, false.
		for (int j = 0; j < groups.length; j++) {
			groupNames[j] = groups[j].name;
			checked[j] = false;
			String[] user_groups = user.getInGroups();
			for (String group : user_groups) {
				if (group.equals(groups[j].id)) {
					checked[j] = initialChecked[j] = true;
				}
			}
		}
		if (builder != null) {
			buildDialog(builder);
		}
	}

	public void setGroups(NamedEntity[] groups) {
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups != null ? groups.length : 0;
	}

	/**
	 * Returns the entry's name field. Returns null when no groups are set or the index is past the
	 * end.
	 */
	public String getGroupId(int index) {
		if (groups == null || index >= groups.length)
			return null;
		return groups[index].name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cancel button sends nothing.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			return;
		}
		if (groupNames == null || initialChecked == null
				|| selectedGroups == null || checked == null || groups == null
				|| user == null) {
			return;
		}

		// Example: initial false, true, false and final true, true, false set changed, so A and B
		// are sent. Toggling an item and back leaves changed false, and nothing is sent.
		for (int j = 0; j < groupNames.length; j++) {
			if (initialChecked[j] != checked[j]) {
				this.changed = true;
			}
		}
		if (changed) {
			for (int i = 0; i < groupNames.length; i++) {
				if (checked[i]) {
					selectedGroups.add(groups[i].id);
				}
			}
			// The callback is registered before the request goes out, then given the returned id
			// to match against results.
			GroupModifyCallback callback = new GroupModifyCallback(this);
			BlogApi.getInstance().addListener(callback);
			callback.requestId = BlogApi.getInstance().queryByNameList(
					user.id, selectedGroups);
		}
	}
}
