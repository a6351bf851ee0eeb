/*
 * Asks a location service for the device's latitude and longitude, using the serving cell and
 * nearby Wi-Fi access points. A transaction built by create has no network type, so execute first
 * tries DeviceInfo's GRS servers. If that fails, it reads the cell identity of the current CDMA or
 * GSM network. createGsm and createCdma supply the cell values themselves. execute then builds a
 * JSON body and sends it through MicroblogApi and deliver, and parseResponse turns the reply into
 * a two-element latitude/longitude array.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.blog.service.MicroblogApi;
import com.netease.blog.service.ResultCode;
import com.netease.config.app.DeviceInfo;
import com.netease.config.app.Logger;
import com.netease.d.json.JsonArrayWrapper;
import com.netease.d.json.JsonObjectWrapper;
import com.netease.util.StringUtils;

public class GoogleLocationTransaction extends BlogBaseTransaction {
	private final String tag = "LocationTransaction";
    private static final String VERSION = "1.1.0";
    private static final String HOST = "maps.google.com";

	private static final String NETWORK_GSM = "gsm";
	private static final String NETWORK_CDMA = "cdma";

	/**
	 * Null until a factory or execute sets it. execute takes null to mean that the cell values
	 * must still be read from the device.
	 */
	String networkType;
	int mobileCountryCode;
	int mobileNetworkCode;
	int locationAreaCode;
	int cellId;

	private GoogleLocationTransaction(TaskExecutor te, int requestCode, int mcc, int mnc, int lac, int ci) {
		super(te, (short) requestCode);
		mobileCountryCode = mcc;
		mobileNetworkCode = mnc;
		locationAreaCode = lac;
		cellId = ci;
	}

	/**
	 * Passes zero for every cell value. execute replaces them only when DeviceInfo reports a
	 * mobile country code above zero.
	 */
	public static AsyncTask2 create(TaskExecutor te) {
		return newInstance(te,0,0,0,0);
	}

	public static AsyncTask2 createGsm(TaskExecutor te, int mcc, int mnc, int lac, int ci) {
		GoogleLocationTransaction instance = newInstance(te,mcc,mnc,lac,ci);
		instance.networkType = NETWORK_GSM;
		return instance;
	}

	public static AsyncTask2 createCdma(TaskExecutor te, int mcc, int mnc, int lac, int ci) {
		GoogleLocationTransaction instance = newInstance(te,mcc,mnc,lac,ci);
		instance.networkType = NETWORK_CDMA;
		return instance;
	}

	private static GoogleLocationTransaction newInstance(TaskExecutor te, int mcc, int mnc, int lac, int ci) {
		GoogleLocationTransaction instance = new GoogleLocationTransaction(te,GOOGLE_LOCATION,mcc,mnc,lac,ci);
		return instance;
	}

	@Override
	public void execute() {
		boolean hasCell = false;
        // hasWifi starts true and is cleared below when no access points are found. hasCell is set
        // only once cell values are known.
        boolean hasWifi = true;

		if(networkType == null) {
			Logger.debug(tag,"Get GRS 111 ");
			long rs = System.currentTimeMillis();
            String[] grs = DeviceInfo.getGrsServers();
            if (isFinished()) {
                return ;
            }
            Logger.debug(tag,"Get GRS 222:"+(System.currentTimeMillis()-rs));
            // Only the length and the first entry are checked. Two entries with a null second one
            // still count as success: the whole array goes to the listener and no location request
            // is sent.
            if(grs != null&&grs.length==2&&grs[0]!=null){
                notifyResult(ResultCode.RESULT_SUCCESS,grs);
                getExecutor().complete(this);
                Logger.debug(tag,"GRS ["+grs[0]+","+grs[1]+"]");
                return;
            }
			int mcc = DeviceInfo.getMobileCountryCode();
			// A country code of zero or less leaves hasCell false, so the body can go out with
			// Wi-Fi data only.
			if (mcc > 0) {
				mobileCountryCode = mcc;
				if (DeviceInfo.isCdmaNetwork()) {
					hasCell = true;
					networkType = NETWORK_CDMA;
					mobileNetworkCode = DeviceInfo.getCdmaSystemId();
					locationAreaCode = DeviceInfo.getCdmaNetworkId();
					cellId = DeviceInfo.getCdmaBaseStationId();
				} else {
					hasCell = true;
					networkType = NETWORK_GSM;
					mobileNetworkCode = DeviceInfo.getGsmMobileNetworkCode();
					locationAreaCode = DeviceInfo.getGsmLocationAreaCode();
					cellId = DeviceInfo.getGsmCellId();
					Logger.debug(tag,"GSM: " + mobileNetworkCode + "," + locationAreaCode + "," + cellId);
				}
			}
		}else{
            hasCell = true;
        }
		try {
            JsonObjectWrapper json = new JsonObjectWrapper();

            json.put("version", VERSION);
            json.put("host", HOST);
            if (hasCell) {
                json.put("home_mobile_country_code", mobileCountryCode);
                // networkType cannot be null here. When hasCell is true, either a factory set it
                // or one of the branches above did.
                if (networkType.equals(NETWORK_CDMA)) {
                    json.put("home_mobile_network_code", 0);
                }
                JsonObjectWrapper tower = new JsonObjectWrapper();

                tower.put("cell_id", cellId);
                tower.put("location_area_code", locationAreaCode);
                tower.put("mobile_country_code", mobileCountryCode);
                tower.put("mobile_network_code", mobileNetworkCode);
                tower.put("age", 0);

                JsonArrayWrapper towers = new JsonArrayWrapper();
                towers.add(tower);
                json.put("cell_towers", towers);
            }
            JsonArrayWrapper aps = getWifiTowers();
            if (aps != null&&aps.length() > 0) {
                json.put("wifi_towers", aps);
            } else {
                hasWifi = false;
            }
            Logger.debug(tag,json.toString());
            // With neither cell nor Wi-Fi data there is nothing to send, so the error is reported
            // and the task is completed at once.
            if (!hasWifi && !hasCell) {
                notifyError(1048578, null);
                getExecutor().complete(this);
            } else {
                byte[] rawData = json.toString().getBytes("utf-8");
                Logger.debug(tag,"request google location server");
                deliver(MicroblogApi.getInstance().googleLocationRequest(rawData));
            }
		} catch (Exception e) {
			e.printStackTrace();
			notifyError(1048578, null);
            getExecutor().complete(this);
		}
	}


	@Override
	public void parseResponse(String responseString) {
		try {
            JsonObjectWrapper responseJson = new JsonObjectWrapper(responseString);
            JsonObjectWrapper locationJson = responseJson.getJsonObject("location");
            Logger.debug(tag," google location:"+responseString);
            if(locationJson!=null){
                // nullIfEmpty maps an empty coordinate to null, so an empty latitude or longitude
                // falls through to the error below.
                String lat = StringUtils.nullIfEmpty(locationJson.getString("latitude"));
                String lng = StringUtils.nullIfEmpty(locationJson.getString("longitude"));
                if (lat != null && lng != null) {
                    Logger.debug(tag,"google ["+lat+","+lng+"]");
                    if (!isFinished()) {
                        notifyResult(ResultCode.RESULT_SUCCESS, new String[]{lat, lng});
                    }
                    // Returning here, even when finished, keeps a valid reply from also reaching
                    // the error path.
                    return;
                }
            }
		} catch (Exception e) {
            e.printStackTrace();
		}
        if (!isFinished()) {
            notifyError(1048578, null);
        }
	}

    /**
     * execute treats a null or empty array from here as having no Wi-Fi data.
     */
    public JsonArrayWrapper getWifiTowers() {
        return DeviceInfo.getWifiTowers();
    }
}
