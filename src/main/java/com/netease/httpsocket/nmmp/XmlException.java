/*
 * Checked exception for XML errors, offering the three standard constructors: no arguments, a
 * message, or a wrapped cause.
 */
package com.netease.httpsocket.nmmp;

/**
 * Xml相关异常
 *
 */
public class XmlException extends Exception {
    
    private static final long serialVersionUID = 7224994582791351605L;

    public XmlException() {
        super();
    }
    
    public XmlException(String message) {
        super(message);
    }
    
    public XmlException(Throwable cause) {
        super(cause);
    }

}
