/*
 * Launch screen that shows a start image if one is scheduled for today and already cached, then
 * decides whether to log in automatically. The last-login account from AccountManager supplies the
 * name, password and auto-login flag. If there is none, credentials left in a separate preferences
 * store are moved into the accounts table. When auto-login applies, two BlogApi listeners are
 * registered and a login request is sent, and the delayedNavigation task is posted after 200 ms.
 * Otherwise it is posted after 1000 ms. loginState starts at -1 and is set to 0 only when a login
 * request is sent.
 */
package com.netease.wb.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.location.CommonUtils;
import com.netease.util.PDEEngine;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.AccountInfo;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.Accounts;
import com.netease.wb.provider.MessageProvider;

/**
 * Show information to user, when loading application at launch
 */

public class WelcomeActivity extends Activity {

    String accountName;

    String accountPassword;

    String sessionKey;

    String deviceToken;

    boolean autoLogin;

    int loginState;

    /**
     * Recycled in onStop if it has been set.
     */
    Bitmap bitmap;

    Runnable delayedNavigation = new WelcomeNavigateTask(this);

    MessageDispatcher loginListener = new WelcomeAccountCallback(this);

    MessageDispatcher syncListener = new WelcomeLoginCallback(this);

    ImageView welcomeImage1;
    ImageView welcomeImage2;
    ImageView holidayImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.welcome);
        welcomeImage1 = (ImageView) findViewById(R.id.welcom1);
        welcomeImage2 = (ImageView) findViewById(R.id.welcom2);
        holidayImage = (ImageView) findViewById(R.id.imageholiday);
        
        
        showStartImage();//显示启动图片
        
        
        /*
         * Load last login account
         */
        AccountManager accountManager = AccountManager.getInstance(this);
        AccountInfo lastLoginAccount = accountManager.findLastLoginAccount();
        if (lastLoginAccount != null) {
            
            /*使用最后一次登陆的用户登陆*/
            accountName = lastLoginAccount.account;
            accountPassword = lastLoginAccount.password;
            autoLogin = lastLoginAccount.autoLogin;
        } else {
            // Migration runs only when no account is found. It does not fill the name or password
            // fields, so autoLogin stays false on this path.
            saveLoginInfo();
        }
        loginState = -1;

        // An empty name or password disables auto-login even if the stored account asked for it.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountPassword)) {
            autoLogin = false;
        }

        /*
         * Try to login when account information is ready
         */
        if (autoLogin) {
            loginState = 0;
            // Both listeners are registered before the request is sent, so both are in place for
            // its reply.
            BlogApi.getInstance().addListener(syncListener);
            BlogApi.getInstance().addListener(loginListener);

            BlogApi.getInstance().queryByTwoNamesFlagTrimmed(accountName, accountPassword, true);
            /*
             * Delay navigation to next page, wait for server response
             */
            Handler handler = new Handler();
            handler.postDelayed(delayedNavigation, 200);
            // The return keeps the longer 1000 ms post below from also being scheduled.
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(delayedNavigation, 1000);
    }

    /**
     * Show start image
     */
    private void showStartImage() {
         // Walks the scheduled images and loads the first one whose time window contains the
         // current date and whose file is already on disk, then stops. The dates are compared as
         // strings, so the order is correct only when all three share one zero-padded,
         // most-significant-first format.
         Cursor cursor = MessageProvider.queryStartImages(this);
         while (cursor.moveToNext()) {
             String beginTime = cursor.getString(cursor.getColumnIndex("begintime")); 
             String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
             String url = cursor.getString(cursor.getColumnIndex("url"));
             String currentTime = CommonUtils.getCurrentDate();
             // Both ends of the window are inclusive.
             if (currentTime.compareTo(beginTime) >= 0 && currentTime.compareTo(endTime) <= 0) {
                // An image that is not yet on disk is skipped rather than fetched.
                if(ImageManager.getInstance(this).isImageOnDisk(url)){
                    ImageManager.getInstance(this).fetchMap(null, url,
                        0, 0,
                        new WelcomeImageLoadListener(this), false, false);
                    cursor.close();
                    break;
                }                 
             }            
         }         
         cursor.close();         
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        // Only requests a collection after the bitmap is released.
        System.gc();
    }

    /**
     * save login info
     */
    private void saveLoginInfo() {
        // The name and password are read into locals before the old keys are cleared. Clearing
        // happens before any insert is attempted, whatever the insert's outcome.
        String accountName = null;
        SharedPreferences prefsAccount = getSharedPreferences("MAP_SHARE_LOGIN_TAG",
                Context.MODE_PRIVATE);
        accountName = prefsAccount.getString("MAP_LOGIN_USERNAME", null);
        String password = prefsAccount.getString("MAP_LOGIN_PASSWORD", null);
        prefsAccount.edit().putString("MAP_LOGIN_USERNAME", "").remove("MAP_LOGIN_PASSWORD").commit();
        if (!CommonUtils.isEmpty(accountName)) { // 向Account表中加入上一次登陆的用户信息

            // A stored password means the account is recorded with save-password on.
            boolean isSavePassword = !CommonUtils.isEmpty(password);
            boolean savedAutoLogin = prefsAccount.getBoolean("MAP_LOGIN_AUTO", false);

            //查询Account表中是否已经含有此用户信息
            String where = "account = ?";
            Cursor cursor = getContentResolver().query(Accounts.CONTENT_URI, null, where, new String[] { accountName }, null);
            boolean updated = false;
            // A null or empty cursor means the account is new. Any existing row is left untouched.
            if(cursor==null||cursor.getCount()<=0){
               if(cursor!=null){
                   cursor.close();
               }
            }else{//Account表中已经含有此用户信息
                updated = true;
                cursor.close();
            }
            if(!updated){
                ContentValues values = new ContentValues();
                values.clear();
                values.put("timestamp", System.currentTimeMillis());
                values.put("account", accountName);
                values.put("savepwd", isSavePassword ? 1 : 0);
                values.put("autologin", savedAutoLogin ? 1 : 0);
                // lastlogin is stored as 0, and the timestamp as the current time in milliseconds.
                values.put("lastlogin", 0);
                if (password != null) {
                    // A present password is passed through PDEEngine.encrypt before storage, and a
                    // missing one is stored as an empty string.
                    values.put("password", PDEEngine.encrypt(this, password));
                } else {
                    values.put("password", "");
                }
                getContentResolver().insert(Accounts.CONTENT_URI, values);
            }
        }
 
     }
}
