package com.netease.wb.activity;

/**
 * mark empty class
 */
class EmptyHolder {

}
