/*
 * Tag object for a discovery group header view, keeping its group name TextView and the adapter
 * that made it.
 */
package com.netease.wb.activity;

import android.widget.TextView;

class DiscoveryGroupViewHolder{

	final DiscoveryExpandableAdapter owner;
	TextView groupNameView;
	
	DiscoveryGroupViewHolder(DiscoveryExpandableAdapter owner){
		this.owner = owner;
	}
}
