/*
 * Sends taps on EmoticonGrid cells to grid.selectListener. The delete cell sends onSelected(null,
 * true). An emoticon cell sends its text with false and records it as a recent pick under
 * grid.title. Without a listener nothing happens, and no recent pick is recorded.
 */
package com.netease.wb.widget;

import android.view.View;
import android.widget.AdapterView;

import com.netease.wb.provider.EmoticonManager;

class EmoticonGridItemClickListener implements AdapterView.OnItemClickListener {
    final EmoticonGrid grid;

    EmoticonGridItemClickListener(EmoticonGrid g) {
        grid = g;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (position == 20 && grid.selectListener != null) {
            // delete
            grid.selectListener.onSelected(null, true);
        }
        // For the delete cell getItemAt returns null, so control falls through here without a
        // second call.
        EmoticonGridAdapter adp = (EmoticonGridAdapter) parent.getAdapter();
        FrequencyInfo frequencyInfo = adp.getItemAt(position);
        if (frequencyInfo != null) {
            if (grid.selectListener != null) {
                grid.selectListener.onSelected(frequencyInfo.text
                        , false);
                EmoticonManager.getInstance(grid.getContext()).addRecent(grid.title
                        , frequencyInfo.text);
            }
        }
    }
}
