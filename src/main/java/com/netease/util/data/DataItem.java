package com.netease.util.data;

/**
 * Base type of the values kept in the Hashtables that CommonUtils.hashtableToVector flattens.
 */
public class DataItem {
}
