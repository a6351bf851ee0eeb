/*
 * Shows the nearby screen as two tabs, a list and a map, under a custom title bar whose right
 * button uses shakeClickListener. onCreate builds the title and address views, adds the tabs under
 * the internal tags "list" and "map", and registers messageDispatcher with BlogApi until onDestroy
 * removes it. On the first shake use it posts NearbyShakeTipsTask after 500 ms, and showShakeTips
 * can place a tips popup over the window. onSkinChanged reapplies the skin colors set in onCreate,
 * finishFromChild lets a tab child close the whole screen, and a camera result is saved as a JPEG
 * and passed to SendBlogActivity.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.comment.Place;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.skin.SkinChangeListener;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.TitleChangeListener;

public class NearbyActivity extends ActivityBase implements SkinChangeListener {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, NearbyActivity.class);
        return intent;
    }

    /**
     * Internal tab tags; the visible labels come from string resources, and finishFromChild and
     * showMap rely on these exact tags.
     */
    private final String listMode = "list";
    private final String mapMode = "map";

    /**
     * Request code checked in onActivityResult for the camera reply.
     */
    private final int REQUEST_CAMERA = 100;
    /**
     * Picks the first non-empty of geocodeAddress and address, and only when both are empty joins
     * province, city and district; returns null for a null place or when every field is empty.
     */
    final String formatAddress(Place place){
        String res = null;
        if(place != null){
            if(!CommonUtils.isEmpty(place.geocodeAddress)){// geocode_address
                res = place.geocodeAddress;
            }else if(!CommonUtils.isEmpty(place.address)){// address
                res = place.address;
            }else{
                // Each present part is followed by a space, so province "A" and city "B" with no
                // district give "A B " with a trailing space.
                StringBuffer buf = new StringBuffer();
                if(!CommonUtils.isEmpty(place.province)){// province
                    buf.append(place.province).append(" ");
                }
                if(!CommonUtils.isEmpty(place.city)){
                    buf.append(place.city).append(" ");
                }
                if(!CommonUtils.isEmpty(place.district)){
                    buf.append(place.district).append(" ");
                }
                // An empty buffer leaves res null rather than returning an empty string.
                if(buf.length() > 0){
                    res = buf.toString();
                }
            }
        }
        return res;
    }
    /**
	 * 
	 * 标识显示摇一摇提示框与否
	 * 
	 */
	boolean tipsShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableTitle(false);
        super.onCreate(savedInstanceState);
        setTabMode(true);
        setTitle(R.string.my_nearby);

        getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        View titleView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.title_nearby, null, false);
        titleLayout = (LinearLayout) titleView.findViewById(R.id.view1);
        titleLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        setTitleView(titleView, false);

        addressIcon = (ImageView) findViewById(R.id.address_icon);
        addressIcon.setImageDrawable(CommonUtils.getDrawableById(this, R.drawable.location_address));
        addressView = (TextView) findViewById(R.id.address);
        addressView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
        final String listmode = getResources().getString(R.string.mode_list);
        final String mapmode = getResources().getString(R.string.mode_map);
        // The label shown comes first and the tag used by setCurrentTab second.
        addTabPage(listmode, listMode);
        addTabPage(mapmode, mapMode);

        setOnTabChangedListener(titleChangeListener);
        // The list tab is the one shown on entry.
        setCurrentTab(listMode);

        // Paired with removeListener in onDestroy so BlogApi does not keep this activity after it
        // is gone.
        BlogApi.getInstance().addListener(messageDispatcher);
        setTitleRight(R.drawable.title_btn_shake_selector, null, shakeClickListener);

        // The 500 ms delay posts the tips task after onCreate returns instead of running it inside
        // it.
        if (SettingActivity.isShakeFirstTime(this)) {
            Handler handler = new Handler();
            handler.postDelayed(new NearbyShakeTipsTask(this), 500);
        }
    }

    public void showMap() {
        setCurrentTab(mapMode);
    }

    /**
     * These listeners are built during field initialisation, before onCreate runs, and keep a
     * reference to this activity.
     */
    TitleChangeListener titleChangeListener = new NearbyTabSwitchListener(this);
    private MessageDispatcher messageDispatcher = new NearbyProfileCallback(this);

    TimeLineActivity timeLineActivity;
    boolean titleChanged;
    private LinearLayout titleLayout;

    private View.OnClickListener shakeClickListener = new NearbyShaketoClickListener(this);

    private ImageView addressIcon;

    TextView addressView;

    PopupWindow popupWindow;

    @Override
    public void onSkinChanged(int skin) {
        super.onSkinChanged(skin);
        getContentLayout().setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        addressView.setTextColor(SkinManager.getSkinColorStateList(this, R.color.text_edit_userinfo));
        setTitleRight(R.drawable.title_btn_shake_selector, null, shakeClickListener);
        // titleLayout is only set in onCreate, so the check covers a skin change arriving before
        // that.
        if (titleLayout != null)
            titleLayout.setBackgroundDrawable(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
    }

    @Override
    public void finishFromChild(Activity child) {
        // When the finishing child is a tab host whose current tag is the list or map tab, this
        // whole activity finishes; any other child goes through the default handling.
        if (child instanceof FatherSonActivityMgr) {
            String m = ((FatherSonActivityMgr) child).getCurrentTag();
            if (m != null && (m.equals(listMode) || m.equals(mapMode))) {
                finish();
                return;
            }
        }
        super.finishFromChild(child);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies reach the switch; other result codes are dropped here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:

                    Bitmap bmp = (Bitmap) data.getExtras().get("data");
                    // A single fixed file in the cache directory, so each new photo overwrites the
                    // previous one.
                    String path = getCacheDir().getPath() + "/image_tmpPhoto.jpg";
                    // If saving fails, the blog editor is opened with a null path, i.e. without an
                    // image.
                    if (!DensityUtils.saveBitmap(bmp, path, Bitmap.CompressFormat.JPEG))
                        path = null;
                    // The bitmap is not used after saving, so its memory is released before the
                    // editor starts.
                    bmp.recycle();
                    SendBlogActivity.startNewBlog(this, null, path, null);
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
	 * 
	 * 显示摇一摇的提示框
	 * 
	 */
	final void showShakeTips() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tipsView = inflater.inflate(R.layout.first_shake_tips, null);
		tipsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		tipsView.setOnClickListener(new NearbyDismissClickListener(this));
		// Full width, height from its content, shown at the top of the decor view; clicking the
		// tips view runs NearbyDismissClickListener.
		popupWindow = new PopupWindow(tipsView, ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		// Giving the popup a non-null background lets it react to the back key and outside touches
		// while focusable.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
	}

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        BlogApi.getInstance().removeListener(messageDispatcher);
        super.onDestroy();
    }

}
