package com.netease.config.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.location.CommonUtils;
import com.netease.location.GeoProvider;
import com.netease.wb.app.WbApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Static wrappers over the platform: build, telephony, Wi-Fi, location, gzip and the values the
 * manifest carries (meta-data app_key and channel). Every lookup that the platform may refuse
 * answers null or -1 instead.
 */
public class DeviceInfo {

	static final String TAG = "DeviceInfo";
	static final String CLIENT_NAME = "android";

	/** Lowest android.util.Log level that Logger copies to its file writer. */
	static int logLevel = Log.INFO;

	static Context getContext() {
		return WbApp.getInstance().getAppContext();
	}

	static TelephonyManager getTelephony() {
		return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOsName() {
		return "android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getClientName() {
		return CLIENT_NAME;
	}

	public static String getDeviceId() {
		try {
			return getTelephony().getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFallbackDeviceId() {
		try {
			return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return null;
		}
	}

	/** Text of the sid100/cid6 status packet: online or offline, with client and OS. */
	public static String getLoginText(boolean online) {
		return (online ? "online" : "offline") + ";" + getClientName() + ";" + getOsName() + " " + getOsVersion()
				+ ";" + getModel();
	}

	static String getMetaData(String key) {
		try {
			Context context = getContext();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			Object value = data != null ? data.get(key) : null;
			return value != null ? value.toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAppKey() {
		return getMetaData("app_key");
	}

	public static String getChannel() {
		return getMetaData("channel");
	}

	/** MD5 hex of the first signing certificate. */
	public static String getSignature() {
		try {
			Context context = getContext();
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0) {
				return null;
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static long parseMillis(String time) {
		return CommonUtils.parseToMillis(time);
	}

	public static long parseTime(String time) {
		return parseMillis(time);
	}

	public static InputStream gunzip(InputStream in) throws IOException {
		return new GZIPInputStream(in);
	}

	public static byte[] gunzip(byte[] data) throws IOException {
		return ungzip(data);
	}

	public static byte[] ungzip(byte[] data) throws IOException {
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Last known fix as {latitude, longitude}, or null. */
	public static String[] getLocation() {
		try {
			LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null) {
				return null;
			}
			return new String[] { String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()) };
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The device's own fix (GPS or network), which spares the Google location request; waits up
	 * to about 10 s for one, so it is called off the UI thread.
	 */
	public static String[] getGrsServers() {
		return new GeoProvider(getContext()).getCoordinates();
	}

	static CellLocation getCellLocation() {
		try {
			return getTelephony().getCellLocation();
		} catch (Exception e) {
			return null;
		}
	}

	public static int getMobileCountryCode() {
		try {
			String op = getTelephony().getNetworkOperator();
			return op != null && op.length() >= 3 ? Integer.parseInt(op.substring(0, 3)) : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean isCdmaNetwork() {
		try {
			return getTelephony().getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
		} catch (Exception e) {
			return false;
		}
	}

	public static int getCdmaSystemId() {
		CellLocation cell = getCellLocation();
		return cell instanceof CdmaCellLocation ? ((CdmaCellLocation) cell).getSystemId() : -1;
	}

	public static int getCdmaNetworkId() {
		CellLocation cell = getCellLocation();
		return cell instanceof CdmaCellLocation ? ((CdmaCellLocation) cell).getNetworkId() : -1;
	}

	public static int getCdmaBaseStationId() {
		CellLocation cell = getCellLocation();
		return cell instanceof CdmaCellLocation ? ((CdmaCellLocation) cell).getBaseStationId() : -1;
	}

	public static int getGsmMobileNetworkCode() {
		try {
			String op = getTelephony().getNetworkOperator();
			return op != null && op.length() > 3 ? Integer.parseInt(op.substring(3)) : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	public static int getGsmLocationAreaCode() {
		CellLocation cell = getCellLocation();
		return cell instanceof GsmCellLocation ? ((GsmCellLocation) cell).getLac() : -1;
	}

	public static int getGsmCellId() {
		CellLocation cell = getCellLocation();
		return cell instanceof GsmCellLocation ? ((GsmCellLocation) cell).getCid() : -1;
	}

	/** Visible access points as [{mac_address, signal_strength}]. */
	public static JsonArrayWrapper getWifiTowers() {
		JsonArrayWrapper towers = new JsonArrayWrapper();
		try {
			WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> results = wm.getScanResults();
			if (results != null) {
				for (ScanResult r : results) {
					JsonObjectWrapper tower = new JsonObjectWrapper();
					tower.put("mac_address", r.BSSID);
					tower.put("signal_strength", r.level);
					towers.add(tower);
				}
			}
		} catch (Exception e) {
			Logger.warn(TAG, "wifi scan: " + e);
		}
		return towers;
	}
}
