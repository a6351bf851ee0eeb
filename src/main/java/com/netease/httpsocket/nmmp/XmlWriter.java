package com.netease.httpsocket.nmmp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * XmlWriter基类
 */
public interface XmlWriter {
    /**
     * 将消息的XML编码写成流
     * @param  msg  将要写入流的消息
     * @param  out  输出stream
     * @throws IOException
     */
    public void write(NmmpMessage msg, OutputStream out) throws IOException;
    public void writeText(String msg, OutputStream out) throws IOException;
    public void writeString(NmmpMessage msg, OutputStream out) throws IOException;
}
