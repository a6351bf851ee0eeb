/*
 * Selects which part of a user detail UserDetail.putDetail parses and stores.
 */
package com.netease.comment;

/**
 * 用户详情数据的类型
 * 
 * 
 */
public enum DetailType {
    USERINFO, FOLLOW, BEFOLLOWED, BLOG, MICRO_COLUMN, COLLECTION
}
