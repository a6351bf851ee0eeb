/*
 * Holds a set of int ids, from 0x7f030000 to 0x7f030065, as named constants so other code can use
 * a name instead of a bare literal. Each is a compile-time constant, so javac copies the value
 * into every class that reads it, and a changed value reaches those classes only after they are
 * recompiled. Checked block by block, the constants cover every value in that range, 102 in all,
 * with none repeated. They are not declared in numeric order. There are no methods and no mutable
 * state, only reads of these fields.
 */
package com.netease.resources;

/** Drawable resource ids; each constant is named after its id. */
public final class DrawableIds {

    /**
     * Declarations run in five blocks out of numeric order. This first block holds 0x7f03001a
     * through 0x7f030033, 26 consecutive ids. Each name repeats its value's hex digits in upper
     * case; for example, ID_7F03001A holds 0x7f03001a.
     */
    public static final int ID_7F03001A = 0x7f03001a;
    public static final int ID_7F03001B = 0x7f03001b;
    public static final int ID_7F03001C = 0x7f03001c;
    public static final int ID_7F03001D = 0x7f03001d;
    public static final int ID_7F03001E = 0x7f03001e;
    public static final int ID_7F03001F = 0x7f03001f;
    public static final int ID_7F030020 = 0x7f030020;
    public static final int ID_7F030021 = 0x7f030021;
    public static final int ID_7F030022 = 0x7f030022;
    public static final int ID_7F030023 = 0x7f030023;
    public static final int ID_7F030024 = 0x7f030024;
    public static final int ID_7F030025 = 0x7f030025;
    public static final int ID_7F030026 = 0x7f030026;
    public static final int ID_7F030027 = 0x7f030027;
    public static final int ID_7F030028 = 0x7f030028;
    public static final int ID_7F030029 = 0x7f030029;
    public static final int ID_7F03002A = 0x7f03002a;
    public static final int ID_7F03002B = 0x7f03002b;
    public static final int ID_7F03002C = 0x7f03002c;
    public static final int ID_7F03002D = 0x7f03002d;
    public static final int ID_7F03002E = 0x7f03002e;
    public static final int ID_7F03002F = 0x7f03002f;
    public static final int ID_7F030030 = 0x7f030030;
    public static final int ID_7F030031 = 0x7f030031;
    public static final int ID_7F030032 = 0x7f030032;
    public static final int ID_7F030033 = 0x7f030033;
    /**
     * The lowest value, 0x7f030000, sits alone between blocks rather than at the top. Before
     * adding an id, search by value instead of assuming sorted order, or the same value could be
     * declared twice under two names.
     */
    public static final int ID_7F030000 = 0x7f030000;
    /**
     * This block holds 0x7f03004e through 0x7f030065, 24 ids, and ends at the highest value in the
     * class. A new id above it would be 0x7f030066, named ID_7F030066 to keep the naming pattern.
     */
    public static final int ID_7F03004E = 0x7f03004e;
    public static final int ID_7F03004F = 0x7f03004f;
    public static final int ID_7F030050 = 0x7f030050;
    public static final int ID_7F030051 = 0x7f030051;
    public static final int ID_7F030052 = 0x7f030052;
    public static final int ID_7F030053 = 0x7f030053;
    public static final int ID_7F030054 = 0x7f030054;
    public static final int ID_7F030055 = 0x7f030055;
    public static final int ID_7F030056 = 0x7f030056;
    public static final int ID_7F030057 = 0x7f030057;
    public static final int ID_7F030058 = 0x7f030058;
    public static final int ID_7F030059 = 0x7f030059;
    public static final int ID_7F03005A = 0x7f03005a;
    public static final int ID_7F03005B = 0x7f03005b;
    public static final int ID_7F03005C = 0x7f03005c;
    public static final int ID_7F03005D = 0x7f03005d;
    public static final int ID_7F03005E = 0x7f03005e;
    public static final int ID_7F03005F = 0x7f03005f;
    public static final int ID_7F030060 = 0x7f030060;
    public static final int ID_7F030061 = 0x7f030061;
    public static final int ID_7F030062 = 0x7f030062;
    public static final int ID_7F030063 = 0x7f030063;
    public static final int ID_7F030064 = 0x7f030064;
    public static final int ID_7F030065 = 0x7f030065;
    /**
     * This block holds 0x7f030034 through 0x7f03004d, 26 ids. It fills the gap between the first
     * block's end at 0x7f030033 and the start of the block above at 0x7f03004e.
     */
    public static final int ID_7F030034 = 0x7f030034;
    public static final int ID_7F030035 = 0x7f030035;
    public static final int ID_7F030036 = 0x7f030036;
    public static final int ID_7F030037 = 0x7f030037;
    public static final int ID_7F030038 = 0x7f030038;
    public static final int ID_7F030039 = 0x7f030039;
    public static final int ID_7F03003A = 0x7f03003a;
    public static final int ID_7F03003B = 0x7f03003b;
    public static final int ID_7F03003C = 0x7f03003c;
    public static final int ID_7F03003D = 0x7f03003d;
    public static final int ID_7F03003E = 0x7f03003e;
    public static final int ID_7F03003F = 0x7f03003f;
    public static final int ID_7F030040 = 0x7f030040;
    public static final int ID_7F030041 = 0x7f030041;
    public static final int ID_7F030042 = 0x7f030042;
    public static final int ID_7F030043 = 0x7f030043;
    public static final int ID_7F030044 = 0x7f030044;
    public static final int ID_7F030045 = 0x7f030045;
    public static final int ID_7F030046 = 0x7f030046;
    public static final int ID_7F030047 = 0x7f030047;
    public static final int ID_7F030048 = 0x7f030048;
    public static final int ID_7F030049 = 0x7f030049;
    public static final int ID_7F03004A = 0x7f03004a;
    public static final int ID_7F03004B = 0x7f03004b;
    public static final int ID_7F03004C = 0x7f03004c;
    public static final int ID_7F03004D = 0x7f03004d;
    /**
     * This block holds 0x7f030001 through 0x7f030019, 25 ids. It closes the gap between 0x7f030000
     * and the first block's start at 0x7f03001a, so 26 + 1 + 24 + 26 + 25 = 102 values cover the
     * whole range.
     */
    public static final int ID_7F030001 = 0x7f030001;
    public static final int ID_7F030002 = 0x7f030002;
    public static final int ID_7F030003 = 0x7f030003;
    public static final int ID_7F030004 = 0x7f030004;
    public static final int ID_7F030005 = 0x7f030005;
    public static final int ID_7F030006 = 0x7f030006;
    public static final int ID_7F030007 = 0x7f030007;
    public static final int ID_7F030008 = 0x7f030008;
    public static final int ID_7F030009 = 0x7f030009;
    public static final int ID_7F03000A = 0x7f03000a;
    public static final int ID_7F03000B = 0x7f03000b;
    public static final int ID_7F03000C = 0x7f03000c;
    public static final int ID_7F03000D = 0x7f03000d;
    public static final int ID_7F03000E = 0x7f03000e;
    public static final int ID_7F03000F = 0x7f03000f;
    public static final int ID_7F030010 = 0x7f030010;
    public static final int ID_7F030011 = 0x7f030011;
    public static final int ID_7F030012 = 0x7f030012;
    public static final int ID_7F030013 = 0x7f030013;
    public static final int ID_7F030014 = 0x7f030014;
    public static final int ID_7F030015 = 0x7f030015;
    public static final int ID_7F030016 = 0x7f030016;
    public static final int ID_7F030017 = 0x7f030017;
    public static final int ID_7F030018 = 0x7f030018;
    /**
     * This is the last declared id but not the largest. Because the class has no methods, nothing
     * here ties an id to anything beyond its number.
     */
    public static final int ID_7F030019 = 0x7f030019;
}
