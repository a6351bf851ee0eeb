/*
 * Single-method contract that turns an InputStream into an NmmpMessage; SaxXmlParser implements
 * it.
 */
package com.netease.httpsocket.nmmp;

import java.io.IOException;
import java.io.InputStream;

/**
 * XmlParser基类
 */
public interface XmlParser {
    public NmmpMessage parse(InputStream in) throws NmmpException, IOException;
}
