/*
 * Column names of the location table; DatabaseHelper stores all five, coordinates included, as
 * TEXT.
 */
package com.netease.wb.provider;

public interface LocationColumns
{
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String VID = "vid";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longtude";
}
