/*
 * Callback receiving a status item together with the group id it belongs to.
 */
package com.netease.wb.widget;

import com.netease.comment.Status;

public interface ItemActionListener {
    void onItemAction(int groupId, Status item);
}
