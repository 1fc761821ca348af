/*
 * Shows a pause ad over the player. It builds an ad request from the video and user info, hands it
 * to an AdView, and attaches that view to the player container once the ad arrives. Some ads need
 * a snapshot of the player, so a frame capture can run alongside the request. The capture result
 * is attached by whichever of onReceiveAd and the capture callbacks runs second, coordinated
 * through adState, attached and capturedBitmap. Closing, failure or an unwanted ad sets
 * AD_STATE_DONE, so a late capture closes the view instead of showing it.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdListener;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.AdServiceHandler;
import com.tencent.ads.view.AdView;
import com.tencent.ads.view.ErrorCode;
import com.tencent.httpproxy.model.ProxyVideoInfo;
import com.tencent.httpproxy.service.ProxyFacade;
import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.capture.AdReporter;
import com.tencent.qqlive.mediaplayer.capture.CapturerFactory;
import com.tencent.qqlive.mediaplayer.config.AppContextHolder;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerConfigHelper;
import com.tencent.qqlive.mediaplayer.utils.DeviceInfo;
import com.tencent.qqlive.mediaplayer.utils.Logger;

import java.util.List;

public class VideoPauseAdImpl implements AdListener, AdController {
	private Context context;
	private AdView adView;
	/**
	 * Frame delivered by captureListener, held until the ad is ready; it is set to null once
	 * handed to the AdView, on capture failure, or when a new capture starts.
	 */
	private Bitmap capturedBitmap;
	private ViewGroup parentView;
	/**
	 * Moves from NONE to CGIING in loadAd, to CGIED when a received ad should be shown, and to
	 * DONE on close, failure or an unwanted ad; capture callbacks attach only in CGIED.
	 */
	private AdState adState = AdState.AD_STATE_NONE;
	private PauseAdReadyListener readyListener;
	/**
	 * False for ads that are shown without a player snapshot; release resets it to true.
	 */
	private boolean useCapturedImage = true;
	/**
	 * Both onReceiveAd and the capture callbacks can attach the view, so this flag makes only the
	 * first of them do it.
	 */
	private boolean attached = false;
	/**
	 * Stays 0 if no capture was ever started, so the timeout test in onReceiveAd passes at once
	 * and the ad attaches without an image.
	 */
	private long captureStartTime;
	private TVK_PlayerVideoInfo videoInfo;
	private AdReporter capturer;

	public VideoPauseAdImpl(Context context, ViewGroup playerContainerView,
			Object serviceHandler) {
		this.context = context;
		parentView = playerContainerView;
		// Prefers the root view's context and falls back to the given context when the container,
		// its root or that context is null.
		Context applicationContext = this.context;
		if (parentView != null && parentView.getRootView() != null) {
			applicationContext = parentView.getRootView().getContext();
			if (applicationContext == null) {
				applicationContext = this.context;
			}
		}
		adView = new AdView(applicationContext);
		adView.setAdListener(this);
		// A handler of another type makes the cast throw; the error is logged and construction
		// goes on with no handler set.
		try {
			adView.setAdServieHandler(((AdServiceHandler) serviceHandler));
		} catch (Exception e) {
			Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "setAdServerHandler, error,: " + e.toString());
		}
	}

	@Override
	public void setReadyListener(PauseAdReadyListener listener) {
		readyListener = listener;
	}

	@Override
	public void startCaptureImage(View sourceView, String vid, int id, long time, int width, int height) {
		// A new capturer is created on every call.
		capturer = CapturerFactory.create(context);
		if (capturer == null)
			Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "startCaptureImage, create error");
		else {
			// Drops any earlier frame so onReceiveAd waits for this capture rather than showing a
			// stale one.
			capturedBitmap = null;
			// The result comes back through captureListener.
			int errCode = capturer.captureImage(captureListener, sourceView, vid, id, time, width, height, MediaPlayerConfig.PlayerConfig.ad_post_seek_search_range );
			if (errCode < 0)
				Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "startCaptureImage, error,: " + errCode);
			// The clock starts even when captureImage returned an error code, so the timeout still
			// counts from here.
			captureStartTime = System.currentTimeMillis();
		}
	}

	@Override
	public void loadAd(TVK_PlayerVideoInfo vinfo, String fmt, TVK_UserInfo ui) {
		videoInfo = vinfo;
		String vid = vinfo.getVid();
		String cid = vinfo.getCid();
		// The category id is sent empty when it equals the video id, for example vid "abc" and cid
		// "abc" give cid "".
		if (vid != null && vid.equals(cid))
			cid = "";

		MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfig(vinfo.getCid());
		adCfg.printAdConfig();
		
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "load pause Ad, vid: " + vid + " cid: " + cid + ", uin: " + ui.getUin() + ", isVip: " + ui.isVip() );
		// Stays in this state until onReceiveAd or onFailed runs.
		adState = AdState.AD_STATE_CGIING;
		
		AdModel.updateVideoInfo(vinfo);
		AdRequest videoAdReq = new AdRequest(vid, cid, 2);

		videoAdReq.setUin(ui.getUin());
		videoAdReq.setLoginCookie(ui.getLoginCookie());
		videoAdReq.setFmt(fmt);
		videoAdReq.setTypeId(vinfo.getTypeID());
		videoAdReq.setMid(AdModel.getMid(context));
		videoAdReq.setSdtfrom(PlayerConfigHelper.getSdtfrom());
		videoAdReq.setPlatform(PlayerConfigHelper.getPlatform());
		videoAdReq.setOtherInfoMap(vinfo.getAdRequestParamMap());
		videoAdReq.setGuid(AppContextHolder.getGuid());

		// Both flags must be on for a normal request; otherwise the request is still sent, with
		// play mode "CONTROL".
		if (adCfg.pause_use_ad && adCfg.use_ad) {
			if (!TextUtils.isEmpty(vinfo.getPlayMode()))
				videoAdReq.setPlayMode(vinfo.getPlayMode());
			else
				videoAdReq.setPlayMode("NORMAL");

			int playtype = vinfo.getPlayType();

			// Play type 1 marks the request as live. Types 3 and 4 always mark it cached. Other
			// types are marked cached only when the proxy reports the video cached.
			if (1 == playtype) {
				videoAdReq.setLive(1);
			} else if (3 == playtype || 4 == playtype) {
				videoAdReq.setCache(true);
				if (MediaPlayerConfig.PlayerConfig.use_proxy) {
					// The proxy looks videos up by "vid.fmt", for example "abc.mp4", and a found
					// entry supplies the duration.
					String filepath = vid + "." + fmt;
					ProxyVideoInfo videoitem = ProxyFacade.getInstance().getVideoInfo(filepath);
					if (videoitem != null) {
						videoAdReq.setVideoDura(videoitem.getDuration());
					}

				}
			} else if (MediaPlayerConfig.PlayerConfig.use_proxy
					&& ProxyFacade.getInstance() != null && ProxyFacade.getInstance().isVideoCached(vinfo.getVid(), fmt)) {
				videoAdReq.setCache(true);
				String filepath = vid + "." + fmt;
				ProxyVideoInfo videoitem = ProxyFacade.getInstance().getVideoInfo(filepath);
				if (videoitem != null) {
					videoAdReq.setVideoDura(videoitem.getDuration());
				}
			}
		} else {
			videoAdReq.setPlayMode("CONTROL");
			Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "loadpausead, config closed");
		}

		// Sends 2 for a signed-in VIP and 1 for other signed-in users; an empty token and an empty
		// cookie together give 0.
		if ((!TextUtils.isEmpty(ui.getAccessToken()))
				|| (!TextUtils.isEmpty(ui.getLoginCookie()))) {
			if (ui.isVip())
				videoAdReq.setPu(2);
			else
				videoAdReq.setPu(1);
		} else {
			videoAdReq.setPu(0);
		}

		// release sets adView to null, so a load after release builds a new view the same way the
		// constructor does.
		if (adView == null) {
			Context applicationContext = this.context;
			if (parentView != null && parentView.getRootView() != null) {
				applicationContext = parentView.getRootView().getContext();
				if (applicationContext == null) {
					applicationContext = this.context;
				}
			}
			adView = new AdView(applicationContext);
		}

		// The listener is registered again because release clears it.
		adView.setAdListener(this);

		if (vinfo.isMiniWindow()) {
			adView.setMiniView(true);
		} else {
			adView.setMiniView(false);
		}
		
		adView.loadAd(videoAdReq);
	}

	@Override
	public void closeAd() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "CloseVideo");
		if (adView != null) {
			attached = false;
			adView.close();
			// DONE makes a capture result that arrives later close the view instead of attaching
			// it.
			adState = AdState.AD_STATE_DONE;
		}
	}

	@Override
	public void onReceiveAd(AdVideoItem[] adRequestRespDataList, int type) {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, pausetype ad");
		// type 2 ads are shown without the player capture
		useCapturedImage = (type != 2);

		// If no listener is set or it declines, the ad is closed and the state set to DONE.
		if (readyListener != null && readyListener.shouldShowPauseAd()) {
			adState = AdState.AD_STATE_CGIED;
			if (readyListener != null)
				readyListener.onPauseAdReady();

			// There are three cases: no snapshot is needed, so attach at once; the frame is
			// already here, so pass it and attach; or the frame is still pending, so wait or give
			// up after the timeout.
			if (!useCapturedImage) {
				if (!attached) {
					attached = true;
					if ((this.parentView != null)
							&& ((this.parentView instanceof ViewGroup))) {
						this.capturedBitmap = null;
						this.adView.attachTo(this.parentView);
					}

				}

			} else if (this.capturedBitmap != null){
				if (!attached) {
					attached = true;
					if ((this.parentView != null)
							&& ((this.parentView instanceof ViewGroup))) {
						this.adView.setPlayerCapture(this.capturedBitmap);
						// Cleared after hand-off so the frame is not passed to the view a second
						// time.
						this.capturedBitmap = null;
						this.adView.attachTo(this.parentView);
					}
				}
			} else {
				MediaPlayerConfig.AdConfig adCfg = MediaPlayerConfig.getAdConfig(videoInfo != null ? videoInfo.getCid() : null);
				// The configured timeout is in seconds; with a value of 3, more than 3000 ms since
				// the capture started attaches the ad without an image.
				if ((System.currentTimeMillis() - captureStartTime) > adCfg.pause_ad_captureimage_timeout * 1000){
					Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, capture bitmap timeout, attach no image");
					if (!attached) {
						attached = true;
						if ((this.parentView != null)
								&& ((this.parentView instanceof ViewGroup))) {
							this.capturedBitmap = null;
							this.adView.attachTo(this.parentView);
						}
					}
				} else {
					// The state is now CGIED, so a capture callback that arrives later performs
					// the attach.
					Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, capture bitmap have not ready, wait");
				}
			}

		} else {
			Logger.printLog("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, pausetype ad need not play");
			if (adView != null) {
				attached = false;
				adView.close();
				adState = AdState.AD_STATE_DONE;
			}
		}
	}

	@Override
	public int getDevice() {
		return DeviceInfo.getDeviceType();
	}

	@Override
	public void onFailed(ErrorCode errorCode) {
		Logger.printLog("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
		// DONE makes a capture result that arrives later close the view rather than show it.
		attached = false;
		adState = AdState.AD_STATE_DONE;
	}
	

	@Override
	public void onReturnClicked() {
		if (adView != null) {
			Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, ");
			
			// Closes the ad and reports a user-return skip; adState is left as it is.
			attached = false;
			adView.close();
			adView.informAdSkipped(AdView.SkipCause.USER_RETURN);
		}
	}

	@Override
	public void onFullScreenClicked() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
	}

	@Override
	public void onSkipAdClicked() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, ");
	}

	@Override
	public void onLandingViewClosed() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed,");
	}

	@Override
	public void onLandingViewPresented() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewPresented,");
	}

	@Override
	public void onLandingViewWillPresent() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
	}

	@Override
	public void release() {
		if (adView != null) {
			// Unhooks this object so the AdView no longer calls back into it before the reference
			// is dropped.
			adView.setAdListener(null);
			adView = null;
		}
		useCapturedImage = true;
	}

	@Override
	public int reportPlayPosition() {
		return 0;
	}

	@Override
	public void onPauseAdApplied() {
	}

	@Override
	public void onResumeAdApplied() {
	}

	@Override
	public void onWarnerTipClick() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
	}

	@Override
	public boolean isAdMidPagePresent() {
		boolean ret = false;
		if (adView == null)
			Logger.printLog("VideoPauseAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad IsAdMidPagePresent adview is null");
		else {
			// True while the ad's landing page is open.
			ret = adView.hasLandingView();
		}
		return ret;
	}

	@Override
	public void removeAdMidPage() {
		if (adView == null){
			Logger.printLog("VideoPauseAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad RemoveAdMidPage adview is null");
		}
		else if (adView.hasLandingView())
			adView.closeLandingView();
	}

	@Override
	public void onForceSkipAd() {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd ");
		if (adView != null) {
			// Closes and reports a forced skip without changing attached or adState.
			adView.close();
			adView.informAdSkipped(AdView.SkipCause.FORCE_SKIP);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(View view, MotionEvent event) {
		boolean ret = false;
		if(adView != null){
			// Touches go to the AdView; with no view the event is not consumed.
			ret = adView.onTouchEvent(view, event);
		}
		return ret;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onKeyEvent");
		// Key events are never consumed here: the method returns false whatever adView holds.
		boolean ret = false;
		if(adView != null){
			
		}
		Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "mAdView is null");
		
		return ret;
	}

	@Override
	public void onReceiveAdSelector(int adSelector) {
		
	}

	@Override
	public void onIvbDestoryed() {
		
	}

	@Override
	public void onGetTickerInfoList(List<AdTickerInfo> tickerInfoList) {
	}
	
	/**
	 * Receives the capture result started in startCaptureImage and attaches the ad if it is
	 * already waiting.
	 */
	AdReporter.CaptureListener captureListener = new AdReporter.CaptureListener() {

		@Override
		public void onCaptureSucceed(int id, long time, int bmpWidth,
				int bmpHeight, Bitmap bitmap, int errCode) {

			Logger.printLog("VideoPauseAdImpl.java", 0, 40, "MediaPlayerMgr", "onCaptureSucceed , width: " + bmpWidth + " height: " + bmpHeight);
			
			// Stored first so that onReceiveAd can use the frame if the ad has not arrived yet.
			capturedBitmap = bitmap;
			MediaPlayerConfig.getAdConfig(videoInfo != null ? videoInfo.getCid() : null);
			try {
				// Attaches only when the ad wants a snapshot, nothing is attached yet, and the ad
				// has been received and accepted.
				if (useCapturedImage && !attached && adState == AdState.AD_STATE_CGIED) {
					attached = true;
					if ((parentView != null)
							&& ((parentView instanceof ViewGroup))) {
						adView.setPlayerCapture(capturedBitmap);
						capturedBitmap = null;
						adView.attachTo(parentView);
					}
				} else if (adState == AdState.AD_STATE_DONE && adView != null){
					attached = false;
					adView.close();
				}
			} catch (Exception e) {
				Logger.printException("MediaPlayerMgr", e);
			}

		}

		@Override
		public void onCaptureFailed(int id, int errCode) {

			Logger.printLog("VideoPauseAdImpl.java", 0, 10, "MediaPlayerMgr", "onCaptureFailed , errCode: "
					+ errCode);
			capturedBitmap = null;
			MediaPlayerConfig.getAdConfig(videoInfo != null ? videoInfo.getCid() : null);
			try {
				// A failed capture still shows an accepted ad, just without an image;
				// useCapturedImage is not checked here.
				if (!attached && adState == AdState.AD_STATE_CGIED) {
					attached = true;
					if ((parentView != null)
							&& ((parentView instanceof ViewGroup))) {
						capturedBitmap = null;
						adView.attachTo(parentView);
					}
				} else if (adState == AdState.AD_STATE_DONE && adView != null){
					attached = false;
					adView.close();
				}
			} catch (Exception e) {
				Logger.printException("MediaPlayerMgr", e);
			}

		}

	};

	/**
	 * CGIING means the request is in flight and CGIED means an ad was received and accepted for
	 * showing.
	 */
	public enum AdState {
		AD_STATE_NONE, 
		AD_STATE_CGIING, 
		AD_STATE_CGIED, 
		AD_STATE_DONE
	}

}
