/*
 * Holds three int resource identifiers as public constants in one final class.
 */
package com.netease.resources;

public final class ResourceIds {

    public static final int resourceIdA = 0x7f050000;
    public static final int resourceIdB = 0x7f050001;
    public static final int resourceIdC = 0x7f050002;

}
