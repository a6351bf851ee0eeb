package com.netease.resources;

/** Color resource ids; each constant is named after its id. */
public final class ColorIds {

    /**
     * These are three consecutive ids, 0x7f060000 to 0x7f060002, under the upper half 0x7f06.
     */
    public static final int ID_7F060000 = 0x7f060000;
    public static final int ID_7F060001 = 0x7f060001;
    public static final int ID_7F060002 = 0x7f060002;
}
