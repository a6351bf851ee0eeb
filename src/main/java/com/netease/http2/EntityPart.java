/*
 * Holds one MultiPartEntity part: a type id, its payload object and a length.
 */
package com.netease.http2;

public class EntityPart {
    final MultiPartEntity owner;
    int type;
    Object data;
    int length;    
    
    public EntityPart(MultiPartEntity entityOwner, int typeId){
        owner = entityOwner;
        type = typeId;
    }
}
