/*
 * Holds int constants and int arrays as public statics in one final class. Nothing in it reads
 * them. The index constants repeat values: seven of them are 0, for example attrIndexN, attrIndexQ
 * and indexE. A value alone therefore does not tell which constant was meant. Every array lists
 * its entries in ascending order, and the arrays hold nine, one, two, three, six, three and one
 * entries.
 */
package com.netease.resources;

public final class StyleableIds {

    public static final int attrIndexN = 0;
    public static final int attrIndexP = 1;
    public static final int indexD = 1;
    public static final int attrIndexQ = 0;
    public static final int attrIndexS = 2;
    public static final int indexF = 2;
    public static final int attrIndexT = 0;
    public static final int attrIndexU = 1;
    public static final int attrIndexW = 0;
    public static final int indexA = 3;
    public static final int attrIndexX = 1;
    public static final int indexE = 0;
    public static final int attrIndexY = 2;
    public static final int attrIndexZ = 4;
    public static final int attrIndexC = 0;
    public static final int indexB = 5;
    public static final int attrIndexD = 2;
    public static final int attrIndexE = 4;
    public static final int attrIndexF = 5;
    public static final int attrIndexG = 6;
    public static final int attrIndexH = 7;
    public static final int attrIndexI = 8;
    public static final int attrIndexJ = 3;
    public static final int attrIndexB = 1;
    public static final int attrIndexL = 0;
    /**
     * Nine entries, so valid positions run 0 to 8. The largest index constant here, attrIndexI, is
     * 8.
     */
    public static final int styleableMainAttrs[] = {
        0x010100c4, 0x010100d4, 0x7f010010, 0x7f010012, 0x7f010014, 0x7f010015, 0x7f010016,
        0x7f010017, 0x7f010018
    };
    public static final int styleableAttrsK[] = {
        0x7f010004
    };
    public static final int styleableAttrsO[] = {
        0x7f010008, 0x7f010009
    };
    public static final int styleableAttrsR[] = {
        0x7f010005, 0x7f010006, 0x7f010007
    };
    public static final int styleableAttrsV[] = {
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
    };
    public static final int styleableAttrsC[] = {
        0x7f010001, 0x7f010002, 0x7f010003
    };
    public static final int styleableAttrsM[] = {
        0x7f010000
    };
}
