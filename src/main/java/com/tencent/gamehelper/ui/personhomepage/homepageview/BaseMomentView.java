/*
 * Shows the moment ("动态") summary row on a personal home page, with an unread-count badge and a
 * "new" marker. Subclasses supply the layout and bind typeText, tipNumView and newTipView.
 * loadMoments queues a MomentNetScene, and netCallback parses the reply into a MomentEntry, sets
 * unreadCount and hands the entry to onMomentInfo on the UI thread. The tip methods share a
 * SpManager boolean keyed "HAVE_NEW_MOMENT_TIP_" plus tabId with MessageTipManager's home-page bar
 * tip, so showNewMomentTip, refreshTip and the subclass's onMomentInfo all read or write the same
 * flag for a tab.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.model.MomentEntry;
import com.tencent.gamehelper.ui.personhomepage.MomentNetScene;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态
 */
public abstract class BaseMomentView extends FrameLayout
{
    /**
     * context
     */
    protected Context context;
    /**
     * Holds the isAll value passed to the latest loadMoments; only when it is 0 does
     * showNewMomentTip persist the tab flag and raise the home-page bar tip.
     */
    protected int viewMode;
    /**
     * 用户id
     */
    protected long userId;
    /**
     * 登录用户id
     */
    protected long myUserId;
    /**
     * 未读数
     */
    protected int unreadCount;
    /**
     * Used as the suffix of the SpManager tip key and as the tab passed to MessageTipManager;
     * setUserInfo can replace it, which changes which key later tip calls read and write.
     */
    protected int tabId;
    /**
     * 动态内容
     */
    protected TextView typeText;
    /**
     * 动态tip
     */
    protected TextView tipNumView;
    /**
     * 动态new标志
     */
    protected View newTipView;
    /**
     * 动态监听
     */
    protected MomentListener momentListener;

    /**
     * 内容更改监听
     */
    public interface MomentListener
    {
        /**
         * 更改之前
         */
        void onRefreshNeeded();

        /**
         * 更改之后
         *
         * @param entry
         */
        void onMomentLoaded(MomentEntry entry);
    }

    /**
     * 构造方法
     *
     * @param context
     * @param tabId
     */
    public BaseMomentView(Context context, int tabId)
    {
        super(context);
        // context and tabId are set before getLayoutId and bindViews run, so overrides may use
        // them; subclass fields are not initialised yet at this point, because the overrides run
        // inside the base constructor.
        this.context = context;
        this.tabId = tabId;
        int layoutId = getLayoutId();
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        addView(v);
        bindViews(v);
    }

    /**
     * 设置用户信息
     *
     * @param userId
     * @param myUserId
     * @param tabId
     */
    public void setUserInfo(long userId, long myUserId, int tabId)
    {
        this.userId = userId;
        this.myUserId = myUserId;
        this.tabId = tabId;
    }

    /**
     * 设置未读数
     *
     * @param tipNum
     */
    public void showNewMomentTip(String tipNum)
    {
        // Shows the count badge and hides the "new" marker, so the two are never shown together by
        // this call.
        tipNumView.setVisibility(VISIBLE);
        newTipView.setVisibility(GONE);
        tipNumView.setText(tipNum);

        if (viewMode == 0) {
            SpManager.getInstance().putBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId, true);
            MessageTipManager.getInstance().addTipOnHomePageBar(tabId);
        }
    }

    /**
     * 设置未读数
     *
     * @param addNums
     */
    public int addUnreadCount(int addNums)
    {
        // Returns the running total, e.g. 3 then addUnreadCount(2) returns 5; nothing is drawn
        // here.
        unreadCount = unreadCount + addNums;
        return unreadCount;
    }

    /**
     * 重置未读数
     */
    public void resetUnreadCount()
    {
        unreadCount = 0;
    }

    /**
     * 重置未读数并隐藏未读数提示
     */
    public void clearTip()
    {
        unreadCount = 0;
        tipNumView.setVisibility(View.GONE);
    }

    /**
     * 重置newTipView
     */
    public void refreshTip()
    {
        // A set flag is cleared only once unreadCount is 0 or less, so a tab with a pending count
        // keeps its marker; with the flag unset the marker and bar tip are hidden anyway.
        if (SpManager.getInstance().getBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId)){
            if (unreadCount <= 0) {
                SpManager.getInstance().putBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId, false);
                newTipView.setVisibility(View.GONE);
                MessageTipManager.getInstance().hideTipOnHomePageBar(tabId);
            }
        } else {
            SpManager.getInstance().putBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId, false);
            newTipView.setVisibility(View.GONE);
            MessageTipManager.getInstance().hideTipOnHomePageBar(tabId);
        }
    }

    /**
     * 显示newTipView view
     */
    public void showNewFeedHint()
    {
        // The "new" marker replaces the badge only when there is no unread count; with a positive
        // count this does nothing.
        if (unreadCount <= 0){
            newTipView.setVisibility(View.VISIBLE);
            tipNumView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置动态标题
     *
     * @param title
     */
    public void setTitle(CharSequence title)
    {
        typeText.setText(title);
    }

    /**
     * 加载链接动态数
     *
     * @param userId
     * @param isAll
     */
    public void loadMoments(long userId, int isAll)
    {
        // Recorded before the request goes out so that showNewMomentTip, called later from
        // onMomentInfo, sees the mode of this load.
        viewMode = isAll;
        MomentNetScene mScene = new MomentNetScene(tabId, userId, isAll);
        mScene.setCallback(netCallback);
        NetSceneQueue.getInstance().send(mScene);
    }

    /**
     * 接受数据回调
     */
    private NetSceneCallback netCallback = new NetSceneCallback()
    {

        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, JSONObject sceneData, Object userData)
        {

            // Without a BaseActivity context there is no way to reach the UI thread, so the reply
            // is dropped: no refresh callback, no toast.
            if (context == null || !(context instanceof BaseActivity)) return;
            BaseActivity activity = (BaseActivity) context;
            // Posted before the result is checked, so the listener hears onRefreshNeeded for
            // failed replies as well as successful ones.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (momentListener != null) momentListener.onRefreshNeeded();
                }
            });
            if (errCode == 0 && errType == 0) {
                if (sceneData != null) {
                    JSONObject data = sceneData.optJSONObject("data");
                    if (data != null) {
                        JSONObject moment = data.optJSONObject("moment");
                        // An entry is built even when "moment" is absent; text and links then stay
                        // unset, and the optInt fields default to 0, so isOpen 0 leaves the text
                        // untouched in subclasses.
                        final MomentEntry entry = new MomentEntry();
                        if (moment != null) {
                            entry.text = moment.optString("text");
                            entry.links = moment.optString("links");
                        }
                        entry.isOpen = data.optInt("isOpen");
                        entry.tips = data.optString("tips");
                        entry.unreadNum = data.optInt("unreadNum");
                        entry.hasNewFeed = data.optInt("hasNewFeed");
                        //获取最新的未读数
                        unreadCount = entry.unreadNum;
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onMomentInfo(entry);
                            }
                        });
                    }
                }
            } else {
                // Only a failed request is reported to the user; a successful reply with no "data"
                // object ends silently after the refresh callback.
                ToastUtil.showToast(errMsg);
            }
        }
    };

    /**
     * 关联动态数回调,常规处理为显示动态链接
     *
     * @param entry
     */
    protected void onMomentInfo(MomentEntry entry)
    {
    }

    /**
     * 获取LayoutId
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 绑定view
     *
     */
    public abstract void bindViews(View v);

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setMomentListener(MomentListener listener)
    {
        momentListener = listener;
    }

    /**
     * 创建动态view
     *
     * @param context
     * @return
     */
    public static BaseMomentView create(Context context, int tabId)
    {
        // Every tab currently gets a CommonMomentView.
        return new CommonMomentView(context, tabId);
    }

    /**
     * 确定是否显示并链接动态
     *
     * @param momentView
     * @param tabId
     * @return
     */
    public static boolean isCommonMoment(BaseMomentView momentView, int tabId)
    {
        // The result depends only on momentView being a non-null CommonMomentView.
        if (momentView != null && momentView instanceof CommonMomentView) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否存在开启动态的游戏
     *
     * @param openMomentGameIds
     * @return
     */
    public static boolean hasOpenMoment(List<Integer> openMomentGameIds)
    {
        boolean hasOpenMoment = false;
        if (openMomentGameIds != null) {
            // Stops at the first game whose f_param JSON has openMoment equal to 1; unknown game
            // ids are skipped, malformed f_param is logged and skipped, and a null or empty list
            // gives false.
            for (Integer gameId : openMomentGameIds) {
                GameItem item = GameManager.getInstance().getGameItemById(gameId);
                if (item != null) {
                    try {
                        JSONObject json = new JSONObject(item.f_param);
                        if (json.optInt("openMoment") == 1) {
                            hasOpenMoment = true;
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return hasOpenMoment;
    }
}
