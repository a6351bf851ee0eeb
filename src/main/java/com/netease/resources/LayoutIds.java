package com.netease.resources;

/** Layout resource ids; each constant is named after its id. */
public final class LayoutIds {

    /**
     * This is the sole layout id, with upper half 0x7f0c and lower 16 bits of zero.
     */
    public static final int ID_7F0C0000 = 0x7f0c0000;
}
