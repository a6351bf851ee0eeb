package com.netease.wb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.image.touchzoom.TouchImageView;
import com.netease.wb.skin.SkinManager;
import com.netease.wb.widget.MyImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ViewImage extends ActivityBase {
    
    private static final String LATEST_VIEWIMAGE_KEY = "viewimage_latest";
    /**
     * There is one cache slot. Each successful cache save overwrites this file, and the value
     * stored under LATEST_VIEWIMAGE_KEY records which URL the file belongs to.
     */
    private static final String LATEST_VIEWIMAGE_FILE = Environment.getExternalStorageDirectory() + "/netease/weibo_download/image_latest.jpg";
    
    private FrameLayout backgroundLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView saveButton;
    
    /**
     * Path of the downloaded image file. A GIF save reads it as the copy source, and onStop
     * deletes it.
     */
    String filePath;
    TouchImageView touchImageView;
    
    /**
     * Created while the activity is constructed, so it is bound to the thread that constructs the
     * activity.
     */
    Handler handler = new Handler();
    
    private String imageUrl;
    
    /**
     * The bitmap on screen and the source for cache and JPEG saves. onPause recycles it only when
     * the activity is finishing and the image is not a GIF.
     */
    Bitmap bitmap;
    
    boolean isGif = false;
    /**
     * Set once onDestroy has run and never reset.
     */
    boolean destroyed = false;
    
    MyImageView gifView;

    public static final String IMAGE_URL_EXTRA = "image_url";
    public ViewImage() {
        super();
    }

    private View.OnClickListener backClickListener = new ViewImageBackListener(this);
    private View.OnClickListener saveClickListener = new ViewImageSaveListener(this);
    @Override
    public void onSkinChanged(int currentSkin) {
        super.onSkinChanged(currentSkin);
        // Fetches the drawable again so the save button follows the newly chosen skin.
        saveButton.setBackgroundDrawable(SkinManager.getSkinDrawable(getApplicationContext(), R.drawable.download));
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.view_image_layout);
        initTitleBar();
    
        backgroundLayout = (FrameLayout) findViewById(R.id.view_image_background);
        backgroundLayout.setBackgroundColor(getResources().getColor(R.color.black));
        touchImageView = (TouchImageView) findViewById(R.id.touch_image_view);
        touchImageView.setZoomListener(new TouchZoomListener(this));
        gifView = (MyImageView) findViewById(R.id.imageview_gif);
        
        saveButton = (TextView) findViewById(R.id.imageview_save);
        
        saveButton.setBackgroundDrawable(SkinManager.getSkinDrawable(getApplicationContext(), R.drawable.download));
        progressBar = (ProgressBar) findViewById(R.id.loadingphoto);
        progressText = (TextView) findViewById(R.id.text_progress);
        // Progress stays visible from here until one of the load paths hides it.
        setProgressVisibility(View.VISIBLE);
        
        Intent intent = this.getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra(ViewImage.IMAGE_URL_EXTRA);
            StringBuilder cacheKey = new StringBuilder();
            // The first fetch asks for a 150 dip square converted to pixels for this screen. For
            // example, 150 dip is 300 px at a density of 2.0. The cacheKey builder is passed in
            // empty and is not read again in this method.
            int imageSize = DensityUtils.dipToPx(this, 150.0F);
            ImageManager.getInstance(this).fetchMap(cacheKey, imageUrl, imageSize, imageSize, new ImageLoadCallback3(this), false, true);
        }
        
        saveButton.setOnClickListener(saveClickListener);
        
        setTitleLeft(R.drawable.title_btn_normal_selector,
                getString(R.string.go_back), backClickListener); 

       
        // Uses the same listener as the save button, so both controls run the same save path.
        setTitleRight(R.drawable.title_btn_normal_selector, 
                getString(R.string.image_save_btn), saveClickListener);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1200 is matched in onOptionsItemSelected to go home.
        menu.add(0, 1200, 0, getString(R.string.gohome)).setIcon(R.drawable.menu_gohome);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1200:
                goHome();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Recycling only when finishing means a pause that returns to this screen keeps the
        // bitmap. The image view is cleared first so it stops drawing the bitmap before it is
        // recycled. GIF images skip this step.
        if (isFinishing() && isGif == false) {
            touchImageView.setImageBitmap(null);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Load latest bitmap
        bitmap = loadLatestBitmap();
        // A cache hit ends loading immediately, without a fetch and without rewriting the cache
        // file.
        if (bitmap != null) {
            touchImageView.setImageBitmap(bitmap);
            setProgressVisibility(View.GONE);
            return;
        }
        
        if (imageUrl != null && imageUrl.startsWith("file://")) {
            bitmap = DensityUtils.decodeFile(imageUrl.substring("file://".length()), 0);
            if (bitmap == null) {
                Toast.makeText(this, getString(R.string.image_loaded_error_text), Toast.LENGTH_SHORT).show();
            } else {
                touchImageView.setImageBitmap(bitmap);
                saveLatestAndGetUri();
            }            
            setProgressVisibility(View.GONE);
            return;
        }
        // Any other URL is fetched with a 1600 by 1600 size request, and the result is passed to
        // ImageLoadCallback4.
        ImageManager.getInstance(this).fetchMap(null, imageUrl, 1600, 1600, new ImageLoadCallback4(this), false, true);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The downloaded file is removed each time the activity stops. Any exception is
            // swallowed, so a missing or unset path does not keep gifView from being cleared
            // below.
            new File(filePath).delete();
        } catch (Exception ex) {
            // Do nothing
        }
        

        if (gifView != null) {
            gifView.clearImage();
        }
    }
    
    final void finishView() {
        finish();
    }
    
    /**
     * Save latest downloaded image
     */
    final String saveLatestAndGetUri() {
        // Returns the cache file's URI as a string, or null when saveBitmap reports failure. The
        // URL hash is stored only after a successful write.
        String uri = null;
        if (DensityUtils.saveBitmap(bitmap, LATEST_VIEWIMAGE_FILE, Bitmap.CompressFormat.JPEG)) {
            saveLatestId(imageUrl.hashCode());
            uri = Uri.fromFile(new File(LATEST_VIEWIMAGE_FILE)).toString();
        }
        return uri;
    }
    
    /**
     * Load bitmap from latest cached file 
     */
    private synchronized Bitmap loadLatestBitmap() {
        // This method and saveLatestId share the preferences file named after the package plus
        // "_preferences", and both are synchronized on the activity. imageUrl must be non-null
        // because its hashCode is compared below.
        SharedPreferences prefs = getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
        int latestId = prefs.getInt(LATEST_VIEWIMAGE_KEY, 0);
        if (latestId == imageUrl.hashCode()) {
            return DensityUtils.decodeFile(LATEST_VIEWIMAGE_FILE, 0);
        }        
        return null;
    }
    
    /**
     * Update progress bar
     * 
     * @param max
     * @param progress
     */
    void updateProgress(int max, int progress) {
        // Either view may be absent. The text shows progress over max, both formatted as file
        // sizes, so 512 of 2048 is shown as the sizes for 512 and 2048 bytes joined by a slash.
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);
        }
        if (progressText != null) {
            progressText.setText(CommonUtils.formatFileSize(progress) + "/" + CommonUtils.formatFileSize(max));
        }
    }
    
    /**
     * Change progress bar visibility
     * 
     * @param visible
     */
    void setProgressVisibility(int visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible);
        }
        if (progressText != null) {
            progressText.setVisibility(visible);
        }
    }

    /**
     * Save latest cached bitmap id
     * 
     * @param id
     */
    private synchronized void saveLatestId(int id) {
        SharedPreferences prefs = getSharedPreferences(getPackageName()+"_preferences", Context.MODE_PRIVATE);
        // commit writes synchronously, so the id is stored before saveLatestAndGetUri returns.
        prefs.edit().putInt(LATEST_VIEWIMAGE_KEY, id).commit();
    }
    
    /**
     * Save bitmap on sdcard
     */
    final void saveImageToSdcard() {
        // Without mounted external storage nothing is written, and a long toast explains why.
        if (!CommonUtils.isExternalStorageMounted()) {
            Toast.makeText(this, R.string.no_sdcard, Toast.LENGTH_LONG).show();
        } else {
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root, "/netease/weibo_download");
            // The file name is the URL's hash code plus an extension, so a hash of -42 becomes
            // "-42.gif" or "-42.jpg" in the download directory.
            String code = String.valueOf(imageUrl.hashCode());
            String fileName = null;
            if (isGif) {
                fileName = code + ".gif";
            } else {
                fileName = code + ".jpg";
            }
            String dest = dir.toString() + "/" + fileName;
            boolean result = false;
            if (isGif) {// animated image: copy the downloaded file as it is
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(filePath);
                    out = new FileOutputStream(dest);
                    // Copy the bits from instream to outstream
                    byte[] buf = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    // The streams are closed here on success and again in finally. Closing a
                    // stream that is already closed has no effect.
                    in.close();
                    out.close();
                    result = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    result = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    closeQuietly(in);
                    closeQuietly(out);
                }
            } else {
                // With no bitmap, result stays false and the failure toast is shown.
                if (bitmap != null) {
                    result = DensityUtils.saveBitmap(bitmap, dest, Bitmap.CompressFormat.JPEG);
                }
            }
            
            if (result) {
                // Only a successful write reaches the media scanner, which reports back to
                // MediaScanCallback. The toast shows the full destination path.
                MediaScannerConnection.scanFile(this, new String[] { dest }, null, new MediaScanCallback(this));
                Toast.makeText(this, getString(R.string.image_saved_toast_text) + dest, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.save_image_fail, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Closes a stream if one was opened and ignores close errors, so a failure on the first close
     * cannot skip the second.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
    

}
