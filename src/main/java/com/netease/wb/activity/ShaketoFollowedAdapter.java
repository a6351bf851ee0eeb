/*
 * Lists the users found by a shake, followed by one extra row that reuses the screen's
 * againButton. User rows are built with PersonListViewHolder. Each bind attaches a fresh
 * ShaketoFollowedClickListener for that holder.
 */
package com.netease.wb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.comment.User;

class ShaketoFollowedAdapter extends BaseAdapter{
		final ShaketoFollowed shaketoFollowed;
		private Context context;
		private User[] ads;
		
		public ShaketoFollowedAdapter(ShaketoFollowed shaketoFollowed, Context context, User[] ads) {
			this.shaketoFollowed = shaketoFollowed;
			this.context = context;
			this.ads = ads;
		}
		
		@Override
		public int getCount() {
			// No users means no rows at all, not even the extra button. For example, 3 users give
			// a count of 4.
			if(ads == null || ads.length == 0)
				return 0;
			
			return ads.length + 1;
		}

		@Override
		public Object getItem(int position) {
			// The extra last position has no item, so it returns null.
			if(ads == null || position < 0 || position >= ads.length)
				return null;
			
			return ads[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The last row always returns the shared againButton and ignores convertView.
			if(position == getCount() - 1){
				convertView = shaketoFollowed.againButton;
			}else{
				PersonListViewHolder holder;
				if(convertView == null){
					holder = new PersonListViewHolder(context);
					convertView = holder.inflate();
					convertView.setTag(holder);
				}else{
					Object tag = convertView.getTag();
					// A recycled view without a holder tag is replaced by a newly inflated row
					// rather than cast.
					if(tag == null){
						holder = new PersonListViewHolder(context);
						convertView = holder.inflate();
						convertView.setTag(holder);
					}else{
						holder = (PersonListViewHolder)tag;
					}
				}
				
				holder.bind(ads[position]);
				
				holder.actionButton.setOnClickListener(new ShaketoFollowedClickListener(this, holder));
				
				
			}

			return convertView;
		
			
		}
		
		
	}
