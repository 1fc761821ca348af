/*
 * Singleton bridge between Java callers and a native download and playback library: most
 * operations are native methods, and the Java methods around them turn lists into arrays, unpack
 * record-switch maps and apply typed user data. Events come in through the static
 * pushCallerMessage, which posts to the singleton's Handler so that dispatchCallerMessage calls
 * the matching registered listener on that Handler's looper thread. The static getters read player
 * state from the play listener and fall back to 0 or -1 when none is set; nothing in this class
 * calls them or pushCallerMessage, so they are reached from the native side. initHandler must run
 * before any event is pushed, because pushMessage posts to mMsgHandler without a null check.
 * Listener fields are written under the instance lock but read during dispatch without it.
 */
package com.tencent.p2pproxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.httpproxy.IDownloadFacade;
import com.tencent.httpproxy.ParseUtils;
import com.tencent.httpproxy.PlayInfo;
import com.tencent.httpproxy.download.DownloadListener;
import com.tencent.httpproxy.download.IDownloadRecord;
import com.tencent.httpproxy.download.LoadRecordsListener;
import com.tencent.httpproxy.download.RecordSwitchInfo;
import com.tencent.httpproxy.download.SwitchRecordDirectoryListener;
import com.tencent.httpproxy.download.SwitchVideoDirectoryListener;
import com.tencent.httpproxy.download.UserDataItem;
import com.tencent.httpproxy.play.AdvDownloadListener;
import com.tencent.httpproxy.play.LocalClipInfo;
import com.tencent.httpproxy.play.PrepareListener;
import com.tencent.httpproxy.play.ProxyConfig;
import com.tencent.httpproxy.play.QualityReport;
import com.tencent.httpproxy.play.TimecostReport;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFacade implements IDownloadFacade
{
	private static final String TAG = "p2pDownloadFacade";
	/**
	 * Event codes matched in dispatchCallerMessage; its switch has no default, so a code without a
	 * case, such as the prepare codes below, is dropped without logging.
	 */
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_FAILED = 3;
	private static final int MSG_SWITCH_VIDEO_DIRECTORY_SUCC = 4;
	private static final int MSG_LOAD_RECORDS = 5;
	
	/**
	 * Most play events carry an Integer id in arg1; the loop-play and advert events carry String
	 * ids instead.
	 */
	private static final int MSG_PLAY_ERROR = 200;
	private static final int MSG_PLAY_INFO_DATA = 204;
	private static final int MSG_PLAY_INFO_ERROR = 203;
	private static final int MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED = 205;
	private static final int MSG_PLAY_PLAY_DATA_CONNECCTED = 206;
	private static final int MSG_PLAY_PLAY_URL_REQUEST_FAILED = 207;
	private static final int MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED = 208;
	private static final int MSG_LOOP_PLAY_VIDEO_START_PLAY = 209;
	private static final int MSG_LOOP_PLAY_ADV_START_PLAY = 210;
	private static final int MSG_ADV_HLS_URL_ERROR = 211;
	private static final int MSG_LOOP_PLAY_REQUEST_ERROR = 212;
	
	/**
	 * Single-record offline events carry the record id String in arg1, while the batched ones
	 * carry Object arrays of ids: succeeded ones in arg1 and failed ones in arg2.
	 */
	private static final int MSG_OFFLINE_ADDED = 300;
	private static final int MSG_OFFLINE_ERROR = 301;
	private static final int MSG_OFFLINE_FINISH = 302;
	private static final int MSG_OFFLINE_PROGRESS = 303;
	private static final int MSG_OFFLINE_FAILEDTOADD = 304;
	private static final int MSG_OFFLINE_REMOVED = 305;
	private static final int MSG_OFFLINE_FAILED_TO_REMOVE = 306;
	private static final int MSG_OFFLINE_STOPED = 307;
	private static final int MSG_OFFLINE_FAILED_TO_STOP = 308;
	private static final int MSG_OFFLINE_STARTED = 309;
	private static final int MSG_OFFLINE_FAILED_TO_START = 310;
	private static final int MSG_OFFLINE_BATCHED_REMOVE = 311;
	private static final int MSG_OFFLINE_BATCHED_START = 312;
	private static final int MSG_OFFLINE_BATCHED_STOP = 313;
	
	private static final int MSG_RECORD_DIRECTORY_SWITCHED = 314;
	private static final int MSG_OFFLINE_STATE_CHANGED = 399;
	
	private static final int MSG_AllAdvDownloadFinish = 600;
	private static final int MSG_PREPARE_OK = 400;
	private static final int MSG_PREPARE_ERROR = 401;
	/**
	 * Created lazily by instance() and kept for the life of the process.
	 */
	private static DownloadFacade mInstance = null;
    
    //播放消息的回调
	private ProxyConfig mPlayListener;
	//播放准备消息的回调
	private PrepareListener mPrepareListener;
	//下载消息的回调
	private DownloadListener mDownloadListener;
	//切换目录监听
	private SwitchVideoDirectoryListener mSwitchDirListener;
	//切换记录目录监听
	private SwitchRecordDirectoryListener mSwitchRecListener;
	//加载下载记录回调
	private LoadRecordsListener mLoadRecordsListener;

	//广告下载回调
	private AdvDownloadListener mAdvDownloadListener = null;
	//异步处理消息
	private Handler mMsgHandler;

	private DownloadFacade() {
	}
	
	/**
	 * Synchronized on the class, so two threads racing on the first call still get one shared
	 * instance.
	 */
	public static synchronized DownloadFacade instance() {
		if(mInstance == null) mInstance = new DownloadFacade();
		return mInstance;
	}
	private native int initNative(String workDirectory, String wifiOnlys, String guid);
	/**
	 * Native init runs first, then events 2 and 4 are pushed to the native side, then user data is
	 * replaced; the return value is the native init result only. userData must be non-null, since
	 * setUserData calls size() on it.
	 */
	public int init(String workDirectory, String wifiOnlys, String guid, ArrayList<UserDataItem> userData) {
		int ret = initNative(workDirectory, wifiOnlys, guid);
		pushEvent(2);
		pushEvent(4);
		setUserData(userData);
		return ret;
		
	}

	/**
	 * Each map must hold non-null record_id and storage_id values, because toString() is called on
	 * them; move_data is cast to Boolean and may be null. For example, two maps give a helper with
	 * two entries and one native call, while an empty list makes no native call at all.
	 */
	public void switchRecordStorage(RecordSwitchInfo updateInfo){
		List<Map<String,Object>> lst = updateInfo.getRecords();
		int cnt = lst.size();

		RecordSwitchHelper records = RecordSwitchHelper.create();
		
		for(int i=0; i<cnt;i++){
			Map<String,Object> item = lst.get(i);
			String vid = item.get("record_id").toString();
			String vfrom = item.get("storage_id").toString();
			Boolean flag  = (Boolean)item.get("move_data");
			records.add(vid, vfrom, flag);
		}
		if(cnt > 0 ){
			switchRecordStorage(records);
		}
	}
	
	/**
	 * Does nothing; the context is not kept.
	 */
	public void setContext(Context ctx) {
	}
	
	/**
	 * Forwards referer into the native cookie slot and supportV1 into the isVariant slot; the
	 * isVariant argument itself is not passed on.
	 */
	public int startPlayEx_V3(int flowID, String referer, String url, boolean supportV1, boolean isVariant, int flag) {
		return startPlayEx(flowID,  referer, url, supportV1, flag);
	}
	
	/**
	 * Passes url and schemaKey as the second and third native arguments; referer and isVariant are
	 * not passed on.
	 */
	public int startPlayEx_V4(int flowID, String referer, String url, String schemaKey, boolean supportV1, boolean isVariant, int flag) {
			return  startPlayEx(flowID,  url, schemaKey,  supportV1, flag);
	}

	/**
	 * Only url, extrainfo, supportV1 and flag reach startPlayEx; referer, isVariant, schema and
	 * header are not used.
	 */
	public int startPlayEx_V5(int flowID, String referer, String url, String extrainfo, boolean supportV1,
			boolean isVariant, String schema, int flag, Map<String, String> header) {
		return startPlayEx(flowID,  url, extrainfo,  supportV1, flag);
	}
	/**
	 * Same as the two-argument native call with position 0.
	 */
	public boolean updateDownloadPosition(String recordID) {
		return updateDownloadPosition(recordID,0);
	}
	/**
	 * Fetches the full record from native code and only tests it for null.
	 */
	public boolean hasDownloadRecord(String recordID) {
		return getDownloadRecord(recordID) != null;
	}

	/**
	 * The setters are synchronized, but dispatchCallerMessage reads these fields without the lock,
	 * so a listener replaced during a dispatch may or may not see the event in flight.
	 */
	@Override
	public synchronized void setAdvDownloadListener(AdvDownloadListener listener) {
		mAdvDownloadListener = listener;
	}
	
    @Override
    public synchronized void setPlayListener(ProxyConfig listener) {
        mPlayListener = listener;
    }
    
    public synchronized void setPrepareListener(PrepareListener listener) {
        mPrepareListener = listener;
    }

	public synchronized void setDownloadListener(DownloadListener listener) {
		mDownloadListener = listener;
	}

	public synchronized void setSwitchVideoDirectoryListener(SwitchVideoDirectoryListener listener) {
		mSwitchDirListener = listener;
	}
	
	
	public synchronized void setSwitchRecordDirectoryListener(SwitchRecordDirectoryListener listener) {
		mSwitchRecListener = listener;
	}

	public synchronized void setLoadRecordsListener(LoadRecordsListener listener) {
		mLoadRecordsListener = listener;
	}
    
    /**
     * The Runnable runs later on mMsgHandler's looper thread, so listeners never run on the
     * pushing thread. The lock only serializes posting, and a null mMsgHandler (initHandler not
     * yet called) throws here.
     */
    private synchronized void pushMessage(final int type, final Object arg1, final Object arg2) {
    		 mMsgHandler.post(new Runnable() {
    			public void run() {
    				dispatchCallerMessage(type, arg1, arg2);
    			}
    		});
    }
    
    /**
     * Each case null-checks its listener before calling it. The outer catch logs any exception,
     * including a ClassCastException from an argument of the wrong type or a throw from inside a
     * listener, so none of them escapes into the Looper.
     */
    private void dispatchCallerMessage(int type, Object arg1, Object arg2) {
		try {
	        switch (type) {
	        case MSG_SWITCH_VIDEO_DIRECTORY_FAILED: {
	        	Logger.log("DownloadFacade.java", 708, 30, TAG, "Dispatch callback: failed to switch video directory");
	        	if (mSwitchDirListener != null) mSwitchDirListener.onSwitchFailed((String) arg1);
	        	break;
	        }
	        case MSG_SWITCH_VIDEO_DIRECTORY_SUCC:{
	        	Logger.log("DownloadFacade.java", 716, 30, TAG, "Dispatch callback: successs to switch video directory");
	        	if (mSwitchDirListener != null) mSwitchDirListener.onSwitchSucceeded((String) arg1);
	        	break;
	        }
	        case MSG_RECORD_DIRECTORY_SWITCHED: {
	        	Logger.log("DownloadFacade.java", 801, 30, TAG, "Dispatch callback: record directory switched.");
	        	if (mSwitchRecListener != null) 
	        	{
	        		@SuppressWarnings("unchecked")
					List<String> record_id =new ArrayList<String>();
	        		// arg1 and arg2 are Object arrays of Strings, and a null array becomes an
	        		// empty list, so the listener always receives two non-null lists. For example,
	        		// arg1 {"a","b"} with arg2 null gives ["a","b"] and [].
	        		if(arg1 != null){
	        			for(Object r: (Object[])arg1){
	        				record_id.add((String)r);
	        			}
	        		}
	        		
	        		@SuppressWarnings("unchecked")
					List<String> errorcode_id =new ArrayList<String>();
	        		if(arg2 != null){
	        			for(Object r: (Object[])arg2){
	        				errorcode_id.add((String)r);
	        			}
	        		}
	        		mSwitchRecListener.onRecordDirectorySwitched(record_id, errorcode_id);
	        	}
	        	break;
	        }
	        case MSG_LOAD_RECORDS: {
	        	Logger.log("DownloadFacade.java", 808, 30, TAG, "Dispatch callback: load records.");
	        	if (mLoadRecordsListener != null) mLoadRecordsListener.onLoadRecords();
	        	break;
	        }
	        case MSG_PLAY_ERROR: {
	        	Logger.log("DownloadFacade.java", 572, 30, TAG, "Dispatch callback: play error, vid:%d.", (Integer)arg1);
	        	if (mPlayListener != null) mPlayListener.onPlayError((Integer)arg1);
	        	break;
	        }
	        case MSG_PLAY_INFO_ERROR: {
	        	Logger.log("DownloadFacade.java", 580, 30, TAG, "Dispatch callback: play info error, id:%d", (Integer)arg1);
	        	// arg2 is unboxed to an int error code; if it is null, the NullPointerException is
	        	// caught and logged below and the listener is not called.
	        	if (mPlayListener != null) mPlayListener.onPlayInfoError((Integer)arg1, (Integer)arg2);
	        	break;
	        }
	        case MSG_PLAY_INFO_DATA: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:OnPlayInfoData, id:%d.", (Integer)arg1);
	        	if (mPlayListener != null) {
		        	// arg2 is converted by GetvinfoResult.fromRefObject and wrapped in a PlayInfo
		        	// before delivery.
		        	GetvinfoResult info = GetvinfoResult.fromRefObject(arg2);
	        		mPlayListener.onPlayInfoData((Integer)arg1, new PlayInfo(info));
	        	}
	        	break;
	        }
	        case MSG_PLAY_PLAY_DATA_DOWNLOAD_FINISHED: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play download finish, clip, id:%d.", (Integer)arg1);
	        	if (mPlayListener != null) mPlayListener.onDownloadFinish((Integer)arg1, (Integer)arg2);
	        	break;
	        }
	        case MSG_PLAY_PLAY_DATA_CONNECCTED: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play data connected, clip, id:%d.", (Integer)arg1);
	        	if (mPlayListener != null)  mPlayListener.onPlayDataConnected((Integer)arg1);
	        	break;
	        }
	        case MSG_PLAY_PLAY_URL_REQUEST_FAILED: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: play data failed, clip, id:%d.", (Integer)arg1);
	        	if (mPlayListener != null)  mPlayListener.onPlayUrlRequestFailed((Integer)arg1);
	        	break;
	        }
	        case MSG_LOOP_PLAY_ALL_VIDEO_DOWNLOAD_FINISHED: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: all video download finish, id:%d.", (Integer)arg1);
	        	if (mPlayListener != null)  mPlayListener.onAllVideoDownloadFinish((Integer)arg1);
	        	break;
	        }
	        case MSG_LOOP_PLAY_VIDEO_START_PLAY: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: loop play video start play, id:%s.", (String)arg1);
	        	if (mPlayListener != null)  mPlayListener.onLoopPlayVideoStart((String)arg1);
	        	break;
	        }
	        case MSG_LOOP_PLAY_ADV_START_PLAY: {
	        	// arg2 is only logged; the listener receives the id alone.
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: loop play adv start play, id:%s, url:%s.", (String)arg1, arg2);
	        	if (mPlayListener != null)  mPlayListener.onLoopPlayAdvStart((String)arg1);
	        	break;
	        }
	        case MSG_ADV_HLS_URL_ERROR: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:  adv hls url error, id:%s.", (String)arg1,(String)arg2);
	        	if (mPlayListener != null)  mPlayListener.onAdvHlsUrlError((String)arg1,(String)arg2);
	        	break;
	        }	        
	        case MSG_LOOP_PLAY_REQUEST_ERROR: {
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback: loop play request error, id:%s.", (String)arg1);
	        	if (mPlayListener != null)  mPlayListener.onLoopPlayRequestError((String)arg1);
	        	break;
	        }
	        // download events
	        case MSG_OFFLINE_ADDED: {
	        	Logger.log("DownloadFacade.java", 611, 30, TAG, "Dispatch callback: offline added, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineAdded((String)arg1);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_ERROR: {
	        	Logger.log("DownloadFacade.java", 588, 30, TAG, "Dispatch callback: offline error, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineError((String)arg1);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_FINISH: {
	        	Logger.log("DownloadFacade.java", 597, 30, TAG, "Dispatch callback: offline finish, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineFinish((String)arg1);
	        	}
	        	break;
	        }
	        
	        case MSG_AllAdvDownloadFinish:{
	        	Logger.log("DownloadFacade.java", 563, 30, TAG, "Dispatch callback:AllAdvDownloadFinish" );
	        	if (mAdvDownloadListener != null)  {
	        		mAdvDownloadListener.onAllAdvDownloadFinish();
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_PROGRESS: {
	        	// progress messages are not logged, for performance.
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineProgress((String)arg1);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_FAILEDTOADD: {
	        	Logger.log("DownloadFacade.java", 619, 30, TAG, "Dispatch callback: offline failed to add, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineFailedToAdd((String)arg1);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_REMOVED: {
	        	Logger.log("DownloadFacade.java", 627, 30, TAG, "Dispatch callback: offline removed, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineRemoved((String)arg1);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_FAILED_TO_REMOVE: {
	        	Logger.log("DownloadFacade.java", 660, 30, TAG, "Dispatch callback: offline failed to remove, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineFailedToRemove((String)arg1);
	        	}	
	        	break;
	        }
	        case MSG_OFFLINE_STOPED: {
	        	Logger.log("DownloadFacade.java", 668, 30, TAG, "Dispatch callback: offline stoped, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineStopped((String)arg1);
	        	}	
	        	break;
	        }
	        case MSG_OFFLINE_FAILED_TO_STOP: {
	        	Logger.log("DownloadFacade.java", 676, 30, TAG, "Dispatch callback: offline failed to stop, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineFailedToStop((String)arg1);
	        	}	
	        	break;
	        }
	        case MSG_OFFLINE_BATCHED_STOP: {
	        	Logger.log("DownloadFacade.java", 652, 30, TAG, "Dispatch callback: offline batched stop.");
	        	if (mDownloadListener != null)  {
	        		// Same array-to-list conversion as the record-switch case, giving empty lists
	        		// for null arrays.
	        		@SuppressWarnings("unchecked")
	        		List<String> succLst = new ArrayList<String>();
	        		if(arg1 != null){
	        			for(Object r: (Object[])arg1){
	        				succLst.add((String)r);
	        			}
	        		}
	        		
	        		@SuppressWarnings("unchecked")
					List<String> failLst =new ArrayList<String>();
	        		if(arg2 != null){
	        			for(Object r: (Object[])arg2){
	        				failLst.add((String)r);
	        			}
	        		}
	        		mDownloadListener.onOfflineBatchedStop(succLst, failLst);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_BATCHED_START: {
	        	Logger.log("DownloadFacade.java", 644, 30, TAG, "Dispatch callback: offline batched start.");
	        	if (mDownloadListener != null)  {
	        		@SuppressWarnings("unchecked")
					List<String> succLst =new ArrayList<String>();
	        		if(arg1 != null){
	        			for(Object r: (Object[])arg1){
	        				succLst.add((String)r);
	        			}
	        		}
	        		
	        		@SuppressWarnings("unchecked")
					List<String> failLst =new ArrayList<String>();
	        		if(arg2 != null){
	        			for(Object r: (Object[])arg2){
	        				failLst.add((String)r);
	        			}
	        		}
	        		mDownloadListener.onOfflineBatchedStart(succLst,failLst);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_BATCHED_REMOVE: {
	        	Logger.log("DownloadFacade.java", 523, 30, TAG, "Dispatch callback: offline batched remove");
	        	if (mDownloadListener != null)  {
	        		@SuppressWarnings("unchecked")
					List<String> succLst =new ArrayList<String>();
	        		if(arg1 != null){
	        			for(Object r: (Object[])arg1){
	        				succLst.add((String)r);
	        			}
	        		}
	        		
	        		@SuppressWarnings("unchecked")
					List<String> failLst =new ArrayList<String>();
	        		if(arg2 != null){
	        			for(Object r: (Object[])arg2){
	        				failLst.add((String)r);
	        			}
	        		}
	        		mDownloadListener.onOfflineBatchedRemove(succLst, failLst);
	        	}
	        	break;
	        }
	        case MSG_OFFLINE_STARTED: {
	        	Logger.log("DownloadFacade.java", 684, 30, TAG, "Dispatch callback: offline started, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineStarted((String)arg1);
	        	}	
	        	break;
	        }
	        case MSG_OFFLINE_FAILED_TO_START: {
	        	Logger.log("DownloadFacade.java", 692, 30, TAG, "Dispatch callback: offline failed to start, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineFailedToStart((String)arg1);
	        	}	
	        	break;
	        }
	        case MSG_OFFLINE_STATE_CHANGED: {
	        	Logger.log("DownloadFacade.java", 700, 30, TAG, "Dispatch callback: offline state change, id:%s", (String)arg1);
	        	if (mDownloadListener != null)  {
	        		mDownloadListener.onOfflineStateChanged((String)arg1);
	        	}
	        	break;
	        }
	        }
		} catch (Exception e) {
		    Logger.log("DownloadFacade.java", 813, 10, TAG, e.toString());
		}
    }
    /**
     * For code 204 the id is logged right away on the calling thread, so a non-Integer arg1 throws
     * here, outside the catch in dispatchCallerMessage. Every code is then queued through the
     * singleton.
     */
    private static void pushCallerMessage(int type, Object arg1, Object arg2) {
    	if (type == 204) {
    		Logger.log("DownloadFacade.java", 563, 30, TAG, "pushCallerMessage:OnPlayInfoData, id:%d.", (Integer)arg1);
    	}
    	DownloadFacade.instance().pushMessage(type, arg1, arg2);
    }

	/**
	 * Returns 0 when no play listener is set.
	 */
	private long getBufferLength() {
		return mPlayListener != null ? mPlayListener.getBufferLength() : 0L;
	}

	/**
	 * The static wrappers read the singleton so that callers need no instance reference.
	 */
	private static long getPlayerBufferLength() {
		return DownloadFacade.instance().getBufferLength();
	}

	/**
	 * Clip number, play position and advert remaining time all return -1 when no play listener is
	 * set.
	 */
	private int getPlayClipNo() {
		return mPlayListener != null ? mPlayListener.getCurrentClipNo() : -1;
	}

	private static int getCurrentPlayClipNo() {
		return DownloadFacade.instance().getPlayClipNo();
	}

	private long getPlayPosition() {
		return mPlayListener != null ? mPlayListener.getPlayPosition() : -1L;
	}

	private static long getCurrentPlayPosition() {
		return DownloadFacade.instance().getPlayPosition();
	}

	private long getAdvRemainTime() {
		return mPlayListener != null ? mPlayListener.getAdvRemainTime() : -1L;
	}

	private static long getCurrentAdvRemainTime() {
		return DownloadFacade.instance().getAdvRemainTime();
	}

	/**
	 * Resolves the current storage name to its directory.
	 */
	public String getVideoPath() {
		return getVideoStorageDirectory(getCurrentVideoStorage());
	}

	/**
	 * Copies the native name array into a new list; a null array gives an empty list.
	 */
	public List<String> getVideoStoragesList() {
		ArrayList<String> lst = new ArrayList<String>();
		String[] names = getVideoStorageNames();
		if(names != null) {
			for(String name : names) lst.add(name);
		}
		return lst;
	}

	/**
	 * Maps each storage name to its directory and skips entries where either is null. A name that
	 * appears twice keeps the directory of its last occurrence, since HashMap.put overwrites.
	 */
	public HashMap<String, String> getVideoStorages_new() {
		HashMap<String, String> storages = new HashMap<String, String>();
		String[] names = getVideoStorageNames();
		if(names != null && names.length > 0) {
			for(String name : names) {
				String dir = getVideoStorageDirectory(name);
				if(name != null && dir != null) storages.put(name, dir);
			}
		}
		return storages;
	}

	public native int StartPlayByUrl(int flowID, int position, int flag, String url, String cookie, int type, String fromUrl);
	public native int GetDownloadSpeed(int type, int urlFlag);
	public native String HlsM3u8UrlBack(int flag);
	public native void SetGuid(int pfid, String guid);
	public native void SetIsCharge(int pfid, boolean isCharge);
	public native boolean addDownloadRecord(IDownloadRecord record);
	public native IDownloadRecord getDownloadRecord(String id);
	public native IDownloadRecord[] getDownloadRecords();
	public native boolean removeDownloadRecord(String id);
	
	/**
	 * The record only exists in Java until it is passed to addDownloadRecord.
	 */
	public IDownloadRecord createDownloadRecord() {
		return DownloadRecord.create();
	}

	public native boolean updateDownloadRecord(IDownloadRecord record);
    
	public native void clearCache();
	public native boolean updateDownloadPosition(String recordID, int position);
	public native void loadOfflineDownloads(boolean isP2pOnly);
	public native void setUserDataString(String key, String value);
	public native void setUserDataInt(String key, int value);
	public native void clearUserData();
	public native void setPlayCapacity(int capacity);
	public native boolean startDownload(String recordID);
	public native boolean stopDownload(String recordID, boolean discardData);
	public native boolean startDownloads(String[] recordID);
	public native boolean stopDownloads(String[] recordID, boolean discardData);
	public native boolean removeDownloadRecords(String[] lst);
	public native boolean currentProxySupportOfflineDownload();
	public native boolean convertVideoCacheMP4v1(String dest_path, String distname, String vid_src_id);
	
	/**
	 * Always returns false and never restarts anything; the list form below does the same.
	 */
	public boolean restartDownload(String recordID) {
		return false;
	}

	public boolean restartDownloads(List<String> recordID) {
		return false;
	}
	
	/**
	 * An empty list returns false without a native call, and a null list throws on size(). For
	 * example, three ids become a three-element array and one native call.
	 */
	public boolean startDownloads(List<String> recordIDList) {
		boolean ret = false;
		int cnt = recordIDList.size();
		if(cnt > 0) {
			String[] list = new String[cnt];
			for(int i=0; i<recordIDList.size(); i++) list[i] = recordIDList.get(i);
			ret = startDownloads(list);
		}
		return ret;
	}
	/**
	 * Same list-to-array conversion as startDownloads; discardData is passed through unchanged.
	 */
	public boolean stopDownloads(List<String> recordIDList, boolean discardData) {
		boolean ret = false;
		int cnt = recordIDList.size();
		if(cnt > 0) {
			String[] list = new String[cnt];
			for(int i=0; i<recordIDList.size(); i++) list[i] = recordIDList.get(i);
			ret = stopDownloads(list, discardData);
		}
		return ret;
	}
	/**
	 * Same conversion; an empty list returns false without reaching native code.
	 */
	public boolean removeDownloadRecords(List<String> recList) {
		boolean ret = false;
		int cnt = recList.size();
		if(cnt > 0) {
			String[] list = new String[cnt];
			for(int i=0; i<recList.size(); i++) list[i] = recList.get(i);
			ret = removeDownloadRecords(list);
		}
		return ret;
	}
	


	public native void SetPlayTime(int flag, int current, int total);
	public native int setLiveLibraryPath(String libpath);
	public native long getTotalOffset(int flag);
	public native long getCurrentOffset(int flag);
	public native String getCurrentPlayCDNURL();
	public native void setTryAccelerate(boolean b);
	public native String getVersion();
	public native boolean hasPlayId(int id);
	public native void setPlayDataError(int id, int pfid);
	public native boolean initLogServer(String pszLogServer);
	/**
	 * Does nothing.
	 */
	public void prepareClipMP4(int pfid, int clipID){
		return ;
	}

	public native int setNextVid(int pfid, String vid, String format, boolean isLive, boolean useHevc);
	public native int setNextVid(int pfid, int clipID,String vid, String format, boolean isLive);
	public native void setCookie(String pszCookie);
	public native String startPlayMutliPlay(String vid);
	public native int startPlayTV(int pfid, String url, String cookie, boolean isVariant, String vid, long curpos, long total, long dlna_handler, int pref_type);

	public native void deinit();
	public native void stopPlay(int id);
	public native String buildPlayURLMP4(int pfid, boolean isVariant);
	public native boolean isLocalVideo(int pfid);
	public native void pushEvent(int event);
	public native void prepareMP4(int pfid);
	public native void prepareHLS(int id);
	public native String buildPlayURLHLS(int id);
	public native LocalClipInfo getVideoInfo(int pfid);
	public native String getReportID(int pfid);
	public native TimecostReport getTimecostReport(int pfid);
	public native int startPlay(int pfid, String cookie, String url, int playType);
	public native int startPlayEx(int pfid, String cookie, String url, boolean isVariant, int playType);
	public native int getErrorCode(int pfid);
	public native String buildCaptureImageURLMP4(int pfid, boolean isVaraint);
	public native int startLivePlay(String url, String cookie, String vid, int flag, String livePsw);
	public native void stopLivePlay(int handle);
	public native void setLicense(String pszLicense, int uiLicenseLen);
	public native void setVideoStorage(String vid, String host);
	public native void setVideoStorageState(String vid, int state);
	public native String getVideoStorageDirectory(String vid);
	public native QualityReport  getQualityReport(int pfid);
	public native String getCurrentVideoStorage();
	public native void switchVideoStorage(String vid);
	public native void removeVideoStorage(String vid);
	public native int getVideoStorageState(String vid);
	public native String[] getVideoStorageNames();
	public native void switchRecordStorage(RecordSwitchHelper helper);
	public native boolean addFakeVideoInfo(String vid, String cookie, long size);
	public native String getP2POfflineVersion();
	/**
	 * Does nothing.
	 */
	public static void getLicense(String pszOpenID, String pszOpenKey, String pszPF) {
	}
	
	/**
	 * Always returns 1.
	 */
	public int getDWType() { 
		return 1;
	}
	
	/**
	 * Clearing first makes the stored user data exactly this list. Type 0 is stored as a string,
	 * while types 1 and 2 are parsed as ints with -1 as the failure value. So "42" is stored as
	 * 42, but "abc", and also a real "-1", are skipped. Items of any other type are ignored.
	 */
	public void setUserData(List<UserDataItem> content) {
		clearUserData();
		int cnt = content.size();
		for(int i=0; i <cnt; i++) {
			UserDataItem item = content.get(i);
			switch(item.getType()) {
			case 0:
				setUserDataString(item.getKey(), item.getValue());
				break;
			case 1:
				int val = ParseUtils.parseInt(item.getValue(), -1);
				if(val != -1) setUserDataInt(item.getKey(), val);
				break;
			case 2:
				val = ParseUtils.parseInt(item.getValue(), -1);
				if(val != -1) setUserDataInt(item.getKey(), val);
				break;
			default:
				// unknown type ignored.
			}
		}
	}
	
	public String[] buildPlayURLMP4Back(int pfid) {
		return null;
	}
	public String[] buildPlayURLHLSBack(int pfid) {
		return null;
	}

	public void setOpenApi(String openID, String openKey, String pf, String qzoneToken) {
	}

	/**
	 * Only the first call takes effect; a later call with another looper is ignored, and callbacks
	 * keep running on the first looper.
	 */
	public void initHandler(Looper looper) {
		if(mMsgHandler == null) mMsgHandler = new Handler(looper);
	}
	
	/**
	 * Always returns false.
	 */
	public boolean initLogClient(int logMode, long logSize) {
		return false;
	}

	/**
	 * Passes the arguments straight to Logger.
	 */
	public void printTag(String fileName, int lineNo, int logLevel, String moduleName, String message) {
		Logger.log(fileName, lineNo, logLevel, moduleName, message);
	}
	
	/**
	 * Byte arrays are decoded as UTF-8, a charset every Java platform provides. Levels 0 to 4 map
	 * to priorities 10, 20, 40, 50 and 60, and any other level is used as given. For example,
	 * level 2 logs at 40 and level 7 logs at 7.
	 */
	public void onPrintLog(byte[] fileName, int lineNo, int logLevel, byte[] moduleName, byte[] message) {
		try {
			String strFileName = new String(fileName, "UTF-8");
			String strMessage = new String(message, "UTF-8");
			int priority;
			if(logLevel == 0) 
				priority = 10;
			else if(1 == logLevel)
				priority = 20;
			else if(2 == logLevel)
				priority = 40;
			else if(3 == logLevel)
				priority = 50;
			else if(4 == logLevel)
				priority = 60;
			else
				priority = logLevel;
			
			Logger.log(strFileName, lineNo, priority, new String(moduleName, "UTF-8"), strMessage);
		} catch (UnsupportedEncodingException e) {
			Logger.logException(TAG, e);
		}
	}
}
