/*
 * Receives an emoticon pick; EmoticonGridItemClickListener passes a null text with deleteNeeded
 * true for the delete cell.
 */
package com.netease.wb.widget;

public interface OnEmoticonSelectedListener {
    void onSelected(String text, boolean deleteNeeded);
}
