/*
 * Empty package-private class with no members.
 */
package com.netease.wb.widget;

class Placeholder {

}
