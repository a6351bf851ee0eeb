package com.netease.location.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts a name to pinyin for the name search lists, one segment per character of the name.
 * Element 0 holds the segments joined by '|' ("张三" gives "zhang|san"), element 1 the first
 * letter of each segment ("zs"), so positions in element 1 are positions in the name. A
 * character without a reading (letters, digits, symbols) is its own lower-case segment. Where a
 * character has several readings the first one is used.
 */
public class PinyinConverter {

    private static PinyinConverter instance;

    private final HanyuPinyinOutputFormat format;

    private PinyinConverter() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    /**
     * Returns {segments, initials}; both are empty for an empty or null name.
     */
    public String[] toPinyin(String name) {
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        int length = name == null ? 0 : name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            String segment = null;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                    segment = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (segment == null) {
                segment = String.valueOf(Character.toLowerCase(c));
            }
            if (i > 0) {
                full.append('|');
            }
            full.append(segment);
            initials.append(segment.charAt(0));
        }
        return new String[]{full.toString(), initials.toString()};
    }
}
