/*
 * Hosts three tabbed pages (at-me, comments received, private messages) and adds two TabTitleBar
 * sub-bars in a custom title view. One sub-bar chooses between at-me posts and at-me in comments,
 * the other between comments received and comments sent. selectTab switches both the page and the
 * sub-tab, then asks the current page to scroll to the top. finishFromChild closes this whole
 * activity when a child page with one of the three top tags finishes. Skin changes reapply the
 * title button, hide all badges and retheme both sub-bars.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.widget.TabTitleBar;
import com.netease.wb.widget.TitleChangeListener;

public class MessageMgrActivity extends ActivityBase {

    /**
     * These strings serve as tags for both pages and sub-tabs; TAB_AT_COMMENT and
     * TAB_COMMENT_BY_ME are used only as sub-tab tags, not page tags.
     */
    public static final String TAB_MESSAGE = "message";
    public static final String TAB_COMMENT_TO_ME="commenttome";
    public static final String TAB_COMMENT_BY_ME="commentbyme";
    public static final String TAB_AT_ME="atme";
    public static final String TAB_AT_COMMENT="atme_commend";
    TabTitleBar atTabBar, commentTabBar;
    
    /**
     * A plain intent with no extras; the page shown first is set in onCreate.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MessageMgrActivity.class);
        return intent;
    }
    
    TitleChangeListener tabListener = new MessageMgrTabChangeListener(this);
    private View.OnClickListener writeClickListener = new MessageMgrComposeClickListener(this);
    
    final void refreshBadge(String tag) {
    	
    		// An empty or null tag resets every badge; another tag clears the badge of its tab.
    		if (CommonUtils.isEmpty(tag)) {
    			getTabBar().setBadgesVisible(false); 
    		} else {
    			getTabBar().setBadgeVisible(tag, false);
    		}
    }
    
    @Override
    public void onSkinChanged(int skinId) {
    		super.onSkinChanged(skinId);
    		// The write button is set again after a skin change, with a null second argument and
    		// the compose listener.
    		setTitleRight(R.drawable.title_btn_write_selector, null, writeClickListener);
    		// Passing null takes the branch that hides every badge.
    		refreshBadge(null);
    		atTabBar.updateTheme();
    		commentTabBar.updateTheme();
    }
    
    public void selectTab(String tab) {
    	// A null tab is ignored. Any tag not matched below falls into the last branch: "xyz"
    	// selects the at-me page and its at-me sub-tab.
    	if(tab == null){
    		return;
    	}
    	if(tab.equals(TAB_MESSAGE)){//私信 
    		setCurrentTab(TAB_MESSAGE);
    		// Only a MessageGroupActivity page is told to scroll to top; other page types are left
    		// as they are.
    		Activity activity = getCurrentActivity(); 
    		if(activity instanceof MessageGroupActivity){
    			MessageGroupActivity mga = (MessageGroupActivity) activity;
    			mga.scrollToTop();
    		}
    	}else if(tab.equals(TAB_COMMENT_TO_ME)){//评论收到
    		setCurrentTab(TAB_COMMENT_TO_ME);
    		commentTabBar.addTab(TAB_COMMENT_TO_ME);
    		Activity activity = getCurrentActivity();
    		if(activity!=null&&activity instanceof TimeLineActivity){
    			TimeLineActivity ta = (TimeLineActivity) activity;
    			ta.scrollToTop();
    		}
    	}else if(tab.equals(TAB_AT_COMMENT)){//评论中@我的
    		// At-me-in-comments has no page of its own: the at-me page is selected and the
    		// at-comment sub-tab is marked instead.
    		setCurrentTab(TAB_AT_ME);
    		atTabBar.addTab(TAB_AT_COMMENT);
    		Activity activity = getCurrentActivity();
    		if(activity!=null&&activity instanceof TimeLineActivity){
    			TimeLineActivity ta = (TimeLineActivity) activity;
    			ta.scrollToTop();
    		}
    	}else{//@谈我的
    		setCurrentTab(TAB_AT_ME);
    		atTabBar.addTab(TAB_AT_ME);
    		Activity activity = getCurrentActivity();
    		if(activity!=null&&activity instanceof TimeLineActivity){
    			TimeLineActivity ta = (TimeLineActivity) activity;
    			ta.scrollToTop();
    		}
    	}
    }
    
    @Override
    public void finishFromChild(Activity child) {
        // Only children of type FatherSonActivityMgr with the at-me, comments-received or message
        // tag close this activity. Every other child goes to the default handling.
        if (child instanceof FatherSonActivityMgr) {
            FatherSonActivityMgr fatherSonActivityMgr = (FatherSonActivityMgr) child;
            String tag = fatherSonActivityMgr.getTabTag();
            if (tag != null && (tag.equals(TAB_AT_ME) || tag.equals(TAB_COMMENT_TO_ME) || tag.equals(TAB_MESSAGE))) {
                finish();
                return;
            }
        }
        
        super.finishFromChild(child);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Recorded under "message", the same value as TAB_MESSAGE.
        ActivityStackManager.getInstance().tagActivity(this, "message");
        
        setTabMode(true);
        setTitle(R.string.tab_message);
        
        getTitleLeftView().setVisibility(View.GONE);
        
        Resources res = getResources();
        String atMeText = res.getString(R.string.more_at_me);
        // As named here, messageText holds the comment label and is used for the comments-received
        // page, and commentByMeText holds the private-message label for the TAB_MESSAGE page.
        String messageText=res.getString(R.string.comment);
        String commentByMeText = res.getString(R.string.private_message);
        
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vThis = inflater.inflate(R.layout.title_comment, null, false);
        setTitleView(vThis, false);
        
        atTabBar = (TabTitleBar)vThis.findViewById(R.id.at_scroll_choice_title);
        atTabBar.addTabWithTag(getString(R.string.at_blog), TAB_AT_ME);
        atTabBar.addTabWithTag(getString(R.string.at_commend), TAB_AT_COMMENT);
        
        atTabBar.setTextSize(14);
        
        // Both sub-bars are set to not expanded after their tabs are added.
        atTabBar.setExpanded(false);
        
        commentTabBar = (TabTitleBar)vThis.findViewById(R.id.commend_scroll_choice_title);
        commentTabBar.addTabWithTag(getString(R.string.commend_get), TAB_COMMENT_TO_ME);
        commentTabBar.addTabWithTag(getString(R.string.commend_send), TAB_COMMENT_BY_ME);
        
        commentTabBar.setTextSize(14);
        commentTabBar.setExpanded(false);
        
        // The tab-selection listeners are attached before the sub-tabs are first marked below.
        atTabBar.setOnTabSelectedListener(new MessageMgrTabListener(this));
        commentTabBar.setOnTabSelectedListener(new MessageMgrCommentTabListener(this));
        commentTabBar.addTab(TAB_COMMENT_TO_ME);//默认选中的是评论
        atTabBar.addTab(TAB_AT_ME);
        
        addTabPage(atMeText, TAB_AT_ME);
        addTabPage(messageText, TAB_COMMENT_TO_ME);
        addTabPage(commentByMeText, TAB_MESSAGE);
        setOnTabChangedListener(tabListener);
        // The first page shown is at-me, while the comment sub-bar already has comments received
        // marked.
        setCurrentTab(MessageMgrActivity.TAB_AT_ME);
        getTabBar().updateTheme();
    }
    
}
