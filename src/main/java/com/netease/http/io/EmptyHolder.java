/*
 * Empty package-private class whose constructor only calls the superclass constructor.
 */
package com.netease.http.io;

class EmptyHolder {
    
    EmptyHolder(){
        super();
    }

}
