/*
 * Abstract list adapter that shows the statuses of one timeline type, cached in MessageProvider
 * under that type and a key, and requests more from BlogApi. refresh and loadMore attach
 * cacheListener to BlogApi and issue a type-specific request. requestData detaches it again and
 * hands any extra statuses to a SaveTask, first clearing the cache on a refresh. reloadFromDb
 * rebuilds the in-memory list, which getView binds into BlogItemHolder rows. Browse mode and the
 * non-wifi text-only switch are static and shared by every instance, and checkNetworkMode adjusts
 * them for the current connection before each request.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.app.LatestInfoStore;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AppConfig extends BaseAdapter {
	Activity activity;
    public static int typeHome = MessageProvider.TYPE_HOME;
    public static int typeDirect = MessageProvider.TYPE_DIRECT;
    public static int typeMention = MessageProvider.TYPE_MENTION;
    public static int typeSearch = MessageProvider.TYPE_SEARCH;
    public static int typeFavorite = MessageProvider.TYPE_FAVORITE;
    public static int typeTrend  = MessageProvider.TYPE_TREND;
    public static int typeComment = MessageProvider.TYPE_COMMENT;
    public static int typeRetweet = MessageProvider.TYPE_RETWEET;
    public static int typeTimeline = MessageProvider.TYPE_TIMELINE;
    public static int typeSelf = MessageProvider.TYPE_SELF;
    
    public static int typeHot = MessageProvider.TYPE_HOT;
    public static int typeFollow = MessageProvider.TYPE_FOLLOW;
    public static int typeUser = MessageProvider.TYPE_USER;
    public static int typeTag = MessageProvider.TYPE_TAG;
    public static int typeDaily = MessageProvider.TYPE_DAILY;
    public static int typeAttitude = MessageProvider.TYPE_ATTITUDE;
    public static int typeRecommend = MessageProvider.TYPE_RECOMMEND;
    public static int typeEmotion = MessageProvider.TYPE_EMOTION;
    public static int typePaged = MessageProvider.TYPE_PAGED;
    public static int typeSpecial = MessageProvider.TYPE_SPECIAL;
    public static int typeLocal = MessageProvider.TYPE_LOCAL;
    
	/**
	 * These five types are fixed here rather than read from MessageProvider. typeMoreLoad marks an
	 * adapter that pages through the preloaded allStatuses array instead of calling BlogApi.
	 */
	public static int typeExtraA = 30;
	public static int typeExtraB = 31;
	public static int typeExtraC = 32;
	public static int typeExtraD = 33;
    public static int typeMoreLoad = 34;
    
    /**
     * Columns requested by reloadFromDb when reading the cached rows for this adapter's type and
     * key.
     */
    private static String[] PROJECTION = {
        "_id",
        "weiboid",
        "timeline"
    };
    
    /**
     * Each listener object wraps this adapter. The constructor registers them with SettingActivity
     * and BlogApi, and release and unregisterListener remove them.
     */
    private QuickRetweetChangeListener modeListener = new AdapterNotifier(this);
    private BrowseModeChangeListener settingListener = new SettingsChangeListener(this);
    private NonWifiModeChangeListener actionListener = new RefreshListener(this);
    private MessageDispatcher cacheListener = new ResultForwarder(this);
    private MessageDispatcher wifiListener = new RetweetListener(this);
    private View.OnClickListener itemClickListener = new PlusOneClickListener(this);
    
    private String keyword;
    private String sourceTag;
    private String sourceUser;
    private String tagKey ;
    String userId;
    String screenName;
    String extraKey;
    
    /**
     * Together with type, selects this adapter's rows in MessageProvider for querying and
     * deleting. It is chosen in the constructor and can stay null.
     */
    String key;
    
    /**
     * Return value of the most recent BlogApi call made by refresh or loadMore.
     */
    int totalCount = 0;
    int type;
    /**
     * createdAtMillis of the first cached status, as set by updateSinceId; it keeps its default 0
     * until then.
     */
    long sinceId;
    int lastCount;
    /**
     * Preloaded statuses that loadMore hands out ten at a time when type is typeMoreLoad; this
     * class only reads it.
     */
    Status[] allStatuses;
    /**
     * Raw list of Status objects in provider order. Index 0 supplies sinceId and the last element
     * supplies the loadMore cursor.
     */
    private ArrayList statuses = new ArrayList();
    /**
     * Static, so shared by every instance. checkNetworkMode labels 0 as preview, 1 as classics and
     * anything else as text; 2 is the text-only value.
     */
    public static int browseMode;
    
    /**
     * These static flags are shared across instances. The dialog flag limits the non-wifi prompt
     * to one showing, nonWifiMode records an automatic switch to text, and pendingModeRefresh is
     * set by SettingsChangeListener.
     */
    private static boolean nonWifiDialogShown = false;
    public static boolean nonWifiMode = false;
    static boolean pendingModeRefresh = false;
    List extraItems = new ArrayList();
    
    public AppConfig(Activity activity,int type){
    	// Passes null for every optional field, so key stays null.
    	this(activity,type,null,null,null,null,null,null,null);
    }
    
    public AppConfig(Activity activity, int type, String tagKey, String keyword, String sourceUser,
			String sourceTag,String userId,String screenName,String extraKey) {
    	this.activity = activity;
		this.type = type;
		this.keyword = keyword;
		this.sourceUser = sourceUser;
		this.sourceTag = sourceTag;
		// key takes the first of keyword, sourceUser and sourceTag that passes the non-empty
		// check, and for typeTag the tag key overrides all three. Example: keyword null and
		// sourceUser "u" give key "u", unless type is typeTag.
		if( !CommonUtils.isEmpty(keyword)){
			key = keyword;
		}else if( !CommonUtils.isEmpty(sourceUser)){
			key = sourceUser;
		}else if( !CommonUtils.isEmpty(sourceTag)){
			key = sourceTag;
		}
		if( type == typeTag ){
			key = tagKey;
			this.tagKey = tagKey;
		}
		this.userId = userId;
		this.screenName = screenName;
		this.extraKey = extraKey;
		
		updateSinceId();
		browseMode = SettingActivity.getBrowseMode(activity);
		// The browse-mode and non-wifi listeners are added only when they are not already
		// registered. The quick-retweet and BlogApi listeners are added on every construction.
		if (!SettingActivity.hasBrowseModeListener(settingListener)) {
		    SettingActivity.addBrowseModeListener(settingListener);
		}
		if (!SettingActivity.hasNonWifiModeChangeListener(actionListener)) {
		    SettingActivity.addNonWifiModeChangeListener(actionListener);
		}
		SettingActivity.addQuickRetweetChangeListener(modeListener);
		BlogApi.getInstance().addListener(wifiListener);
		
		// Fills statuses from the provider cache, so stored rows show before any network request.
		reloadFromDb();
	}
    
    /**
     * Detaches only the BlogApi listener added in the constructor; release removes the
     * SettingActivity listeners.
     */
    public void unregisterListener() {
        BlogApi.getInstance().removeListener(wifiListener);
    }
    
    protected abstract void onKeyPairLoaded(String preserveKey, String currentKey);
    
    /**
     * Called with 0 by loadMore for typeHot and typeFollow instead of a BlogApi call.
     */
    protected abstract void onPageLoaded(int p);
    
    protected abstract void onItemPosition(int pos);
    
    /**
     * Receives the key passed to refreshWithKey.
     */
    protected abstract void onKeyRefresh(String cursorId);
    
    void requestData(boolean loadMore, Status[] extraStatuses) {
        // cacheListener is attached by refresh and loadMore before each request, so it stays
        // attached only until this call.
        BlogApi.getInstance().removeListener(cacheListener);
        // A refresh clears the cached rows for this type and key before saving. A load-more with
        // no statuses shows the no-more-data toast (duration 0 is Toast.LENGTH_SHORT) but still
        // starts the SaveTask.
        if (!loadMore) {
            MessageProvider.deleteMessages(activity, type, key);
        } else if (extraStatuses == null || extraStatuses.length <= 0) {
            Toast.makeText(activity, R.string.no_more_data, 0).show();
        }
        new SaveTask(this,loadMore).execute(extraStatuses);
    }
    
    /**
     * With no active network this returns false, so checkNetworkMode takes its non-mobile branch.
     */
    private static boolean isMobileConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        //getActiveNetworkInfo会空指针
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
	
    /**
     * Read by getView on every bind. The setter does not notify, so visible rows change the next
     * time they are bound.
     */
    public void setShowImages(boolean showImages){
    	this.showImages = showImages;
    }
    
    /**
     * Detaches cacheListener before handing the key to the subclass's onKeyRefresh.
     */
    private void refreshWithKey(String key){
    	BlogApi.getInstance().removeListener(cacheListener);	
    	onKeyRefresh(key);
    }
    
    /**
     * 更新最新一条的哨兵 sinceId
     */
    private void updateSinceId() {
    	// Uses the first cached status. sinceId is left unchanged when the list is empty or its
    	// first entry is null.
    	if( statuses != null && statuses.size() > 0) {
    		Status status = (Status) statuses.get(0);
    		if( status != null ){
    			sinceId = status.createdAtMillis;
    		}
    	}
    }
    
    private void reloadFromDb() {
    	
    	// Rebuilds from scratch. Rows that readStatus returns as null are skipped, so getCount can
    	// be lower than the cursor's row count.
    	statuses.clear();
    	Cursor cursor = MessageProvider.queryMessages(activity, type, key, PROJECTION);
    	if( cursor != null ){
    		int count = cursor.getCount();
    		for(int i =0;i < count; i++){
    			cursor.moveToPosition(i);
    			Status status = MessageProvider.readStatus(cursor);
    			if( status != null )
    				statuses.add(status);
    		}
    		cursor.close();
    	}
    	
    }
    
    private void showNonWifiDialog() {
        // Because the flag is static, the prompt shows at most once across all instances, until
        // checkNetworkMode sees a non-mobile connection and clears the flag.
        if (!nonWifiDialogShown) {
            nonWifiDialogShown = true;
            DialogHelper.createAlertDialog(activity)
                    .setMessage(R.string.non_wifi_dialog_message)
                    .setTitle(R.string.non_wifi_auto_switch)
                    .setPositiveButton(R.string.switch_mode, new ResetClickListener(this))
                    .setNeutralButton(R.string.non_wifi_not_switch, new DismissClickListener(this))
                    .setNegativeButton(R.string.setting, new OpenSettingsListener(this))
                    .show();
        }
    }
    
    public void release() {
    	// Home, special, local, direct, timeline and mention rows stay cached for later instances;
    	// every other type deletes its rows for this key.
    	if( type != typeHome && type != typeSpecial && type != typeLocal 
    			&& type != typeDirect  && type != typeTimeline 
    				&&  type != typeMention ){
    	  MessageProvider.deleteMessages(activity, type, key);
    	}
    	
    	// The BlogApi listener stays registered here; unregisterListener removes it.
    	SettingActivity.removeQuickRetweetChangeListener(modeListener);
    	SettingActivity.removeBrowseModeListener(settingListener);
    	SettingActivity.removeNonWifiModeChangeListener(actionListener);
    }
    
    public int getType() {
        return type;
    }
    
    public Status getStatus(int position) {
    	// Items that are not a Status give null. A position outside the list throws from
    	// ArrayList.get instead of returning null.
    	Object object = getItem(position);
    	if (object == null || !(object instanceof Status)) {
            return null;
        }
        return (Status) object;
    }

    public String getKey() {
        return key;
    }
    
    public void refresh(){
    	// The network mode is settled first, and cacheListener is attached before any request is
    	// issued.
    	checkNetworkMode();
        updateSinceId();
        BlogApi.getInstance().addListener(cacheListener);
        
        // Each type maps to one BlogApi call with no cursor (null or 0), and its return value is
        // kept in totalCount. A type with no branch, such as typeExtraA, sends nothing while
        // cacheListener stays attached.
        if (type == typeHome) {
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(null, null, 0, 0);
        	
        } else if( type == typeDirect ){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndId(null, null, 0);
        	
        }else if( type == typeMention ){
        	totalCount = BlogApi.getInstance().updateByTwoNamesAndId(null, null, 0);
        	
        } else if (type == typeSearch) {
            totalCount = BlogApi.getInstance().queryByFiveStringsAndId(this.keyword, this.sourceTag, this.sourceUser, null, null, 0);
            
        } else if (type == typeFavorite) {
        	totalCount = BlogApi.getInstance().updateByFiveStringsAndId(this.keyword, this.sourceTag, this.sourceUser, null, null, 0);
        	
        } else if (type == typeTrend) {
        	totalCount = BlogApi.getInstance().queryByNameAndId(null, 0);
        	
        } else if (type == typeComment ) {
        	totalCount = BlogApi.getInstance().queryFollowByTwoNamesAndId(this.keyword, null,0);
        	
        } else if (type == typeRetweet) {
        	totalCount = BlogApi.getInstance().queryReplies();
        	
        } else if (type == typeSelf) {
        	totalCount = BlogApi.getInstance().deleteByTwoNamesAndId(null, null, 0);
        	
        }else if (type == typeTimeline) {
       	totalCount = BlogApi.getInstance().lookupByTwoNamesAndId(null, null, 0);
       	
        }else if (type == typeHot) {
            // A pending hot_retweet flag swaps the current-time argument for the account's stored
            // latest info. The flag is consumed, so the next refresh uses the time again.
            if (MicroLifeActivity.pendingUpdates.contains("hot_retweet") ) {
            	totalCount = BlogApi.getInstance().removeByName(LatestInfoStore.getLatestInfo(activity, AccountManager.getInstance(activity).getAccount(), 3));
            	MicroLifeActivity.pendingUpdates.remove("hot_retweet");
            } else {
            	totalCount = BlogApi.getInstance().removeByName(String.valueOf(System.currentTimeMillis()));
            }
        } else if (type == typeUser) {
        	totalCount = BlogApi.getInstance().deleteByFiveStringsAndId(this.userId, this.screenName, extraKey, null, null, 0);
        } else if( type == typeFollow ){
        	// The follow, daily, attitude and emotion branches clear their pending-update flag
        	// before querying.
        	if( MicroLifeActivity.pendingUpdates.contains("follow_retweet") ){ MicroLifeActivity.pendingUpdates.remove("follow_retweet"); }
        	totalCount = BlogApi.getInstance().queryByIdNameFields(6, null, 0, null, null);
        }else if( type == typeTag ){
        	totalCount = BlogApi.getInstance().queryByNameIdFieldsAndCount(this.tagKey,0,null,null,0);
        }else if( type == typeSpecial){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(null, null, 0, 8);
        }else if( type == typeLocal){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(null, null, 0, 5);
        }else if( type == typeDaily ){
        	if( MicroLifeActivity.pendingUpdates.contains("daily_selection") ){
        		MicroLifeActivity.pendingUpdates.remove("daily_selection");
        	}
        	totalCount = BlogApi.getInstance().queryByIdNameFields(1, null, 0, null, null);
        }else if( type == typeAttitude ){
        	if( MicroLifeActivity.pendingUpdates.contains("have_attitude") ){
        		MicroLifeActivity.pendingUpdates.remove("have_attitude");
        	}
        	totalCount = BlogApi.getInstance().queryByIdNameFields(3, null, 0, null, null);
        }else if( type == typeRecommend ){
        	totalCount = BlogApi.getInstance().queryByIdNameFields(12, null, 0, null, null);
        }else if( type == typeEmotion ){
        	if( MicroLifeActivity.pendingUpdates.contains("emotion") ){
        		MicroLifeActivity.pendingUpdates.remove("emotion");
        	}
        	totalCount = BlogApi.getInstance().queryByIdNameFields(13, null, 0, null, null);
        }else if( type == typePaged ){
        	// A refresh restarts paging at page 1 and clears loadingMore.
        	pageNumber = 1 ;
    		loadingMore = false;
        	totalCount = BlogApi.getInstance().updateByIdPair(pageNumber, pageSize);
        	
        }else if( type == typeMoreLoad ){
        	totalCount = BlogApi.getInstance().queryByIdNameFields(1, null, 30, null, null);
        }
    }
    
    /**
     * 检查是否有噢更多数据加载
     */
    public void loadMore() {
    	checkNetworkMode();
        // The last cached status supplies the paging cursor. With an empty list, cursorId and
        // statusId stay null, so for types such as typeHome the call matches the one refresh
        // makes.
        Status last = null;
        if( statuses != null && statuses.size() > 0){
        	last = (Status) statuses.get(statuses.size()-1);
        }
        String cursorId = null;
        String statusId = null;
        if( last != null ){
        	cursorId = last.cursorId;
        	statusId = last.statusId;
        }
        
        BlogApi.getInstance().addListener(cacheListener);
        
        if (type == typeHome) {
            totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(cursorId, null, 0, 0);
        } else if( type == typeDirect ){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndId(cursorId, null, 0);
        }else if( type == typeMention ){
        	totalCount = BlogApi.getInstance().updateByTwoNamesAndId(cursorId, null, 0);
        } else if (type == typeSearch) {
            totalCount = BlogApi.getInstance().queryByFiveStringsAndId(this.keyword, this.sourceTag, this.sourceUser, cursorId,null, 0);
        } else if (type == typeFavorite) {
        	// Favorites page by statusId; the other cursor-based branches page by cursorId.
        	totalCount = BlogApi.getInstance().updateByFiveStringsAndId(this.keyword, this.sourceTag, this.sourceUser, statusId, null, 0);
        } else if (type == typeTrend) {
        	totalCount = BlogApi.getInstance().queryByNameAndId(cursorId, 0);
        } else if (type == typeComment) {
        	totalCount = BlogApi.getInstance().queryFollowByTwoNamesAndId(this.keyword, cursorId,0);
        } else if (type == typeRetweet) {
        	// Unlike refresh, which calls queryReplies, load-more for typeRetweet uses the same
        	// user-based call as typeUser.
        	totalCount = BlogApi.getInstance().deleteByFiveStringsAndId(this.userId, this.screenName, this.extraKey, cursorId, null, 0);
        } else if (type == typeSelf) {
        	totalCount = BlogApi.getInstance().deleteByTwoNamesAndId(cursorId, null, 0);
        } else if (type == typeTimeline) {
        	totalCount = BlogApi.getInstance().lookupByTwoNamesAndId(cursorId, null, 0);
        } else if( type == typeHot ){
        	// Hot and follow lists page through the subclass hook instead of BlogApi.
        	onPageLoaded(0);
        }else if( type == typeFollow ){
        	onPageLoaded(0);
        } else if (type == typeUser) {
        	totalCount = BlogApi.getInstance().deleteByFiveStringsAndId(this.userId, this.screenName, this.extraKey, cursorId,null, 0);
        } else if( type == typeTag ){
        	totalCount = BlogApi.getInstance().queryByNameIdFieldsAndCount(this.tagKey,0,cursorId,null,0);
        } else if( type == typeSpecial){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(cursorId, null, 0, 8);
        } else if( type == typeLocal){
        	totalCount = BlogApi.getInstance().queryByTwoNamesAndTwoIds(cursorId, null, 0, 5);
        } else if( type == typePaged ){
        	// Advances one page of pageSize items; loadingMore stays true until the next refresh
        	// resets it.
        	pageNumber ++ ;
    		loadingMore = true; 
        	totalCount = BlogApi.getInstance().updateByIdPair(pageNumber, pageSize);
        	
        }else if( type == typeMoreLoad ){
        	// hand out the next slice of the preloaded statuses
        	if( allStatuses == null || last == null ){
        		requestData(true, null);
                return;
        	}
        	// lastIndex is one past the position of the last shown status in allStatuses, found
        	// with equals. If it is not found, lastIndex stays 0 and the slice restarts at the
        	// beginning.
        	int lastIndex = 0 ;
        	for(int i = 0;i < allStatuses.length ;i++){
        		Status tmp = allStatuses[i];
        		if( last.equals(tmp) ){
        			lastIndex = i + 1;
        			break;
        		}
        	}
        	// The slice holds at most ten and is clamped to the array end. Example: with length 25
        	// and last at index 19, lastIndex is 20 and endIndex 30 is clamped to 25, so statuses
        	// 20 to 24 are passed on. If last was at index 24, cursorCount is 0 and the
        	// no-more-data path runs.
        	int endIndex = lastIndex + 10;
        	if( endIndex >= allStatuses.length ){
        		endIndex = allStatuses.length ;
        	}
        	int cursorCount = endIndex - lastIndex;
        	if( cursorCount > 0 ){
        		Status[] statuss = new Status[cursorCount];
        		for(int i=lastIndex;i<endIndex;i++){
        			statuss[i-lastIndex] = allStatuses[i];
        		}
        		requestData(true, statuss);
        	}else{
        		requestData(true, null);
        	}
        }
    }
    
    public void reload() {
        // checkNetworkMode calls this after forcing text mode so the rows are read and redrawn
        // again.
        reloadFromDb();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return statuses != null ? statuses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return statuses != null ? statuses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogItemHolder holder;
        // New rows get a BlogItemHolder; recycled rows cast theirs back from the view's tag.
        if (convertView == null) {
            holder = new BlogItemHolder(activity);
            convertView = holder.createView(parent);
        } else {
            holder = (BlogItemHolder) convertView.getTag();
        }
        Status status = (Status) statuses.get(position);
        // Image loading and the shared browseMode are applied on every bind, so a change shows
        // after notifyDataSetChanged.
        holder.setLoadImages(showImages);
        holder.bindStatus(status, type, browseMode);
        // The quick-retweet button carries this status's id and text as its tag, while one shared
        // click listener serves every row.
        if (type != typeMoreLoad) {
	        holder.quickRetweet.setTag(new PendingRetweet(status.statusId, status.textWithoutLink));
	        holder.quickRetweet.setOnClickListener(itemClickListener);
        }
        return convertView;
    }

    protected void checkNetworkMode() {
        // Reads the saved setting, which can differ from the static browseMode while text mode is
        // forced.
        int newBrowseMode = SettingActivity.getBrowseMode(activity);
        if (newBrowseMode == 2 || type == typeMoreLoad) {
            // text-only mode or preloaded list: nothing to switch
        } else if (!isMobileConnected(activity)) {  // not on mobile data
            // Off mobile data, the prompt may appear again next time. A forced text mode is undone
            // by restoring the saved mode, redrawing and announcing the mode by its label.
            nonWifiDialogShown = false;
            if(nonWifiMode) {
            	nonWifiMode = false;
            	browseMode = newBrowseMode;
            	notifyDataSetChanged();
            	String modeString = browseMode == 0 ? activity.getString(R.string.browse_mode_preview):browseMode == 1?activity.getString(R.string.browse_mode_classics):activity.getString(R.string.browse_mode_text);
            	Toast.makeText(activity, activity.getString(R.string.wifi_checked,modeString), Toast.LENGTH_LONG).show();
            }
        } else {  // mobile data
        	if (nonWifiMode) {
        		// Still on mobile data in forced text mode, text only is kept unless
        		// SettingsChangeListener flagged a non-text choice. In that case the saved mode is
        		// adopted once, the flag is cleared, and nonWifiMode stays true.
        		browseMode = 2;
                if (pendingModeRefresh) {
                    browseMode = SettingActivity.getBrowseMode(activity);
                    notifyDataSetChanged();
                    pendingModeRefresh = false;
                    Toast.makeText(activity, R.string.non_wifi_checked, Toast.LENGTH_LONG).show();
                } 
            } else {
                // First time on mobile data: setting 0 asks through the dialog, 1 switches to text
                // only at once and redraws through reload, and other values change nothing.
                int resetMode = SettingActivity.getNonWifiTextMode(activity);
                if (resetMode == 0) {
                    showNonWifiDialog();
                }else if (resetMode == 1) {
                    browseMode = 2;
                    reload();
                    nonWifiMode = true;
                    Toast.makeText(activity, R.string.non_wifi_checked, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    //分页加载
	private int pageNumber = 1 ;
	private int pageSize = 20;
	boolean loadingMore = false;
	
	//有图无图控制
	private boolean showImages = true;
}
