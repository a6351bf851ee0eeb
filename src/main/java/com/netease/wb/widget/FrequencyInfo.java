/*
 * Pairs a cached string with its score and defines the two relations FrequencyCache needs:
 * ordering by score with higher scores first, and equality by text alone, so a list can find an
 * entry by its string whatever its score.
 */
package com.netease.wb.widget;

public class FrequencyInfo implements Comparable {

    final FrequencyCache cache;
    public long frequency;
    public String text;

    public FrequencyInfo(FrequencyCache cache) {
        this(cache, 0, null);
    }

    public FrequencyInfo(FrequencyCache cache, long frequency, String text) {
        this.cache = cache;
        this.frequency = frequency;
        this.text = text;
    }

    public int compareFrequency(FrequencyInfo fi) {
        int value = 0;
        if (fi != null) {
            long r = fi.frequency - this.frequency; // 注意如果频率距离很大，这里会错判，需要修改:TODO
            if (r != 0) {
                // The sign is the reverse of natural order: this=5 and other=3 give r=-2 and a
                // result of -1, so this entry comes first in an ascending sort.
                value = r > 0 ? 1 : -1;
            }
        }
        return value;
    }

    @Override
    public int compareTo(Object arg0) {
        return compareFrequency((FrequencyInfo) arg0);
    }

    @Override
    public boolean equals(Object arg0) {
        if (arg0 == null) {
            return false;
        }

        if (this == arg0) {
            return true;
        }

        if (arg0 instanceof FrequencyInfo) {
            FrequencyInfo fi = (FrequencyInfo) arg0;
            // An entry with null text equals nothing but itself.
            if (text != null) {
                return text.equals(fi.text);
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "FrequencyInfo [fre=" + frequency + ", str=" + text + "]";
    }
}
