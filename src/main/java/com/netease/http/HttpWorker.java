package com.netease.http;

/**
 * One worker thread of an HttpManager: takes the next request and runs it.
 */
class HttpWorker extends Thread {

	final HttpManager owner;

	HttpWorker(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (true) {
			HttpRequest request;
			try {
				request = (HttpRequest) owner.queue.take();
			} catch (InterruptedException e) {
				return;
			}
			owner.process(request);
		}
	}
}
