/*
 * Search hit holding the matched text and its match offsets. compareTo orders items by ascending
 * start offset: starts 3 and 7 give -4, and a null argument gives 1.
 */
package com.netease.wb.activity;

class MatchItem implements Comparable {

    String text;

    int start;

    int end;

    final SelectActivity activity;

    public MatchItem(SelectActivity activity, String text, int start, int end) {
        this.activity = activity;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    public int compareWith(MatchItem item) {
        int r = 1;
        if (item != null) {
            r = start - item.start;
        }
        return r;
    }

    public int compareTo(Object o) {
        return compareWith((MatchItem) o);
    }
}
