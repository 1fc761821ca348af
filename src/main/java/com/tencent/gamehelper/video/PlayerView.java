/*
 * Hosts a video player inside a FrameLayout and switches the controls drawn over it between a
 * small form and a full-screen form. The chained setters write into one ConfigVideo, and
 * initPlayer builds a PlayerController from it and adds the controller's video view. An overlay
 * chosen by videoType is stacked on top. Overlays always sit under two ids, video_simple_id for
 * the small form and video_full_id for the full form, so each switch releases and removes the
 * other id's view and reuses one that is already there. playerListener turns player events into a
 * notice page over the video, and layoutListener handles back, share, URL fetches and full-screen
 * changes. Full-screen changes also set orientation, window flags and size. initPlayer must run
 * before playback and full-screen calls, and attachActivity before any full-screen switch or back
 * action.
 */
package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.AppStateManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PlayUrlNetScene;
import com.tencent.gamehelper.ui.skin.StatusBarUtils;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.video.player.PlayerController;
import com.tencent.gamehelper.video.player.PlayerListener;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.uicontroller.UIFullLayout;
import com.tencent.gamehelper.video.uicontroller.UIFullVdoLayout;
import com.tencent.gamehelper.video.uicontroller.UIListener;
import com.tencent.gamehelper.video.uicontroller.UISimpleLayout;
import com.tencent.gamehelper.video.uicontroller.UISmallVdoLayout;
import com.tencent.gamehelper.video.uicontroller.UIStyle;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerView extends FrameLayout implements View.OnClickListener{
    /**
     * Settings handed to the controller and each overlay when they are built; initDefaults fills
     * it in the constructor, and the setters write into it afterwards.
     */
    private ConfigVideo config;
    private PlayerController playerController;
    private Activity activity;
    /**
     * Width and height saved from the layout params by onEnterFullScreen and put back by
     * onExitFullScreen; both stay 0 until the first full-screen entry.
     */
    private int originalWidth = 0;
    private int originalHeight = 0;

    /**
     * When true, on API 19 and up, each overlay switch moves the top margin by the status bar
     * height: down for the small form, up for the full form.
     */
    private boolean adjustForStatusBar = true;
    private UIStyle uiStyle;
    /**
     * The three handlers start as EMPTY instances, so the listeners call them without null checks
     * unless a setter passes null.
     */
    private PlayerCallback stateCallback;
    private MessageHandler messageHandler;
    private ActionHandler actionHandler;
    /**
     * Read only when a UISimpleLayout is first created, to hide its live_simple_top bar; the other
     * overlays ignore it.
     */
    private boolean hideTopBar = false;

    public PlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        config = ConfigVideo.newInstance();
        uiStyle = UIStyle.DEFAULT;
        stateCallback = PlayerCallback.EMPTY;
        messageHandler = MessageHandler.EMPTY;
        actionHandler = ActionHandler.EMPTY;
        // Runs after config is created so that the defaults overwrite the fresh object's fields
        // before any setter is called.
        initDefaults();
    }

    /**
     * 初始化播放宿主Activity,确定视频宽高
     *
     * @param activity 宿主
     */
    public PlayerView attachActivity(Activity activity) {
        this.activity = activity;
        // Height is 9/16 of the screen width; for example, a width of 1080 px gives 607.5, which
        // the int cast cuts to 607. The new LinearLayout params extend MarginLayoutParams, which
        // adjustTopMargin needs. They also replace any params and margins from the XML.
        int height = (int) getVideoHeight(getContext());
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    /**
     * 设置视频类型
     *
     * @param videoType 视频类型
     * @return 链式调用
     */
    public PlayerView setVideoType(int videoType) {
        config.videoType = videoType;
        return this;
    }

    /**
     * 设置腾讯视频id
     *
     * @param id 腾讯视频id
     * @return 链式调用
     */
    public PlayerView setVideoId(String id) {
        config.videoId = id;
        return this;
    }

    /**
     * 设置groupId，用于拉取播放地址
     *
     * @param id groupId
     * @return 链式调用
     */
    public PlayerView setGroupId(long id) {
        config.groupId = id;
        return this;
    }

    /**
     * 设置当前视频质量
     *
     * @param quality 视频质量
     * @return 链式调用
     */
    public PlayerView setQuality(String quality) {
        config.quality = quality;
        return this;
    }

    /**
     * 设置人数，只保留其中的数字
     *
     * @param count 人数
     * @return 链式调用
     */
    public PlayerView setTotalCount(String count) {
        try {
            if (null != count) {
                // Removes every run of non-digits; for example, "1,234 online" becomes "1234".
                // Input with no digits leaves the old count and skips the refresh.
                count = count.replaceAll("\\D+", "");
                if (!TextUtils.isEmpty(count)) {
                    config.totalCount = count;
                    // Only overlays that are already added are refreshed; before initPlayer this
                    // does nothing.
                    refreshLayouts();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置视频来源
     *
     * @param source 视频来源
     * @return 链式调用
     */
    public PlayerView setSource(int source) {
        config.source = source;
        return this;
    }

    /**
     * 设置是否更新url
     *
     * @param isUpdate 是否更新视频链接
     * @return 链式调用
     */
    public PlayerView setUpdateUrl(boolean isUpdate) {
        config.updateUrl = isUpdate;
        return this;
    }

    /**
     * 设置视频链接
     *
     * @param playUrl 视频链接地址
     * @return 链式调用
     */
    public PlayerView setPlayUrl(String playUrl) {
        config.playUrl = playUrl;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 视频标题
     * @return 链式调用
     */
    public PlayerView setTitle(String title) {
        config.title = title;
        refreshLayouts();
        return this;
    }

    /**
     * 设置showIGroup
     *
     * @param resId showIGroup值
     * @return 链式调用
     */
    public PlayerView setShowIGroup(int resId) {
        config.showIGroup = resId;
        refreshLayouts();
        return this;
    }

    /**
     * 设置图片组
     *
     * @param groupId 图片组id
     * @return 链式调用
     */
    public PlayerView setImageGroupId(long groupId) {
        config.imageGroupId = groupId;
        return this;
    }

    /**
     * 设置是否显示分享
     *
     * @param show 是否显示分享按钮
     * @return 链式调用
     */
    public PlayerView setShowShare(boolean show) {
        config.showShare = show;
        return this;
    }

    /**
     * 设置是否隐藏在线人数等提示文字
     *
     * @param hide 是否隐藏
     * @return 链式调用
     */
    public PlayerView setHideOnlineText(boolean hide) {
        config.hideOnlieText = hide;
        refreshLayouts();
        return this;
    }

    /**
     * 设置显示返回小屏
     *
     * @param will 是否显示回到小屏按钮
     * @return 链式调用
     */
    public PlayerView setBackSmall(boolean will) {
        config.backSmall = will;
        return this;
    }

    /**
     * 设置切换布局时是否按状态栏高度修正顶部边距
     *
     * @param auto 是否自动修正
     * @return 链式调用
     */
    public PlayerView setAutoMargin(boolean auto) {
        this.adjustForStatusBar = auto;
        return this;
    }

    /**
     * 设置是否隐藏小屏布局的顶部栏
     *
     * @param small 是否隐藏顶部栏
     * @return 链式调用
     */
    public PlayerView setSmallScreen(boolean small) {
        this.hideTopBar = small;
        return this;
    }

    /**
     * The video's settings, e.g. to keep them in saved state.
     */
    public ConfigVideo getConfig() {
        return config;
    }

    /**
     * Takes saved settings back. The player and the layouts built by initPlayer keep the settings
     * they were built with, so this belongs before initPlayer.
     */
    public void setConfig(ConfigVideo config) {
        this.config = config;
    }

    /**
     * 设置播放器状态监听器
     *
     * @param stateCallback 状态回调监听
     */
    public void setStateCallback(PlayerCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    /**
     * 设置消息处理
     *
     * @param messageHandler 消息处理者
     */
    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * 设置业务层事件响应
     *
     * @param actionHandler 事件处理
     */
    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        // playAt, retryPlay, showFullScreen and the notice buttons use playerController without a
        // null check, so this must come first. A second call adds another video view with the same
        // id.
        playerController = new PlayerController(getContext(), config);
        playerController.setPlayerListener(playerListener);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = playerController.getVideoView();
        // With no video view, neither the notice nor any overlay is added.
        if (view != null) {
            view.setId(R.id.live_video_id);
            view.setLayoutParams(layoutParams);
            view.setVisibility(VISIBLE);
            // Taps on the video land in onClick, which toggles the controls of whichever overlay
            // is showing.
            view.setOnClickListener(this);
            setBackgroundColor(Color.BLACK);
            addView(view);
            //先外放一个提示，避免在有网络的情况下无操作时没有任何提示
            playerListener.onNotice("");
            // The notice was added just before, so the overlay added here comes later in child
            // order and draws above it.
            updateLayout();
        }
    }

    /**
     * 开始播放
     *
     */
    public void playFromStart() {
        playAt(0);
    }

    /**
     * 视频开始位置
     *
     * @param position 视频开始位置
     */
    public void playAt(long position) {
        // Resets the controller, then picks one result. With no playable source it shows a
        // type-based text: "unknown source" for types 0 and 3, "live not started" for 1 and 2, and
        // an empty text for any other type. Network type 0 gives the network-error text. Any other
        // type except 4 gets the code-1 prompt. Only type 4 starts at the given position.
        playerController.reset();
        if (!hasPlayableSource()) {
            String notice = "";
            switch (config.videoType) {
                case 0:
                case 3:
                    notice = "未知视频源";
                    break;
                case 1:
                case 2:
                    notice = "直播暂未开始";
                    break;
            }
            playerListener.onNotice(notice);
        } else {
            int netType = AppStateManager.getInstance().getNetworkType();
            if (netType == 0) {
                playerListener.onNotice("网络异常，请检查后重试");
            } else if (netType != 4) {
                // Code 1 puts a continue button on the notice; tapping it calls continuePlay, so
                // the position passed here is not kept for that path.
                playerListener.onNotice(1, null);
            } else {
                playerController.startAt(position);
            }
        }
    }

    /**
     * 重新播放
     */
    public void reload() {
        if (playerController == null || config == null) return;
        // Type 2 leaves reloading to the state callback. Every other type replays through the
        // controller with the current config.
        if (config.videoType == 2) {
            stateCallback.onReload();
        } else {
            playerController.playVideo(config);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (playerController == null || config == null) return;
        // Type 2 also tells the state callback, and then the controller is stopped for every type.
        if (config.videoType == 2) {
            stateCallback.onStop();
        }
        try{
            playerController.stop();
        }catch(Throwable e){
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Both calls are null-checked, so this may run before initPlayer. uiStyle is replaced only
        // when a simple or full overlay is created, so types 0 and 3 keep the default or last
        // style.
        if (uiStyle != null) {
            uiStyle.onResume();
        }
        if (playerController != null) {
            playerController.onResume();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (uiStyle != null) {
            uiStyle.onPause();
        }
        if (playerController != null) {
            playerController.onPause();
        }
    }

    /**
     * 销毁播放器
     *
     */
    public void destroy() {
        if (uiStyle != null) {
            uiStyle.onDestroy();
        }
        if (playerController != null) {
            playerController.onDestroy();
        }
    }

    /**
     * 进入全屏
     *
     */
    public void showFullScreen() {
        // Goes through the same listener the overlay buttons use, so it needs attachActivity and
        // initPlayer to have run.
        layoutListener.onEnterFullScreen();
    }

    /**
     * 退出全屏
     *
     */
    public void exitFullScreen() {
        layoutListener.onExitFullScreen();
    }

    /**
     * 显示弹幕信息，并刷新在线人数
     *
     * @param msgInfo 弹幕信息
     * @param type 弹幕类型
     */
    public void updateMessage(MsgInfo msgInfo, int type) {
        // Danmu is drawn only while something sits under video_full_id and danmuMode is non-zero
        // (initDefaults sets 1). The online count is refreshed in every case, so msgInfo must not
        // be null.
        if (uiStyle != null && isFullLayoutShown() && config.danmuMode != 0) {
            uiStyle.showDanmu(msgInfo, type);
        }
        setTotalCount(msgInfo.f_onlineNum);
    }

    /**
     * 点击视频区域时切换控制栏
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(View v) {
        // Only the video view added in initPlayer registers this listener.
        switch (v.getId()) {
            case R.id.live_video_id:
                toggleControls();
                break;
        }
    }

    /**
     * 提示页按钮的点击事件
     */
    private View.OnClickListener noticeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.live_notice_ok) {
                // The tag is the notice code that showNotice stored as an Integer. Tag 1 resumes
                // through continuePlay and tag 2 replays with playVideo. Codes 0 and 3 hide the
                // button, so they never reach here.
                switch ((int) v.getTag()) {
                    case 1:
                        //用户点击继续播放
                        playerController.continuePlay();
                        playerListener.hideNotice();
                        break;
                    case 2:
                        playerController.playVideo(config);
                        playerListener.hideNotice();
                        break;
                }
            }
        }
    };

    /**
     * 页面显示相关配置初始化
     *
     */
    private void initDefaults() {
        // Starts with videoType 1, so updateLayout picks the simple overlay unless setVideoType
        // changes it before initPlayer.
        config.quality = "non";
        config.qualityList = new ArrayList<>();
        config.danmuMode = 1;
        config.source = 0;
        config.videoType = 1;
        config.route = "";
        config.title = "";
        config.showIGroup = -1;
        config.showShare = true;
        config.backSmall = true;
    }

    /**
     * 刷新小屏布局显示，通过视频类型确定ui显示样式
     *
     */
    private void updateLayout() {
        if (config != null) {
            // Types 0 and 3, any unknown type and a null config all get the small video overlay;
            // only live types 1 and 2 get the simple overlay.
            switch (config.videoType) {
                case 0:
                case 3:
                    showSmallVideoLayout();
                    break;
                case 1:
                case 2:
                    showSimpleLayout();
                    break;
                default:
                    showSmallVideoLayout();
                    break;
            }
        } else {
            showSmallVideoLayout();
        }
        // Adds the status bar height to the top margin; see adjustTopMargin for a worked case.
        adjustTopMargin(false);
    }

    /**
     * 切换到全屏时通过此方法刷新UI显示
     *
     */
    private void updateFullScreenLayout(){
        if (config != null) {
            // Mirrors updateLayout with the full-screen forms: types 1 and 2 get UIFullLayout, and
            // every other case gets UIFullVdoLayout.
            switch (config.videoType) {
                case 0:
                case 3:
                    showFullVideoLayout();
                    break;
                case 1:
                case 2:
                    showFullLayout();
                    break;
                default:
                    showFullVideoLayout();
                    break;
            }
        } else {
            showFullVideoLayout();
        }
        adjustTopMargin(true);
    }

    /**
     * 小屏幕下加载盖在视频上层的ui
     *
     *
     */
    private void showSimpleLayout() {
        // The full overlay is released before it is removed, so its resources are let go before
        // the simple one takes its place.
        UIFullLayout fullLayout = (UIFullLayout) findViewById(R.id.video_full_id);
        if (fullLayout != null) {
            fullLayout.release();
            removeView(fullLayout);
        }
        UISimpleLayout simpleLayout = (UISimpleLayout) findViewById(R.id.video_simple_id);
        // An existing simple overlay is reused as is, so it keeps the config and controller it was
        // built with.
        if (simpleLayout == null) {
            simpleLayout = new UISimpleLayout(this.getContext(), this.config, this.playerController);
            simpleLayout.setId(R.id.video_simple_id);
            simpleLayout.setUIListener(layoutListener);
            simpleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Lets resume, pause, destroy and danmu reach this overlay's style.
            uiStyle = simpleLayout.getUIStyle();
            if (this.hideTopBar) {
                simpleLayout.findViewById(R.id.live_simple_top).setVisibility(View.INVISIBLE);
            }
            addView(simpleLayout);
        }
    }

    /**
     * 全屏播放时通过此方法加载UI
     *
     */
    private void showFullLayout() {
        UISimpleLayout simpleLayout = (UISimpleLayout) findViewById(R.id.video_simple_id);
        if (simpleLayout != null) {
            simpleLayout.release();
            removeView(simpleLayout);
        }
        UIFullLayout fullLayout = (UIFullLayout) findViewById(R.id.video_full_id);
        if (fullLayout == null) {
            fullLayout = new UIFullLayout(this.getContext(), this.config, this.playerController);
            fullLayout.setId(R.id.video_full_id);
            fullLayout.setUIListener(layoutListener);
            fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            uiStyle = fullLayout.getUIStyle();
            addView(fullLayout);
        }
    }

    /**
     * 小屏视频UI
     *
     */
    private void showSmallVideoLayout() {
        // The same two ids serve the video layouts, so whatever sits under video_full_id is cast
        // here.
        UIFullVdoLayout fullVdoLayout = (UIFullVdoLayout) findViewById(R.id.video_full_id);
        if (fullVdoLayout != null) {
            fullVdoLayout.release();
            removeView(fullVdoLayout);
        }
        UISmallVdoLayout smallVdoLayout = (UISmallVdoLayout) findViewById(R.id.video_simple_id);
        if (smallVdoLayout == null) {
            smallVdoLayout = new UISmallVdoLayout(this.getContext(), this.config, this.playerController);
            smallVdoLayout.setId(R.id.video_simple_id);
            smallVdoLayout.setUIListener(layoutListener);
            smallVdoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(smallVdoLayout);
        }
        View warningOk = this.findViewById(R.id.live_notice_ok);
        View playGrip = smallVdoLayout.findViewById(R.id.iv_play);
        // While the notice button is showing, the overlay's own play button is hidden, so only the
        // notice button offers a way to continue.
        if (warningOk != null && warningOk.getVisibility() == VISIBLE) {
            if (playGrip != null) playGrip.setVisibility(GONE);
        }
    }

    /**
     * 全屏视频UI
     *
     *
     */
    private void showFullVideoLayout() {
        UISmallVdoLayout smallVdoLayout = (UISmallVdoLayout) findViewById(R.id.video_simple_id);
        if (smallVdoLayout != null) {
            smallVdoLayout.release();
            removeView(smallVdoLayout);
        }
        UIFullVdoLayout fullVdoLayout = (UIFullVdoLayout) findViewById(R.id.video_full_id);
        if (fullVdoLayout == null) {
            fullVdoLayout = new UIFullVdoLayout(this.getContext(), this.config, this.playerController);
            fullVdoLayout.setId(R.id.video_full_id);
            fullVdoLayout.setUIListener(layoutListener);
            fullVdoLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(fullVdoLayout);
        }
        View warningOk = this.findViewById(R.id.live_notice_ok);
        View playGrip = fullVdoLayout.findViewById(R.id.iv_play);
        if (warningOk != null && warningOk.getVisibility() == VISIBLE) {
            if (playGrip != null) playGrip.setVisibility(GONE);
        }
    }

    /**
     * 切换当前布局控制栏的显示隐藏
     *
     */
    private void toggleControls() {
        // The full overlay wins if present; otherwise the small one is used, and with neither
        // nothing happens.
        UIBaseLayout baseLayout = (UIBaseLayout) findViewById(R.id.video_full_id);
        if (baseLayout == null) {
            baseLayout = (UIBaseLayout) findViewById(R.id.video_simple_id);
        }
        if (baseLayout != null) {
            baseLayout.toggleControls();
        }
    }

    /**
     * 判断全屏布局是否显示
     *
     * @return 是否显示全屏
     */
    private boolean isFullLayoutShown() {
        boolean full;
        UIBaseLayout fullLayout = (UIBaseLayout) findViewById(R.id.video_full_id);
        // Any view under video_full_id counts, including UIFullVdoLayout, so video types count as
        // full too.
        full = fullLayout != null;
        return full;
    }

    /**
     * 检查active UI，刷新显示
     *
     *
     */
    private void refreshLayouts() {
        // Both ids are checked, although a switch normally leaves only one of them present.
        UIBaseLayout fullLayout = (UIBaseLayout) findViewById(R.id.video_full_id);
        if (fullLayout != null) fullLayout.refresh();
        UIBaseLayout simpleLayout = (UIBaseLayout) findViewById(R.id.video_simple_id);
        if (simpleLayout != null) simpleLayout.refresh();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // ConfigVideo goes into the Bundle as a Serializable, so everything it holds must
        // serialize too.
        bundle.putSerializable("videoConfig", config);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            ConfigVideo mConfig = (ConfigVideo) bundle.getSerializable("videoConfig");
            // Once initPlayer has run, the controller and layouts share the current config, so it
            // is kept rather than replaced.
            if (mConfig != null && playerController == null) {
                this.config = mConfig;
            }
            // The inner state is unwrapped because View.onRestoreInstanceState rejects a state
            // that is not an AbsSavedState, such as a plain Bundle.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 检查播放源和网络状态，并显示对应的提示
     */
    public void retryPlay() {
        // Uses the same source and network checks as playAt, but a network failure uses code 3,
        // which shows no button. Network type 4 starts nothing here; it only resets the
        // controller.
        playerController.reset();
        if (!hasPlayableSource()) {
            String notice = "";
            switch (config.videoType) {
                case 0:
                case 3:
                    notice = "未知视频源";
                    break;
                case 1:
                case 2:
                    notice = "直播暂未开始";
                    break;
            }
            playerListener.onNotice(notice);
        } else {
            int netType = AppStateManager.getInstance().getNetworkType();
            if (netType == 0) {
                playerListener.onNotice(3, "网络异常，请检查后重试");
            } else if (netType != 4) {
                playerListener.onNotice(1, null);
            }
        }
    }

    /**
     * 判断当前状态下播放源是否有效
     *
     * @return 是否有可播放的源
     */
    private boolean hasPlayableSource() {
        // True for source 0 with a non-empty videoId other than "0", or for source 1 with a
        // non-empty playUrl. Because && binds tighter than ||, any other source is never playable.
        return config.source == 0 && config.videoId != null && !TextUtils.isEmpty(config.videoId)
                && !TextUtils.equals(config.videoId, "0")
                || (config.source == 1 && config.playUrl != null && !TextUtils.isEmpty(config.playUrl));
    }

    /**
     * 根据当前屏幕宽度计算出视频应有高度
     *
     * @param context 上下文对象
     * @return 视频应有高度值
     */
    private float getVideoHeight(Context context) {
        return DensityUtils.getScreenWidth(context) * 9.0f / 16.0f;
    }

    /**
     * 上报视频数据
     *
     * @param isFullScreen 是否处于全屏状态
     */
    private void trackFullScreen(boolean isFullScreen){
        // The "" + concatenation turns a null playUrl or videoId into the text "null" instead of
        // failing.
        Properties properties = GameStatReporter.buildBaseProperties("540");
        properties.put("isFullScreen", isFullScreen);
        properties.put("playUrl", ""+config.playUrl);
        properties.put("videoId", ""+config.videoId);
        StatService.trackCustomKVEvent(AppEnv.getInstance().getContext(), "22613", properties);
    }

    /**
     * 调整最上层布局的相对状态栏的位置
     *
     */
    private void adjustTopMargin(boolean isFullScreen){
        // Works only when the params are MarginLayoutParams. Example with a 72 px status bar and a
        // top margin of 0: initPlayer makes it 72, entering full screen brings it back to 0, and
        // exiting makes it 72 again. The shift is relative, so it depends on switches coming in
        // small-then-full pairs.
        if (adjustForStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if(params instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
                int statusBarHeight = StatusBarUtils.getStatusBarHeight();
                if(isFullScreen){
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin- statusBarHeight, marginParams.rightMargin, marginParams.bottomMargin);
                }else{
                    marginParams.setMargins(marginParams.leftMargin, marginParams.topMargin + statusBarHeight, marginParams.rightMargin, marginParams.bottomMargin);
                }
                setLayoutParams(marginParams);
            }
        }
    }

    /**
     * 播放相关事件监听器
     *
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onNotice(String notice) {
            // Code 0 shows text only and hides the button.
            showNotice(0, notice);
        }

        @Override
        public void onNotice(int code, String notice) {
            showNotice(code, notice);
        }

        @Override
        public void hideNotice() {
            View warning = findViewById(R.id.live_notice_content);
            if (warning != null) warning.setVisibility(GONE);
        }

        @Override
        public void onMessage(String message) {
            messageHandler.handleMessage(message);
        }

        @Override
        public void onPlayComplete() {
            stateCallback.onPlayComplete();
        }

        /**
         * 显示提示页
         *
         * @param code 提示类型
         * @param notice 提示语
         *
         */
        private void showNotice(int code, String notice) {
            // ensureNoticeView always makes the page visible. The tag is set before the switch so
            // the click listener can read it. Codes outside 0 to 3 leave the button's visibility
            // and text as they were.
            View warning = ensureNoticeView();
            TextView warningOk = (TextView) warning.findViewById(R.id.live_notice_ok);
            warningOk.setTag(code);
            switch (code) {
                case 0:
                    warningOk.setVisibility(View.GONE);
                    break;
                case 1:
                    warningOk.setVisibility(View.VISIBLE);
                    warningOk.setText("继续观看");
                    warningOk.setOnClickListener(noticeClickListener);
                    // The caller's text is replaced by the fixed non-WiFi data-charge warning. The
                    // controller is told the notice status for each coded case.
                    notice = "当前处于非WIFI连接状态，\n继续观看可能产生超额流量费哟~";
                    playerController.setNoticeStatus(1);
                    break;
                case 2:
                    warningOk.setVisibility(View.VISIBLE);
                    warningOk.setText("重新加载");
                    warningOk.setOnClickListener(noticeClickListener);
                    // A null or empty text falls back to the default load-error message.
                    if (notice == null || TextUtils.isEmpty(notice)) notice = "视频加载出错";
                    playerController.setNoticeStatus(2);
                    break;
                case 3:
                    warningOk.setVisibility(View.GONE);
                    playerController.setNoticeStatus(3);
                    break;
            }
            TextView warningText = (TextView) warning.findViewById(R.id.live_notice_text);
            warningText.setText(notice);
        }

        /**
         * 没有提示页，则添加
         *
         * @return 重新获取提示页
         *
         */
        private View ensureNoticeView() {
            View warning = findViewById(R.id.live_notice_content);
            if (warning == null) {
                // Inflated with no parent, so the params are set here. It is added last, so it
                // draws above the children that already exist.
                warning = LayoutInflater.from(getContext()).inflate(R.layout.live_notice_view, null);
                warning.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                addView(warning);
            }
            warning.setVisibility(VISIBLE);
            return warning;
        }

    };

    /**
     * 提供播放中的点击事件
     *
     */
    private UIListener layoutListener = new UIListener() {

        @Override
        public void onBack() {
            // Needs attachActivity to have run, since activity is null until then.
            activity.finish();
        }

        @Override
        public void onEnterFullScreen() {
            //切换到全屏
            updateFullScreenLayout();
            // The overlay is switched and callers are told before the window changes.
            stateCallback.onEnterFullScreen();
            // Portrait for a vertical video and landscape otherwise, as reported by the
            // controller.
            activity.setRequestedOrientation(playerController.isVerticalVideo() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // The size is saved before it is replaced. FILL_PARENT and MATCH_PARENT are the same
            // value, and both getLayoutParams calls return the same object.
            originalHeight = layoutParams.height;
            originalWidth = layoutParams.width;
            layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
            ViewGroup.LayoutParams layoutParamsParent = getLayoutParams();
            layoutParamsParent.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParamsParent.height = FrameLayout.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParamsParent);

            trackFullScreen(true);
        }

        @Override
        public void onExitFullScreen() {
            // Orientation always returns to portrait, whatever it was before. The full-screen flag
            // is cleared through the attributes, and FLAG_LAYOUT_NO_LIMITS is cleared as well.
            updateLayout();
            stateCallback.onExitFullScreen();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // If this runs before any onEnterFullScreen, the saved width and height are still 0.
            layoutParams.width = originalWidth;
            layoutParams.height = originalHeight;
            setLayoutParams(layoutParams);

            trackFullScreen(false);
        }

        @Override
        public void onAction() {
            actionHandler.onShare();
        }

        @Override
        public void requestPlayUrl(final NetSceneCallback callback) {
            // Fetches the play URLs for config.groupId. Only when both netCode and errorCode are 0
            // is data.playUrls stored as JSON array text in playUrl and the caller's callback
            // invoked. On a failure or a parse error, the caller's callback is never called.
            PlayUrlNetScene urlNetScene = new PlayUrlNetScene(config.groupId);
            urlNetScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int netCode, int errorCode, String errorMsg, JSONObject resp, Object reqObj) {
                    if(netCode == 0 && errorCode == 0) {
                        try {
                            JSONArray playUrls = resp.getJSONObject("data").getJSONArray("playUrls");
                            config.playUrl = playUrls.toString();
                            callback.onNetEnd(netCode,errorCode,errorMsg,resp,reqObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            NetSceneQueue.getInstance().send(urlNetScene);
        }
    };
}
