/*
 * Adapts a ProgressListener to a request's ResponseHandler, forwarding load progress tagged with
 * that request's id.
 */
package com.netease.http;

import com.netease.config.ProgressListener;

class ProgressForwarder implements ProgressListener {

		final HttpManager owner;
		final HttpRequest request;
		
		ProgressForwarder(HttpManager owner, HttpRequest request){
			this.owner = owner;
			this.request = request;
		}
		@Override
		public void onProgress(int loaded, int contentLength) {
					
			// Reads the listener field directly, so a listener must be set before progress
			// arrives.
			request.listener.onProgress(request.getId(), loaded, contentLength);
		}
		
	
}
