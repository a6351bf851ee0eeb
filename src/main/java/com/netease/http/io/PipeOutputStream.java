/*
 * Collects written bytes in a 32 KB buffer and sends them through the owning HttpSocket's
 * writeAction when the buffer fills or flush is called. The owner's connectionSeq goes with each
 * send and is replaced by the position returned, and the buffer offset moves by the difference,
 * forward or back. On no-response or timeout IOExceptions the position is instead queried from the
 * owner through requestInfo and its infoValues map, with up to three attempts per send. Writing
 * and flushing require the owner to be connected and the stream not closed.
 */
package com.netease.http.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

import com.netease.config.app.Logger;

class PipeOutputStream extends OutputStream {   
    private byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * Bytes buffered but not yet sent; callers reset it to 0 only after flushBuffer returns.
     */
    private int count = 0;
    private static final int BUFFER_SIZE = 32*1024;
    private boolean closed;
    final HttpSocket owner;
    
    PipeOutputStream(HttpSocket newownersocket){
        super();
        closed = false;
        owner = newownersocket;
    }
    
    /**
     * Sends buffer[0..count) until the positions reported back cover all of it. Because count
     * never exceeds BUFFER_SIZE, len is always just count - totalwriten.
     */
    private void flushBuffer()throws IOException {
        if (owner.debug){
            Logger.debug("HttpSocket", "writeData() with write-len ==  " + count);
        }
        
        int totalwriten = 0;
        int offset = 0;// offset in buffer.
        int len = 0;
        
        while (totalwriten < count)
        {
            len = Math.min(count - totalwriten, BUFFER_SIZE);
            
            long result = -1;
            int counter = 0;
            // Up to three attempts, repeating only while the result stays -1.
            do {
                counter++;
                try{
                    // The result is a position in the same sequence as owner.connectionSeq.
                    result = owner.writeAction(buffer, offset, len, owner.connectionSeq);
                }catch(IllegalArgumentException ex){
                    if (owner.debug){
                        Logger.error("HttpSocket", "IllegalArgumentException caught when calling writeAction");
                    }
                    // On IllegalArgumentException the buffered bytes are not sent and the
                    // failure is reported as an IOException, so count is kept.
                    throw (IOException) new IOException("writeAction rejected the arguments").initCause(ex);
                }catch(IOException ioe){ //re-try
                    // Only no-response and timeout errors lead to a position query, which may
                    // itself yield -1; every other IOException ends the flush.
                    if (ioe instanceof NoHttpResponseException 
                         || (ioe instanceof ConnectTimeoutException)
                         || (ioe instanceof SocketTimeoutException) 
                         ){
                        try{
                            result = queryWrittenBytes();//if success, result could be valid, -1, or 0                                                                                                          
                        }catch(IOException reconnectException){
                            throw reconnectException;
                        }
                        
                    }else{
                        throw ioe;
                    }
                }
            }while((-1 == result) && (counter < 3));
            
            if (-1 == result)
            {
                throw new IOException("can't send data to sohp and try 3 times failed.");
            } else {
                long delta;
                // Example: connectionSeq 1000 and result 1500 move offset and totalwriten forward
                // by 500. Result 900 moves both back by 100 and throws if offset would go below 0.
                // A result equal to connectionSeq moves nothing, so the same bytes are sent again.
                if(result > owner.connectionSeq) {
                    delta = result - owner.connectionSeq;
                    totalwriten += delta;
                    offset +=  delta;
                    owner.connectionSeq = result;
                } else {
                    totalwriten -= (owner.connectionSeq - result);
                    offset -= (owner.connectionSeq - result);
                    if (offset < 0) {
                        throw new IOException("can't move back");
                    }
                    owner.connectionSeq = result;
                    delta = -1;    
                }
                
                adjustPosition(delta);
            }
        }
    }
    
    private void adjustPosition(long deltaLen) {
        
    }
  
    private static final long reconnectionInterval = 300000; //5 minutes
    /**
     * Calls owner.requestInfo up to five times and sleeps 300000 ms after each no-response or
     * timeout failure, the last one included, before giving up. Other IOExceptions propagate at
     * once. On success it returns the writeBytes entry of owner.infoValues, or -1 when that entry
     * is absent.
     */
    private long queryWrittenBytes() throws IOException
    {
        boolean expected = false;
        for(int counter = 0;counter<5;counter++)
        {         
            try{
                owner.requestInfo();
                expected = true;
            }catch(IOException reconnectionException){
                if (reconnectionException instanceof NoHttpResponseException 
                        || (reconnectionException instanceof ConnectTimeoutException)
                        || (reconnectionException instanceof SocketTimeoutException)
                        ){
                   try {
                       Thread.sleep(reconnectionInterval); 
                   } catch (InterruptedException timeException) {
                       if (owner.debug){
                           Logger.warn("HttpSocket", "callInfoMethod: thread was interrupted when sleeping");
                       }
                       // Restores the interrupt flag before reporting the interrupt as
                       // InterruptedIOException.
                       Thread.currentThread().interrupt();
                       throw new InterruptedIOException("interrupted while waiting to reconnect");
                   }                                               
               } else {
                   throw reconnectionException;
               }                
            }
       
           //break the loop and exist the method
           //only when there is no exception or the loop count is invalid
            if (expected || (counter >= 5)) {
                break;
            }
       }
       
       //if there is problem after re-test 5 times
       //call this method failed. 
       if (!expected){
           throw new IOException("infoAction: re-try 5 times every 5 minutes but still can't response");
       } 
       
       long bytesWritten = -1;
       if (owner.infoValues.containsKey("writeBytes") ){
           // The stored value must be a Long; any other type raises ClassCastException.
           bytesWritten = (Long)owner.infoValues.get("writeBytes");
       }
       
       return bytesWritten;
    }

    @Override
    public void close() throws IOException {
        closed = true;
        return;
    }

    
    @Override
    public void flush() throws IOException {
        if (!owner.connected)
            throw new IOException("output stream flush: not connected.");  
        else if (closed)
            throw new IOException("http output stream is Closed.");
        
        if (owner.debug){
            Logger.debug("HttpSocket", "outputstream flush() called");
        }
        
        // count is cleared only after a successful send, so after an IOException the bytes stay
        // buffered for the next attempt.
        if (0 != count){
            try{
                flushBuffer();
            }catch(IOException ioe){
                throw ioe;
            }
            count = 0;
        }
    }

    @Override
    public void write(int newByte) throws IOException {
        if (!owner.connected) {
            throw new IOException("output stream write: not connected.");                
        } else if (closed) {
            throw new IOException("http output stream is Closed.");
        }
        
        // The byte that makes the buffer exactly full is stored and then everything is sent, so
        // after a successful call count is below buffer.length.
        if ((count + 1) == buffer.length){//the buffer is full
            buffer[count] = (byte)newByte;
            count++;
            try{
                flushBuffer();
            }catch(IOException ioe){
                throw ioe;
            }
            count = 0;
        } else if ((count + 1) < buffer.length){//the buffer has space
            buffer[count] = (byte)newByte;
            count++;
        } else {
            // Reached only when count already equals buffer.length, which a flushBuffer that threw
            // leaves behind; the full buffer is sent again before the new byte is stored.
            if (owner.debug){
                Logger.error("HttpSocket", "should not see this error information");
            }
            flushBuffer();
            count = 0;
            buffer[count] = (byte)newByte;
            count++;
        }
    }

    @Override
    public void write(byte[] byteData, int offset, int length) throws IOException {
        if (!owner.connected)
            throw new IOException("output stream write: not connected.");  
        else if (closed)
            throw new IOException("http output stream is Closed.");
        else if (byteData == null) {
            throw new NullPointerException();
        } else if ((offset < 0) || (offset > byteData.length)
                || (length < 0) || ((offset + length) > byteData.length)
                || ((offset + length) < 0)){
            // The (offset + length) < 0 test catches int overflow of the sum.
            throw new IndexOutOfBoundsException();
        } else if (length == 0 ) {
            return ;
        }
        
        if (owner.debug){
            Logger.debug("HttpSocket", "write(b, "+ offset + ", " + length + " )");    
        }
      
        while (length > 0){
          // Example: count 30000 and length 5000 copy 2768 bytes, fill and send the buffer, then
          // copy the remaining 2232 on the next pass.
          int readyLen = Math.min(buffer.length - count, length) ;
          System.arraycopy(byteData, offset, buffer, count, readyLen);
          if ((buffer.length == (count + readyLen) )){//buffer will full
              count += readyLen;
              try{
                  flushBuffer();
              }catch(IOException ioe){
                  throw ioe;
              }
              count = 0;
              offset += readyLen;
              length -= readyLen;
          }else{
              // Without filling the buffer, readyLen equals length, so length drops to 0 and the
              // loop ends without offset needing to move.
              count += readyLen;
              length -= readyLen;
          }                
        }
    }
}
