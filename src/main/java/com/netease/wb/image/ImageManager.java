/*
 * Singleton that loads profile thumbnails, plain images and static maps by checking memory, then
 * cache files on the SD card or in internal storage, then the network. Each fetch appends its
 * cache key to the caller's StringBuilder and reports through ImageCallback. Network loads are
 * grouped in pendingCallbacks by file name, so only the first request for a file starts a
 * download, and every waiting callback is told when the ImageListener events arrive. Profile
 * bitmaps are held in bitmapCache and pruned by usageList counts, and images are held in
 * memoryCache and pruned by pixel total. Maps are never held in memory.
 */
package com.netease.wb.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.netease.blog.service.MicroblogApi;
import com.netease.http.HttpRequest;
import com.netease.location.CommonUtils;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ImageManager implements ImageListener {
    private final String                TAG                    = "ImageManager";

    /**
     * Request kinds select the file-name prefix and the decode path, and they travel through
     * ImageRequest back to the listener methods.
     */
    private final int                   TYPE_PROFILE           = 1;
    private final int                   TYPE_IMAGE             = 2;
    private final int                   TYPE_MAP               = 3;

    /**
     * Set once by getInstance, so the Context from the first call is kept for every later call.
     */
    private static ImageManager instance = null;    
    private Context             context                = null;
    private Bitmap                      defaultBitmap          = null;
    public static final int             THUMB_SIZE             = 48;                 // 图片尺寸
    public static final int             SIZE_NONE              = 0;                  // 原尺寸
    public static final int             SIZE_MEDIUM            = 150;
    public static final int             SIZE_LARGE             = 200;
    public static final int             SIZE_MAX               = 1600;

    /**
     * When a new entry arrives while more than this many records exist, recordUsage prunes the
     * list to fewer than half.
     */
    private final int                   MAX_USAGE_ENTRIES      = 10;                 // 最近图片使用记录

    // 已缓存的图片
    private Map memoryCache             = new HashMap();
    // 最大内存使用量
    private int                         maxMemoryBytes         = 2 * 1024 * 1024;

    // 已加载的图片缓存对应表
    private Map bitmapCache             = new HashMap();
    // 图片使用记录
    private List usageList             = new LinkedList();

    // 地图缩放级别
    private static final int            DEFAULT_SCALE          = 15;

    /**
     * Maps a cache file name to the callbacks waiting on its download. An entry exists only while
     * a request is in flight and is removed on success or failure.
     */
    private Map pendingCallbacks      = new HashMap();

    /**
     * File names that deleteTempFile removes from the best cache directory once their callbacks
     * have run. addCallback fills this list when addFile is true.
     */
    private List tempFiles             = new LinkedList();

    private ImageManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageManager(context);
        }
        return instance;
    }

    /**
     * Tries bitmapCache, then disk, then the network. On a network miss the caller first gets the
     * default bitmap as a placeholder and is called again when the download finishes. An empty url
     * yields the default bitmap with a null key.
     */
    public void fetchProfile(StringBuilder cacheKey, String url, ImageCallback callback) {
        if (CommonUtils.isEmpty(url)) {
            notifyCallback(callback, null, getDefaultBitmap(), null);
            return;
        }

        // The thumbnail side is 48 dp converted to pixels and is written into the url, so each
        // screen density gets its own cache file.
        int imageSize = DensityUtils.dipToPx(context, THUMB_SIZE);
        url = buildImageUrl(url, imageSize, imageSize);
        String cacheName = toCacheKey(url);
        if (cacheKey != null) {
            cacheKey.append(cacheName);
        }
        if (!loadFromBitmapCache(url, callback) && !loadProfileFromDisk(url, callback)) {
            loadProfileFromNetwork(url, imageSize, imageSize, callback);
            notifyCallback(callback, cacheName, getDefaultBitmap(), null);
        }
    }

    /**
     * Uses the image_ file names and checks only disk, not memoryCache, before going to the
     * network. needOriginal is passed to addCallback as addFile, which marks the downloaded file
     * for deletion after delivery.
     */
    public void fetchMap(StringBuilder cacheKey, String url, int width, int height, ImageCallback callback, boolean needOriginal, boolean forceRefresh) {
        if (CommonUtils.isEmpty(url)) {
            notifyCallback(callback, null, getEmptyBitmap(), null);
            return;
        }

        url = buildImageUrl(url, width, height);
        if (cacheKey != null) {
            cacheKey.append(toCacheKey(url));
        }
        if (!loadImageFromDisk(url, callback)) {
            loadImageFromNetwork(url, width, height, callback, needOriginal, forceRefresh);
        }
    }

    /**
     * Fetches a static map for the given centers and markers. The cache key is built from every
     * parameter, so any change in scale, size, centers or markers means a new file. Missing
     * centers or markers report a null bitmap at once.
     */
    public void fetchImage(StringBuilder cacheKey, int scale, int width, int height, String centers, String markers,
            ImageCallback callback) {
        if (CommonUtils.isEmpty(centers) || CommonUtils.isEmpty(markers)) {
            notifyCallback(callback, null, null, null);
            return;
        }

        // A non-positive zoom becomes 15 before the key is built, so 0 and 15 share one cache
        // file.
        if (scale <= 0) scale = DEFAULT_SCALE;
        String url = buildRequestKey(scale, width, height, centers, markers);
        if (cacheKey != null) {
            cacheKey.append(toCacheKey(url));
        }
        if (loadMapFromDisk(url, callback)) {
            return;
        }
        loadMapFromNetwork(url, scale, width, height, centers, markers, callback);
    }

    public String buildImageUrl(String imageUrl, int width, int height) {
        if (imageUrl == null) return "";
        String url = null;
        int pos = imageUrl.indexOf("url=");
        if (pos >= 0) {
            url = imageUrl.substring(pos + "url=".length());
        } else {
            url = imageUrl;
        }

        if (width > 0) {
            url += "&w=" + width;
        }
        if (height > 0) {
            url += "&h=" + height;
        }
        return url;
    }

    /**
     * Decodes straight from disk for the sized url, without reading or filling any memory cache.
     * Returns null when no file decodes.
     */
    public Bitmap getCachedBitmap(String imageUrl, int width, int height) {
        if (CommonUtils.isEmpty(imageUrl)) return null;
        String url = buildImageUrl(imageUrl, width, height);
        return decodeImage(url);
    }

    /**
     * For example, scale 15, size 300×200, centers C and markers M give "z:15w:300h:200a:Cl:M".
     * The key contains no "/image?", so stripUrlPrefix leaves it unchanged.
     */
    private String buildRequestKey(int scale, int width, int height, String centers, String markers) {
        StringBuffer buffer = new StringBuffer();
        buffer.append('z').append(':').append(scale);
        buffer.append('w').append(':').append(width);
        buffer.append('h').append(':').append(height);
        buffer.append('a').append(':').append(centers);
        buffer.append('l').append(':').append(markers);
        return buffer.toString();
    }

    /**
     * Prefers the SD card directory and falls back to the app's internal cache directory.
     */
    public static synchronized String getBestCachePath() {
        String path = getSdCardCachePath();
        if (path == null) {
            path = getInternalCachePath();
        }
        return path != null ? path + "/" : "/";
    }

    public static synchronized String getInternalCachePath() {
        return WbApp.getInstance().getCacheDir().getPath() + "/";
    }

    /**
     * Creates the directory when storage is mounted and the directory is missing. Otherwise
     * returns null, which the getSd*Path helpers pass on as a null path.
     */
    public static synchronized String getSdCardCachePath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStorageDirectory() + "/example_vendor/weibo_cache");
            if (!path.exists()) {
                path.mkdirs();
            }
            return path.getPath() + "/";
        }
        return null;
    }

    /**
     * Probes only bitmapCache, with no callback. A hit also counts as a use in usageList.
     */
    public boolean preloadProfile(String url) {
        if (CommonUtils.isEmpty(url)) {
            return false;
        }

        int imageSize = DensityUtils.dipToPx(context, THUMB_SIZE);
        url = buildImageUrl(url, imageSize, imageSize);
        return loadFromBitmapCache(url, null);
    }

    /**
     * Looks bitmaps up by profile file name, so only profile bitmaps are found here.
     */
    private boolean loadFromBitmapCache(String url, ImageCallback callback) {
        if (bitmapCache == null) return false;
        Bitmap bmp = (Bitmap) bitmapCache.get(getProfileFileName(url));
        if (bmp != null) {
            notifyCallback(callback, toCacheKey(url), bmp, null);
            recordUsage(url);
            return true;
        }
        return false;
    }

    /**
     * The SD copy is used first. The internal copy is tried when the SD file is missing or fails
     * to decode. The bitmap is cached and its use recorded before the callback sees it.
     */
    private boolean loadProfileFromDisk(String url, ImageCallback callback) {
        Bitmap profileBitmap = null;
        String path = null;
        String cacheName;
        path = getSdProfilePath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                profileBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (profileBitmap == null) {
            path = getInternalProfilePath(url);
            File file = new File(path);
            if (file.exists()) {
                profileBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (profileBitmap != null) {
            profileBitmap = DensityUtils.copyBitmap(profileBitmap);
            cacheName = toCacheKey(url);
            bitmapCache.put(getProfileFileName(url), profileBitmap);
            recordUsage(url);
            if (callback != null) {
                notifyCallback(callback, cacheName, profileBitmap, path);
            }
            return true;
        }
        return false;
    }

    /**
     * On a hit the bitmap is also added to memoryCache under the url, which gives isImageOnDisk
     * that side effect.
     */
    private boolean loadImageFromDisk(String url, ImageCallback callback) {
        Bitmap imageBitmap = null;
        String path = null;
        path = getSdImagePath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (imageBitmap == null) {
            path = getInternalImagePath(url);
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);

            }
        }

        if (imageBitmap != null) {
            String cacheName = toCacheKey(url);
            putMemoryCache(url, imageBitmap);
            notifyCallback(callback, cacheName, imageBitmap, path);
            return true;
        }
        return false;
    }

    /**
     * Unlike the other disk loaders, this one caches nothing in memory.
     */
    private boolean loadMapFromDisk(String url, ImageCallback callback) {
        Bitmap mapBitmap = null;
        String path = null;
        path = getSdMapPath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                mapBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (mapBitmap == null) {
            path = getInternalMapPath(url);
            File file = new File(path);
            if (file.exists()) {
                mapBitmap = DensityUtils.decodeFile(path, 0);

            }
        }

        if (mapBitmap != null) {
            String cacheName = toCacheKey(url);
            notifyCallback(callback, cacheName, mapBitmap, path);
            return true;
        }
        return false;
    }

    private void loadImageFromNetwork(String url, int width, int height, ImageCallback callback, boolean needOriginal,
            boolean forceRefresh) {
        // Only the first caller for a file name starts a download. Later callers just wait in
        // pendingCallbacks.
        boolean existsCallback = addCallback(url, TYPE_IMAGE, callback, needOriginal);
        if (!existsCallback) {
            ImageDownloader.getInstance().loadResized(url, new ImageRequest(this, TYPE_IMAGE, getImageFileName(url)),
                    width, height, forceRefresh);
        }
    }

    // 处理发送请求处理的回调
    private void notifyCallbacks(int type, String url) {
    	// Decodes the file once and hands the same bitmap to every waiting callback. The decode
    	// has to run before deleteTempFile removes the file. Profiles fall back to the default
    	// bitmap, images to getEmptyBitmap (null), and maps to null.
    	if ( url == null ) return;
        String fileName = null;
        String localPath = null;
        if (type == TYPE_PROFILE) {
            fileName = getProfileFileName(url);
            localPath = getBestProfilePath(url);
        } else if (type == TYPE_MAP){
            fileName = getMapFileName(url);
            localPath = getBestMapPath(url);
        } else {
            fileName = getImageFileName(url);
            localPath = getBestImagePath(url);
        }
        List callbacks = (List) pendingCallbacks.get(fileName);
        if (callbacks != null) {
            Bitmap bitmap;
            if (type == TYPE_PROFILE) {
                bitmap = decodeProfile(url);
                if (bitmap == null) {
                    bitmap = getDefaultBitmap();
                }
            } else if (type == TYPE_MAP){
                bitmap = decodeMap(url);
            } else {
                bitmap = decodeImage(url);
                if (bitmap == null) {
                    bitmap = getEmptyBitmap();
                }
            }
            for (int i = 0; i < callbacks.size(); i++) {
                ImageCallback callback = (ImageCallback) callbacks.get(i);
                if (callback == null) continue;
                notifyCallback(callback, toCacheKey(url), bitmap, localPath);
            }
        }
        // Removing the entry lets the next fetch for this file start a fresh download.
        pendingCallbacks.remove(fileName);
        deleteTempFile(fileName);

    }

    /**
     * Resolves the same file name that addCallback used for this type and gives each waiting
     * callback the error code. It then clears the entry and any temp file.
     */
    private void notifyFailure(int type, int errorCode, String url) {
        String fileName;
        if (url == null) return;
        if (type == TYPE_PROFILE) {
            fileName = getProfileFileName(url);
        } else if ( type == TYPE_MAP ) {
            fileName =  getMapFileName(url);
        } else {
            fileName = getImageFileName(url);
        }
        List callbacks = (List) pendingCallbacks.get(fileName);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                ImageCallback callback = (ImageCallback) callbacks.get(i);
                if (callback == null) {
                    continue;
                }
                callback.onFailure(toCacheKey(url), errorCode);
            }
        }
        pendingCallbacks.remove(fileName);
        deleteTempFile(fileName);
    }

    /**
     * Looks the pending list up by the given string itself, not by a derived file name, and
     * forwards type and progress as onProgress's two counts.
     */
    private void notifyProgress(int type, int progress, String url) {
        if (url == null) return;
        List callbacks = (List) pendingCallbacks.get(url);
        if (callbacks != null) {
            for (int i = 0; i < callbacks.size(); i++) {
                if (callbacks.get(i) == null) {
                    continue;
                }
                ImageCallback callback = (ImageCallback) callbacks.get(i);
                callback.onProgress(type, progress);
            }
        }
    }

    private void notifyCallback(ImageCallback callback, String cacheName, Bitmap bitmap, String path) {
        if (callback != null) {
            callback.onLoaded(cacheName, bitmap, path);
        }
    }

    /**
     * A cache key is the url without everything up to and including "/image?".
     */
    private String toCacheKey(String url) {
        return stripUrlPrefix(url);
    }

    /**
     * Uses the same SD-then-internal lookup as loadProfileFromDisk and also fills bitmapCache and
     * usageList, but returns the bitmap instead of calling back. Returns null when neither file
     * decodes.
     */
    private Bitmap decodeProfile(String url) {
        Bitmap bitmap = null;
        Bitmap profileBitmap = null;
        String path = getSdProfilePath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                profileBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (profileBitmap == null) {
            path = getInternalProfilePath(url);
            File file = new File(path);
            if (file.exists()) {
                profileBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (profileBitmap != null) {
            bitmap = DensityUtils.copyBitmap(profileBitmap);
            bitmapCache.put(getProfileFileName(url), bitmap);
            recordUsage(url);
        }
        return bitmap;
    }

    /**
     * Reads without caching and returns null when no file decodes.
     */
    private Bitmap decodeImage(String url) {
        Bitmap imageBitmap = null;
        Bitmap bitmap = null;
        String path = getSdImagePath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (imageBitmap == null) {
            path = getInternalImagePath(url);
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (imageBitmap != null) {
            bitmap = imageBitmap;
        }
        return bitmap;
    }

    private Bitmap decodeMap(String url) {
        Bitmap imageBitmap = null;
        Bitmap bitmap = null;
        String path = getSdMapPath(url);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (imageBitmap == null) {
            path = getInternalMapPath(url);
            File file = new File(path);
            if (file.exists()) {
                imageBitmap = DensityUtils.decodeFile(path, 0);
            }
        }

        if (imageBitmap != null) {
            bitmap = imageBitmap;
        }
        return bitmap;
    }

    /**
     * Entries match by profile file name, so a repeat hit only bumps the count. When a new name
     * arrives and the list holds more than 10 entries, the list is sorted highest count first and
     * trimmed from the tail, along with each removed entry's bitmapCache bitmap, until fewer than
     * 5 remain. For example, with 11 entries, 7 are removed and the new one makes 5.
     */
    private void recordUsage(String url) {
        CacheEntry key = new CacheEntry(this, getProfileFileName(url));
        int pos = usageList.indexOf(key);
        if (pos != -1) {
            CacheEntry t = (CacheEntry) usageList.get(pos);
            t.count++;
        } else {
            int size = usageList.size();
            if (size > MAX_USAGE_ENTRIES) {
                Collections.sort(usageList);
                for (size = usageList.size(); size >= MAX_USAGE_ENTRIES / 2; size = usageList.size()) {
                    CacheEntry removing = (CacheEntry) usageList.remove(size - 1);
                    Bitmap removedBitmap = (Bitmap) bitmapCache.remove(removing.key);
                    removedBitmap = null;
                }
            }
            usageList.add(key);
        }
    }

    /**
     * Skips urls that are already cached and any bitmap whose width×height alone exceeds the
     * limit. That check keeps trimMemoryCache's recursion finite.
     */
    private void putMemoryCache(String url, Bitmap bitmap) {
        if (memoryCache == null) {
            memoryCache = new HashMap();
        }
        if (memoryCache.containsKey(url)) return;

        // The budget is counted in pixels, so a 1000×1000 bitmap counts 1,000,000 against
        // 2,097,152.
        int bitmapSize = bitmap.getWidth() * bitmap.getHeight();
        if (bitmapSize > maxMemoryBytes) {
            return;
        }

        trimMemoryCache(bitmap);
        memoryCache.put(url, bitmap);
    }

    /**
     * Sums the pixels of the incoming bitmap and of every cached bitmap that is not recycled.
     * While the total is over the budget, it drops the last entry that HashMap iteration visited
     * and starts again. For example, 1,000,000 new plus 640,000 and 630,000 cached is 2,270,000,
     * so one entry goes, and which one follows HashMap order, not age.
     */
    private void trimMemoryCache(Bitmap bitmap) {
        Iterator iterator = memoryCache.entrySet().iterator();
        int totalUsedBytes = bitmap.getWidth() * bitmap.getHeight();
        String lastKey = "";
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            lastKey = (String) entry.getKey();
            Bitmap b = (Bitmap) entry.getValue();
            if ((b != null) && (!b.isRecycled())) {
                totalUsedBytes += b.getWidth() * b.getHeight();
            }
        }

        if (totalUsedBytes > maxMemoryBytes) {
            // 删除遍历到的最后一张图片，直到内存使用量不超过上限
            memoryCache.remove(lastKey);
            trimMemoryCache(bitmap);
        }
    }

    /**
     * Performs a full disk load with no callback, so a true result also leaves the bitmap in
     * memoryCache.
     */
    public boolean isImageOnDisk(String url) {
        boolean isImageOnDisk = loadImageFromDisk(url, null);
        return isImageOnDisk;
    }

    /**
     * Expects the same url string that was passed to loadImageFromDisk.
     */
    public boolean isInMemoryCache(String url) {
        return memoryCache.containsKey(url);
    }

    /**
     * Decoded lazily, once, from the profile_default resource and then reused for every
     * placeholder and fallback.
     */
    private Bitmap getDefaultBitmap() {
        if (defaultBitmap == null) {
            defaultBitmap = DensityUtils.copyBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.profile_default));
        }
        return defaultBitmap;
    }

    private Bitmap getEmptyBitmap() {
        return null;
    }

    /**
     * Names hash the stripped url, so urls that differ only before "/image?" share one file. The
     * prefixes keep the three kinds apart.
     */
    private String getProfileFileName(String url) {
        if (url == null) return null;
        return "profile_" + stripUrlPrefix(url).hashCode();
    }

    private String getBestProfilePath(String url) {
        if (url == null) return null;
        return getBestCachePath() + getProfileFileName(url);
    }

    private String getInternalProfilePath(String url) {
        if (url == null) return null;
        return getInternalCachePath() + getProfileFileName(url);
    }

    /**
     * Returns null whenever the SD card is not mounted, which makes the disk loaders go straight
     * to internal storage.
     */
    private String getSdProfilePath(String url) {
        if (url == null || getSdCardCachePath() == null) return null;
        return getSdCardCachePath() + getProfileFileName(url);
    }

    private String getImageFileName(String url) {
        if (url == null) return null;
        return "image_" + stripUrlPrefix(url).hashCode();
    }

    private String getBestImagePath(String url) {
        if (url == null) return null;
        return getBestCachePath() + getImageFileName(url);
    }

    private String getInternalImagePath(String url) {
        if (url == null) return null;
        return getInternalCachePath() + getImageFileName(url);
    }

    private String getSdImagePath(String url) {
        if (url == null || getSdCardCachePath() == null) return null;
        return getSdCardCachePath() + getImageFileName(url);
    }

    private String getMapFileName(String url) {
        if (url == null) return null;
        return "map_" + stripUrlPrefix(url).hashCode();
    }

    private String getBestMapPath(String url) {
        if (url == null) return null;
        return getBestCachePath() + getMapFileName(url);
    }

    private String getInternalMapPath(String url) {
        if (url == null) return null;
        return getInternalCachePath() + getMapFileName(url);
    }

    private String getSdMapPath(String url) {
        if (url == null || getSdCardCachePath() == null) return null;
        return getSdCardCachePath() + getMapFileName(url);
    }

    private String stripUrlPrefix(String url) {
        int pos = url.indexOf("/image?");
        if (pos >= 0) return url.substring(pos + "/image?".length());
        return url;
    }

    /**
     * With width 0 the query stays empty, and a positive height is still appended. For example,
     * height 300 gives "...json?&h=300".
     */
    private String buildWelcomeUrl(int width, int height) {
        String url = "http://api.microblog.example/welcome_pics.json?";
        if (width > 0) {
            url = "http://api.microblog.example/welcome_pics.json?w=" + width;
        }
        if (height > 0) {
            url += "&h=" + height;
        }
        return url;
    }

    private void loadMapFromNetwork(String url, int scale, int width, int height, String centers, String markers,
            ImageCallback callback) {
        // Map downloads are always marked temporary, so their file is deleted after the callbacks
        // run. The request is built from the parameters, and url serves only as the key.
        boolean existsCallback = addCallback(url, TYPE_MAP, callback, true);
        if (!existsCallback) {
            HttpRequest request = MicroblogApi.getInstance().buildStaticMapUrl(scale, width, height, centers, markers);
            ImageDownloader.getInstance().submit(url, request, new ImageRequest(this, TYPE_MAP, getMapFileName(url)));
        }
    }

    private void loadProfileFromNetwork(String url, int width, int height, ImageCallback callback) {
        // Profiles are never marked temporary, so their downloaded files stay for later disk hits.
        boolean existsCallback = addCallback(url, TYPE_PROFILE, callback, false);
        if (!existsCallback) {
            ImageDownloader.getInstance().loadResized(url, new ImageRequest(this, TYPE_PROFILE, getProfileFileName(url)),
                    width, height, false);
        }
    }

    /**
     * Returns whether a download for this file was already pending. The file name defaults to the
     * image form and switches for the profile and map types. A null callback is still queued and
     * later skipped.
     */
    private boolean addCallback(String url, int type, ImageCallback callback, boolean addFile) {
        boolean exists = true;
        String fileName = getImageFileName(url);
        if (type == TYPE_PROFILE) {
            fileName = getProfileFileName(url);
        } else if (type == TYPE_MAP) {
            fileName = getMapFileName(url);
        }
        List pending = (List) pendingCallbacks.get(fileName);
        if (pending == null) {
            exists = false;
            pending = new LinkedList();
        }
        pending.add(callback);
        pendingCallbacks.put(fileName, pending);
        if (addFile && !tempFiles.contains(fileName)) {
            tempFiles.add(fileName);
        }
        return exists;
    }

    /**
     * Deletes only names registered by addCallback, from whichever directory getBestCachePath
     * returns at the time of the call.
     */
    private void deleteTempFile(String fileName) {
        if (tempFiles.contains(fileName)) {
            tempFiles.remove(fileName);
            String path = ImageManager.getBestCachePath();
            File file = new File(path + fileName);
            file.delete();
        }
    }

    @Override
    public void onLoaded(int type, Object result) {
        // The result is expected to be an Object[] whose first element is the url, and type
        // arrives as the handler message's arg1.
        Object[] arrays = (Object[]) result;
        String url = (String) arrays[0];
        notifyCallbacks(type, url);
    }

    @Override
    public void onFailure(int type, int errorCode, String errorText) {
        // Hands the error text to notifyFailure in its url position, where it is resolved to a
        // file name.
        notifyFailure(type, errorCode, errorText);
    }

    @Override
    public void onProgress(int type, int download, String url) {
        notifyProgress(type, download, url);
    }

}
