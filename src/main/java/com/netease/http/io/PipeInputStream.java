/*
 * Buffers bytes that one thread produces in an 8 KB ring buffer and hands them to a reading thread
 * as an InputStream. The writer side is writeByte, or writeStream through fillBuffer or
 * fillFromStream. The reader side is read and available. Both sides share buffer, readPos and
 * writePos, and all waiting and notifying happens on the buffer array's monitor. The writer blocks
 * while the ring is full and the reader blocks while it is empty, and each wakes the other after
 * moving data. While filling, bytes are dropped as long as owner.bytesToSkip is positive, and
 * owner.readSeq counts each byte stored.
 */
package com.netease.http.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import com.netease.config.app.Logger;

class PipeInputStream extends InputStream { 
    final HttpSocket owner;
    /**
     * Ring storage with one slot always left empty, so readPos == writePos means empty and
     * (writePos + 1) % BUFFER_SIZE == readPos means full, which gives 8191 usable bytes.
     */
    byte[] buffer = new byte[BUFFER_SIZE];
    private static final int BUFFER_SIZE = 8 * 1024;
    /**
     * Next slot the reader takes; only the read methods advance it, and being volatile it can be
     * read without the lock in available().
     */
    private volatile int readPos = 0;
    /**
     * Next slot the writer fills; only the writer methods advance it.
     */
    private volatile int writePos = 0;
    /**
     * Set by close() or by a default timeout in read; once it is set, reads and available() throw
     * IOException.
     */
    private boolean closed = false;
    
    PipeInputStream(HttpSocket thisOwner){
        super();
        owner = thisOwner;
    }
    
    /**
     * Stores one byte, waiting while the ring is full; the wait sits in a loop so the full
     * condition is checked again after every wake-up.
     */
    final void writeByte(byte newbyte) throws InterruptedException
    {
        try{
            synchronized (buffer) {
                
                while ((writePos + 1) % BUFFER_SIZE == readPos)
                    buffer.wait();  
                buffer[writePos] = newbyte;
                writePos = (writePos+1)%BUFFER_SIZE;
                // Wakes one waiter on the monitor, which is the reader if it is blocked on an
                // empty ring.
                buffer.notify(); 
            }           
        }catch(InterruptedException ex){
            if (owner.debug){
                Logger.debug("HttpSocket", "HttpInputStream: write(byte) exits as catch InterrupttedException!");
            }
            // The interrupt is passed on to the caller; the catch only adds debug logging.
            throw ex;
        }
    }
    
    final void writeStream(InputStream newinputstream, int contentlength) throws IOException, InterruptedException {
        // A null source is only logged in debug mode, and nothing is buffered.
        if (newinputstream == null ){
            if (owner.debug){
                Logger.error("HttpSocket", "invalid input for HttpInputStream.write(InputStream, int)");
            }
        } else {
            // The first byte is read before anything else, so the timeout postponement below
            // happens only once the source has produced data or ended; this byte goes to the fill
            // helpers as prebyte.
            int nextchar = newinputstream.read();
            // The owner's default timeout is pushed back only when the caller has not set a custom
            // timeout.
            if (!owner.customTimeoutSet) {
                owner.postponeTimeout(owner.timeoutMillis);
            }
            
            if (contentlength <= 0) {  //in this case, the contentlength is un-available
                fillFromStream(newinputstream, nextchar); 
            } else if (contentlength >= 1) { //in this case, the contentlength is available
                fillBuffer(newinputstream, contentlength, nextchar);
            } 
        }
        return ;
    }

    
    /**
     * Copies exactly bytesleft bytes from the stream, starting with the already-read prebyte, and
     * skipped bytes count toward bytesleft. A -1 prebyte on entry ends the copy without writing,
     * but an end of stream after that throws IOException. Example: bytesleft 20000 with an empty
     * ring stores 8191 bytes, wakes the reader, then waits for space before taking the next byte.
     */
    private void fillBuffer(InputStream newinputstream, int bytesleft, int prebyte) throws IOException,InterruptedException
    {
        while ((newinputstream != null) && (bytesleft > 0) && (-1 != prebyte)){
            //write bytesLeft bytes data to buffer, and there may be left.
            synchronized (buffer){
                // Free slots, one less than the gap up to readPos. Example: readPos 10 and
                // writePos 5 give (10 - 5 - 1 + 8192) % 8192 = 4.
                int buflen = (readPos - writePos - 1 + BUFFER_SIZE)% BUFFER_SIZE;
                if (buflen > 0){ 
                    // A skipped byte uses up bytesleft but takes no slot, so buflen stays
                    // unchanged.
                    if (owner.bytesToSkip > 0) {
                        //drop bytes that are still to be skipped
                        owner.bytesToSkip--;
                    } else {
                        buffer[writePos] = (byte)prebyte;
                        writePos = (writePos + 1) % BUFFER_SIZE;
                        buflen--;
                        // readSeq counts only bytes actually stored, not skipped ones.
                        owner.readSeq++;
                    }
                    bytesleft--; 
                    
                    while (buflen > 0 && bytesleft > 0){
                        int newbyteval = newinputstream.read();
                        if (-1 == newbyteval){
                            // Within the declared length, an early end of stream is an error
                            // rather than a normal end.
                            throw new IOException("in getData(InputStream, int), error occurs when reading data");
                        }
                        if (owner.bytesToSkip > 0){
                            owner.bytesToSkip--;
                        } else {
                            buffer[writePos] = (byte)newbyteval;
                            writePos = (writePos + 1) % BUFFER_SIZE;
                            buflen--;                    
                            owner.readSeq++;
                        }
                        bytesleft--;
                    }
                    
                    if (bytesleft <= 0){ 
                        //all bytes of the content have been taken from the stream
                        buffer.notify();
                    }else if ((0 >= buflen) && (bytesleft > 0) ){
                        //there is some left data that have not been filled into
                        //the buffer.
                        buffer.notify();
                        // Wakes the reader, waits until at least one slot frees up, then continues
                        // with the next byte. Each refill is one more pass of the loop.
                        while ((writePos + 1) % BUFFER_SIZE == readPos)
                            buffer.wait();
                        
                        // This read happens while the buffer lock is held, so a slow source also
                        // keeps the reader from taking already buffered bytes until it returns.
                        prebyte = newinputstream.read();
                        if (-1 == prebyte) {
                            throw new IOException("in getData(InputStream, int), error occurs when reading data");
                        }
                    }
                } else {
                    // The ring was already full when the pass began: wake the reader, wait for
                    // room, and retry with the same prebyte.
                    buffer.notify();
                    while ((writePos + 1) % BUFFER_SIZE == readPos)
                        buffer.wait();
                    
                    continue;
                }
            }
        }
    }
    
    /**
     * Copies bytes until the source returns -1, with no expected length, so an early end is not an
     * error; a -1 prebyte on entry writes nothing. Skipped bytes take no space, so the inner loop
     * may read more than buflen bytes from the stream.
     */
    private void fillFromStream(InputStream newinputstream, int prebyte) throws IOException,InterruptedException{
        while ((newinputstream != null) && (-1 != prebyte)){
            synchronized (buffer){
                int buflen = (readPos - writePos - 1 + BUFFER_SIZE)% BUFFER_SIZE;
                if (buflen > 0){
                    //there is space in buffer to hold data
                    if (owner.bytesToSkip > 0) {
                        //drop bytes that are still to be skipped
                        owner.bytesToSkip--; 
                    } else {
                        //the buffer is free and can be written.
                        buffer[writePos] = (byte)prebyte;                        
                        writePos = (writePos + 1) % BUFFER_SIZE;
                        buflen--;  
                        owner.readSeq++;
                    }
                    
                    int newbyteval = 0;
                    // Stops when the ring is full or the source ends; the -1 then left in
                    // newbyteval sends control to the else branch below.
                    while (buflen > 0){                      
                        newbyteval = newinputstream.read();
                        if (newbyteval < 0){
                            break;
                        }
                        
                        if (owner.bytesToSkip > 0){
                            owner.bytesToSkip--;
                            continue;
                        } 
                        
                        buffer[writePos] = (byte)newbyteval;
                        writePos = (writePos + 1) % BUFFER_SIZE;
                        buflen--; 
                        owner.readSeq++;                       
                    }
                    
                    // Ring full: wake the reader, then read one byte ahead. On -1 the outer loop
                    // condition ends the copy; otherwise wait for a free slot and loop to store
                    // that byte.
                    if (0 >= buflen){
                        //the buffer is full, continue once the reader has made room
                        buffer.notify();
                        newbyteval = newinputstream.read();
                        prebyte = newbyteval;
                        if (-1 != newbyteval) {
                            while ((writePos + 1) % BUFFER_SIZE == readPos)
                                buffer.wait();
                            
                            continue;
                        }
                    } else {
                        // The source ended with room left: wake the reader and stop.
                        buffer.notify();
                        break;
                    }
                } else {
                    buffer.notify();
                    while ((writePos + 1) % BUFFER_SIZE == readPos)
                        buffer.wait();
                    
                    continue;
                }
            }
        }
    }
    
    @Override
    public int available() throws IOException {
        if (closed) {
            throw new IOException("HttpInputStream is closed.");
        }
        int capacity = (writePos - readPos + BUFFER_SIZE) % BUFFER_SIZE;
        if (owner.debug){
           Logger.debug("HttpSocket", "HttpInputStream.available == " + capacity);
        }
        return capacity;
    }

    @Override
    public void close() throws IOException {
        closed = true;
        synchronized(buffer)
        {
            buffer.notifyAll();
        }
        
        return ;
    }


    @Override
    public boolean markSupported() {
        return false;
    }
    
    @Override
    public int read() throws IOException {
        int value = -1;
        if (!owner.connected)
            throw new IOException("in HttpInputStream read(), not connected");
        else if (closed) {
            throw new IOException("HttpInputStream is closed.");
        } else {
            if (owner.debug){
                Logger.debug("HttpSocket", "HttpInputStream.read() called");
            }
            try{
                synchronized(buffer){
                    while ((readPos == writePos) ){
                        // Timeout control is restarted before each wait and stopped only once data
                        // is present.
                        owner.startTimeoutControl(owner.timeoutMillis); 
                        buffer.wait();
                        if (!owner.connected || closed)
                        {
                            if (owner.debug){
                                Logger.warn("HttpSocket", "in HttpInputStream read(), about to throw IOException");
                            }
                            
                            throw new IOException("not connected or http input stream is closed.");
                        }
                        
                        // If owner.isReading() is true after a wake-up with no data, the wait
                        // counts as a timeout. A caller-set timeout throws SocketTimeoutException
                        // and leaves the stream open, while the default timeout closes it and
                        // reports end of stream.
                        if (owner.isReading()) {
                            // no data available                            
                            if (owner.customTimeoutSet) {
                                if (owner.debug){
                                    Logger.error("HttpSocket", "HttpInputStream.Read() outer-set time-out");
                                }
                                throw new SocketTimeoutException("read() timeout");
                            } else {
                                closed = true;
                                if (owner.debug){
                                    Logger.error("HttpSocket", "HttpInputStream.Read() default time-out");
                                }
                                return -1;
                            }
                        }
                    }
                    
                    owner.stopTimeoutControl();
                    // Masking turns byte 0xFF into 255, so it cannot be confused with the -1 end
                    // marker.
                    value = (buffer[readPos]) & 0xFF;
                    readPos = (readPos + 1)%BUFFER_SIZE;                 
                    // Wakes the writer, which may be waiting for the slot just freed.
                    buffer.notify();
                }
                               
            }catch(InterruptedException ex){
                // An interrupt during the wait leaves value at -1, so the caller sees end of
                // stream.
                if (owner.debug){
                     Logger.debug("HttpSocket", "HttpInputStream: read() exits as catch InterrupttedException!");
                 }
            }
        }
        return value;    
    }

    
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int numberreadin = 0;
        if (!owner.connected)
            throw new IOException("in HttpInputStream read(byte b[], int off, int len), not connected");
        else if (closed)
            throw new IOException("HttpInputStream is closed.");
        else if (b == null) {
            // Argument checks follow the InputStream contract and run after the connection and
            // closed checks, which take precedence.
            throw new NullPointerException();
        } else if ((off < 0) || (len < 0) || (len > b.length - off)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            // A zero-length request returns 0 at once without waiting for data.
            return numberreadin;
        } else {
            if (owner.debug){
                Logger.debug("HttpSocket", "HttpInputStream.read(b, " + off + ", " + len+")" );
            }
            
            try{
                synchronized(buffer){
                    while (readPos == writePos){
                        owner.startTimeoutControl(owner.timeoutMillis);
                        buffer.wait();
                        if (!owner.connected || closed)
                        {
                            if (owner.debug){
                                Logger.warn("HttpSocket", "in HttpInputStream read(byte[], int, int), about to throw IOException");
                            }
                            throw new IOException("not connected or http input stream is closed.");
                        }
                        
                        if (owner.isReading()) {
                            // no data available                            
                            if (owner.customTimeoutSet) {
                                if (owner.debug){
                                    Logger.error("HttpSocket", "HttpInputStream.Read(byte[], int, int) outer-set time-out");
                                }
                                throw new SocketTimeoutException("read(byte[], int, int) timeout");
                            } else {
                                closed = true;
                                if (owner.debug){
                                    Logger.error("HttpSocket", "HttpInputStream.Read(byte[], int, int) default time-out");
                                }
                                return -1;
                            }
                        }
                    }
                    owner.stopTimeoutControl();
                    int capacity = (writePos - readPos + BUFFER_SIZE) % BUFFER_SIZE;
                    while (capacity > 0 && numberreadin < len) {
                        b[off + numberreadin] = buffer[readPos];
                        readPos = (readPos + 1) % BUFFER_SIZE;                 
                        capacity--; numberreadin++;
                    }
                    if (numberreadin == len){
                        // Both branches wake the writer, since the copy freed space in the ring.
                        buffer.notify();
                    } else {//must be numberreadin < len, which means the ring buffer is exhausted. so wake up writer for new data
                        buffer.notify();
                    }
                }
            }catch(InterruptedException ex){
                if (owner.debug){
                     Logger.debug("HttpSocket", "HttpInputStream: read(byte b[], int off, int len) exits as catch InterrupttedException!");
                 }
                // An interrupt while waiting ends the call with -1, as if the stream had ended.
                return -1;
            }
            
            if (owner.debug){
                Logger.debug("HttpSocket", "read(byte[], int, int) return " + numberreadin);
            }
        }
        return numberreadin;
    }
}
