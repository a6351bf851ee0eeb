/*
 * Adapter for one page of an EmoticonGrid: 20 emoticon cells taken from grid.items at the page
 * given by grid.selectedIndex, plus a delete cell at position 20. Cells past the end of the items
 * list are drawn blank and disabled, and isEnabled agrees with that.
 */
package com.netease.wb.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.resources.R;
import com.netease.wb.provider.EmoticonManager;

class EmoticonGridAdapter extends BaseAdapter {
    final EmoticonGrid grid;
    
    EmoticonGridAdapter(EmoticonGrid g) {
        grid = g;
    }

    public FrequencyInfo getItemAt(int position) {
        if(position != 20){
            // Page offset: on page 2, position 3 maps to item 2*20+3 = 43; an index outside items,
            // or a null items list, gives null.
            position = grid.selectedIndex * 20 + position;
            if (grid.items != null && position >= 0
                    && position < grid.items.size())
            	return  (FrequencyInfo) grid.items.get(position);
            else 
            	return null;
        }
        return null;
    }

    @Override
    public int getCount() {
        // 21 cells: 20 emoticons and the delete cell.
        return 20 + 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        // A new cell takes its size and padding from the grid; a reused one keeps those it was
        // given.
        if (convertView == null) {
            iv = new ImageView(grid.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setBackgroundResource(R.drawable.emoticongrid_selector);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    grid.itemWidth, grid.itemHeight);
            iv.setLayoutParams(lp);
            iv.setPadding(grid.spacing, grid.spacing, grid.spacing, grid.spacing);
        } else {
            iv = (ImageView) convertView;
        }
        FrequencyInfo info = getItemAt(position);
        // Enabled state and background are restored on each bind, because a recycled blank cell
        // has had them cleared.
        iv.setEnabled(true);
        iv.setBackgroundResource(R.drawable.emoticongrid_selector);
        if (info != null) {
            iv.setImageResource(EmoticonManager.getInstance(grid.getContext()).getDrawableId(info.text, true));
            iv.setTag(info.text);
        } else if(position == 20){
        	iv.setImageResource(R.drawable.emo_del);      	
        	iv.setTag(null);
        } else {
            // Blank cell: no image, no background and disabled, so it shows as empty space.
            iv.setImageResource(0);
            iv.setTag(null);
            iv.setBackgroundResource(0);
            iv.setEnabled(false);
        }
        return iv;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the delete cell and filled cells are clickable.
        return position == 20 || getItemAt(position) != null;
    }
}
