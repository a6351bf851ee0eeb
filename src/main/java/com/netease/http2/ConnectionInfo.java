/*
 * Holds name, value, type and length fields tied to the SessionProvider given at construction.
 */
package com.netease.http2;

public class ConnectionInfo {
    public String name;
    public String value;
    public String type;
    public int length;
    final SessionProvider owner;
    
    public ConnectionInfo(SessionProvider sessionOwner){
        this.owner = sessionOwner;
    }
}
