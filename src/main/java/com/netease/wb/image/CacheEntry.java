/*
 * Usage record for one cached profile bitmap. Entries match by key alone, so indexOf finds an
 * existing record. Natural order puts higher counts first, which leaves the least-used entries at
 * the end of the list.
 */
package com.netease.wb.image;

class CacheEntry implements Comparable {
    final ImageManager owner;
    String             key;
    int                count;

    public CacheEntry(ImageManager owner, String key) {
        this.owner = owner;
        this.count = 1;
        this.key = key;
    }

    /**
     * Returns the other entry's count minus this one's. For example, this 2 and other 5 gives 3,
     * so the entry with 5 sorts ahead.
     */
    public int compareUsage(CacheEntry e) {
        if (e != null) {
            return e.count - count;
        }
        return 0;
    }

    @Override
    public int compareTo(Object object) {
        return compareUsage((CacheEntry) object);
    }

    @Override
    public boolean equals(Object object) {
        return (this == object) || (object instanceof CacheEntry && (key != null) && key
                .equals(((CacheEntry) object).key));
    }
}
