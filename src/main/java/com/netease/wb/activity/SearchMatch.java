/*
 * One filter hit, holding the person and the start and end offsets to highlight in the name; hits
 * are ordered by start.
 */
package com.netease.wb.activity;

import com.netease.comment.User;

class SearchMatch implements Comparable {
    final PersonListAdapter owner;
    User person;
    int start;
    int end;

    public SearchMatch(PersonListAdapter owner, User person, int start, int end) {
        this.owner = owner;
        this.person = person;
        this.start = start;
        this.end = end;
    }

    public int compareStart(SearchMatch b) {
        // Returns the start difference, so 2 against 5 gives -3 and the earlier match sorts first;
        // a null other compares as smaller.
        return b == null ? 1 : (start - b.start);
    }

    @Override
    public int compareTo(Object uid) {
        return compareStart((SearchMatch) uid);
    }
}
