package com.netease.wb.blog;

import android.os.Handler;
import android.os.Message;

import com.netease.comment.ActivityItem;
import com.netease.comment.Article;
import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;
import com.netease.comment.DirectMessage;
import com.netease.comment.ErrorInfo;
import com.netease.comment.ImageResponse;
import com.netease.comment.InteractionCounts;
import com.netease.comment.MessageSummary;
import com.netease.comment.NamedEntity;
import com.netease.comment.OptionalStatus;
import com.netease.comment.Place;
import com.netease.comment.Recommendation;
import com.netease.comment.SearchItem;
import com.netease.comment.SearchPage;
import com.netease.comment.SearchResult;
import com.netease.comment.SearchResult2;
import com.netease.comment.Status;
import com.netease.comment.Tag;
import com.netease.comment.Topic;
import com.netease.comment.TrendItem;
import com.netease.comment.TrendingContent;
import com.netease.comment.UnreadCounts;
import com.netease.comment.User;
import com.netease.comment.UserBrief;
import com.netease.comment.UserPage;
import com.netease.comment.UserRelation;

/**
 * Turns three kinds of report into Message objects and replays them on the thread that owns the
 * handler. Each kind goes to a hook chosen by request code, and every hook here has an empty body.
 * A code with no override is consumed with no effect.
 */
public class MessageDispatcher {
	/**
	 * These values are only the envelope kind in Message.what. The request code always travels in
	 * arg1, so code 1 never clashes with MSG_REQUEST even though both are 1.
	 */
	private static final int MSG_REQUEST = 1;
	private static final int MSG_PAYLOAD = 2;
	private static final int MSG_INTS = 3;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread running this
	 * initializer. So the dispatcher must be built on a thread that has a Looper (or construction
	 * throws), and every hook later runs on that thread.
	 */
	Handler handler = new BlogHandler(this);

	/**
	 * The enqueued message is delivered later, even when called from the handler's own thread.
	 * Messages sent through this one handler are replayed in the order they were sent.
	 */
	public void sendInts(int w, int type, int first, int second) {
		// A Message carries only two int slots, so the extra pair rides in obj as a two-element
		// array. handleMessage reads exactly indices 0 and 1.
		Message msg = handler.obtainMessage(MSG_INTS, w, type, new int[] {
				first, second });
		msg.sendToTarget();
	}

	/**
	 * Example: sendRequest(515, 7, 3, e) makes what=MSG_REQUEST, arg1=515, arg2=7, obj={e, 3}.
	 * That arrives as onRequest515(7, 3, e.error, e.specificCode).
	 */
	public void sendRequest(int what, int arg1, int arg2, ErrorInfo error) {
		// The array order, ErrorInfo at index 0 and the boxed int at index 1, must match the
		// unpacking in BlogHandler.handleMessage. A swap there fails with ClassCastException on
		// the handler thread.
		Message msg = handler.obtainMessage(MSG_REQUEST, what, arg1, new Object[]{error,arg2});
		msg.sendToTarget();
	}

	/**
	 * The payload's runtime type must match the cast for its code in handlePayload, or delivery
	 * throws ClassCastException on the handler thread rather than here. Example: sendPayload(524,
	 * 2, list) reaches onPayload524(2, list) only if list is a CommentList.
	 */
	public void sendPayload(int what, int arg1, Object payload) {
		Message msg = handler.obtainMessage(MSG_PAYLOAD, what, arg1, payload);
		msg.sendToTarget();
	}

	/**
	 * Receives sendInts' w and the two packed ints.
	 */
	public void onInts(int w, int first, int second) {
	}

	// Routes a delivered payload to the callback matching its request code.
	void handlePayload(int status, int type, Object payload) {
		// status is the request code and type is the caller's arg1. A null payload passes every
		// cast and reaches the hook as null, so hooks taking objects must accept null.
		switch (status) {
		// Codes 1 and 4866 carry no payload; whatever was sent in obj is ignored.
		case 1:
			onPayload1(type);
			break;
		case 4:
			onPayload4(type, (String) payload);
			break;
		case 5:
			onPayload5(type, (ImageResponse) payload);
			break;
		case 257:
			onPayload257(type, (Status[]) payload);
			break;
		case 258:
			onPayload258(type, (Status[]) payload);
			break;
		case 260:
			onPayload260(type, (Status[]) payload);
			break;
		case 261:
			onPayload261(type, (Status[]) payload);
			break;
		case 262:
			onPayload262(type, (Status[]) payload);
			break;
		case 264:
			onPayload264(type, (Status[]) payload);
			break;
		case 265:
			onPayload265(type, (Status[]) payload);
			break;
		case 266:
			onPayload266(type, (Status[]) payload);
			break;
		case 267:
			onPayload267(type, (Status[]) payload);
			break;
		case 268:
			onPayload268(type, (Status[]) payload);
			break;
		case 269:
			onPayload269(type, (Status[]) payload);
			break;
		case 271:
			onPayload271(type, (Status[]) payload);
			break;
		case 272:
			onPayload272(type, (Status[]) payload);
			break;
		case 273:
			onPayload273(type, (Status[]) payload);
			break;
		case 274:
			onPayload274(type, (Status[]) payload);
			break;
		case 275:
			onPayload275(type, (Status[]) payload);
			break;
		case 276:
			onPayload276(type, (Status[]) payload);
			break;
		case 277:
			onPayload277(type, (Status[]) payload);
			break;
		case 278:
			onPayload278(type, (Status[]) payload);
			break;
		case 279:
			onPayload279(type, (Status[]) payload);
			break;
		case 280:
			onPayload280(type, (Status[]) payload);
			break;
		case 282:
			onPayload282(type, (Status[]) payload);
			break;
		case 283:
			onPayload283(type, (Status[]) payload);
			break;
		case 284:
			onPayload284(type, (Status[]) payload);
			break;
		case 285:
			onPayload285(type, (Status[]) payload);
			break;
		case 286:
			onPayload286(type, (Status[]) payload);
			break;
		case 287:
			onPayload287(type, (Status[]) payload);
			break;
		case 288:
			onPayload288(type, (Status[]) payload);
			break;
		case 289:
			onPayload289(type, (Status[]) payload);
			break;
		case 290:
			onPayload290(type, (Status[]) payload);
			break;
		case 291:
			onPayload291(type, (Status[]) payload);
			break;
		case 292:
			onPayload292(type, (TrendingContent) payload);
			break;
		case 293:
			onPayload293(type, (InteractionCounts) payload);
			break;
		case 294:
			onPayload294(type, (Recommendation) payload);
			break;
		case 513:
			onPayload513(type, (Status) payload);
			break;
		case 514:
			onPayload514(type, (Status) payload);
			break;
		case 515:
			onPayload515(type, (Status) payload);
			break;
		case 516:
			onPayload516(type, (Status) payload);
			break;
		case 517:
			onPayload517(type, (Status) payload);
			break;
		case 518:
			onPayload518(type, (String) payload);
			break;
		case 519:
			onPayload519(type, (Status[]) payload);
			break;
		case 520:
			onPayload520(type, (Status[]) payload);
			break;
		case 521:
			onPayload521(type, (Status) payload);
			break;
		case 522:
			onPayload522(type, (Status[]) payload);
			break;
		case 523:
			onPayload523(type, (Status[]) payload);
			break;
		case 524:
			onPayload524(type, (CommentList) payload);
			break;
		case 525:
			onPayload525(type, (OptionalStatus[]) payload);
			break;
		case 526:
			onPayload526(type, (Status) payload);
			break;
		case 527:
			onPayload527(type, (CommentThread) payload);
			break;
		case 528:
			onPayload528(type, (OptionalStatus[]) payload);
			break;
		case 769:
			onPayload769(type, (User) payload);
			break;
		case 770:
			onPayload770(type, (UserPage) payload);
			break;
		case 771:
			onPayload771(type, (UserPage) payload);
			break;
		case 772:
			onPayload772(type, (User[]) payload);
			break;
		case 773:
			onPayload773(type, (UserPage) payload);
			break;
		case 774:
			onPayload774(type, (String[]) payload);
			break;
		case 775:
			onPayload775(type, (UserBrief[]) payload);
			break;
		case 776:
			onPayload776(type, (UserBrief[]) payload);
			break;
		case 777:
			onPayload777(type, (NamedEntity[]) payload);
			break;
		case 928:
			onPayload928(type, (NamedEntity[]) payload);
			break;
		case 929:
			onPayload929(type, (String[]) payload);
			break;
		case 1025:
			onPayload1025(type, (User) payload);
			break;
		case 1026:
			onPayload1026(type, (User) payload);
			break;
		case 1027:
			onPayload1027(type, (UserRelation) payload);
			break;
		case 1281:
			onPayload1281(type, (Status[]) payload);
			break;
		case 1282:
			onPayload1282(type, (Status[]) payload);
			break;
		case 1283:
			onPayload1283(type, (Status[]) payload);
			break;
		case 1284:
			onPayload1284(type, (Status[]) payload);
			break;
		case 1285:
			onPayload1285(type, (Status[]) payload);
			break;
		case 1537:
			onPayload1537(type, (DirectMessage) payload);
			break;
		case 1538:
			onPayload1538(type, (DirectMessage[]) payload);
			break;
		case 1539:
			onPayload1539(type, (DirectMessage[]) payload);
			break;
		case 1540:
			onPayload1540(type, (DirectMessage[]) payload);
			break;
		case 1541:
			onPayload1541(type, (DirectMessage[]) payload);
			break;
		case 1542:
			onPayload1542(type, (DirectMessage) payload);
			break;
		case 1543:
			onPayload1543(type, (MessageSummary[]) payload);
			break;
		case 1544:
			onPayload1544(type, (MessageSummary[]) payload);
			break;
		case 1545:
			onPayload1545(type, (DirectMessage[]) payload);
			break;
		case 1546:
			onPayload1546(type, (DirectMessage[]) payload);
			break;
		case 1547:
			onPayload1547(type, (MessageSummary) payload);
			break;
		case 1793:
			onPayload1793(type, (User) payload);
			break;
		case 1794:
			onPayload1794(type, (UnreadCounts) payload);
			break;
		case 1796:
			onPayload1796(type, (User) payload);
			break;
		case 1797:
			onPayload1797(type, (User) payload);
			break;
		case 1798:
			onPayload1798(type, (User) payload);
			break;
		case 2049:
			onPayload2049(type, (Status[]) payload);
			break;
		case 2050:
			onPayload2050(type, (Status[]) payload);
			break;
		case 2051:
			onPayload2051(type, (Status) payload);
			break;
		case 2052:
			onPayload2052(type, (Status) payload);
			break;
		case 2305:
			onPayload2305(type, (User) payload);
			break;
		case 2306:
			onPayload2306(type, (User) payload);
			break;
		case 2307:
			onPayload2307(type, (User) payload);
			break;
		case 2308:
			onPayload2308(type, (User[]) payload);
			break;
		case 2309:
			onPayload2309(type, (long[]) payload);
			break;
		case 4097:
			onPayload4097(type, (SearchPage) payload);
			break;
		case 4098:
			onPayload4098(type, (SearchResult) payload);
			break;
		case 4099:
			onPayload4099(type, (String[]) payload);
			break;
		case 4100:
			onPayload4100(type, (User[]) payload);
			break;
		case 4101:
			onPayload4101(type, (Place[]) payload);
			break;
		case 4102:
			onPayload4102(type, (TrendItem[]) payload);
			break;
		case 4103:
			onPayload4103(type, (Place) payload);
			break;
		case 4104:
			onPayload4104(type, (SearchResult2) payload);
			break;
		case 4105:
			onPayload4105(type, (Tag[]) payload);
			break;
		case 4106:
			onPayload4106(type, (Status[]) payload);
			break;
		case 4356:
			onPayload4356(type, (String) payload);
			break;
		case 4865:
			onPayload4865(type, (String[]) payload);
			break;
		case 4866:
			onPayload4866(type);
			break;
		case 4867:
			onPayload4867(type, (User[]) payload);
			break;
		case 5121:
			onPayload5121(type, (String) payload);
			break;
		case 5377:
			onPayload5377(type, (SearchItem[]) payload);
			break;
		case 5378:
			onPayload5378(type, (String) payload);
			break;
		case 5633:
			onPayload5633(type, (String) payload);
			break;
		case 5889:
			onPayload5889(type, (String) payload);
			break;
		case 5890:
			onPayload5890(type, (String) payload);
			break;
		case 6145:
			onPayload6145(type, (String) payload);
			break;
		case 6657:
			onPayload6657(type, (Status[]) payload);
			break;
		case 6658:
			onPayload6658(type, (Status[]) payload);
			break;
		case 6913:
			onPayload6913(type, (Article) payload);
			break;
		case 7169:
			onPayload7169(type, (Topic) payload);
			break;
		case 7425:
			onPayload7425(type, (ActivityItem[]) payload);
			break;
		// An unrecognized code is dropped silently. Nothing reports it, so a new code needs a case
		// here and in handleRequest.
		default:
			break;
		}
	}

	// Routes an error report to the callback matching its request code.
	void handleRequest(int what, int arg1, int arg2, ErrorInfo err) {
		// err must not be null. It is dereferenced before the switch, so even an unrecognized code
		// throws NullPointerException on the handler thread.
		String error = err.error;
		// This switch lists the same codes as handlePayload. Keeping the two in step lets every
		// code report both success and failure.
		switch (what) {
		case 1:
			onRequest1(arg1, arg2, error);
			break;
		case 4:
			onRequest4(arg1, arg2, error);
			break;
		case 5:
			onRequest5(arg1, arg2, error);
			break;
		case 257:
			onRequest257(arg1, arg2, error);
			break;
		case 258:
			onRequest258(arg1, arg2, error);
			break;
		case 260:
			onRequest260(arg1, arg2, error);
			break;
		case 261:
			onRequest261(arg1, arg2, error);
			break;
		case 262:
			onRequest262(arg1, arg2, error);
			break;
		case 264:
			onRequest264(arg1, arg2, error);
			break;
		case 265:
			onRequest265(arg1, arg2, error);
			break;
		case 266:
			onRequest266(arg1, arg2, error);
			break;
		case 267:
			onRequest267(arg1, arg2, error);
			break;
		case 268:
			onRequest268(arg1, arg2, error);
			break;
		case 269:
			onRequest269(arg1, arg2, error);
			break;
		case 271:
			onRequest271(arg1, arg2, error);
			break;
		case 272:
			onRequest272(arg1, arg2, error);
			break;
		case 273:
			onRequest273(arg1, arg2, error);
			break;
		case 274:
			onRequest274(arg1, arg2, error);
			break;
		case 275:
			onRequest275(arg1, arg2, error);
			break;
		case 276:
			onRequest276(arg1, arg2, error);
			break;
		case 277:
			onRequest277(arg1, arg2, error);
			break;
		case 278:
			onRequest278(arg1, arg2, error);
			break;
		case 279:
			onRequest279(arg1, arg2, error);
			break;
		case 280:
			onRequest280(arg1, arg2, error);
			break;
		case 282:
			onRequest282(arg1, arg2, error);
			break;
		case 283:
			onRequest283(arg1, arg2, error);
			break;
		case 284:
			onRequest284(arg1, arg2, error);
			break;
		case 285:
			onRequest285(arg1, arg2, error);
			break;
		case 286:
			onRequest286(arg1, arg2, error);
			break;
		case 287:
			onRequest287(arg1, arg2, error);
			break;
		case 288:
			onRequest288(arg1, arg2, error);
			break;
		case 289:
			onRequest289(arg1, arg2, error);
			break;
		case 290:
			onRequest290(arg1, arg2, error);
			break;
		case 291:
			onRequest291(arg1, arg2, error);
			break;
		case 292:
			onRequest292(arg1, arg2, error);
			break;
		case 293:
			onRequest293(arg1, arg2, error);
			break;
		case 294:
			onRequest294(arg1, arg2, error);
			break;
		// Only codes 513, 515, 517, 521 and 526 also pass err.specificCode; all other codes pass
		// only the message text.
		case 513:
			onRequest513(arg1, arg2, error, err.specificCode);
			break;
		case 514:
			onRequest514(arg1, arg2, error);
			break;
		case 515:
			onRequest515(arg1, arg2, error, err.specificCode);
			break;
		case 516:
			onRequest516(arg1, arg2, error);
			break;
		case 517:
			onRequest517(arg1, arg2, error, err.specificCode);
			break;
		case 518:
			onRequest518(arg1, arg2, error);
			break;
		case 519:
			onRequest519(arg1, arg2, error);
			break;
		case 520:
			onRequest520(arg1, arg2, error);
			break;
		case 521:
			onRequest521(arg1, arg2, error, err.specificCode);
			break;
		case 522:
			onRequest522(arg1, arg2, error);
			break;
		case 523:
			onRequest523(arg1, arg2, error);
			break;
		case 524:
			onRequest524(arg1, arg2, error);
			break;
		case 525:
			onRequest525(arg1, arg2, error);
			break;
		case 526:
			onRequest526(arg1, arg2, error, err.specificCode);
			break;
		case 527:
			onRequest527(arg1, arg2, error);
			break;
		case 528:
			onRequest528(arg1, arg2, error);
			break;
		case 769:
			onRequest769(arg1, arg2, error);
			break;
		case 770:
			onRequest770(arg1, arg2, error);
			break;
		case 771:
			onRequest771(arg1, arg2, error);
			break;
		case 772:
			onRequest772(arg1, arg2, error);
			break;
		case 773:
			onRequest773(arg1, arg2, error);
			break;
		case 774:
			onRequest774(arg1, arg2, error);
			break;
		case 775:
			onRequest775(arg1, arg2, error);
			break;
		case 776:
			onRequest776(arg1, arg2, error);
			break;
		case 777:
			onRequest777(arg1, arg2, error);
			break;
		case 928:
			onRequest928(arg1, arg2, error);
			break;
		case 929:
			onRequest929(arg1, arg2, error);
			break;
		case 1025:
			onRequest1025(arg1, arg2, error);
			break;
		case 1026:
			onRequest1026(arg1, arg2, error);
			break;
		case 1027:
			onRequest1027(arg1, arg2, error);
			break;
		case 1281:
			onRequest1281(arg1, arg2, error);
			break;
		case 1282:
			onRequest1282(arg1, arg2, error);
			break;
		case 1283:
			onRequest1283(arg1, arg2, error);
			break;
		case 1284:
			onRequest1284(arg1, arg2, error);
			break;
		case 1285:
			onRequest1285(arg1, arg2, error);
			break;
		case 1537:
			onRequest1537(arg1, arg2, error);
			break;
		case 1538:
			onRequest1538(arg1, arg2, error);
			break;
		case 1539:
			onRequest1539(arg1, arg2, error);
			break;
		case 1540:
			onRequest1540(arg1, arg2, error);
			break;
		case 1541:
			onRequest1541(arg1, arg2, error);
			break;
		case 1542:
			onRequest1542(arg1, arg2, error);
			break;
		case 1543:
			onRequest1543(arg1, arg2, error);
			break;
		case 1544:
			onRequest1544(arg1, arg2, error);
			break;
		case 1545:
			onRequest1545(arg1, arg2, error);
			break;
		case 1546:
			onRequest1546(arg1, arg2, error);
			break;
		case 1547:
			onRequest1547(arg1, arg2, error);
			break;
		case 1793:
			onRequest1793(arg1, arg2, error);
			break;
		case 1794:
			onRequest1794(arg1, arg2, error);
			break;
		case 1796:
			onRequest1796(arg1, arg2, error);
			break;
		case 1797:
			onRequest1797(arg1, arg2, error);
			break;
		case 1798:
			onRequest1798(arg1, arg2, error);
			break;
		case 2049:
			onRequest2049(arg1, arg2, error);
			break;
		case 2050:
			onRequest2050(arg1, arg2, error);
			break;
		case 2051:
			onRequest2051(arg1, arg2, error);
			break;
		case 2052:
			onRequest2052(arg1, arg2, error);
			break;
		case 2305:
			onRequest2305(arg1, arg2, error);
			break;
		case 2306:
			onRequest2306(arg1, arg2, error);
			break;
		case 2307:
			onRequest2307(arg1, arg2, error);
			break;
		case 2308:
			onRequest2308(arg1, arg2, error);
			break;
		case 2309:
			onRequest2309(arg1, arg2, error);
			break;
		case 4097:
			onRequest4097(arg1, arg2, error);
			break;
		case 4098:
			onRequest4098(arg1, arg2, error);
			break;
		case 4099:
			onRequest4099(arg1, arg2, error);
			break;
		case 4100:
			onRequest4100(arg1, arg2, error);
			break;
		case 4101:
			onRequest4101(arg1, arg2, error);
			break;
		case 4102:
			onRequest4102(arg1, arg2, error);
			break;
		case 4103:
			onRequest4103(arg1, arg2, error);
			break;
		case 4104:
			onRequest4104(arg1, arg2, error);
			break;
		case 4105:
			onRequest4105(arg1, arg2, error);
			break;
		case 4106:
			onRequest4106(arg1, arg2, error);
			break;
		case 4356:
			onRequest4356(arg1, arg2, error);
			break;
		case 4865:
			onRequest4865(arg1, arg2, error);
			break;
		case 4866:
			onRequest4866(arg1, arg2, error);
			break;
		case 4867:
			onRequest4867(arg1, arg2, error);
			break;
		case 5121:
			onRequest5121(arg1, arg2, error);
			break;
		case 5377:
			onRequest5377(arg1, arg2, error);
			break;
		case 5378:
			onRequest5378(arg1, arg2, error);
			break;
		case 5633:
			onRequest5633(arg1, arg2, error);
			break;
		case 5889:
			onRequest5889(arg1, arg2, error);
			break;
		case 5890:
			onRequest5890(arg1, arg2, error);
			break;
		case 6145:
			onRequest6145(arg1, arg2, error);
			break;
		case 6657:
			onRequest6657(arg1, arg2, error);
			break;
		case 6658:
			onRequest6658(arg1, arg2, error);
			break;
		case 6913:
			onRequest6913(arg1, arg2, error);
			break;
		case 7169:
			onRequest7169(arg1, arg2, error);
			break;
		case 7425:
			onRequest7425(arg1, arg2, error);
			break;
		// Unrecognized codes are dropped without calling any hook.
		default:
			break;
		}
	}

	/**
	 * Declared static, so it holds no implicit reference to an enclosing instance. The explicit
	 * field still holds the dispatcher strongly, so every message still queued keeps the
	 * dispatcher reachable until it is handled.
	 */
	private static class BlogHandler extends Handler {
		private MessageDispatcher dispatcher;

		BlogHandler(MessageDispatcher dispatcher) {
			this.dispatcher = dispatcher;
		}

		/**
		 * Unpacks each envelope exactly as the matching send method packed it. Any change to a
		 * send method's slot layout must be mirrored here.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INTS:
				// sendInts always builds this array with two elements. Only index 0 and index 1
				// are read, and arg2 is not passed on.
				int[] array = (int[]) msg.obj;
				dispatcher.onInts(msg.arg1, array[0], array[1]);
				break;
			case MSG_PAYLOAD:
				// arg1 is the request code, and arg2 becomes the hook's type argument.
				dispatcher.handlePayload(msg.arg1, msg.arg2, msg.obj);
				break;
			case MSG_REQUEST:
				// Index 0 holds the ErrorInfo and index 1 the boxed int, the order sendRequest
				// builds.
				Object[] o = (Object[])msg.obj;
				// The Integer unboxes safely because sendRequest always boxes a primitive int, so
				// it is never null on this path.
				dispatcher.handleRequest(msg.arg1, msg.arg2, (Integer) o[1], (ErrorInfo) o[0]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * For every onRequest hook, w is sendRequest's arg1 and type is sendRequest's arg2; error is
	 * ErrorInfo.error, which may be null. Each runs on the handler's thread and is empty here.
	 */
	public void onRequest1(int w, int type, String error) {
	}

	public void onRequest4(int w, int type, String error) {
	}

	public void onRequest5(int w, int type, String error) {
	}

	public void onRequest257(int w, int type, String error) {
	}

	public void onRequest258(int w, int type, String error) {
	}

	public void onRequest260(int w, int type, String error) {
	}

	public void onRequest261(int w, int type, String error) {
	}

	public void onRequest262(int w, int type, String error) {
	}

	public void onRequest264(int w, int type, String error) {
	}

	public void onRequest265(int w, int type, String error) {
	}

	public void onRequest266(int w, int type, String error) {
	}

	public void onRequest267(int w, int type, String error) {
	}

	public void onRequest268(int w, int type, String error) {
	}

	public void onRequest269(int w, int type, String error) {
	}

	public void onRequest271(int w, int type, String error) {
	}

	public void onRequest272(int w, int type, String error) {
	}

	public void onRequest273(int w, int type, String error) {
	}

	public void onRequest274(int w, int type, String error) {
	}

	public void onRequest275(int w, int type, String error) {
	}

	public void onRequest276(int w, int type, String error) {
	}

	public void onRequest277(int w, int type, String error) {
	}

	public void onRequest278(int w, int type, String error) {
	}

	public void onRequest279(int w, int type, String error) {
	}

	public void onRequest280(int w, int type, String error) {
	}

	public void onRequest282(int w, int type, String error) {
	}

	public void onRequest283(int w, int type, String error) {
	}

	public void onRequest284(int w, int type, String error) {
	}

	public void onRequest285(int w, int type, String error) {
	}

	public void onRequest286(int w, int type, String error) {
	}

	public void onRequest287(int w, int type, String error) {
	}

	public void onRequest288(int w, int type, String error) {
	}

	public void onRequest289(int w, int type, String error) {
	}

	public void onRequest290(int w, int type, String error) {
	}

	public void onRequest291(int w, int type, String error) {
	}

	public void onRequest292(int w, int type, String error) {
	}

	public void onRequest293(int w, int type, String error) {
	}

	public void onRequest294(int w, int type, String error) {
	}

	/**
	 * specificCode is ErrorInfo.specificCode, passed only for this code and 515, 517, 521 and 526.
	 */
	public void onRequest513(int w, int type, String error, int specificCode) {
	}

	public void onRequest514(int w, int type, String error) {
	}

	public void onRequest515(int w, int type, String error, int specificCode) {
	}

	public void onRequest516(int w, int type, String error) {
	}

	public void onRequest517(int w, int type, String error, int specificCode) {
	}

	public void onRequest518(int w, int type, String error) {
	}

	public void onRequest519(int w, int type, String error) {
	}

	public void onRequest520(int w, int type, String error) {
	}

	public void onRequest521(int w, int type, String error, int specificCode) {
	}

	public void onRequest522(int w, int type, String error) {
	}

	public void onRequest523(int w, int type, String error) {
	}

	public void onRequest524(int w, int type, String error) {
	}

	public void onRequest525(int w, int type, String error) {
	}

	public void onRequest526(int w, int type, String error, int specificCode) {
	}

	public void onRequest527(int w, int type, String error) {
	}

	public void onRequest528(int w, int type, String error) {
	}

	public void onRequest769(int w, int type, String error) {
	}

	public void onRequest770(int w, int type, String error) {
	}

	public void onRequest771(int w, int type, String error) {
	}

	public void onRequest772(int w, int type, String error) {
	}

	public void onRequest773(int w, int type, String error) {
	}

	public void onRequest774(int w, int type, String error) {
	}

	public void onRequest775(int w, int type, String error) {
	}

	public void onRequest776(int w, int type, String error) {
	}

	public void onRequest777(int w, int type, String error) {
	}

	public void onRequest928(int w, int type, String error) {
	}

	public void onRequest929(int w, int type, String error) {
	}

	public void onRequest1025(int w, int type, String error) {
	}

	public void onRequest1026(int w, int type, String error) {
	}

	public void onRequest1027(int w, int type, String error) {
	}

	public void onRequest1281(int w, int type, String error) {
	}

	public void onRequest1282(int w, int type, String error) {
	}

	public void onRequest1283(int w, int type, String error) {
	}

	public void onRequest1284(int w, int type, String error) {
	}

	public void onRequest1285(int w, int type, String error) {
	}

	public void onRequest1537(int w, int type, String error) {
	}

	public void onRequest1538(int w, int type, String error) {
	}

	public void onRequest1539(int w, int type, String error) {
	}

	public void onRequest1540(int w, int type, String error) {
	}

	public void onRequest1541(int w, int type, String error) {
	}

	public void onRequest1542(int w, int type, String error) {
	}

	public void onRequest1543(int w, int type, String error) {
	}

	public void onRequest1544(int w, int type, String error) {
	}

	public void onRequest1545(int w, int type, String error) {
	}

	public void onRequest1546(int w, int type, String error) {
	}

	public void onRequest1547(int w, int type, String error) {
	}

	public void onRequest1793(int w, int type, String error) {
	}

	public void onRequest1794(int w, int type, String error) {
	}

	public void onRequest1796(int w, int type, String error) {
	}

	public void onRequest1797(int w, int type, String error) {
	}

	public void onRequest1798(int w, int type, String error) {
	}

	public void onRequest2049(int w, int type, String error) {
	}

	public void onRequest2050(int w, int type, String error) {
	}

	public void onRequest2051(int w, int type, String error) {
	}

	public void onRequest2052(int w, int type, String error) {
	}

	public void onRequest2305(int w, int type, String error) {
	}

	public void onRequest2306(int w, int type, String error) {
	}

	public void onRequest2307(int w, int type, String error) {
	}

	public void onRequest2308(int w, int type, String error) {
	}

	public void onRequest2309(int w, int type, String error) {
	}

	public void onRequest4097(int w, int type, String error) {
	}

	public void onRequest4098(int w, int type, String error) {
	}

	public void onRequest4099(int w, int type, String error) {
	}

	public void onRequest4100(int w, int type, String error) {
	}

	public void onRequest4101(int w, int type, String error) {
	}

	public void onRequest4102(int w, int type, String error) {
	}

	public void onRequest4103(int w, int type, String error) {
	}

	public void onRequest4104(int w, int type, String error) {
	}

	public void onRequest4105(int w, int type, String error) {
	}

	public void onRequest4106(int w, int type, String error) {
	}

	public void onRequest4356(int w, int type, String error) {
	}

	public void onRequest4865(int w, int type, String error) {
	}

	public void onRequest4866(int w, int type, String error) {
	}

	public void onRequest4867(int w, int type, String error) {
	}

	public void onRequest5121(int w, int type, String error) {
	}

	public void onRequest5377(int w, int type, String error) {
	}

	public void onRequest5378(int w, int type, String error) {
	}

	public void onRequest5633(int w, int type, String error) {
	}

	public void onRequest5889(int w, int type, String error) {
	}

	public void onRequest5890(int w, int type, String error) {
	}

	public void onRequest6145(int w, int type, String error) {
	}

	public void onRequest6657(int w, int type, String error) {
	}

	public void onRequest6658(int w, int type, String error) {
	}

	public void onRequest6913(int w, int type, String error) {
	}

	public void onRequest7169(int w, int type, String error) {
	}

	public void onRequest7425(int w, int type, String error) {
	}

	/**
	 * For every onPayload hook, type is sendPayload's arg1 and the object is the payload after its
	 * cast. It may be null, because casting null never fails. Code 1 and 4866 hooks receive no
	 * object.
	 */
	public void onPayload1(int type) {
	}

	public void onPayload4(int type, String text) {
	}

	public void onPayload5(int type, ImageResponse response) {
	}

	public void onPayload257(int type, Status[] statuses) {
	}

	public void onPayload258(int type, Status[] statuses) {
	}

	public void onPayload260(int type, Status[] statuses) {
	}

	public void onPayload261(int type, Status[] statuses) {
	}

	public void onPayload262(int type, Status[] statuses) {
	}

	public void onPayload264(int type, Status[] statuses) {
	}

	public void onPayload265(int type, Status[] statuses) {
	}

	public void onPayload266(int type, Status[] statuses) {
	}

	public void onPayload267(int type, Status[] statuses) {
	}

	public void onPayload268(int type, Status[] statuses) {
	}

	public void onPayload269(int type, Status[] statuses) {
	}

	public void onPayload271(int type, Status[] statuses) {
	}

	public void onPayload272(int type, Status[] statuses) {
	}

	public void onPayload273(int type, Status[] statuses) {
	}

	public void onPayload274(int type, Status[] statuses) {
	}

	public void onPayload275(int type, Status[] statuses) {
	}

	public void onPayload276(int type, Status[] statuses) {
	}

	public void onPayload277(int type, Status[] statuses) {
	}

	public void onPayload278(int type, Status[] statuses) {
	}

	public void onPayload279(int type, Status[] statuses) {
	}

	public void onPayload280(int type, Status[] statuses) {
	}

	public void onPayload282(int type, Status[] statuses) {
	}

	public void onPayload283(int type, Status[] statuses) {
	}

	public void onPayload284(int type, Status[] statuses) {
	}

	public void onPayload285(int type, Status[] statuses) {
	}

	public void onPayload286(int type, Status[] statuses) {
	}

	public void onPayload287(int type, Status[] statuses) {
	}

	public void onPayload288(int type, Status[] statuses) {
	}

	public void onPayload289(int type, Status[] statuses) {
	}

	public void onPayload290(int type, Status[] statuses) {
	}

	public void onPayload291(int type, Status[] statuses) {
	}

	public void onPayload292(int type, TrendingContent item) {
	}

	public void onPayload293(int type, InteractionCounts item) {
	}

	public void onPayload294(int type, Recommendation object) {
	}

	public void onPayload513(int type, Status status) {
	}

	public void onPayload514(int type, Status status) {
	}

	public void onPayload515(int type, Status status) {
	}

	public void onPayload516(int type, Status status) {
	}

	public void onPayload517(int type, Status status) {
	}

	public void onPayload518(int type, String id) {
	}

	public void onPayload519(int type, Status[] statuses) {
	}

	public void onPayload520(int type, Status[] statuses) {
	}

	public void onPayload521(int type, Status status) {
	}

	public void onPayload522(int type, Status[] statuses) {
	}

	public void onPayload523(int type, Status[] statuses) {
	}

	public void onPayload524(int type, CommentList cmts) {
	}

	public void onPayload525(int type, OptionalStatus[] statuses) {
	}

	public void onPayload526(int type, Status payload) {
	}

	public void onPayload527(int type, CommentThread cmt) {
	}

	public void onPayload528(int type, OptionalStatus[] statuses) {
	}

	public void onPayload769(int type, User user) {
	}

	public void onPayload770(int type, UserPage user) {
	}

	public void onPayload771(int type, UserPage user) {
	}

	public void onPayload772(int type, User[] user) {
	}

	public void onPayload773(int type, UserPage user) {
	}

	public void onPayload774(int type, String[] friends) {
	}

	public void onPayload775(int type, UserBrief[] user) {
	}

	public void onPayload776(int type, UserBrief[] user) {
	}

	public void onPayload777(int type, NamedEntity[] objects) {
	}

	public void onPayload928(int type, NamedEntity[] objects) {
	}

	public void onPayload929(int type, String[] objects) {
	}

	public void onPayload1025(int type, User user) {
	}

	public void onPayload1026(int type, User relation) {
	}

	public void onPayload1027(int type, UserRelation object) {
	}

	public void onPayload1281(int type, Status[] statuses) {
	}

	public void onPayload1282(int type, Status[] statuses) {
	}

	public void onPayload1283(int type, Status[] statuses) {
	}

	public void onPayload1284(int type, Status[] statuses) {
	}

	public void onPayload1285(int type, Status[] statuses) {
	}

	public void onPayload1537(int type, DirectMessage message) {
	}

	public void onPayload1538(int type, DirectMessage[] messagelist) {
	}

	public void onPayload1539(int type, DirectMessage[] messagelist) {
	}

	public void onPayload1540(int type, DirectMessage[] messagelist) {
	}

	public void onPayload1541(int type, DirectMessage[] messagelist) {
	}

	public void onPayload1542(int type, DirectMessage message) {
	}

	public void onPayload1543(int type, MessageSummary[] objects) {
	}

	public void onPayload1544(int type, MessageSummary[] objects) {
	}

	public void onPayload1545(int type, DirectMessage[] objects) {
	}

	public void onPayload1546(int type, DirectMessage[] message) {
	}

	public void onPayload1547(int type, MessageSummary object) {
	}

	public void onPayload1793(int type, User status) {
	}

	public void onPayload1794(int type, UnreadCounts object) {
	}

	public void onPayload1796(int type, User user) {
	}

	public void onPayload1797(int type, User user) {
	}

	public void onPayload1798(int type, User user) {
	}

	public void onPayload2049(int type, Status[] statuses) {
	}

	public void onPayload2050(int type, Status[] statuses) {
	}

	public void onPayload2051(int type, Status status) {
	}

	public void onPayload2052(int type, Status status) {
	}

	public void onPayload2305(int type, User user) {
	}

	public void onPayload2306(int type, User user) {
	}

	public void onPayload2307(int type, User user) {
	}

	public void onPayload2308(int type, User[] user) {
	}

	public void onPayload2309(int type, long[] object) {
	}

	public void onPayload4097(int type, SearchPage status) {
	}

	public void onPayload4098(int type, SearchResult status) {
	}

	public void onPayload4099(int type, String[] texts) {
	}

	public void onPayload4100(int type, User[] user) {
	}

	public void onPayload4101(int type, Place[] place) {
	}

	public void onPayload4102(int type, TrendItem[] itemList) {
	}

	public void onPayload4103(int type, Place status) {
	}

	public void onPayload4104(int type, SearchResult2 status) {
	}

	public void onPayload4105(int type, Tag[] tag) {
	}

	public void onPayload4106(int type, Status[] statuses) {
	}

	public void onPayload4356(int type, String text) {
	}

	public void onPayload4865(int type, String[] texts) {
	}

	/**
	 * No payload reaches this hook; whatever was sent with code 4866 is ignored.
	 */
	public void onPayload4866(int type) {
	}

	public void onPayload4867(int type, User[] user) {
	}

	public void onPayload5121(int type, String text) {
	}

	public void onPayload5377(int type, SearchItem[] user) {
	}

	public void onPayload5378(int type, String text) {
	}

	public void onPayload5633(int type, String text) {
	}

	public void onPayload5889(int type, String text) {
	}

	public void onPayload5890(int type, String text) {
	}

	public void onPayload6145(int type, String text) {
	}

	public void onPayload6657(int type, Status[] statuses) {
	}

	public void onPayload6658(int type, Status[] statuses) {
	}

	public void onPayload6913(int type, Article object) {
	}

	public void onPayload7169(int type, Topic object) {
	}

	public void onPayload7425(int type, ActivityItem[] user) {
	}
}
