/*
 * Receives the service's task events as a TaskListener and passes each one to every registered
 * MessageDispatcher. Each event method copies listeners into pendingListeners, walks that copy,
 * then clears it. A dispatcher that adds or removes listeners during delivery therefore changes
 * listeners, not the list being walked. All public methods and copyListeners lock on this object.
 */
package com.netease.wb.blog;

import com.netease.async.TaskListener;
import com.netease.comment.ErrorInfo;
import com.netease.location.CommonUtils;
import com.netease.transaction.BlogBaseTransaction;
import com.netease.wb.app.ErrorMessages;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ListenerRegistry implements TaskListener {
	/**
	 * Created by the first addListener. It never holds two equal entries.
	 */
	List listeners;
	/**
	 * A reused snapshot of listeners, filled only while an event is being delivered.
	 */
	List pendingListeners;

	private synchronized void copyListeners() {
		if (pendingListeners == null) {
			pendingListeners = new LinkedList();
		}
		pendingListeners.clear();
		if ((listeners == null) || (listeners.size() == 0)) {
			return;
		}
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			pendingListeners.add(iter.next());
		}
	}

	/**
	 * Runs after delivery, so the snapshot does not keep dispatchers referenced between events.
	 */
	private void clearPending() {
		if (pendingListeners != null) {
			pendingListeners.clear();
		}
	}

	@Override
	public synchronized void onRawEvent(int type, int result, int reqId, int sessionId) {
		copyListeners();
		Iterator iter = pendingListeners.iterator();
		while (iter.hasNext()) {
			((MessageDispatcher) iter.next()).sendInts(type, result, reqId, sessionId);
		}
		clearPending();
	}

	@Override
	public synchronized void onEvent(int type, int reqId,
			int resultCode, Object content) {
		// only events 2097153 and 2097154 are passed on; the latter is reported as 518
		if (2097154 == type) {
			reqId = BlogBaseTransaction.UPLOAD_STATUS_PICTURE;
		} else if (2097153 != type) {
			return;
		}
		copyListeners();
		Iterator iter = pendingListeners.iterator();
		while (iter.hasNext()) {
			((MessageDispatcher) iter.next()).sendPayload(reqId, resultCode, content);
		}
		clearPending();
	}

	public synchronized void addListener(MessageDispatcher listener) {
		if (listeners == null) {
			listeners = new LinkedList();
		}
		if (!(listeners.contains(listener))) {
			listeners.add(listener);
		}
	}

	@Override
	public synchronized void onOtherEvent(int errorCode, int reqId,
			int resultCode, Object content) {
		ErrorInfo e;
		// An ErrorInfo is used as is and may have its error text filled in below. A String becomes
		// the error text, and anything else gives an empty ErrorInfo. When the text is empty, it
		// is looked up from ErrorMessages by errorCode.
		if (content instanceof ErrorInfo) {
			e = (ErrorInfo) content;
		} else if (content instanceof String) {
			e = new ErrorInfo();
			e.error = (String) content;
		} else {
			e = new ErrorInfo();
		}
		if (CommonUtils.isEmpty(e.error)) {
			e.error = ErrorMessages.getErrorMessage(errorCode);
		}
		copyListeners();
		Iterator iter = pendingListeners.iterator();
		while (iter.hasNext()) {
			((MessageDispatcher) iter.next()).sendRequest(reqId, resultCode,
					errorCode, e);
		}
		clearPending();
	}

	public synchronized void removeListener(MessageDispatcher listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
