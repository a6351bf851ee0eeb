/*
 * Downloads images over HTTP into the cache directory and passes each result to every ImageRequest
 * waiting on the same key. Callers go through load, loadResized or submit into enqueue. enqueue
 * groups callbacks in pendingCallbacks by key URL, starts only the first HTTP request for a key
 * and records its id in requestUrls. When a response arrives, takePendingListeners maps the id
 * back to the key and removes both entries, so each group is answered once. The body is saved once
 * under the first non-null request URL, every request is then notified, and both maps are guarded
 * by the pendingCallbacks lock.
 */
package com.netease.wb.image;

import com.netease.config.HttpMessage;
import com.netease.config.app.DeviceInfo;
import com.netease.config.app.Logger;
import com.netease.blog.service.BlogService;
import com.netease.http.HttpRequest;
import com.netease.http.ResponseHandler;
import com.netease.location.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImageDownloader implements ResponseHandler {

	private static final String BASE_URL = "http://images.example";
	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static ImageDownloader instance;
	/**
	 * Key URL to the list of ImageRequest callbacks waiting on it; entries are added in enqueue
	 * and removed in takePendingListeners.
	 */
	private Map pendingCallbacks = new HashMap();
	/**
	 * HTTP request id to the key URL it was started for, letting the response callbacks find their
	 * group.
	 */
	private Map requestUrls = new HashMap();
	
	private ImageDownloader(){
	}
	
	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized ImageDownloader getInstance(){
		if (instance == null){
			instance = new ImageDownloader();
					
		}
		return instance;
	}
	
	// Builds an image service URL with the requested size and output options.
	private String buildUrl(String url, int width, int height, boolean cut){
		// For a URL already on an image service, keeps everything up to "/image?" plus the
		// parameters from "?url=" or "&url=" on, e.g. "h/image?a=1&url=x&w=5" becomes "h/image?url=x&w=5".
		int index = url.indexOf("/image?");
		StringBuffer buffer = new StringBuffer(url);
		if (index >= 0){
			buffer.replace(0, buffer.length(), url.substring(0, index) + "/image?");
			// index + 7 is just past "/image?"; when url= starts there, index + 6 points at the
			// '?', so the append below, which skips one character, starts at "url=" just as it
			// does after the '&' of "&url=".
			int indexUrl = url.startsWith("url=", index + 7) ? index + 6 : url.indexOf("&url=", index);
			// With no url parameter, the buffer stays as the prefix ending in "/image?".
			if (indexUrl > 0){
				buffer.append(url.substring(indexUrl + 1));
			}
		} else {
            // Any other URL is wrapped, as it stands, as the url parameter of the base service.
            buffer.replace(0, buffer.length(), BASE_URL + "/image?" + "url=" + url);
		}
	
		if (width > 0){
			indexOf:{
				// Replaces an existing width: for "...&w=5&h=3" and width 8, "&w=5" is cut up to
				// the next '&' and "&w=8" is appended, giving "...&h=3&w=8"; when &w= is last,
				// nextIndex is -1 and the cut runs to the end.
				int indexOf = buffer.indexOf("&w=");
				if (indexOf == -1)
					break indexOf;
				int nextIndex = buffer.indexOf("&", indexOf + 1);
				buffer.delete(indexOf, nextIndex >= indexOf ? nextIndex : buffer.length());
			}
			buffer.append("&w=" + width);
		}
		
		if(height > 0){
			indexOf:{
				// Same replacement as for width, applied to the height parameter.
				int indexOf = buffer.indexOf("&h=");
				if (indexOf == -1)
					break indexOf;
				int nextIndex = buffer.indexOf("&", indexOf + 1);
				buffer.delete(indexOf, nextIndex >= indexOf ? nextIndex : buffer.length());
			}
			buffer.append("&h=" + height);
		}
		
		// Fixed options follow the size; fill=0 is added only when cut is true, and the output
		// format is always jpeg.
		buffer.append("&limit=" + 0);
		if(cut){
			buffer.append("&fill=" + 0);
		}
		buffer.append("&gif=" + 0);
		buffer.append("&of=jpeg");
		return buffer.toString();	
	}
	
	/**
	 * Returns the callback list for the URL that requestId was started for and appends that URL to
	 * backUrl when given. It returns null for an unknown id, such as one whose group was already
	 * answered, which turns every response handler into a no-op for that id.
	 */
	private List takePendingListeners(int requestId, StringBuilder backUrl){
		List list = null;
		synchronized(pendingCallbacks){
			String url = (String)requestUrls.get(requestId);
			requestUrls.remove(requestId);
			if (url != null){
				list = (List)pendingCallbacks.get(url);
				
				if (backUrl != null){
					backUrl.append(url);
				}

				pendingCallbacks.remove(url);
			}
			return list;
		}
	}
	
	private void startRequest(HttpRequest request){
		BlogService.getInstance().setListener(request);
	}
	
	/**
	 * Copies the stream to the cache path plus savePath in 1 KB chunks, reporting the running byte
	 * count to every callback after each chunk, with lenght cast to int as the total.
	 */
	private void saveStream(String savePath, InputStream inputStream, long lenght, List list){
		String location = ImageManager.getBestCachePath();
		// Writes nothing, and sends no progress, unless the free space of the cache path is at least
		// the length.
		if (CommonUtils.getFreeSpace(location) >= lenght){
			if (list != null){
				for (int j = 0; j < list.size(); j++){
					((ImageRequest)list.get(j)).onProgressMessage(0, (int)lenght, 0, savePath);
				}
			}
			
			String p;
			p = location + savePath;
			
			try{
				int size = 0;
				byte[] buffer = new byte[1024];
				
				FileOutputStream	os = new FileOutputStream(p);
				try{
				int len;
				while(( len = inputStream.read(buffer))>0){
					size += len;
					if (list != null){
						for (int j = 0; j < list.size(); j++){
							((ImageRequest)list.get(j)).onProgressMessage(0, (int)lenght, size, savePath);
						}
					}
					os.write(buffer, 0, len);
				}
				
				}finally{
					// Both streams are closed even when a read or write fails.
					os.close();
					inputStream.close();
				}
			}catch(FileNotFoundException e){
				// A file that could not be opened leaves nothing to delete; FileNotFoundException
				// must be caught before IOException, its superclass.
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
				// Removes the partly written file so a truncated image is not left in the cache.
				new File(p).delete();
			}
		}		
	}
	
	/**
	 * Same as saveStream for a body already in memory, with progress reported only at 0 and at
	 * data.length after the write.
	 */
	private void saveBytes(String savePath, byte[] data, List list){
		String location = ImageManager.getBestCachePath();
		if (CommonUtils.getFreeSpace(location) >= data.length){
			if (list != null){
				for (int j = 0; j < list.size(); j++){
					((ImageRequest)list.get(j)).onProgressMessage(0, data.length, 0, savePath);
				}
			}
			
			String p;
			p = location + savePath;
			
			try{
				FileOutputStream os = new FileOutputStream(p);
				try{
					os.write(data);
				}finally{
					os.close();
				}
				if (list != null){
					for (int j = 0; j < list.size(); j++){
						((ImageRequest)list.get(j)).onProgressMessage(0, data.length, data.length, savePath);
					}
				}
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
				new File(p).delete();
			}
			
		}
	}
	
	@Override
	public void onStream(int requestId, InputStream inputStream, long lenght,
			HttpMessage httpMessage) {
		StringBuilder backUrl = new StringBuilder();
		List list = takePendingListeners(requestId, backUrl);
		
		if (list != null){	
			// true once the body could be read (decompressed if needed)
			boolean gziped = false;
			try{
				String encoding = httpMessage.getHeader("Content-Encoding");
				if (encoding!= null && encoding.equals("gzip")){
					inputStream = DeviceInfo.gunzip(inputStream);
					gziped = true;
				} else {
					gziped = true;
				}
			}catch(Exception e){
				// An exception from reading the header or from gunzip leaves gziped false, so each
				// callback gets onOtherEvent with -1 instead.
				e.printStackTrace();
			}
			
			if (gziped){
				boolean saved = false;
				for(int i = 0; i < list.size(); i++){
					ImageRequest request = (ImageRequest)list.get(i);
					if (request != null){
						String saveFile = request.getUrl();
						// The stream can be read only once, so only the first request with a
						// non-null URL saves it; with no such request, the body is never read.
						if (saveFile != null && saved == false){
							saveStream(saveFile, inputStream, httpMessage.getContentLength(), list);
							saved = true;
						}
						
						// Sent to each non-null request whether or not anything was written; the
						// event carries the key URL but no body.
						request.onEvent(0, request.getType(), 0, new Object[]{backUrl.toString(), null});
					}
				}
				
				
			} else {
				for(int i = 0; i < list.size(); i++){
					ImageRequest request = (ImageRequest)list.get(i);
					if (request != null){
						request.onOtherEvent(-1, request.getType(), 0, backUrl.toString());
					}
				}
			}
			
		}
		
	}

	
	@Override
	public void onSuccess(int requestId, byte[] data, HttpMessage httpMessage) {
		StringBuilder backUrl = new StringBuilder();
		List list = takePendingListeners(requestId, backUrl);
		
		if (list != null){
			
			// true once the body could be read (decompressed if needed)
			boolean gziped = false;
			try{
				String encoding = httpMessage.getHeader("Content-Encoding");
				if (encoding!= null && encoding.equals("gzip")){
					data = DeviceInfo.gunzip(data);
					gziped = true;
				} else {
					gziped = true;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if (gziped){
				boolean saved = false;
				for(int i = 0; i < list.size(); i++){
					ImageRequest request = (ImageRequest)list.get(i);
					if (request != null){
						String saveFile = request.getUrl();
						if (saveFile != null && saved == false){
							// Written once for the group, while every request below receives the
							// decompressed bytes directly.
							saveBytes(saveFile, data, list);
							saved = true;
						}
						
						request.onEvent(0, request.getType(), 0, new Object[]{backUrl.toString(), data});
					}
				}
				
				
			} else {
				for(int i = 0; i < list.size(); i++){
					ImageRequest request = (ImageRequest)list.get(i);
					if (request != null){
						request.onOtherEvent(-1, request.getType(), 0, backUrl.toString());
					}
				}
			}
					
		}

	}

	@Override
	public void onError(int requestId, int errorCode, byte[] postData, HttpMessage httpMessage) {
		StringBuilder backUrl = new StringBuilder();
		List list = takePendingListeners(requestId, backUrl);
		
		if (list != null){
			Logger.error("ImageDownloader", "onError:" + errorCode);
		
			for (int i = 0; i < list.size(); i++){
				ImageRequest request = (ImageRequest)list.get(i);
				if (request != null){
					// Each waiting request gets the HTTP error code together with the key URL.
					request.onOtherEvent(errorCode, request.getType(), 0, backUrl.toString());
				}
			}
		}
	}

	@Override
	public void onCancel(int requestId, int status, boolean enabled) {
		
	}

	@Override
	public void onProgress(int requestId, int total, int received) {
		
	}

	
	/**
	 * Adds callback to the group for url. Only a new group gets request configured with this class
	 * as listener, started and mapped by id, so a request passed for an already pending url is
	 * never sent.
	 */
	private void enqueue(String url, HttpRequest request, ImageRequest callback){
		boolean pending = false;
		synchronized(pendingCallbacks){
			List list = (List)pendingCallbacks.get(url);
			if (list == null){
				list = new LinkedList();
			} else {
				pending = true;
			}
			list.add(callback);
			pendingCallbacks.put(url, list);
			if (!pending){
				request.setListener(this);
				request.setCacheable(true);
				startRequest(request);
				// Recorded inside the lock, so takePendingListeners, which takes the same lock,
				// cannot look this id up before the mapping exists.
				requestUrls.put(request.getId(), url);
			}
		}
	
	}
	
	private void addUrlRequest(String url, ImageRequest request){
		enqueue(url, new HttpRequest(url), request);
	}

	private void addResizedRequest(String s, ImageRequest request, int width, int height, boolean cut) {
		String buildUrl = buildUrl(s, width, height, cut);
		// Keyed by the original s rather than the built URL, so a resized and a plain load of s
		// waiting at the same time share whichever download started first.
		enqueue(s, new HttpRequest(buildUrl), request);
		
	}
	
	
	/**
	 * The key url is independent of the request's own URL, so callers can share one download under
	 * any key.
	 */
	public void submit(String url, HttpRequest request, ImageRequest callback){
		enqueue(url, request, callback);
	}
	
	public void load(String s, ImageRequest request)
	{
		addUrlRequest(s, request);
	}

	public void loadResized(String s, ImageRequest request, int width, int height, boolean cut){
		addResizedRequest(s, request, width, height, cut);
	}
	

}
