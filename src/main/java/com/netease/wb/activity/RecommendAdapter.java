/*
 * Binds RecommendItem entries to rows with an icon, a name and a description for
 * RecommendActivity. Rows are recycled through a RecommendViewHolder kept in the row's tag. The
 * activity supplies the skin colours and the context supplies the layout inflater.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.List;

/**
 * 微博推荐页面ListView适配器类
 * 
 * 
 */
class RecommendAdapter extends ObjectListAdapter {

    /** 布局加载器 */
    private LayoutInflater inflater;
  	/**
  	 * Used only as the context for SkinManager colour lookups.
  	 */
  	final RecommendActivity activity;

    /**
     * 适配器的构造函数，设置各类变量的值。
     */
    public RecommendAdapter(RecommendActivity activity,Context context, List itemList) {
    	this.activity =activity;
        // Loads the initial items through the base class before any row is requested.
        this.prependAll(itemList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout parameters declared on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.recommend_item, null);

            holder = new RecommendViewHolder(this);
            holder.icon = (TextView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Colours are set when a row is first created and again each time it is bound, so
            // recycled rows follow the current skin.
            holder.name.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.text_user));

            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.description.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.detail_text_statues));
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
            holder.name.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.text_user));
            holder.description.setTextColor(SkinManager.getSkinColorStateList(activity, R.color.detail_text_statues));
        }

        // getItem may yield null; the row then keeps the text and icon it showed before, with only
        // its colours refreshed.
        final RecommendItem item = (RecommendItem) getItem(position);
        if (item != null) {
            // The icon is a TextView whose background is set to the item's drawable resource.
            holder.icon.setBackgroundResource(item.iconResId);
            holder.name.setText(item.name);
            holder.description.setText(item.description);
        }

        return convertView;
    }
}
