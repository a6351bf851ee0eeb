package com.netease.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.config.app.Logger;
import com.netease.util.data.DataItem;
import com.netease.resources.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class CommonUtils {
	
	/**
	 * Characters that extractUrl accepts inside a URL, in addition to ASCII letters and digits.
	 */
	static final String urlSymbols = "!#$%&'()*+,-./:;=?@[\\]^_`{|}~";
	private static final String fullDatePattern="EEE MMM dd HH:mm:ss Z yyyy";
	/**
	 * SimpleDateFormat is not synchronized, so each of these shared instances must be used by one
	 * thread at a time. This pattern parses Date.toString-style text with English day and month
	 * names.
	 */
	private static SimpleDateFormat fullDateFormat = new SimpleDateFormat(fullDatePattern,Locale.US);
	private static final String dateTimePattern="yyyy-MM-dd HH:mm";
	private static final String shortDateTimePattern="MM-dd HH:mm";
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(dateTimePattern,Locale.CHINA);
	private static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(shortDateTimePattern,Locale.CHINA);
	private static SimpleDateFormat dateTimeSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static String getCurrentDate()
	{
		return dateFormat.format(new Date());
	}
	public static String getVersionAndBuildInfo(Context context){
		String buildInfo_date = getMetaData(context, "BUILDINFO");
		StringBuilder buildInfo = new StringBuilder();
		buildInfo.append(getVersionName(context)).append(" ").append(buildInfo_date);
		return buildInfo.toString();
	}
	/**
	 * Returns null if anything throws. More than a day ago gives the full date, or "yesterday
	 * HH:mm" when exactly one day passed and the day of month is one lower. Within a day:
	 * "yesterday" when the day of month differs, otherwise "today HH:mm" at an hour or more, then
	 * minutes, then seconds.
	 */
	public static String formatRelativeTime(Context context,Long sendTime){
		String re=null;
		try {
			// Formatting and re-parsing drops the milliseconds from now, so the difference counts
			// from a whole second.
			String now=dateTimeSecondFormat.format(new Date());
			Long nowTime=dateTimeSecondFormat.parse(now).getTime();
			String send=dateTimeSecondFormat.format(new Date(sendTime.longValue()));
			long s=(nowTime-sendTime)/1000;
			long day = s / (24 * 3600);
			long hour = s % (24 * 3600) / 3600;
			long minute = s % (60 * 60)/60;
			long second = s % 60;
			// Characters 8 and 9 of "yyyy-MM-dd HH:mm:ss" are the day of month.
			int dayNow = Integer.parseInt(now.subSequence(8, 10).toString());
			int daySend = Integer.parseInt(send.subSequence(8, 10).toString());
			if (day > 0)
			{
				// Only the day of month is compared, so across a month boundary (1 against 31)
				// this test fails and the full date is used.
				if (day == 1 && dayNow - daySend == 1)
				{
					re = context.getString(R.string.time_yesterday)+" "+timeFormat.format(new Date(sendTime.longValue()));
				}
				else
				{
					re = formatDateTime(sendTime.longValue());
				}
			}
			else 
			{
				if(dayNow!=daySend){
					re = context.getString(R.string.time_yesterday)+" "+timeFormat.format(new Date(sendTime.longValue()));
				}
				else{
					if (hour > 0)
					{
						re = context.getString(R.string.time_today) +" "+timeFormat.format(new Date(sendTime.longValue()));
					}
					else 
					{
						if (minute > 0)
						{
							re = minute + context.getString(R.string.time_before_minutes);
						}
						else
						{
							// A send time in the current second or in the future is shown as 1
							// second.
							if (second <= 0)
							{
								re = 1 + context.getString(R.string.time_before_second);
							}else{
								re = second +context.getString(R.string.time_before_second);
							} 
						} 
					}
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return re; 
	}
	
	@SuppressWarnings("unused")
	public static int identity(Context context,int theme)
	{
		return theme;
	}
	@SuppressWarnings({ "deprecation"})
	public static long getFreeSpace(File path) {
		StatFs stats = new StatFs(path.getPath());
		// Four blocks are held back: with 100 available blocks of 4096 bytes this gives 96 × 4096
		// = 393216. The result goes negative below 4 available blocks.
		long freeSpace = stats.getAvailableBlocks() - 4;
		return freeSpace * stats.getBlockSize();
	}
	public static long getFreeSpace(String path) {
		return getFreeSpace(new File(path));
	}
	public static String formatDateTime(long time) {
		return dateTimeFormat.format(time);
	}
	public static String formatShortDateTime(long time) {
		return shortDateTimeFormat.format(time);
	}
	/**
	 * Caches the version name in the public static field. An empty result is read again on the
	 * next call.
	 */
	public static String getVersionName(Context context)
	{
		if (versionName == null || versionName.length() == 0)
		{
			versionName = readVersionName(context);
		}
		
		return versionName;
	}
	public static String versionName = null;
	private static String readVersionName(Context context)
	{
		String ret = "";
		
		PackageManager manager = context.getPackageManager();
		PackageInfo pInfo;
		try {
			pInfo = manager.getPackageInfo(context.getPackageName(), 0);
			ret = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Returns null when the key, the manifest meta-data or the package cannot be found.
	 */
	public static String getMetaData(Context context, String key) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo info;
		String ret = null;
		try {
			info = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				ret = info.metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			//Not Existing
		}

		return ret;
	}	
	/**
	 * Same buckets as formatRelativeTime, but older entries use "MM-dd HH:mm".
	 */
	public static String formatRelativeTimeWithShortDate(Context context,Long sendTime){
		String re=null;
		try {
			String now=dateTimeSecondFormat.format(new Date());
			Long nowTime=dateTimeSecondFormat.parse(now).getTime();
			String send=dateTimeSecondFormat.format(new Date(sendTime.longValue()));
			long s=(nowTime-sendTime)/1000;
			long day = s / (24 * 3600);
			long hour = s % (24 * 3600) / 3600;
			long minute = s % (60 * 60)/60;
			long second = s % 60;
			int dayNow = Integer.parseInt(now.subSequence(8, 10).toString());
			int daySend = Integer.parseInt(send.subSequence(8, 10).toString());
			if (day > 0)
			{
				if (day == 1 && dayNow - daySend == 1)
				{
					re = context.getString(R.string.time_yesterday)+" "+timeFormat.format(new Date(sendTime.longValue()));
				}
				else
				{
					re = formatShortDateTime(sendTime.longValue());
				}
			}
			else 
			{
				if(dayNow!=daySend){
					re = context.getString(R.string.time_yesterday)+" "+timeFormat.format(new Date(sendTime.longValue()));
				}
				else{
					if (hour > 0)
					{
						re = context.getString(R.string.time_today) +" "+timeFormat.format(new Date(sendTime.longValue()));
					}
					else 
					{
						if (minute > 0)
						{
							re = minute + context.getString(R.string.time_before_minutes);
						}
						else
						{
							if (second <= 0)
							{
								re = 1 + context.getString(R.string.time_before_second);
							}else{
								re = second +context.getString(R.string.time_before_second);
							} 
						} 
					}
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return re; 
	}

	/**
	 * Returns "" for a null URI, a scheme other than content or file, or an empty cursor. Both
	 * branches add "/mnt" unless the path already has it: "/sdcard/a.jpg" becomes
	 * "/mnt/sdcard/a.jpg".
	 */
	public static String resolveFilePath(Uri selectedImage, Context context) {
		String picturePath = "";
		if (selectedImage != null)
		{
			if (selectedImage.getScheme().toString().compareTo("content") == 0)
			{
				Cursor cursor = context.getContentResolver().query(selectedImage, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					picturePath = cursor.getString(column_index);
					if(!picturePath.startsWith("/mnt")){
						picturePath = "/mnt"+picturePath;
					} 
					cursor.close();
				}
			}
			else if (selectedImage.getScheme().compareTo("file") == 0)
			{
				selectedImage.toString();
				picturePath = selectedImage.toString().replace("file://", "");
				if(!picturePath.startsWith("/mnt")){
					picturePath = "/mnt"+picturePath;
				} 
			}
		}
		return picturePath;
	}
	public static String queryDataPath(Uri uri, Context context) {
		String picturePath = "";
		String[] projection = {MediaStore.Images.Media.DATA}; 
		Cursor cursor = context.getContentResolver().query(uri, projection,null, null, null);
		if(null != cursor){
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst()) {
				picturePath = cursor.getString(columnIndex);
			}
			cursor.close();
		}else{
			picturePath = uri.getPath();//如果照片未归档到媒体库,则无法从媒体库获取路径,这回返回一个文件路径 
		}
		return picturePath;
	}
	/**
	 * The text "null", in any letter case, counts as missing too.
	 */
	public static String nullIfEmpty(String source){
		if(TextUtils.isEmpty(source)|| source.equalsIgnoreCase("null"))
			return null;
		else
			return source;
	}
	public static String extractUrl(String s, int start) {
		int i;
		if (regionMatchesIgnoreCase(s, start, "http://")) {
			i = "http://".length();
		} else if (regionMatchesIgnoreCase(s, start, "www.")) {
			i = "www.".length();
		} else if (regionMatchesIgnoreCase(s, start, "wap.")) {
			i = "wap.".length();
		} else if (regionMatchesIgnoreCase(s, start, "https://")) {
			i = "https://".length();
		} else {
			return null;
		}
		int len = s.length();
		while (start + i < len) {
			char c = s.charAt(start + i);
			if (c >= 'A' && c <= 'Z') {
				;
			} else if (c >= 'a' && c <= 'z') {
				;
			} else if (c >= '0' && c <= '9') {
				;
			} else if (urlSymbols.indexOf(c) >= 0) {
				;
			} else {
				break;
			}
			i++;
		}
		
		String tempstr=null;
		tempstr=s.substring(start, start + i);
		
		return tempstr;
	}
	/**
	 * Only ASCII A–Z in s are lowered, so lookFor must already be lowercase. An empty lookFor, or
	 * a region running past the end of s, returns false.
	 */
	public static boolean regionMatchesIgnoreCase(String s, int start,
			String lookFor) {
		int n = lookFor.length();
		if (start + n <= s.length()) {
			int i;
			for (i = 0; i < n; i++) {
				int c = s.charAt(start + i);
				if (c >= 'A' && c <= 'Z') {
					c += 'a' - 'A';
				}
				if (c != lookFor.charAt(i)) {
					break;
				}
			}
			if (i == n && i > 0) {
				return true;
			}
		}
		return false;
	}
	public static String replaceText(String source, String oldToken, String newToken)
	{
		return source.replace(oldToken, newToken);
	}
	/**
	 * split takes a regular expression, so tokens such as "|" or "." need escaping. Trailing empty
	 * pieces are dropped. Returns null for null or empty arguments, or when nothing is left (",,,"
	 * split on ",").
	 */
	public static Vector splitToVector(String str,String splitToken){
		Vector v = null;
		
		if (str != null && str.length()>0 && splitToken != null && splitToken.length()>0)
		{
			String[] strs = str.split(splitToken);
			if (strs.length > 0)
			{
				v = new Vector();
				for (int i = 0; i < strs.length; i++)
				{
					v.addElement(strs[i]);
				}
			}
		}
		
		return v;
	}
	public static String nullToEmpty(String src)
	{
		return src == null ? "" : src;
	}
	
	/**
	 * Every value must be a DataItem or the cast throws. Order follows the Hashtable's
	 * enumeration.
	 */
	public static Vector hashtableToVector(Hashtable hashtable){
		Enumeration em = hashtable.elements();
		Vector all = new Vector();
		while(em.hasMoreElements()){
			/** 容器中 每一个 数据 */
			DataItem data = (DataItem)em.nextElement();
			all.addElement(data);
		}
		
		return all;
	}

	/**
	 * Keeps the first occurrence of each element, in order, compared with equals. Each contains
	 * call scans the kept list.
	 */
	public static void removeDuplicates(List list) {
	  List togo = new ArrayList();
	  for(Object o : list) if(!togo.contains(o)) togo.add(o);
	  list.clear(); list.addAll(togo);
	}
	// sort vector
	private static final int insertionSortThreshold = 7;
	
	/**
	 * Sorts in place. Elements must be mutually Comparable. Both copies start with the same
	 * content, because mergeSort uses one as scratch and writes the result into c.
	 */
	public static void sortVector( Vector a)
	{
		if(a!=null&&a.size()>0){
			Object[] a_=new Object[a.size()];
			Object[] c=new Object[a.size()];
			a.copyInto(a_);
			a.copyInto(c);
			mergeSort(a_, c, 0, a_.length, 0);
			for(int i=0;i<c.length;i++)
			a.setElementAt(c[i], i);
		}
	}
	
	private static void swap(Object x[], int a, int b) {
		Object t = x[a];
		x[a] = x[b];
		x[b] = t;
	}
	
	/**
	 * Sorts dest[low, high) using src, which holds the same elements, as scratch. off shifts the
	 * indexes into src. Each level swaps the roles of the two arrays and negates off.
	 */
	private static void mergeSort(Object src[], Object dest[],
			  int low, int high, int off) {
		int length = high - low;
		// Insertion sort on smallest arrays
		if (length < insertionSortThreshold) {
			// Runs shorter than 7 are insertion-sorted directly in dest.
			for (int i=low; i<high; i++)
				for (int j=i; j>low && ((Comparable) dest[j-1]).compareTo(dest[j])>0; j--)
				swap(dest, j, j-1);
				return;
		}
		// Recursively sort halves of dest into src
		int destLow  = low;
		// Bounds in dest are kept before low and high are moved by off for src.
		int destHigh = high;
		low  += off;   
		high += off;
		int mid = (low + high) >> 1;
		mergeSort(dest, src, low, mid, -off);
		mergeSort(dest, src, mid, high, -off);
		// If list is already sorted, just copy from src to dest.
		if (((Comparable)src[mid-1]).compareTo(src[mid]) <= 0) {
			// When the last element of the left half is no greater than the first of the right,
			// the halves are already in order and are copied as they are.
			System.arraycopy(src, low, dest, destLow, length);
			return;
		}
		// Merge sorted halves (now in src) into dest
		for(int i = destLow, p = low, q = mid; i<destHigh; i++) {
			// On ties the left element is taken first, which keeps equal elements in their
			// original order.
			if (q>=high || p<mid && ((Comparable)src[p]).compareTo(src[q])<=0)
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		}
	}
	
	/**
	 * Ids of zero or below return null without touching resources.
	 */
	public static Drawable getDrawableById(Context context,int id)
	{
		if (id <=0)
		{
			return null;
		}
		else 
		{
			return context.getResources().getDrawable(id);
		}
	}
	/**
	 * Creates or overwrites the destination. Returns false on IOException.
	 */
	public static boolean copyUriToFile(Context context,Uri uri,String destionation)
	{
		try {
			File newFile = new File(destionation);
			if (newFile.exists() == false)
			{
				newFile.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(destionation);
			try {
				InputStream inputStream = context.getContentResolver().openInputStream(uri);
				try {
					byte[] buffer = new byte[1024 * 1024];
					
					int index = 0;
					while((index = inputStream.read(buffer)) != -1)
					{
						outStream.write(buffer, 0, index);
					}
					outStream.flush();
				} finally {
					inputStream.close();
				}
			} finally {
				outStream.close();
			}
			
			return true;
		} catch (IOException e) {
			
			return false;
		}
	}
	public static boolean copyFile(File src, File destFile) {
		try {
			InputStream stream = new FileInputStream(src);
			try {
				return copyStreamToFile(stream, destFile);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Truncates the target file. The input stream is not closed here and stays the caller's to
	 * close.
	 */
	public static boolean copyStreamToFile(InputStream stream, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = stream.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
				return true;
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}
  static int counter = 0;
  static float invalidValue = -0.1f;
	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 判断Wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * 判断是否存在高速网络
	 */
	public static boolean isHighSpeedNetwork(Context context) {
		// Reads the telephony network type even when Wi-Fi is the active connection.
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int type = telManager.getNetworkType();
		
		Logger.log("Util", telManager.getNetworkOperatorName() + "|" + type);
		
		boolean ret = true;
		
		// Only these five types count as slow. Every other value, including types not listed,
		// counts as high speed.
		switch(type) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				ret = false;
				break;
			default:
				ret = true;
		}

		return ret;
	}
	
	public static boolean isEmpty(String source){
		if(source==null||source.length()==0)
			return true;
		else
			return false;
	}

	/**
	 * 是否是合法的邮件地址
	 */
	public static final String[] emailSuffixes = { 
		"@163.com", "@126.com","@yeah.net",
		 "@vip.163.com", "@vip.126.com","@188.com","@vip.188.com" };

	// 以"1"开头且全部为数字
	public static boolean isMobileNumber(String source) {
		// There is no length check, so "1" on its own passes.
		if (source == null || !source.startsWith("1"))
			return false;

		for (int i = 0; i < source.length(); i++) {
			char ch = source.charAt(i);
			if (ch < '0' || ch > '9')
				return false;
		}
		return true;
	}
	
	/**
	 * Also returns true for strings accepted by isMobileNumber. Otherwise the address must end, in
	 * any letter case, with one of emailSuffixes.
	 */
	public static boolean isEmailAddress(String source) {
		if (source == null)
			return false;
		if (source.length() == 0)
			return false;

		if (isMobileNumber(source))
			return true;

		source = source.toLowerCase();

		for (int i = 0; i < emailSuffixes.length; i++) {
			if (source.endsWith(emailSuffixes[i]))
				return true;
		}
		return false;
	}
	/**
	 * Only U+4E00–U+9FA5 count double: "ab中" gives 4. Other characters, including other CJK
	 * ranges, count 1.
	 */
	public static int getWeightedLength(String temp) {
		if (temp == null)
			return 0;
		int num = 0;
		String chinese = "[\\u4e00-\\u9fa5]";

		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < temp.length(); i++) {
			// 获取一个字符
			String temp2 = temp.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp2.matches(chinese)) {
				// 中文字符长度为2
				num += 2;
			} else {
				// 其他字符长度为1
				num += 1;
			}
		}

		return num;
	}
	public static String getDeviceId2(Context context){
		 TelephonyManager TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		String szImei = TelephonyMgr.getDeviceId();  //Requires Permission:READ_PHONE_STATE
		return szImei;
	}
	public static void deleteFile(String filePath){
		File file= new File(filePath);
		if (null != file) {
			try {
				if (file.exists()) {    //判断文件是否存在
					file.delete();
				}
			} catch (Exception e) {
				
			}
		}
	}
	/**
	 * Only space, CR, LF and tab count as blank.
	 */
	public static boolean isNotBlank(String str)
	{
		if (isEmpty(str) == true)
		{
			return false;
		}
		else 
		{
			for (int i = 0; i < str.length(); i++)
			{
				char ch = str.charAt(i);
				if (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t')
				{
					continue;
				}
				else 
				{
					return true;
				}
			}
			return false;
		}
	}
	/**
	 * Empty input gives the current time. If parsing fails, date keeps its initial value, so
	 * unparseable text also returns the current time in "yyyy-MM-dd HH:mm".
	 */
	public static String normalizeDateTime(String time) {
		Date date = new Date();
		if (CommonUtils.nullIfEmpty(time) == null) {
			time = dateTimeFormat.format(date);
		} else {
			try {
				date = fullDateFormat.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null)
			time = dateTimeFormat.format(date);
		}
		return time;
	}
	/**
	 * Cuts after the first '.' without rounding: ("3.14159", 2) gives "3.14", and ("3.7", 0) gives
	 * "3.". Null, a string without '.', or one with too few decimals is returned unchanged.
	 */
	public static String truncateDecimals(String source, int decimalsCount){
		String result = source;
		if( source != null){			
			int decimalsStart = source.indexOf(".");
			
			if( decimalsStart >= 0){
				decimalsStart += 1;
				if( (decimalsStart+ decimalsCount) < source.length()){					
					result = source.substring(0,decimalsStart+ decimalsCount);
				}
			}
		}		
		return result;		
	}
	
	@SuppressWarnings("unchecked")
	public static Hashtable cloneHashtable(Hashtable src) {
		// Hashtable.clone copies the table but not its keys and values.
		return (src != null) ? (Hashtable) src.clone() : null;
	}
	
	/**
	 * 检测存储卡可用状态
	 */
	public static boolean isExternalStorageMounted() {	
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());    
	}
	
	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = 0;
		if (windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
		}
		return width;
	}
	
	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int height = 0;
		if (windowManager != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			height = metrics.heightPixels;
		}
		return height;
	}
	
	/**
	 * Returns 0 for empty or unparseable text.
	 */
	public static long parseToMillis(String time) {
		long millis = 0L;
		if (CommonUtils.nullIfEmpty(time) != null) {
			Date date = null;
			try {
				date = fullDateFormat.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (date != null) {
				millis = date.getTime();
			}
		}
		
		return millis;
	}
	
	/**
	 * Two decimals, truncated: 1536 gives 1536 * 100 / 1024 = 150, shown as "1.50KB". From 1024
	 * up, the scaled value always has at least three digits, so the substring split is in range.
	 */
	public static String formatFileSize(long size) {
		StringBuilder sb = new StringBuilder();
		
		if(size < 1024) {
			sb.append(size).append("Byte");
		} else if (size < (1024 * 1024)) {//单位"KB"
			String value = Long.toString(size * 100 / 1024);
			sb.append(value.substring(0, value.length() - 2))
				.append(".").append(value.substring(value.length() - 2)).
				append("KB");
		} else { //单位MB
			String value = Long.toString(size * 100 / (1024 * 1024));
			sb.append(value.substring(0, value.length() - 2))
			.append(".").append(value.substring(value.length() - 2)).
			append("MB");
			
		}
		return sb.toString();
	}
	/**
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 获得网络连接服务
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		} else {
			return false;
		}
	}
}
