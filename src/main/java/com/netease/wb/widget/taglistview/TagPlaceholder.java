/*
 * Package-private class with no members.
 */
package com.netease.wb.widget.taglistview;

class TagPlaceholder {
}
