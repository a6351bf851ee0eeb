/*
 * Builds an HTTP entity body from byte arrays and input streams appended in order. getContent
 * reads every part into memory and returns it as one stream. writeTo copies the parts to the
 * output one after another, reports progress for stream parts and closes each stream after use.
 * getContentLength adds up the declared lengths, so a stream's length must be set correctly for
 * the header to match.
 */
package com.netease.http2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

import com.netease.config.ProgressListener;

public class MultiPartEntity extends AbstractHttpEntity {
    public final static int TYPE_BYTES = 0x01;
    public final static int TYPE_STREAM = 0x02;
    
    private List parts = new LinkedList();
    private ProgressListener listener;
    
    public MultiPartEntity()
    {
        super();
    }
    
    public void setProgressListener(ProgressListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * A null stream is ignored. A negative length means the stream is read to its end; otherwise
     * at most that many bytes are taken.
     */
    public void addStream(InputStream input, int length)
    {
        if (input == null)
            return;
        EntityPart part = new EntityPart(this, TYPE_STREAM);
        part.data = input;
        part.length = length;
        parts.add(part);            
    }
    
    public void addString(String str)
    {
        if (str == null)
            return;
        // getBytes uses the platform default charset.
        byte[] dat = str.getBytes();
        addBytes(dat , dat.length);
    }
    
    public void addBytes(byte[] bytes, int length){
        if (bytes == null)
            return;
        EntityPart part = new EntityPart(this, TYPE_BYTES);
        part.data = bytes;
        part.length = length;
        parts.add(part);        
    }
    
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for(int i=0;i<parts.size();i++)
        {
            EntityPart part = (EntityPart) parts.get(i);
            if (part.type == TYPE_BYTES)
            {
                // A positive length writes only that prefix; zero or negative writes the whole
                // array.
                bout.write((byte[])part.data, 0, (part.length>0)?part.length:((byte[])part.data).length);
            }
            else if (part.type == TYPE_STREAM)
            {
                InputStream input = (InputStream)part.data;
                int len = 0;
                byte[] buf = new byte[2048];
                if (part.length < 0) {
                    while ((len = input.read(buf)) != -1) {
                        bout.write(buf, 0, len);
                    }
                } else {
                    // Stops early if the stream ends before the declared length, so the result can
                    // be shorter than getContentLength reports.
                    for (long delta = part.length; delta > 0;) {
                        len = input.read(buf, 0, (int) Math.min(buf.length, delta));
                        if (len == -1)
                            break;
                        bout.write(buf, 0, len);
                        delta -= len;
                    }
                }
            }
        }
   
        InputStream sm = new ByteArrayInputStream(bout.toByteArray());
        return sm;
    }

    @Override
    public long getContentLength() {
        int total = 0;
        for(int i=0;i<parts.size();i++)
        {
            EntityPart part = (EntityPart) parts.get(i);
            
            // Byte parts with a negative length count their full array; every other part adds its
            // stored length.
            if ((part.length < 0) && (part.type == TYPE_BYTES))
                total += ((byte[])part.data).length;
            else
                total += part.length;
        }
        
        return total;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        
        for(int i=0;i<parts.size();i++)
        {
            EntityPart part = (EntityPart) parts.get(i);
            if (part.type == TYPE_BYTES)
            {
                outstream.write((byte[])part.data, 0, (part.length>0)?part.length:((byte[])part.data).length);
            }
            else if (part.type == TYPE_STREAM)
            {
                InputStream input = (InputStream)part.data;
                if (input == null)
                    continue;
                int len = 0;
                byte[] buf = new byte[2048];
                if (part.length < 0) {
                    // For a stream of unknown length, part.length is reset and used as a running
                    // byte count, and it holds the total written once the loop ends; progress is
                    // reported as (bytes so far, 0).
                    part.length = 0;
                    while ((len = input.read(buf)) != -1) {
                        if (listener != null)
                            listener.onProgress(part.length, 0);
                        outstream.write(buf, 0, len);
                        part.length += len;
                    }
                } else {
                    // Progress is reported as (bytes written so far, declared length) before each
                    // chunk.
                    for (long delta = part.length; delta > 0;) {
                        len = input.read(buf, 0, (int) Math.min(buf.length, delta));
                        if (listener != null)
                            listener.onProgress((int)(part.length-delta), part.length);
                        
                        // The -1 check comes after the progress call, so the listener is also
                        // called for the final read.
                        if (len == -1)
                            break;
                        outstream.write(buf, 0, len);
                        delta -= len;
                    }
                }
                // Each stream part is closed once written, whether it ended early or not.
                input.close();
            }           
        }
        
        outstream.flush();
    }
}
