/*
 * Holds twenty-one int constants, each a compile-time constant that the Java compiler copies into
 * any class that uses it, so changing a value means recompiling those classes.
 */
package com.netease.resources;

/** Resource identifiers, each constant named after its value. */
public final class AppResourceIdsExtra {
	/**
	 * Declaration order is not value order, and together the values cover every integer from
	 * 0x7f0a0000 through 0x7f0a0014 exactly once.
	 */
	public static final int RES_7F0A000C=0x7f0a000c;
	public static final int RES_7F0A000A=0x7f0a000a;
	public static final int RES_7F0A000D=0x7f0a000d;
	public static final int RES_7F0A0008=0x7f0a0008;
	public static final int RES_7F0A000E=0x7f0a000e;
	public static final int RES_7F0A000B=0x7f0a000b;
	public static final int RES_7F0A0013=0x7f0a0013;
	public static final int RES_7F0A0012=0x7f0a0012;
	public static final int RES_7F0A000F=0x7f0a000f;
	/**
	 * Highest value in the set, twenty above the lowest.
	 */
	public static final int RES_7F0A0014=0x7f0a0014;
	public static final int RES_7F0A0006=0x7f0a0006;
	public static final int RES_7F0A0005=0x7f0a0005;
	/**
	 * Lowest value in the set.
	 */
	public static final int RES_7F0A0000=0x7f0a0000;
	public static final int RES_7F0A0002=0x7f0a0002;
	public static final int RES_7F0A0001=0x7f0a0001;
	public static final int RES_7F0A0004=0x7f0a0004;
	public static final int RES_7F0A0003=0x7f0a0003;
	public static final int RES_7F0A0009=0x7f0a0009;
	public static final int RES_7F0A0010=0x7f0a0010;
	public static final int RES_7F0A0007=0x7f0a0007;
	public static final int RES_7F0A0011=0x7f0a0011;
}
