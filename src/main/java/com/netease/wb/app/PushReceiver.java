package com.netease.wb.app;

import com.netease.async.TaskListener;
import com.netease.wb.service.PushListener;
import com.netease.wb.service.WeiboNotifier;

/**
 * Takes the push client's messages (event 0, the push's JSON text) to the notifier, and shows each
 * push the notifier dispatches as a notice of its type.
 */
class PushReceiver implements TaskListener, PushListener {
    final WbApp owner;

    PushReceiver(WbApp owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int event, int code, int info1, Object info2) {
        if (event == 0) {
            WeiboNotifier.getInstance(owner).dispatchPush((String) info2);
        }
    }

    @Override
    public void onPush(int type, String content, String title) {
        WeiboNotifier.getInstance(owner).notifyTyped(type, content);
    }

    @Override
    public void onRawEvent(int request, int id, int loaded, int all) {
    }

    @Override
    public void onOtherEvent(int event, int code, int info1, Object info2) {
    }
}
