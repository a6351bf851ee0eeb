/*
 * Turns this LinearLayout into a placeholder screen shown when a list or page has no content,
 * chosen by a byte type code. A caller picks the type with setType, or with setTypeWithArg when
 * the button text needs an argument. Either call stores the type, removes the current children and
 * runs buildViews. buildViews creates a fresh message label and action button, fills them by type,
 * and adds the views that type needs. The click listener and callback must be set before the type
 * is chosen, because buildViews reads them only while building. refreshTheme repaints the built
 * views after a skin change without rebuilding them.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinManager;

public class MyEmptyViews extends LinearLayout {
	/**
	 * Type codes read by the switch in buildViews. Each value from 0 to 25 has its own case. Any
	 * other byte, including the initial 99 held in type, falls to the default case and builds
	 * nothing.
	 */
	public static final byte TIMELINE_HOME = 0;
	public static final byte NEARBY = 1;
	public static final byte AT_ME = 2;
	public static final byte COMMENT_ME = 3;
	public static final byte MESSAGE = 4;
	public static final byte SEARCH_BLOG = 5;
	public static final byte SEARCH_USER = 6;
	public static final byte GUESS_LIKE = 7;
	public static final byte TIMELINE_GROUP = 8;
	public static final byte OTHERS_MATERIAL_BLOG = 9;
	public static final byte OTHERS_MATERIAL_ATTENTION = 10;
	public static final byte OTHERS_MATERIAL_BEATTENTION = 11;
	public static final byte MY_BLOG = 12;
	public static final byte MY_ATTENTION = 13;
	public static final byte MY_BEATTENTION = 14;
	public static final byte MY_COLLECTION = 15;
	public static final byte NETWORK_ERROR = 16;
	public static final byte SELECT_EMPTY = 17;
	public static final byte MY_MICRO_COLUMN = 18;
	public static final byte OTHERS_MICRO_COLUMN = 19;
	public static final byte REPLY_AT = 20;
	public static final byte HOME_COLUMN_EMPTY = 21;
	public static final byte HOME_FOLLOW_EMPTY = 22;
	public static final byte HOME_NOMORE = 23;
	public static final byte HOME_COLUMN_NOMORE = 24;
	public static final byte HOME_FOLLOW_NOMORE = 25;
	
	/**
	 * Kept so that buildViews and refreshTheme can create child views and resolve skin colours and
	 * drawables after construction.
	 */
	Context context;
	/**
	 * Replaced with new instances on every build, so refreshTheme only reaches the views from the
	 * most recent build.
	 */
	private TextView messageView;
	private TextView actionButton;
	/**
	 * Created only by the three NOMORE cases, and not cleared when a later build picks another
	 * type.
	 */
	private ImageView iconView;
	/**
	 * 99 is not one of the type codes, so getType returns it until setType or setTypeWithArg is
	 * first called.
	 */
	private byte type = 99;
	/**
	 * Fills the format placeholders in the button text for SELECT_EMPTY and the five HOME_ types.
	 * setType leaves it unchanged, so the argument from the last setTypeWithArg call is reused.
	 */
	private String typeArg = "";
	/**
	 * Attached only to the button of the SEARCH_BLOG and SEARCH_USER types, and only when the
	 * views are built. setClickListener must therefore come before setType, and a later call does
	 * not reach a button that already exists.
	 */
	private OnClickListener clickListener = null;
	/**
	 * Stored by setCallback and not read anywhere in this class.
	 */
	RetryListener callback = null;
	
	public MyEmptyViews(Context context) {
		super(context);
		this.context = context;
	}
	
	public MyEmptyViews(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
	}
	
	/**
	 * Sets this view up as a vertical, centred container, creates new message and button views,
	 * and adds children according to type. It returns this view, or null for an unknown type. In
	 * that case the container stays empty, because both callers remove all children before
	 * calling.
	 */
	private LinearLayout buildViews() {
		LinearLayout viewGroup = this;
		viewGroup.setOrientation(VERTICAL);
		// These are LinearLayout.LayoutParams, the same parent type that setType checks for.
		viewGroup.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		viewGroup.setGravity(Gravity.CENTER);
		
		//初始按钮属性
		messageView = new TextView(context);
		// The 220 dp width is converted to pixels so the message wraps at the same physical width
		// on any screen density.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 220), LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(lParams);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(16);
		messageView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));
		// The bottom padding of 16 is in raw pixels and separates the message from the button
		// below it.
		messageView.setPadding(0, 0, 0, 16);
		actionButton = new TextView(context);
		actionButton.setTextSize(16);
		actionButton.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));		
		actionButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The button gets this text colour and background even for types that never add it. The
		// three NOMORE cases replace the background later.
		actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.button_empty));
		
		switch (type) {
		case TIMELINE_HOME:
			messageView.setText(context.getResources().getString(R.string.empty_timeline_home));
			actionButton.setText("达人推荐");
			// Each per-type listener is given this view. The label and listener together decide
			// what the button does.
			actionButton.setOnClickListener(new SuggestClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);
			break;
		case NEARBY:
			messageView.setText(context.getResources().getString(R.string.empty_nearby));		
			actionButton.setText("写新微博");
			actionButton.setOnClickListener(new SendBlogClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);
			break;
		// Only the message is added here. The button is still built, but it stays detached and
		// invisible.
		case AT_ME:
			messageView.setText(context.getResources().getString(R.string.empty_at_me));		
			viewGroup.addView(messageView);
			break;
		case COMMENT_ME:
			messageView.setText(context.getResources().getString(R.string.empty_comment_me));		
			actionButton.setText("写新微博");	
			actionButton.setOnClickListener(new SendBlogClickListener2(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);
			break;
		case MESSAGE:
			messageView.setText(context.getResources().getString(R.string.empty_message));		
			actionButton.setText("新建私信");	
			actionButton.setOnClickListener(new SendMessageClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);
			break;
		case SEARCH_BLOG:
			messageView.setText(context.getResources().getString(R.string.empty_search_blog));		
			actionButton.setText("返回重新搜索");	
			// If setClickListener was never called, null is passed here and the button has no
			// click listener.
			actionButton.setOnClickListener(clickListener);
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);			
			break;
		case SEARCH_USER:
			messageView.setText(context.getResources().getString(R.string.empty_search_user));		
			actionButton.setText("返回重新搜索");		
			actionButton.setOnClickListener(clickListener);
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);			
			break;
		case GUESS_LIKE:
			messageView.setText(context.getResources().getString(R.string.empty_guess_like));		
			actionButton.setText("写新微博");		
			actionButton.setOnClickListener(new SendBlogClickListener3(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		case TIMELINE_GROUP:
			messageView.setText(context.getResources().getString(R.string.empty_timeline_group));		
			viewGroup.addView(messageView);								
			break;
		case OTHERS_MATERIAL_BLOG:
			messageView.setText(context.getResources().getString(R.string.empty_others_material_blog));		
			viewGroup.addView(messageView);								
			break;
		case OTHERS_MATERIAL_ATTENTION:
			messageView.setText(context.getResources().getString(R.string.empty_others_material_attetion));		
			viewGroup.addView(messageView);								
			break;
		case OTHERS_MATERIAL_BEATTENTION:
			messageView.setText(context.getResources().getString(R.string.empty_others_material_beattetion));		
			viewGroup.addView(messageView);								
			break;
		case MY_BLOG:
			messageView.setText(context.getResources().getString(R.string.empty_my_blog));		
			actionButton.setText("写新微博");	
			actionButton.setOnClickListener(new SendBlogClickListener4(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);							
			break;
		case MY_ATTENTION:
			messageView.setText(context.getResources().getString(R.string.empty_my_attetion));		
			actionButton.setText("达人推荐");
			actionButton.setOnClickListener(new SuggestClickListener2(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		case MY_BEATTENTION:
			messageView.setText(context.getResources().getString(R.string.empty_my_beattetion));		
			viewGroup.addView(messageView);									
			break;
		case MY_COLLECTION:
			messageView.setText(context.getResources().getString(R.string.empty_my_collection));		
			viewGroup.addView(messageView);									
			break;
		// Shows the network error text with a retry button that is wired to
		// EmptyRetryClickListener.
		case NETWORK_ERROR:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_NETWORK_ERRINFO));		
			actionButton.setText( "请重试");	
			actionButton.setOnClickListener(new EmptyRetryClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		case SELECT_EMPTY:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_SELECT_EMPTY));		
			// The string resource is a format pattern, and typeArg supplies its argument.
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_SELECT_EMPTY_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new EmptyRetryClickListener2(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		case MY_MICRO_COLUMN:
			messageView.setText(context.getResources().getString(R.string.empty_my_micro_clumn));		
			viewGroup.addView(messageView);									
			break;
		case OTHERS_MICRO_COLUMN:
			messageView.setText(context.getResources().getString(R.string.empty_others_micro_clumn));		
			viewGroup.addView(messageView);									
			break;
		case REPLY_AT:
			messageView.setText(context.getResources().getString(R.string.empty_replyat));		
			viewGroup.addView(messageView);									
			break;			
		case HOME_COLUMN_EMPTY:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_HOME_COLUMN_EMPTY));		
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_HOME_COLUMN_EMPTY_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new MicroLifeColumnClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		case HOME_FOLLOW_EMPTY:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_HOME_FOLLOW_EMPTY));		
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_HOME_FOLLOW_EMPTY_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new FollowRetweetClickListener(this));
			viewGroup.addView(messageView);
			viewGroup.addView(actionButton);					
			break;
		// HOME_NOMORE uses a narrower, 180 dp left-aligned message placed in a horizontal row
		// after an icon. The row goes into this view, with the button below it. The button uses a
		// different background selector, which refreshTheme reapplies for the same three types.
		case HOME_NOMORE:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_HOME_NOMORE));		
			messageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 180), LayoutParams.WRAP_CONTENT));
			messageView.setGravity(Gravity.LEFT);
			actionButton.setGravity(Gravity.CENTER_VERTICAL);
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_HOME_NOMORE_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new MicroLifeClickListener(this));
			// The row matches the parent's width, so its centre gravity centres the icon and text
			// as a pair.
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			iconView = new ImageView(context);
			iconView.setImageResource(SkinManager.getSkinResourceId(context, R.drawable.empty_icon));
			linearLayout.addView(iconView);
			linearLayout.addView(messageView);
			actionButton.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.empty_button2_selector));
			viewGroup.addView(linearLayout);
			viewGroup.addView(actionButton);					
			break;
		// Same layout as HOME_NOMORE, with different text and a TimeLineClickListener.
		case HOME_COLUMN_NOMORE:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_HOME_CLUMN_NOMORE));		
			messageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 180), LayoutParams.WRAP_CONTENT));
			messageView.setGravity(Gravity.LEFT);
			actionButton.setGravity(Gravity.CENTER_VERTICAL);
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_HOME_CLUMN_NOMORE_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new TimeLineClickListener(this));
			LinearLayout linearLayout2 = new LinearLayout(context);
			linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout2.setGravity(Gravity.CENTER);
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
			iconView = new ImageView(context);
			iconView.setImageResource(SkinManager.getSkinResourceId(context, R.drawable.empty_icon));
			linearLayout2.addView(iconView);
			linearLayout2.addView(messageView);		
			actionButton.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.empty_button2_selector));
			viewGroup.addView(linearLayout2);
			viewGroup.addView(actionButton);					
			break;
		// Same layout as HOME_NOMORE, with different text and a HomeTimeLineClickListener.
		case HOME_FOLLOW_NOMORE:
			messageView.setText(context.getResources().getString(R.string.STR_WARNING_HOME_FOLLOW_NOMORE));		
			messageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 180), LayoutParams.WRAP_CONTENT));
			messageView.setGravity(Gravity.LEFT);
			actionButton.setGravity(Gravity.CENTER_VERTICAL);
			actionButton.setText(String.format( getResources().getString(R.string.STR_WARNING_HOME_FOLLOW_NOMORE_BUTTON), typeArg ));	
			actionButton.setOnClickListener(new HomeTimeLineClickListener(this));
			LinearLayout linearLayout3 = new LinearLayout(context);
			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout3.setGravity(Gravity.CENTER);
			linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
			iconView = new ImageView(context);
			iconView.setImageResource(SkinManager.getSkinResourceId(context, R.drawable.empty_icon));
			linearLayout3.addView(iconView);
			linearLayout3.addView(messageView);		
			actionButton.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.empty_button2_selector));
			viewGroup.addView(linearLayout3);
			viewGroup.addView(actionButton);					
			break;
		// Orientation and layout params were already applied to this view above, so an unknown
		// type leaves a configured but empty container.
		default:
			// 未知类型不生成视图
			viewGroup = null;
			break;
		}
		return viewGroup;
	}
	
	/**
	 * Returns the stored code, which may be one with no case in buildViews, such as the initial
	 * 99.
	 */
	public byte getType() {
		return type;
	}

	/**
	 * Stores both the type and its argument, clears the children and rebuilds. It returns what
	 * buildViews returns, so the result is null for an unknown type. Unlike setType, it does not
	 * check the parent.
	 */
	public LinearLayout setTypeWithArg( byte typeP, String typeArgP) {//带参数
		type = typeP;
		typeArg = typeArgP;
		removeAllViews();
		return buildViews();		
	}
	
	public LinearLayout setType( byte typeP ) {
		// Throws only when the view is attached to a parent that is not a LinearLayout. A view
		// that is not attached yet passes this check.
		if ( getParent() != null && !(getParent() instanceof LinearLayout) ) {
			throw new IllegalStateException("parent view must be a LinearLayout!");
		}
		type = typeP;
		// buildViews only adds children, so without this call each repeated setType would stack a
		// second message and button under the first.
		removeAllViews();
		return buildViews();
	}
			

	/**
	 * Affects only builds that happen after this call.
	 */
	public void setClickListener( OnClickListener listener ) {
		clickListener = listener;
	}
	
	/**
	 * Stores the retry callback in the package-visible callback field.
	 */
	public void setCallback( RetryListener listener ) {
		callback = listener;
	}
	
	/**
	 * Reapplies skin colours and drawables to the existing views. The null checks make a call
	 * before the first build do nothing.
	 */
	public void refreshTheme() {
		if ( null != messageView) {
			messageView.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_time));
		}	
		if ( null != actionButton) {
			actionButton.setTextColor(SkinManager.getSkinColorStateList(context, R.color.text_statues));
			// Matches the backgrounds chosen in buildViews. The three NOMORE types use the
			// selector resource id and every other type uses the button_empty drawable.
			if (type != HOME_NOMORE && type != HOME_COLUMN_NOMORE && type != HOME_FOLLOW_NOMORE)
				actionButton.setBackgroundDrawable(SkinManager.getSkinDrawable(context, R.drawable.button_empty));
			else
				actionButton.setBackgroundResource(SkinManager.getSkinResourceId(context, R.drawable.empty_button2_selector));
		}	
		// The icon may be left over from an earlier NOMORE build, and it is refreshed even if it
		// is no longer among the children.
		if (null != iconView) {
			iconView.setImageResource(SkinManager.getSkinResourceId(context, R.drawable.empty_icon));
		}
	}
}
