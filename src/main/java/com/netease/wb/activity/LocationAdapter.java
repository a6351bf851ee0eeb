/*
 * Shows a list of Place entries as rows with a name, an address and an icon, each coloured from
 * the current skin. The list given to the constructor is kept by reference, so entries added
 * through addItems or changed by the caller appear once the adapter is notified. Each row's views
 * are cached in a LocationViewHolder stored as the row's tag.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.comment.Place;
import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.ArrayList;

class LocationAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements getView casts to Place; when it is null, getCount reports 0 and
	 * getItem returns null.
	 */
	private ArrayList items;
	private Context context;

	public LocationAdapter(Context context, ArrayList items) {
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;

	}

	/**
	 * Appends to the same list object the adapter reads from; the rows only refresh after
	 * notifyDataSetChanged is called.
	 */
	public void addItems(ArrayList items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching lets the row take the parent's layout
			// parameters.
			convertView = inflater.inflate(R.layout.location_item, parent,
					false);
			LocationViewHolder holder = new LocationViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.location_name);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.location_icon);
			holder.address = (TextView) convertView
					.findViewById(R.id.location_address);
			convertView.setTag(holder);
		}
		// Text and skin colours are set on every bind, so a recycled row shows the current item
		// and the current skin.
		final LocationViewHolder holder = (LocationViewHolder) convertView
				.getTag();
		holder.name.setText(((Place) items.get(position)).name);
		holder.address.setText(((Place) items.get(position)).address);
		holder.name.setTextColor(SkinManager.getSkinColorStateList(context,R.color.text_loc_user));
		holder.address.setTextColor(SkinManager.getSkinColorStateList(context,R.color.detail_text_statues));
		holder.icon.setImageDrawable(SkinManager.getSkinDrawable(context,R.drawable.location_address));
		return convertView;
	}
}
