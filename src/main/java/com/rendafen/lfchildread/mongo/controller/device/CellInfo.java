/*
 * Plain holder for telephony, cell-tower and location values filled by CellInfoCollector. toJson
 * turns these values into a JSONObject. The nested cell_location object gets GSM keys, CDMA keys
 * or none, depending on cellType. A location object is added only when location is set.
 */
package com.rendafen.lfchildread.mongo.controller.device;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站信息类
 */
public final class CellInfo {
	
	/**
	 * The class is final, so only code in this package can create instances, as CellInfoCollector
	 * does.
	 */
	protected CellInfo(){}
    
    /**
     * Holds "gsm" or "cdma" as set by CellInfoCollector, or null when no cell location was read;
     * toJson branches on it.
     */
    public String cellType;
    /**
     * These CDMA values are strings read from the map returned by AdapterFactory.getCdmaCellInfo.
     */
    public String baseStationId;
    public String baseStationLatitude;
    public String baseStationLongitude;
    public String networkId;
    public String systemId;
    /**
     * 基站id
     */
    public String cid;
    /**
     * 逻辑区域码
     */
    public String lac; 
    /**
     * 手机IMEI
     */
    public String deviceId; 
    /**
     * 国家iso码
     */
    public String networkCountryIso; 
  
    /**
     * 当前接入运营商ID
     */
    public String networkOperator; 
    /**
     * 网络类型
     */
    public String networkType; 
    /**
     * sim卡国家iso代码
     */
    public String simCountryIso; 
    /**
     * sim卡运营商ID
     */
    public String simOperator; 
    /**
     * sim卡序列号
     */
    public String simSerialNumber; 
    /**
     *  sim卡当前状态.
     */
    public String simState; 
    /**
     *  用户Id，IMSI
     */
    public String subscriberId; 
    /**
     * 是否在漫游中
     */
    public String networkRoaming; 
    /**
     * 当前位置
     */
    public Location location;
    
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so fields that were never set are
            // absent from the output.
            json.put("device_id", deviceId);
            json.put("network_country_iso", networkCountryIso);
            json.put("network_operator", networkOperator);
            json.put("network_type", networkType);
            json.put("sim_country_iso", simCountryIso);
            json.put("sim_operator", simOperator);
            json.put("sim_serial_number", simSerialNumber);
            json.put("sim_state", simState);
            json.put("subscriber_id", subscriberId);
            json.put("is_network_roaming", networkRoaming);
            json.put("cell_type", cellType);
            // cell_location is always added, and stays empty when cellType is neither "gsm" nor
            // "cdma".
            JSONObject cell_location = new JSONObject();
            if("gsm".equals(cellType)){
            	cell_location.put("cid", cid);
                cell_location.put("lac", lac);
            }else if("cdma".equals(cellType)){
            	cell_location.put("base_station_id", baseStationId);
                cell_location.put("base_station_latitude", baseStationLatitude);
                cell_location.put("base_station_longitude", baseStationLongitude);
                cell_location.put("network_id", networkId);
                cell_location.put("system_id", systemId);
            }
            json.put("cell_location",cell_location);
            JSONObject location_json = null;
            if(location!=null){
            	location_json = new JSONObject();
	            // put with a NaN or infinite double throws JSONException, which ends filling at
	            // that point.
	            location_json.put("accuracy", location.getAccuracy());
	            location_json.put("altitude", location.getAltitude());
	            location_json.put("bearing", location.getBearing());
	            location_json.put("extras", location.getExtras());
	            location_json.put("latitude", location.getLatitude());
	            location_json.put("longitude", location.getLongitude());
	            location_json.put("provider", location.getProvider());
	            location_json.put("speed", location.getSpeed());
	            location_json.put("time", location.getTime());
	            json.put("location",location_json);
            }
        } catch (JSONException e) {
            // Any JSONException is printed and the partly filled object is returned, so callers
            // never get null.
            e.printStackTrace();
        }
        return json;
    }
}
