/*
 * Empty package-private class with no fields or methods.
 */
package com.netease.wb.activity;

class VisibilitySwitchMap {

}
