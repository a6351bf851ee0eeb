/*
 * A single-line topic button for the hot-blog head, styled from resources and opening a search
 * through HotTopicClickListener. Buttons sort by natural content width.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.netease.location.CommonUtils;
import com.netease.resources.R;

class HotTopicButton extends TextView implements Comparable{
	final HotBlogHead head;
	private int cachedWidth = -1;
	
	public HotTopicButton(HotBlogHead head,Context context) {
		super(context);
		this.head = head;
		setBackgroundDrawable(CommonUtils.getDrawableById(head.context, R.drawable.hot_topic_selector));
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(getResources().getColor(R.color.color_title));
		setTextSize(13);
		setSingleLine();
		setOnClickListener(new HotTopicClickListener(this,head));
	}

	public int getCachedWidth(){
		// -1 means not yet measured. The first call measures with UNSPECIFIED in both dimensions,
		// so the width is the text's own width. The result is then reused, and later text changes
		// do not update it.
		if(cachedWidth==-1){
			int widthRContent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			measure(widthRContent, widthRContent);
			cachedWidth = getMeasuredWidth();
		}
		return cachedWidth;
	}
	
	public int compareWidth(HotTopicButton another){
		// A null button sorts before this one. Otherwise the result is the width difference:
		// widths 80 and 120 give -40.
		if(another==null)
			return 1;
		
		return this.getCachedWidth()-another.getCachedWidth();
	}
	
	@Override
	public int compareTo(Object another) {
		HotTopicButton button = (HotTopicButton)another;
		return compareWidth(button);
	}
	
}
