/*
 * Carries a two-way byte stream over plain HTTP requests to a gateway and exposes it through the
 * Transport interface as an InputStream and an OutputStream. connectWithTimeout (or open) sends an
 * open action, and the response body becomes connectionId. writeAction posts byte slices tagged
 * with a sequence number and returns the sequence the server reports. Read responses pass through
 * dispatchResponse into responseBuffer, which is the stream openInput hands out. Two HttpClient
 * instances split the traffic: writeClient serves the write and info actions, while readClient
 * serves the open and close actions and is the client rebuilt on the read path. A successful
 * connect must come before openInput, openOutput, writeAction and requestInfo, and close tears
 * down the write side first and then the read side.
 */
package com.netease.http.io;

import android.content.Context;
import android.text.TextUtils;

import com.netease.config.Transport;
import com.netease.config.app.HeartBeatManager;
import com.netease.config.app.Logger;
import com.netease.http2.ConnectionInfo;
import com.netease.http2.SessionProvider;
import com.netease.httpsocket.nmmp.NmmpException;
import com.netease.httpsocket.nmmp.NmmpMessage;
import com.netease.httpsocket.nmmp.SaxXmlParser;
import com.netease.httpsocket.nmmp.XmlElement;
import com.netease.location.CommonUtils;
import com.netease.wb.app.WbApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.xml.sax.SAXException;

/**
 * Instances are normally obtained through create(); every mutable field below is per-socket, and
 * the synchronized methods lock on the socket itself.
 */
public class HttpSocket implements Transport {
	
	///////////////////////////////////////////////////////////////////////////
	//constants/////////////////////////////////////////////////////////////
	private static final String TAG = "HttpSocket";
	
	/**
	 * Used in milliseconds as both connect and socket timeout on every client built by
	 * createHttpClient, and restored on readClient once an open succeeds.
	 */
	private static final int CONNECT_TIMEOUT = 28000;
	/**
	 * Initial value of timeoutMillis and the value setTimeout(0) restores; it is what the timeout
	 * task is created with and what postponeTimeout is given on heartbeat and invalid-seq
	 * responses.
	 */
	private static final int DEFAULT_TIMEOUT = 130000;	
	
	/*
	 * response buffer stream size
	 */
	private static final int BUFFER_SIZE = 128;
	
	/*
	 * error codes from server
	 */
	private static final int ERROR_INVALID_SEQ = 553;
	private static final int ERROR_CODE_551 = 551;
	private static final int ERROR_CODE_552 = 552;
	
	private static final int ERROR_SEQ_MISMATCH = 553;
    /**
     * A write or info reply with this code becomes an IOException, while a read reply with it
     * closes the whole socket through close().
     */
    private static final int ERROR_CONNECTION_NOT_EXIST = 554;
    private static final int ERROR_CODE_555 = 555;
    private static final int ERROR_CODE_556 = 556;
    /**
     * On write and info replies this code becomes an IOException; on read replies it falls to the
     * default branch and is only logged.
     */
    private static final int ERROR_SOCKET_CLOSED  = 557;
    
    /**
     * Both 559 and 599 share one branch in handleWriteError and requestInfo that throws an
     * IOException carrying the code.
     */
    private static final int ERROR_SERVER_EXCEPTION = 559;
    private static final int ERROR_SERVER_FAILURE  = 599;
    
    /*
     * keys for connection info
     */
    private static final String KEY_WRITE_BYTES 	= "writeBytes";
    /**
     * These key strings serve twice: as the XML node names searched in an info reply and as the
     * keys under which their values go into infoValues.
     */
    private static final String KEY_READ_BYTES_FROM = "readBytesFrom";
    private static final String KEY_READ_BYTES_TO   = "readBytesTo";
    
    ///////////////////////////////////////////////////////////////////////////
    ///////////debug////////////////////////////
    public boolean debug = false;
    

	///////////////////////////////////////////////////////////////////////////
	//members///////////////////////////////////////////////////////////////
 	/*
     * number of milliseconds to wait for each read/write operation.
     * the constructor sets it to the default value; if a customized timeout 
     * value is specified by caller of setTimeout, change it to that value.
     */
    int timeoutMillis = -1;

	/**
	 * Every request URL is built by appending "/sohp?action=..." to this base, so changing it
	 * redirects all actions at once.
	 */
	String serverUrl = DEFAULT_SERVER_URL;
    
	/**
	 * Stored by connectWithTimeout and sent as "host:port" in the open action's query string;
	 * openConnection refuses an empty host or negative port.
	 */
	private String host;
    private int port;
    
    /**
     * Serves the write and info actions; rebuildUpLink replaces it, and closeWriteClient sets it
     * to null, after which executeRequest returns null for any request on it.
     */
    private HttpClient writeClient = createHttpClient(true);
    /**
     * Serves the open and close actions; connectWithTimeout adjusts its timeouts, and
     * resetReadClient and shutdownReadClient replace it or clear it.
     */
    HttpClient readClient = createHttpClient(true);
    
    /**
     * Taken verbatim from the open reply body and put into the write, info and close URLs;
     * closeConnection clears it only when the server confirms the close.
     */
    String connectionId;
    /**
     * Set to 0 by a successful open and to -1 by close; handleWriteResponse returns it unchanged
     * when a WML page arrives instead of a write reply.
     */
    long connectionSeq;
    /**
     * Position of the read stream: reset to 0 on open, raised by one per byte readData delivers,
     * moved back by handleInvalidReadSeq, and set to -1 by closeRead.
     */
    long readSeq;
    
    /**
     * Volatile because openInput, openOutput, writeAction and requestInfo test it without taking
     * the socket lock.
     */
    volatile boolean connected = false;
    /**
     * A new thread is created only while readThread is null, and closeRead interrupts and clears
     * it, so each start after a stop gets a fresh Thread object.
     */
    private Thread readThread;
    /**
     * True until startReadThread runs and again after closeRead; closeRead uses it as its run-once
     * guard.
     */
    boolean readStopped = true;
    
    /**
     * The read side writes received data into this buffer and openInput returns it; it is built
     * with a reference back to this socket and set to null by closeRead.
     */
    PipeInputStream responseBuffer= new PipeInputStream(this);
    /**
     * Handed out by openOutput; close closes it and drops the reference.
     */
    private PipeOutputStream writeStream= new PipeOutputStream(this);
    /**
     * Created on the first info reply by parseInfoResponse and reused for later ones.
     */
    private SaxXmlParser xmlParser;
    
    /*
     *key-values pairs indicate connection status
     */
    HashMap infoValues;
    
    /**
     * Once setTimeout has been given a positive value, heartbeat bytes and invalid-seq replies
     * stop pushing the timeout task back.
     */
    boolean customTimeoutSet;
    //flag indicate whether customized timeout value has been set previously
    
    //socket-io lock//
    private Boolean writing;
    /**
     * Flag read and written only through isReading and setReading, which synchronize on it.
     */
    private Boolean reading;
    
    /**
     * Count of incoming bytes readData must drop before it writes any more. Example:
     * handleInvalidReadSeq with curSeq 1500 and maxSeq 1200 sets it to 300 and rewinds readSeq to
     * 1200, so the next 300 bytes received are discarded without moving readSeq.
     */
    long bytesToSkip;
    
    //timeout task//
    private TimeoutTask timeoutTask;
    /**
     * Guarded by the timeoutTask monitor, so the task is registered with HeartBeatManager at most
     * once until stopTimeoutControl unregisters it.
     */
    private boolean timeoutRunning;
    /*
     * 初始化默认时间
     */
    public HttpSocket() {
        // Set before timeoutTask is built so that the task receives the default value; a later
        // setTimeout changes timeoutMillis but not the value already given to this task.
        timeoutMillis = DEFAULT_TIMEOUT;
        customTimeoutSet = false;
        
        reading 	= new Boolean(false);
        // Created once per socket and reused across start, postpone and stop of timeout control.
        timeoutTask = new TimeoutTask(this, timeoutMillis);
        timeoutRunning = false;
    }
    
	//methods//////////////////////////////////////////////////////////////////////
	////////factory///////////////////////////
	public static Transport create() {
    	// Returns an unconnected socket; open or connectWithTimeout must succeed before any stream
    	// can be opened.
    	return new HttpSocket();
    }
	
	@Override
	public InputStream openInput() throws IOException {
		// Each call returns the same shared buffer rather than a new stream, so all readers of
		// this socket see one sequence of bytes.
		if (!connected) {
            throw new IOException("not connect");
        }
		
		return responseBuffer;
	}
	
	@Override
	public OutputStream openOutput() throws IOException {
		// Throws the same way as openInput before a connect; after close, connected is false
		// again, so this also refuses a closed socket.
		if (!connected) {
            throw new IOException("not connect");
        }
		
		return writeStream;
	}
	
	@Override
	public void open(String host, int port) throws IOException {
		// A timeout of -1 makes connectWithTimeout use CONNECT_TIMEOUT for the open request.
		connectWithTimeout(host, port, -1);
	}
	
	private void setWriting(boolean flag) {
        synchronized (writing) { 
            writing = flag;
        }
    }
	
	private boolean isWriting() {
		synchronized (writing) {
			return writing;
		}
	}
	////////public methods///////////////////////////
	@Override
	public synchronized void close() {
		// Only a connected socket is torn down, so a second close does nothing. Clearing connected
		// first makes concurrent writeAction, openInput and openOutput calls fail fast while the
		// rest of the teardown runs.
		if (connected){
	        connected = false;
	        if (writeStream != null){
	        	try {
					writeStream.close();
				} catch (IOException e) {}
	        	writeStream = null;
	        }
	        
	        // The write client is shut down before closeRead, because closeRead's close action is
	        // sent on readClient and does not need writeClient.
	        closeWriteClient();
	        connectionSeq = -1;
	        // closeRead stops the read thread and timeout control, sends the close action and
	        // shuts readClient down.
	        closeRead();
        }
	}
	
	/**
     * 重建上行连接
     * threadsafe
     */
    private synchronized void rebuildUpLink() {
        // Called when a write reply turns out to be a WML page. The old connection manager is shut
        // down and a new client is built with the same timeouts and proxy settings.
        if (debug) {
            Logger.warn(TAG, "re-build up-httpLink");
        }
        // Shutting down the connection manager closes its pooled connections; setting the field to
        // null makes later requests on it come back as null from executeRequest.
        closeWriteClient();
        writeClient = createHttpClient(true);
    }
    
    private synchronized void closeWriteClient() {
        if (null != writeClient) {
            writeClient.getConnectionManager().shutdown();
            writeClient = null;
        }
    }
    
    /**
     * setTimeout - set socket timeout
     * @param milliseconds - number of millisecond to wait before
     *      giving up when performing read/write operation on the socket
     *      a negative value is rejected and a value of zero restores
     *      the default timeout
     */
    public void setTimeout(int milliseconds) throws SocketException {
        // Example: setTimeout(5000) stores 5000 and sets customTimeoutSet, which stops later
        // heartbeat-driven postponing; setTimeout(0) puts back 130000 but leaves customTimeoutSet
        // as it was.
        if (milliseconds < 0) {
            throw new SocketException("invalid timeout value");
        }
        if (milliseconds > 0) {
            timeoutMillis= milliseconds;
            customTimeoutSet = true;
        } else {
            timeoutMillis= DEFAULT_TIMEOUT;
        }
    }
    
    /**
     * 连接服务器,连接完成后，打开被动接收的读线程.
     * threadsafe
     * @param host
     * @param port
     * @param timeout
     */
    public synchronized void connectWithTimeout(String host, int port, int timeout) throws IOException {
    	// Runs before the connected check, so bad arguments raise IllegalArgumentException even on
    	// a socket that is already connected.
    	if (TextUtils.isEmpty(host) || port < 0) {
            throw new IllegalArgumentException(
                    "host address is empty or port is negativenegative");
        }
        // A second connect on a live socket is refused instead of opening another server-side
        // connection.
        if (connected) {
            throw new IOException("socket already connected");
        }
        this.host = host;
        this.port = port;
        
        HttpParams params = readClient.getParams();
        if (timeout >= 0) {
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
        } else {
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT);
        }
        
        // openConnection signals failure by either throwing or leaving connected false (non-200
        // status or a null response), so the code after it must test connected instead of relying
        // on an exception.
        openConnection();
        if (debug) {
            Logger.info(TAG, "mIsConnected == " + connected);
        } else {
            Logger.log("[HttpSocket] mIsConnected == " + connected);
        }
        
        if (connected) {
            HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT);
            
            /* read & write operation should use a specified timeout value */
            try {
                // A failure here is only logged, so connectWithTimeout can return with connected
                // true and no read thread running.
                startReadThread();
            } catch (IOException e) {
                if (debug) {
                    Logger.error(TAG, "IOException thrown from read action, " + "message: " + e.getMessage());
                }
            }
        }
	        
	}
	
	/**
     * 向服务器发起连接请求，获取连接id
     * threadsafe
     */
    protected synchronized void openConnection() throws IOException {
    	
    	// Repeated here because this protected method can be called directly, without going
    	// through connectWithTimeout.
    	if (TextUtils.isEmpty(host) || port < 0) {
            throw new IllegalArgumentException(
                    "host address is empty or port is negativenegative");
        }
    	
    	// Example: host "a" and port 80 give serverUrl + "/sohp?action=open&host=a:80"; the host
    	// is not URL-encoded.
    	String urlStr = serverUrl + "/sohp?action=open&host=" + host + ":" + port;
        HttpGet httpGet = new HttpGet(urlStr);
        httpGet.addHeader("Connection", "Keep-Alive");
        
        try {
			HttpResponse response = executeRequest(httpGet, readClient);
			
			int statusCode;
			// A null response happens when readClient is null or execute threw
			// NullPointerException; the method returns quietly and connected stays false.
			if (response != null) {
				statusCode = response.getStatusLine().getStatusCode();
			} else {
				return;
			}
			
			switch (statusCode) {
			case HttpStatus.SC_OK:	
				if (debug) { 
                    Logger.info(TAG, "in openAction, is chunked: " 
                    		+ response.getEntity().isChunked());
                }
				
				try {
                    /*
                     * try to get connection id from http response
                     */
					InputStream connIdStream  = response.getEntity().getContent();
                    // The body is read to its end in 128-byte pieces, so a connection id of any
                    // length is collected whole.
                    byte[] data = new byte[BUFFER_SIZE];
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                
                    int nRead = 0;
                    while ((nRead = connIdStream.read(data, 0, BUFFER_SIZE)) > 0) {
                    	buffer.write(data, 0, nRead);
                    }
    				// The entire body, decoded as US-ASCII and untrimmed, becomes the id placed
    				// verbatim into later URLs.
    				connectionId = buffer.toString("US-ASCII");
    				
    				/*
                     * if the text before the first space is a 5xx code,
                     * the io-server reported an error instead of a connection id
                     */
                    int spaceIdx = connectionId.indexOf(" ");
                    
                    if (-1 != spaceIdx) {
                    	String remoteStatusStr = connectionId.substring(0, spaceIdx).trim();
						// Example: a body of "503 busy" yields "503", which matches and throws; a
						// body "abc123" has no space, and a body "ab cd" has a non-5xx prefix, so
						// both are accepted as the id.
						if (remoteStatusStr.matches("5\\d\\d")) {
							if (debug) { 
			                    Logger.error(TAG, "error occurs when connect to server, " 
			                    		+ "error: " + connectionId 
			                    		+ ", server: " + host + ":" + port);
			                }
							throw new IOException("Failed connect to server: "
		                        + host + ":" + port);	
						}
                    }
                    
                    // All sequence state is reset on every successful open, so the write and read
                    // counters start from zero for each new connection id.
                    connected = true;
                    connectionSeq = 0;
                    readSeq = 0;
                    bytesToSkip = 0;
                    if (debug) {
                        Logger.info(TAG, "connect SUCCESS, "
                                + "connection id == " + connectionId);
                    }
    				
				} catch (UnsupportedEncodingException e) {
	                if (debug) { 
	                    Logger.error(TAG, "failed to encode as ascii");
	                }
        		} catch (IOException e) {
        			throw e;
        		}
				break;
			// Any non-200 HTTP status is only logged and connected stays false; the caller learns
			// of the failure through that flag.
			default:
				if (debug) { 
                    Logger.info(TAG, 
                    		"failed to connect to sohp server. open response code is: " 
                    		+ statusCode);
					
                }
				break;
			}
			
		} catch (IOException e) {
			throw e;
		}
    }
    
    /**
     * 关闭连接, 通知服务器释放连接id
     */
    protected synchronized void closeConnection() throws IOException {
        // With no id there is nothing to release, so no request is sent.
        if (null != connectionId) {
        	String urlStr = serverUrl + "/sohp?action=close&" + "id=" + connectionId;
            HttpGet httpGet = new HttpGet(urlStr);
            
            // Sent on readClient; closeRead calls this before shutdownReadClient for that reason.
            HttpResponse response = executeRequest(httpGet, readClient);
            if (null != response){
            	
            }else{
            	return;
            }
            
            
            int statusCode = response.getStatusLine().getStatusCode();
            
            switch (statusCode) {
            case HttpStatus.SC_OK:	
            	// A rescode header of 200, or no rescode header at all, counts as a confirmed
            	// close and clears the id. Any other rescode keeps it, and a non-numeric value
            	// throws NumberFormatException out of this method.
            	Header rescodeHeader = response.getFirstHeader("rescode");
    			if (null != rescodeHeader) {
    				int rescode = Integer.valueOf(rescodeHeader.getValue());
    				if (HttpStatus.SC_OK == rescode) {
    					if (debug) {
                            Logger.info(TAG, "close connection SUCESS : "
                                    + connectionId);
                        } else {
                            Logger.log("close connection SUCESS : "
                                    + connectionId);
                        }
    					
    					connectionId = null;
    				} else {
    					if (debug) {
                            Logger.info(TAG, "close connection FAILED, "
                                    + "error code: " + rescode);
                        } else {
                            Logger.log("[ERROR] close connection FAILED, "
                                    + "error code: " + rescode);
                        }
    				}
    			} else {
    				if (debug) {
                        Logger.info(TAG, "close connection SUCESS :" + connectionId);
                    } else {
                        Logger.log("close connection SUCESS : " + connectionId);
                    }
	            	
					connectionId = null;
    			}
    			break;
            // A non-200 HTTP status keeps connectionId, so a later call would try to close the
            // same id again.
            default:
            	if (debug) {
                    Logger.info(TAG, "close connection FAILED, "
                            + "error code: " + statusCode);
                } else {
                    Logger.log("[ERROR] close connection FAILED, "
                            + "error code: " + statusCode);
                }
            	break;
            }
        }
    }
    
    @Override
    public void flush() {
   	  try {
			responseBuffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    @Override
    public void reset() {
      // Closes the stream handed out by openOutput, the same one close shuts down.
      try {
			writeStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}	
    }
    
    /**
     * Package-visible accessors for the reading flag, each synchronizing on the flag itself.
     */
    final boolean isReading() {
        synchronized (reading) {
            return reading;
        }
    }
    
    void setReading(boolean flag) {
        synchronized (reading) {
            reading = flag;
        }
    }
  
    /**
     * 向服务器写数据
     * @param data - data buffer to write
     * @param offset - offset of data
     * @param count - size of data to write
     * @param pcode - seq of the data
     * @return
     *      seq returned by the server, -1 on failure
     */
    protected long writeAction(byte[] data, int offset, int count, long pcode) throws IOException {
		// Example: data of length 10 with offset 8 and count 3 gives 11 > 10 and is rejected;
		// count 0 passes and posts an empty body.
		if (data == null || offset < 0 || count < 0
		        || offset + count > data.length || pcode < 0) {
		    throw new IllegalArgumentException(
		            "writeAction: input argument invalid.");
		}
		
		if (!connected) {
		    throw new IOException("not connect");
		}
		
		long rescode = -1;
		// The sequence the caller passes goes into the URL alongside the connection id, so the
		// server can match this body to its position in the write stream.
		String urlStr = serverUrl + "/sohp?action=write&id=" + connectionId 
		        + "&seq=" + pcode;
		HttpPost writePost = new HttpPost(urlStr);
		
		// prepare input data
		byte[] theData = new byte[count];
		// Copies exactly count bytes so the entity carries only the requested slice and not the
		// rest of the caller's array.
		System.arraycopy(data, offset, theData, 0, count);
		
		ByteArrayEntity entity = new ByteArrayEntity(theData);
		writePost.setEntity(entity);
		// send out http post: /sohp?action=write&id=...&seq=...
		HttpResponse response;
		try {
			// The exception is printed and rethrown unchanged, so callers still see the original
			// IOException.
			response = executeRequest(writePost, writeClient);
		} catch (IOException e) {
			e.printStackTrace(System.out);
			throw e;
		}
		
		// A null response or status line leaves rescode at -1, the failure value.
		if (null != response && null != response.getStatusLine()) {
			entity.consumeContent();
			int status = response.getStatusLine().getStatusCode();
			
			try {
			    // HTTP 200 is checked further through handleWriteResponse and its rescode header;
			    // any other HTTP status goes straight to handleWriteError, so a 553 status yields
			    // the sequence from the body.
			    switch (status) {
			    case HttpStatus.SC_OK:
			        rescode = handleWriteResponse(response);
			        break;
			        
			    default:
			        rescode = handleWriteError(status, response);
			        break;
			    }
			} catch (IOException e) {
				throw e;
			} finally {
				try {
					// Consuming the reply body in finally releases the pooled connection even when
					// the handlers throw, so the next write on writeClient can reuse it.
					response.getEntity().consumeContent();
				} catch (IOException e) {
					if (debug) {
	                    Logger.error(TAG, 
	                    		"IOException thrown when consume write http "
	                    		+ "response content");
	            	}
				}
			}
		}
		
		return rescode;
	}
    
    /**
     * 处理写请求的响应
     * @param response
     * @return 服务器返回的序列号, 出错时为-1
     */
    private long handleWriteResponse(HttpResponse response) throws IOException {
        if (response == null) {
            if (debug) {
                Logger.error(TAG, "invalid input for handleWriteResponse");
            }
            return -1;
        }       
        
        // in case receive vnd.wap_wml page
        Header contentTypeHeader = response.getFirstHeader("content-type");
        // A WML content type means the reply is a WML page and not a gateway reply; the write
        // client is rebuilt and connectionSeq is returned instead of a parsed value.
        if (null != contentTypeHeader && contentTypeHeader.getValue().trim().contains(
                "vnd.wap.wml")) {
            if (debug) {
                Logger.error(TAG, "vnd.wap.wal page received");
            }
            
            // re-build up-link
            rebuildUpLink();
            
            // return the same code with previous  write action
            return connectionSeq;
        }
        
        long rescode = -1;
        Header resCodeHeader = response.getFirstHeader("rescode");
        if (null != resCodeHeader) {
            // Example: rescode 200 parses the body as the new sequence; rescode 553 also parses
            // the body through handleWriteError; rescode 554 throws. A non-numeric header value
            // throws NumberFormatException.
            int code = Integer.valueOf(resCodeHeader.getValue());
            if (HttpStatus.SC_OK == code) {
                // success
                rescode = getReturnSeq(response);
            } else {
                rescode = handleWriteError(code, response);
            }
        } else {
            // no rescode
            // return seq
            rescode = getReturnSeq(response);
        }
        
        return rescode;
    }
    
    /**
     * 从写请求的响应中解析服务器返回的序列号
     * @param response
     * @return 序列号, 解析失败时为-1
     */
    private long getReturnSeq(HttpResponse response) throws IOException {
        // Example: a body of "1024" returns 1024, while "1024\n" or an empty body fails
        // Long.valueOf and returns -1, because the text is not trimmed. IllegalStateException from
        // getContent also gives -1, but an IOException is rethrown.
        long returnSeq = -1;
        if(null != response) {
            InputStream postContent;
            try {
                postContent = response.getEntity().getContent();
            } catch (IllegalStateException e) {
                if (debug) {
                    Logger.error(TAG, "IllegalStateException thrown when create "
                            + "inputstream from write response");
                }
                return -1;
            } catch (IOException e) {
                if (debug) {
                    Logger.error(TAG, "IOException thrown when create " 
                    		+ "inputstream from write response");
                }
                throw e;
            } 
            
            byte[] data = new byte[BUFFER_SIZE];
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            
            int nRead = 0;
            while ((nRead = postContent.read(data, 0, BUFFER_SIZE)) > 0) {
                buffer.write(data, 0, nRead);
            }
            
            // Decoded with the platform default charset, which is enough for an ASCII digit
            // string.
            String recvByteNum = buffer.toString();
            try {
                returnSeq = Long.valueOf(recvByteNum);
            } catch (NumberFormatException e) {
                if (debug) {
                    Logger.error(TAG, "NumberFormatException thrown when try to "
                            + "get long value from: " + recvByteNum);
                }
                return -1;
            }
            
            if (debug) {
                Logger.info(TAG, "writeAction, returned seq == " + returnSeq);
            }
        } else {
            if (debug) {
                Logger.error(TAG, "invalid input for getReturnSeq");
            }
        }
        
        return returnSeq;
    }
	
    /**
     * 写异常时候的处理，
     * @param rescode
     *         写动作返回的代码
     * @param response
     * @return
     *  只有553 才需要处理并返回
     */
	private long handleWriteError(int rescode, HttpResponse response) throws IOException {
		long returnSeq = -1;
	    
		// A negative code or missing response yields -1 without throwing.
		if (rescode < 0 || null == response) {
			if (debug) {
                Logger.error(TAG, "invalid input for handleWriteError");
            }
			
			return returnSeq;
		}

	    switch (rescode) {
	    // 553 is the only code here whose body is read; it carries the sequence the caller should
	    // continue from.
	    case ERROR_INVALID_SEQ:
	        returnSeq = getReturnSeq(response);
	        break;
	        
	    case ERROR_CONNECTION_NOT_EXIST:
	        throw new IOException("connection not exist.");
	        
	    case ERROR_SOCKET_CLOSED:
	        throw new IOException("socket closed");
	        
	    case ERROR_SERVER_EXCEPTION:
	    case ERROR_SERVER_FAILURE:
	        throw new IOException(
	                "exception occurs with error code : " + rescode);
	        

	    // Unlisted codes such as 551 or 552 are logged and produce -1, which writeAction returns
	    // as a failed write without an exception.
	    default:
	        if (debug) {
	            Logger.error(TAG, "[ERROR] error code for write: " + rescode);
	        } else {
	            Logger.log("[ERROR] error code for write: " + rescode);
	        }
	        break;
	    }
	    
	    return returnSeq;
	}
	
	private void setReadSeq(long newReadSeq){
		// A negative value is ignored, so a failed parse cannot push readSeq below zero this way.
		if (newReadSeq >= 0) {
			readSeq = newReadSeq;
		}
	}
	
	/**
	 * Only positive counts move the sequence; zero or negative counts leave it unchanged.
	 */
	private void advanceReadSeq(int nRead){
		if (nRead > 0) {
			readSeq += nRead;
		}
	}
	
	/**
	 * Moves the read sequence back by a positive length, the inverse of advanceReadSeq.
	 */
	private void rollbackReadSeq(int length){
	    if (length > 0) {
	    	readSeq -= length;
	    }
	}
	
	/**
     * 根据服务器返回的可读序列范围调整读序列
     * @param curSeq: sequence number required for pending read
     * @param minSeq: potential minimum read seq value hold by server
     * @param maxSeq: potential maximum read seq value hold by server
     * 
     * when curSeq < minSeq: close read
     * when curSeq > maxSeq: skip (curSeq - maxSeq) bytes and set read seq to maxSeq
     * when minSeq <=curSeq <= maxSeq: should not appear,
     *      nothing is done
     */
    private void handleInvalidReadSeq(long curSeq, long minSeq, long maxSeq) {
        // An inverted range such as min 900 and max 100, or any negative input, is ignored without
        // changing state.
        if (curSeq < 0 || minSeq < 0 || maxSeq < 0 || minSeq > maxSeq) {
            return;
        }
        
        if (debug){
            Logger.info(TAG, "curSeq == " + curSeq 
                    + ", minSeq == " + minSeq 
                    + ", maxSeq == " + maxSeq);
        }
        
        // When the requested position lies before the server's minimum, the server no longer holds
        // it, so the read side is closed.
        if (curSeq < minSeq) {
            closeRead();
        } else if (curSeq > maxSeq) {
            // Example: curSeq 1500 with range 200~1200 sets bytesToSkip to 300 and readSeq to
            // 1200, so the 300 bytes the server resends from 1200 are dropped by readData.
            bytesToSkip = curSeq - maxSeq;
            if (debug) {
                Logger.info(TAG, "byte to skip is: " + bytesToSkip);
            }
            
            setReadSeq(maxSeq);
        } else {
            if (debug) {
                Logger.warn(TAG, "handleInvalidReadSeq: minSeq <= curSeq && curSeq <= maxSeq");
            }
        }
    }
    
    /**
	     * 读的异常信息从服务器端返回的时候，进行异常处理
	     * response body: minSeq~maxSeq
	     * @param requestSeq
	     * @param response
	     */
    private void parseSeqRange(long requestSeq, HttpResponse response) {
        // The response body is expected to be "minSeq~maxSeq"; a null response or negative request
        // sequence is ignored.
        if (response == null || requestSeq < 0) {
            return;
        }
        
        InputStream responseContentStream = null;
        try {
            responseContentStream = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (responseContentStream == null) {
            if (debug) {
                Logger.error(TAG, "input-stream is null when get content "
                        + "from http-response");
            }
            return;
        }
        
        int bytesRead = 0;
        byte[] data = new byte[BUFFER_SIZE];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        try {
            // The whole body is buffered before parsing, because the "~" separator may arrive in
            // any piece.
            while ((bytesRead = responseContentStream.read(data, 0, BUFFER_SIZE)) > 0) {
                buffer.write(data, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        String seqRangeInResponse = buffer.toString();
        if (debug) {
            Logger.info(TAG, "server returned seq: " + seqRangeInResponse);
        }
         // get min seq and max seq from 'seqRangeInResponse'
        int intervalIndex = seqRangeInResponse.indexOf("~");
        if (-1 == intervalIndex) {
            if (debug) {
                Logger.error(TAG, "string got from http response doesn't contain "
                        + "character: ~");
            }
            return;
        }
        
        // Example: " 200 ~ 1200 " splits at the "~" and trims to "200" and "1200". "~1200" leaves
        // an empty min and is rejected, and non-numeric parts throw NumberFormatException out of
        // this method.
        String minSeqStr = seqRangeInResponse.substring(0, intervalIndex).trim();
        String maxSeqStr = seqRangeInResponse.substring(
        		intervalIndex + 1, seqRangeInResponse.length()).trim();
        if (TextUtils.isEmpty(minSeqStr) || TextUtils.isEmpty(maxSeqStr)) {
            if (debug) {
                Logger.warn(TAG, "http response contain invalid seq range for read.");
            }
            return;
        }
        
        long minSeq = Long.valueOf(minSeqStr).longValue();
        long maxSeq = Long.valueOf(maxSeqStr).longValue();
        handleInvalidReadSeq(requestSeq, minSeq, maxSeq);
    }
    
	/**
	     * 分发读请求的响应: wml页面时重建读连接, 心跳响应时丢弃内容,
	     * 其他按rescode处理
	     * @param response
	     */
    void dispatchResponse(HttpResponse response) throws IOException, InterruptedException {
        if (null == response) {
            return;
        }
        
        // in case receive vnd.wap_wml page
        Header contentTypeHeader = response.getFirstHeader("Content-Type");
        // Checked first, because a WML page carries none of the gateway headers; readClient is
        // rebuilt and the body is not read into the buffer.
        if (null != contentTypeHeader && contentTypeHeader.getValue().trim().contains(
                "vnd.wap.wml")) {
            if (debug) {
                Logger.error(TAG, "vnd.wap.wml page received");
            }
            
            resetReadClient();
            return;
        }
        
        Header modeHeader = response.getFirstHeader("mode");
        // A mode header containing "fake" marks a heartbeat; its body is drained and discarded, so
        // heartbeat bytes never reach responseBuffer.
        if (null != modeHeader && modeHeader.getValue().trim().contains("fake")) {
            if (debug) {
                Logger.error(TAG, "heart beat response received");
            } else {
                Logger.log("heart beat response received");
            }
            consumeHeartBeatResponse(response);
            return;
        }
        
        /*
         * resCode == 200, means there might expect data from read response
         * resCode != 200, means error returned
         */
        Header resCodeHeader = response.getFirstHeader("rescode");
        // A rescode of 200 or no rescode header sends the body to the buffer; any other code goes
        // to handleReadError with the current readSeq. A non-numeric rescode throws
        // NumberFormatException.
        if (null != resCodeHeader) {
            int resCode = Integer.valueOf(resCodeHeader.getValue());
            if (HttpStatus.SC_OK == resCode) {
                // normal response
                handleNormalResponse(response);
            }  else {
                // read action failed
                handleReadError(resCode, response, this.readSeq);
            }
         } else {
         	if (debug) {
                 Logger.info(TAG, "rescode header is null");
             }
             handleNormalResponse(response);
         }
     }
    
    /**
     * consume needn't data from heart beat response
     * @param response - heart beat response
     */
    private void consumeHeartBeatResponse(HttpResponse response) {
        if (response == null) {
            if (debug) {
                Logger.error(TAG, "invalid input for consumeHeartBeatResponse");
            }
            return;
        }
        
        // Without Content-Length the body is left unread, because the loop below needs a byte
        // count to know where to stop.
        Header contentLength = response.getFirstHeader("Content-Length");
        if (contentLength == null) {
            if (debug) {
                Logger.error(TAG, "invalid heartBeat response, no content length header");
            }
            return;
        }
        
        int length = 0;  
        InputStream inputStream = getResponseInputStream(response);
        if (inputStream == null) {
            if (debug) {
                Logger.error(TAG, 
                        "in consumeHeartBeatResponse, failed to get " 
                        + "inputstream from response");
            }
            return;
        }
        
        int rescontentlength = Integer.valueOf(contentLength.getValue());
        int valueIn = 0;
        try {
            // Example: Content-Length 3 reads three single bytes and breaks after the third. Each
            // byte postpones the timeout unless a custom timeout was set, and end of stream ends
            // the loop early.
            while ((valueIn = inputStream.read()) >= 0) {
                ++length;
                
                if (!customTimeoutSet) {
                    postponeTimeout(timeoutMillis);
                }
                
                if (rescontentlength <= length) {
                    break;
                }
                
                if (debug) {
                    Logger.debug(TAG, "received heart beat data from sohp");
                }
            }
        } catch (IOException e) {
            if (debug) {
                Logger.warn(
                        TAG, 
                        "IOException thrown when reading from heart-beat response");
            }
        }
    }
    
    /**
     * 启动读线程
     * threadsafe
     * @throws IOException
     */
    protected synchronized void startReadThread() throws IOException {
    	// The read thread needs a live connection id, so starting it before a successful open is
    	// refused.
    	if (!connected) {
		    throw new IOException("not connect");
		}
		
		// Starting twice is a no-op while the thread runs; after closeRead sets readStopped and
		// clears readThread, a new thread is created here.
		if (readStopped) {
		    if (readThread == null) {
				readThread = new ReadThread(this,"socket read thread");
		    }
		    readStopped= false;
		    readThread.start();
		    if (debug) {
                 Logger.info(TAG, "[HttpSocket] read thread start");
             } else {
                 Logger.log("[HttpSocket] read thread start");
             }
		}
    }
	
    /**
	     * 读取异常信息处理
	     * @param errCode: error code returned by io-server
	     * @param response: the whole http response
	     * @param requestSeq: seq for requesting data
	     */
    protected void handleReadError(int errCode, HttpResponse response, long requestSeq) {
        // 200 is not an error, and a missing response or negative sequence leaves nothing to act
        // on, so all three return at once.
        if (HttpStatus.SC_OK == errCode
                || null == response
                || requestSeq < 0) {
            return;
        }
        
        switch(errCode) {
        case ERROR_INVALID_SEQ:
            /* 
             * postpone the timeout controller before parsing the response
             */
            if (!customTimeoutSet) {
                postponeTimeout(timeoutMillis);
            }
            
            if (debug) {
                Logger.error(TAG, "error: invalid seq.");
            } else {
                Logger.log("[ERROR] in HttpSocket, invalid seq");
            }
            parseSeqRange(requestSeq, response);
            break;
            
        case ERROR_CONNECTION_NOT_EXIST:
            if (debug) {
                Logger.error(TAG, "error: connection id not exist.");
            } else {
                Logger.log("[ERROR] in HttpSocket, connection id not exist.");
            }
            /*
             * connection no longer exists on server, close the socket
             */
            close();
            break;
            
        // Other read codes, such as 557 or 559, are only logged, and the read side keeps running.
        default:
            if (debug) {
                Logger.error(TAG, 
                        "error code returned from read action, code: " 
                        + errCode);
            } else {
                Logger.log("error code returned from read action, code: " 
                        + errCode);
            } 
            break;
        }
    }
    
    /**
	     * postpone socket's timeout control
	     */
    void postponeTimeout(int timeoutValue) {
        // A negative value is ignored, and nothing happens unless timeout control has been
        // started, so postponing never starts it implicitly.
        if (timeoutValue < 0) {
            return;
        }
        
        synchronized (timeoutTask) {
            if (timeoutRunning) {
                if (debug) {
                    Logger.error(TAG, "postpone timeout controller, "
                            + "threadName == " + Thread.currentThread().getName() 
                            + ", thread.toString: " + Thread.currentThread().toString());
                }
                /*
                 * re-schedule the timeout task
                 */
                HeartBeatManager.getInstance()
                        .addListenerWithInterval(timeoutTask, timeoutValue);
            }
        }
    }
    
    /**
	     * 读取服务端传回的正常响应, 写入responseBuffer
	     * @param response: http response returned by io-server
	     * 
	     */
    protected void handleNormalResponse(HttpResponse response) throws IOException, InterruptedException {
        // Delivers the body to responseBuffer either as chunked data or as a counted stream of
        // Content-Length bytes; a body with neither is dropped without reading.
        if (response == null) {
            return;
        }
        
        InputStream inputStream = getResponseInputStream(response);
        if (inputStream == null) {
            return;
        }
        
        boolean isChunked = response.getEntity().isChunked();
        Header contentLength = response.getFirstHeader("Content-Length");
        // After closeRead the buffer is null, so responses arriving during shutdown are dropped
        // here.
        if (responseBuffer == null) {
            if (debug) {
                Logger.error(TAG, "in handleNormal, httpInputStream is null");
            }
            return;
        }
        
        try {
            if (isChunked) {
                readChunkedData(inputStream);
            } else if (contentLength != null) {
                int recvContentLen = Integer.valueOf(contentLength.getValue()).intValue();
                // The byte count from Content-Length is passed on, so the buffer reads exactly
                // that many bytes from the entity stream.
                responseBuffer.writeStream(
                        inputStream, 
                        recvContentLen
                        );
            } else {
            	if (debug) {
		            Logger.error(TAG, 
		                    "not-chunk http response doesn't contain "
		                    + "Content-Length header. Discard!");
		        }
            }
        } catch (InterruptedException e) {
            if (debug) {
                Logger.info(TAG, "in handleContent, InterruptedException thrown.");
            }
            throw e;
        } catch (SocketTimeoutException e) {
            if (debug) {
                Logger.info(TAG, "in handleContent, SocketTimeoutException thrown.");
            }
            throw e;
        } catch (IOException e) {
            if (debug) {
                Logger.error(TAG, 
                        "IOException thrown when reading bytes from InputStream. "
                        + "HttpResponse missing.");
            }
        } finally {
            try {
                // The entity stream is closed whatever happened, so its pooled connection is
                // released.
                inputStream.close();
            } catch (IOException e) {}
        }
    }
    
    /**
     * 把输入流的数据逐字节写入responseBuffer, 先跳过bytesToSkip个字节
     */
    private void readData(final InputStream inputStream) throws IOException, InterruptedException {
	    // Copies byte by byte until end of stream, dropping the first bytesToSkip bytes and
	    // counting each delivered byte into readSeq. Example: bytesToSkip 2 and input A, B, C
	    // write only C and raise readSeq by 1.
	    if (inputStream == null || responseBuffer == null) {
	        if (debug) {
	            Logger.error(TAG, 
	                    "invalid input for readData or httpInputStream is null.");
	        }
	        return;
	    }
	    
	    int readValue = 0;
	    while ((readValue = inputStream.read()) >= 0) {
	        if (bytesToSkip <= 0) {
	            responseBuffer.writeByte((byte) (readValue & 0xFF));
	            
	            advanceReadSeq(1);
	        } else {
	           --bytesToSkip; 
	        }
	    }
	    
	    if (debug) {
            Logger.debug(TAG, "readData exit!, last readValue == " + readValue);
        }
	}
    
    /**
     * 把chunked响应的内容写入responseBuffer
     * @param inputStream: inputStream for response content
     * @throws InterruptedException
     * @throws IOException
     */
    private void readChunkedData(InputStream inputStream) throws IOException, InterruptedException {
    	// Passes -1 as the length where handleNormalResponse passes Content-Length, leaving
    	// responseBuffer to read a chunked body without a known size.
    	if (inputStream == null) {
	        if (debug) {
	            Logger.error(TAG, 
	                    "inputstream is null when getting data from chunk");
	        }
	        return;
	    }
	    
	    try {
	        responseBuffer.writeStream(inputStream, -1);
	    } catch (InterruptedException e) {
	        throw e;
	    } catch (IOException e) {
	    // The IOException is printed and then rethrown, so handleNormalResponse still logs and
	    // swallows it.
	    e.printStackTrace();
	        throw e;
	    }
    }
    
    /**
     * get the content stream of the response, null on failure
     * @param response
     * @return
     */
    private InputStream getResponseInputStream(HttpResponse response) {
        // Returns null instead of throwing when getContent fails, so callers test for null and
        // drop the response.
        if (response == null) {
            if (debug) {
                Logger.error(TAG, "invalid input for getResponseInputStream");
            }
            return null;
        }
        
        InputStream inputStream = null;
        try {
            inputStream = response.getEntity().getContent();
        } catch (IllegalStateException e) {
            if (debug) {
                Logger.error(TAG, "in handleNormal, IllegalStateException " 
                        + "thrown when getting inputstream from response. " 
                        + "HttpResponse missing.");
            }
        } catch (IOException e) {
            if (debug) {
                Logger.error(TAG, "in handleNormal, IOException thrown when " 
                        + "getting inputstream from response. HttpResponse " 
                        + "missing.");
            }
        } 
        
        return inputStream;
    } 
    
    /**
     * 关闭读: 停止读线程和超时控制, 关闭responseBuffer和连接
     * threadsafe 
     */
    private synchronized void closeRead() {
        if (debug) {
            Logger.info(TAG, "close Read");
        } else {
            Logger.log("[HttpSocket], close Read");
        }

        // Runs the teardown only once per started read thread. When the thread was never started
        // or is already stopped, the method returns and leaves the buffer, the server-side id and
        // readClient as they are.
        if (readStopped) {
            return;
        }
        readStopped = true;
        if(null != readThread){
        	// Interrupting first lets a read blocked on the buffer or the network end before the
        	// buffer and client go away.
        	readThread.interrupt();
        	readThread = null;
        }
        
        /*
         * stop time control
         *  */
        stopTimeoutControl();
        
        if (responseBuffer != null) {
            try {
                responseBuffer.close();
            } catch (IOException e) {}
            
            responseBuffer= null;
        }
        
        try {
            // The close action goes out on readClient, so it must come before shutdownReadClient;
            // a failure is ignored so shutdown still completes.
            closeConnection();
        } catch (IOException e) {}
        
        shutdownReadClient();
        
        readSeq = -1;
    }
    
    /**
	     * 请求连接信息
	     * @throws IOException
	     */
	protected void requestInfo() throws IOException {
    	if (!connected) {
            throw new IOException("infoAction: not connected");
		}

		// The info request goes out on writeClient, so it shares the write side's client and
		// connections.
		String urlStr = serverUrl + "/sohp?action=info&id=" + connectionId;
		HttpGet infoGet = new HttpGet(urlStr);
		HttpResponse response;
		
		try {
			response = executeRequest(infoGet, writeClient);
		} catch (IOException e) {
			throw e;
		}
		
		// Only 200 is parsed. 554, 557, 559 and 599 throw, and other statuses have their body
		// consumed to free the connection.
		int status = response.getStatusLine().getStatusCode();
		
		switch (status) {
		case HttpStatus.SC_OK:
			NmmpMessage message = null;
		    try {
				message = parseInfoResponse(response.getEntity().getContent());
			} catch (IOException e) {
				throw e;
			}
			
			// get value and save into HashMap
			saveInfoValues(message);
			break;
			
		case ERROR_CONNECTION_NOT_EXIST:
		    throw new IOException("connection not exists.");
		    
		case ERROR_SOCKET_CLOSED:
		    throw new IOException("socket closed");
		    
		case ERROR_SERVER_EXCEPTION:
		case ERROR_SERVER_FAILURE:
		    throw new IOException(
		            "exception occurs with error code: " + status);
		
		default:
		    if (debug) {
		        Logger.error(TAG, "infoAction: error occurs with error code: " + status);
		    }
		    if (null != response.getEntity()) {
		        response.getEntity().consumeContent();
		    }
		    break;
		}
    }
    
    /**
	     * 解析info响应的xml内容
	     * @param is - inputstream for GET action result
	     * @return NmmpMessage, 失败时为null
	     * @throws IOException
	     */
	private NmmpMessage parseInfoResponse(InputStream is) throws IOException {
		// The parser is built once and reused; if construction fails, null is returned and the
		// next info call tries again.
		if (xmlParser == null) {
			try {
			    xmlParser = new SaxXmlParser();
			} catch (SAXException e) {
				if (debug) { 
	    			Logger.error(TAG, "failed to create xml parser");
				}
			    return null;
			}
		}
		
		NmmpMessage message = null;
		// IllegalStateException and NmmpException are logged and give null, but IOException from
		// the stream propagates to requestInfo.
		try {
		    message = xmlParser.parse(is);
		} catch (IllegalStateException e ) {
			if (debug){ 
		        Logger.error(TAG, 
		                "IllegalStateException thrown when "
		                + "parsing info http response inputstream");
			}
		} catch (NmmpException e) {
			if (debug){ 
		        Logger.error(TAG, 
		                "ParserException thrown when parsing "
		                + "info http response inputstream");
			}
		}
		
		return message;
	}
	
	/**
	 * 把固定的字段存进infoValues中
	 * @param message
	 */
	private void saveInfoValues(NmmpMessage message) {
		if (message == null) {
		    return;
		}
		
		// Created on first use with room for the three keys; later calls overwrite only the keys
		// found in the new message.
		if (infoValues ==  null) {
			infoValues = new HashMap(3);
		}
		String valueStr = null;
		
		valueStr = getInfoValue(message, KEY_WRITE_BYTES);
		// Each value is stored only when its node has non-empty text. A non-numeric text throws
		// NumberFormatException, leaving earlier keys of this message already stored.
		if (!TextUtils.isEmpty(valueStr)) {
			infoValues.put(KEY_WRITE_BYTES, Long.valueOf(valueStr));
		}
		
		valueStr = getInfoValue(message, KEY_READ_BYTES_FROM);
		if (!TextUtils.isEmpty(valueStr)) {
			infoValues.put(KEY_READ_BYTES_FROM, Long.valueOf(valueStr));
		}
		
		valueStr = getInfoValue(message, KEY_READ_BYTES_TO);
		if (!TextUtils.isEmpty(valueStr)) {
			infoValues.put(KEY_READ_BYTES_TO, Long.valueOf(valueStr));
		}
	}
	
	/**
	 * 从message中查找指定节点的值
	 * @param message
	 * @param nodeToFetch
	 * @return
	 */
	private String getInfoValue(NmmpMessage message, String nodeToFetch) {
	    if (message == null || TextUtils.isEmpty(nodeToFetch)) {
	        return null;
	    }
	    
	    // The search starts at the message root, so the node may sit at any depth.
	    XmlElement rootElement = message.getRoot();
	    return findNodeValue(rootElement, nodeToFetch);
	}
	
	/**
	 * 获取指定名字的节点
	 * @param parent
	 * @param nodeToFetch
	 * @return
	 */
	private String findNodeValue(XmlElement parent, String nodeToFetch) { 
	    // Depth-first, pre-order search that returns the text of the first element with the given
	    // name. Example: for <info><writeBytes>42</writeBytes></info> and "writeBytes", the root
	    // does not match and the child returns "42".
	    if (parent == null || TextUtils.isEmpty(nodeToFetch)) { 
	        return null; 
	    } 
	    
	    String value = null; 
	    // A matching element returns its own text without searching its children; if that text is
	    // null, the parent keeps looking at the next siblings.
	    if (parent.getName().equals(nodeToFetch)) { 
	        value = parent.getText(); 
	    } else if (parent.getChildCount() > 0) { 
	        Iterator iterator = parent.getChildren().iterator(); 
	        
	        XmlElement child = null; 
	        while (iterator.hasNext()) { 
	            child = (XmlElement) iterator.next(); 
	            value = findNodeValue(child, nodeToFetch);  //递归查找
	            if (value != null) { 
	                break; 
	            } 
	        } 
	    } 
	    
	    return value; 
	} 
	
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/*
	 * Util 方法
	 * 
	 */
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
    
    /**
     * 验证输入是不是16进制的字节
     * @param isByte 验证字节
     * @return true 是十六进制字节 false 不符合 
     */
    private boolean isHexChar(int isByte) {
        // Only the low 8 bits are tested, so 0x141 is checked as 0x41 ('A') and counts as a hex
        // character.
        byte hexByte = (byte) (isByte & 0xFF);
        
        return ('0' <= hexByte && hexByte <= '9') ||
                ('a' <= hexByte && hexByte <= 'f') ||
                ('A' <= hexByte && hexByte <= 'F');
    }
    
    /**
     * 获取一个十六进制字节对应的十进制数
     * @param hexByte 十六进制的字节
     * @return 对应的十进制数, 不是十六进制字节时为-1
     */
    private int hexDigitValue(byte hexByte) {
        // Example: '7' gives 7, 'b' gives 11, 'F' gives 15, and 'g' gives -1.
        int intNum = -1;
        
        if (!isHexChar(hexByte)) {
            return intNum;
        }
        
        if ('0' <= hexByte && hexByte <= '9') {
            intNum = hexByte - '0';
        } else if ('a' <= hexByte && hexByte <= 'f') {
            intNum = hexByte - 'a' + 10;
        } else if ('A' <= hexByte && hexByte <= 'F') {
            intNum = hexByte - 'A' + 10;
        }
        
        return intNum;
    }
    
    /**
     * 是否是回车符
     * @param isByte
     * @return
     */
    private boolean isCarriageReturn(byte isByte) {
        // HTTP.CR is carriage return, byte 13 in HttpCore's constants.
        return HTTP.CR == isByte;
    }
    
    /**
     * 是否是换行符
     * @param isByte
     * @return
     */
    private boolean isLineFeed(byte isByte) {
        // HTTP.LF is line feed, byte 10 in HttpCore's constants.
        return HTTP.LF == isByte;
    }
    
    /**
     * 跳过输入流中的字节, 直到读到回车换行或流结束
     * @param carriageReturnRead 之前是否已经读到回车符
     * @param inputStream
     * @throws IOException
     */
    private void skipLine(boolean carriageReturnRead, InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return;
        }
        
        // Stops only on CR followed directly by LF. Example: "ab\r\r\n" ends at the LF because
        // repeated CRs keep the flag set, while "a\nb" resets the flag at the bare LF and reads
        // on.
        while (true) {
            byte readByte = (byte) inputStream.read();
            // End of stream (-1) ends the skip without error.
            if (readByte < 0) {
                return;
            }
            
            if (isCarriageReturn(readByte)) {
                carriageReturnRead = true;
                continue;
            }
            
            if (isLineFeed(readByte) && carriageReturnRead) {
                return;
            }
            carriageReturnRead = false;
        }
    }
    
    /**
     * Unregisters the task only when it is running, so repeated stops are harmless; the null check
     * covers a task that was never created.
     */
    final void stopTimeoutControl() {
        if (timeoutTask != null) {
            synchronized (timeoutTask) {
                if (timeoutRunning) {
                    if (debug) {
                        Logger.info(TAG, "stop timeout control");
                    }
                    HeartBeatManager.getInstance().removeListener(timeoutTask);
                    timeoutRunning = false;
                }
            }
        }
    }

    private synchronized void shutdownReadClient() {
        // Shutting down the manager closes readClient's pooled connections; afterwards
        // executeRequest returns null for requests on it until resetReadClient builds a new one.
        if (null != readClient) {
            readClient.getConnectionManager().shutdown();
            readClient = null;
        }
    }
    
    /**
     * 重建读连接的HttpClient
     */
    final synchronized void resetReadClient() {
        // The new client gets CONNECT_TIMEOUT from createHttpClient, not a custom timeout passed
        // earlier to connectWithTimeout.
        shutdownReadClient();
        readClient = createHttpClient(true);
    }

    
    /*
     * start timeout control for current socket
     */
    void startTimeoutControl(int timeoutValue) {
        // Registers the task once; a second start while running does nothing, and postponeTimeout
        // is the way to move an active deadline.
        if (timeoutTask == null || timeoutValue < 0) {
            return;
        }
        
        synchronized (timeoutTask) {
            if (!timeoutRunning) {
                if (debug) {
                    Logger.info(TAG, "start timeout control");
                }
                HeartBeatManager.getInstance().addListenerWithInterval(timeoutTask, timeoutValue);
                timeoutRunning = true;
            }
        }
    }
    
    
    /////////////////////////////////////////////////////////////////////////////
	////////////////////////Http Libs ///////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	
	public static final String DEFAULT_SERVER_URL = "http://gateway.example:9091";
	 /**
     * 创建 HTTPClient 对象
     * HTTP/1.1
     * @param httpTimeout
     * @return 
     */
    private HttpClient createHttpClient(boolean httpTimeout) {
		// Builds an HTTP/1.1 client for plain http on port 80, with redirects off so 3xx replies
		// reach the callers' status checks, and with Expect: 100-continue off so POST bodies go
		// out at once. Every call in this class passes true, giving both timeouts CONNECT_TIMEOUT.
		BasicHttpParams params = new BasicHttpParams();
		//设定连接和读超时
		if(httpTimeout){
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT);
		}
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUseExpectContinue(params, false);
		
		HttpClientParams.setRedirecting(params, false);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http",PlainSocketFactory
				.getSocketFactory(), 80));

		// The thread-safe connection manager lets one client serve requests from several threads.
		ClientConnectionManager conManager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		HttpClient client = new DefaultHttpClient(conManager, params);
		
		Context app = WbApp.getInstance();
		
		SessionProvider mSession = SessionProvider.getInstance(app);
		ConnectionInfo mInfo = mSession.getConnectionInfo();
		// When the session has connection info with a non-empty type, mInfo.type is used as the
		// proxy host and mInfo.length as its port for every request on this client.
		if(mInfo != null && !CommonUtils.isEmpty(mInfo.type)) {
			HttpHost proxy = new HttpHost(mInfo.type, mInfo.length);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		client.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BEST_MATCH);  
		return client;
	}
    
    /**
	     * 执行HTTP请求并返回结果, 参数为null时返回null
	     * @param httpRequest
	     * @param httpClient
	     * @return
	     */
    HttpResponse executeRequest(HttpUriRequest httpRequest, HttpClient httpClient) throws IOException {
    	HttpResponse httpResponse = null;
        // Null arguments give a null response without an exception; callers treat null as failure.
        if (null == httpRequest || null == httpClient) {
            if (debug) {
                Logger.error(TAG,"httpMethod or httpClient is null");
            }
            return httpResponse;
        }
        try {
        	// A NullPointerException from execute is logged and turned into a null response, while
        	// IOExceptions propagate to the caller.
        	httpResponse = httpClient.execute(httpRequest);
        } catch (NullPointerException e) {
            if (debug) {
                Logger.error(TAG,"[execMethod] NullPointerException");
            }
        } 
        
        return httpResponse;
    }
    
}
