/*
 * Holds one news entry read from a JSON object. The constructor copies each field by key, using -1
 * for a missing id and empty strings for missing text, so no string field it sets is left null.
 */
package com.tencent.gamehelper.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class InformationBean implements Serializable {
	
    public int id;
    public String releaseTime;
    public String title;
    public String subTitle;
    public String redirectAddr;
    public boolean isRedirect;
    public String icon;
    public String targetId;
    public int commentNum;
    
    public InformationBean(JSONObject jsonObject) {
    		id = jsonObject.optInt("iInfoId", -1);
    		title = jsonObject.optString("sTitle", "");
    		releaseTime = jsonObject.optString("dtReleaseTime", "");
    		subTitle = jsonObject.optString("sSubContent", "");
    		redirectAddr = jsonObject.optString("sRedirectAddress", "");
    		String isRed = jsonObject.optString("sIsRedirect", "");
    		// Only the exact string "1" sets the flag; a missing key, "0" or any other text leaves
    		// it false.
    		if("1".equals(isRed)){
    			isRedirect = true;
    		} else {
    			isRedirect = false;
    		}
    		
    		icon = jsonObject.optString("sImageAbbrAddrMiddle", "");
    		targetId = jsonObject.optString("iCmtAticleId");
    }
}
