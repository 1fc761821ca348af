/*
 * Creates on first use a single process-wide object that caches device and app facts read from
 * Android services, and owns three background loopers. init must run before any getter that reads
 * context, because those getters dereference it. It must also run before EventManager is first
 * created, because EventManager builds its handler on the game looper. Each cached getter queries
 * its source only while the cached field still holds its sentinel value (empty string, 0, -1 or
 * null), so a source that returns the sentinel is queried again on the next call. The String
 * getters prepend an empty string, so a null value comes back as the text "null".
 */
package com.tencent.gamehelper.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class DeviceInfo {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static DeviceInfo instance = null;
    private String versionName = "";
    /**
     * -1 marks the version code as not yet read; getVersionCode keeps retrying while it stays -1.
     */
    private int versionCode = -1;
    private String imei;
    private String macAddress;
    private int densityDpi = 0;
    private int[] screenSize;
    private long totalStorageMb;
    /**
     * These loopers belong to the background threads started in init and stay null until init
     * runs.
     */
    private Looper gameLooper;
    private Looper netLooper;
    private Looper chatLooper;
    private Looper mainLooper;
    private Context context;
    private DeviceInfo(){}
    
    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static DeviceInfo getInstance(){
        if(instance == null){
            synchronized(DeviceInfo.class){
                if(instance == null){
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }
    
    public Looper getGameLooper(){
    	return gameLooper;
    }
    
    public Looper getNetLooper(){
    	return netLooper;
    }

    public Looper getChatLooper(){
        return chatLooper;
    }
    
    /**
     * HandlerThread.getLooper blocks until the thread has prepared its looper, so all three looper
     * fields are set when init returns. Calling init again starts three more threads and replaces
     * the stored loopers.
     */
    public void init(Context ctx){
    	context = ctx;
    	HandlerThread handlerThread = new HandlerThread("game_tool");
    	handlerThread.start();
    	gameLooper = handlerThread.getLooper();
    	mainLooper = Looper.getMainLooper();
    	
    	HandlerThread ndThread = new HandlerThread("net_tool");
    	ndThread.start();
    	netLooper = ndThread.getLooper();


        HandlerThread chatThread = new HandlerThread("chatmsg");
        chatThread.start();
        chatLooper = chatThread.getLooper();
    	
    }
    
    public String getImei(){
    	if(TextUtils.isEmpty(imei)){
    		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    		// If the telephony service returns null or empty, the field stays empty and the
    		// service is asked again on the next call.
    		imei = telephonyManager.getDeviceId();
    	}
    	return "" +imei;
    }
    
    public String getMacAddress(){
    	if(TextUtils.isEmpty(macAddress)){
    		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    		if(wifiInfo == null){
    			// A null connection info caches the text "unknow", so the Wi-Fi service is not
    			// asked again.
    			macAddress = "unknow";
    		}else{
    			macAddress = wifiInfo.getMacAddress();
    		}
    	}
    	return ""+macAddress;
    }
    
    public int getDensityDpi(){
    	// 0 means not yet read, so a reported density of 0 would be read again on every call.
    	if(densityDpi == 0){
    		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        	densityDpi = displayMetrics.densityDpi;
    	}
    	return densityDpi;
    }
    
    public int[] getScreenSize(){
    	if(screenSize == null){
    		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    		int widthPixels = displayMetrics.widthPixels;
    		int heightPixels = displayMetrics.heightPixels;
    		// The cached array itself is returned, so a caller that writes into it changes what
    		// later callers get. The size is captured once and is not refreshed after the display
    		// changes.
    		screenSize = new int[]{widthPixels,heightPixels};
    	}
    	return screenSize;
    }
    
    public String getModel(){
    	return Build.MODEL;
    }
    
   @SuppressLint("NewApi")
@SuppressWarnings("deprecation") 
   public long getTotalStorageMb(){
	   if(totalStorageMb == 0){
		   File datalFile = Environment.getDataDirectory();
		   StatFs statFs = new StatFs(datalFile.getPath());
		   // From API 18, StatFs reports the total bytes directly; older levels multiply block
		   // size by block count. Example: 4096-byte blocks times 1,000,000 blocks is
		   // 4,096,000,000 bytes, which divided by 1024 twice gives 3906 MB.
		   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			   totalStorageMb = statFs.getTotalBytes() / 1024 /1024;
		   } else {
			   long blockSize = statFs.getBlockSize(); //获取单个的存储块的大小
		       long blockCount = statFs.getBlockCount();
		       totalStorageMb = blockSize* blockCount/1024 /1024;
		   }
    	} 
	   
    	return totalStorageMb;
    }
   public String getCpuAbi(){
	   
	   // Joins the primary and secondary ABI with a dollar sign, for example armeabi-v7a$armeabi.
	   return ""+Build.CPU_ABI + "$" + Build.CPU_ABI2;
   }
   
   public String getVersionName(){
	   // If the package lookup throws, the stack trace is printed and the empty value is returned.
	   // A null versionName also counts as empty, so the lookup runs again on the next call.
	   if(TextUtils.isEmpty(versionName)){
		   try {
			   PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			   versionName = info.versionName;
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
	   return ""+versionName;
   }
   public int getVersionCode(){
	   // On failure versionCode stays -1, which is returned and causes a retry on the next call.
	   if(versionCode == -1){
		   try {
			   PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			   versionCode = info.versionCode;
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
	   return versionCode;
   }
   public String getSdkVersion(){
	   return ""+Build.VERSION.SDK_INT;  //API LEVEL
   }
   public String getOsVersion(){
	   return Build.VERSION.RELEASE;
   }
   public String getPlatform(){
	   return "android";
   }
   
}
