/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.netease.wb.widget.viewpager;

class ViewPagerStub {

}
