/*
 * Confirms the clear-all. It deletes every stored item through MessageProvider, then detaches the
 * list's cursor and refreshes the empty-state view.
 */
package com.netease.wb.activity;

import android.content.DialogInterface;

import com.netease.wb.provider.MessageProvider;

class WaitForSendClearOkListener implements DialogInterface.OnClickListener {

    final WaitForSendClearListener clearListener;

    WaitForSendClearOkListener(WaitForSendClearListener clearListener) {

        this.clearListener = clearListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        MessageProvider.clearAll(clearListener.activity.appContext);
        // A null cursor leaves the adapter with no rows, so the list empties without a requery.
        clearListener.activity.adapter.changeCursor(null);
        clearListener.activity.refreshEmptyState();
    }

}
