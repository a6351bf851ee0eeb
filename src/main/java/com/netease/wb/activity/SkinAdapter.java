/*
 * List adapter for the skin settings screen, with one row per entry in names. Each row shows the
 * icon at the same index and a radio button checked when activity.skinItems at that position is
 * the default. Rows are recycled through a SkinViewHolder kept in the row view's tag. names, icons
 * and skinItems are indexed in parallel, so icons and skinItems need at least as many entries as
 * names.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.resources.R;

class SkinAdapter extends BaseAdapter {

    private final ActivityBase activity;    
    private LayoutInflater inflater;
    
    String[] names;
    Integer[] icons;
    
    public SkinAdapter(ActivityBase activity, Context context,
            String[] names, Integer[] icons) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The row count comes from names alone.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkinViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new SkinViewHolder(this);
            convertView = inflater.inflate(R.layout.skin_setting_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.skin_icon);
            holder.describe = (TextView) convertView
                    .findViewById(R.id.skin_describe);
            holder.radioGroup = (RadioGroup) convertView
                    .findViewById(R.id.skin_radiogroup);

            holder.checkBox = (RadioButton) convertView
                    .findViewById(R.id.skin_check);

            convertView.setTag(holder);
        } else {
            holder = (SkinViewHolder) convertView.getTag();
        }

        convertView.requestFocus();

        // The radio button is display-only: it is not clickable or focusable, so taps go to the
        // list row instead.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setPressed(false);
        // The row's name is stored in the button's tag, so code holding the button can tell which
        // skin it stands for.
        holder.checkBox.setTag(names[position]);
        // The checked state is cleared and then set explicitly every time, because a recycled row
        // may still carry another position's state.
        holder.radioGroup.clearCheck();

        if (activity.skinItems[position].isDefault) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.icon.setBackgroundResource(icons[position]);
        holder.describe.setText(names[position]);
        return convertView;
    }

}
