/*
 * Records each toggle in GroupDialog's checked array, indexed by item position. A toggle is
 * ignored while no array exists.
 */
package com.netease.wb.blog;

import android.content.DialogInterface;

class GroupChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {
	final GroupDialog owner;

	GroupChoiceListener(GroupDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (this.owner.checked != null) {
			this.owner.checked[which] = isChecked;
		}
	}
}
