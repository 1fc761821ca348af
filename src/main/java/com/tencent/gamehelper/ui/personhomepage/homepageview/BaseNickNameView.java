/*
 * Shows a user's basic profile header: avatar, avatar count, nickname, gender tag, level and the
 * followed, today and total visit counts. The constructor inflates the subclass layout and
 * bindViews finds the shared views, then calls onViewBound so subclasses can bind their own.
 * loadArguments stores the user ids, relation type and chat/add permissions from a Bundle and
 * calls reload, which redraws everything from the local AppContact record without a network
 * request. The downloaded avatar bitmap is kept in avatarBitmap and reused on later refreshes.
 * Relation and button hooks are empty here and filled in by subclasses.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.utils.DensityUtils;

import org.json.JSONArray;

/**
 * 昵称等基本信息
 */
public abstract class BaseNickNameView extends FrameLayout
{
    // 头像
    protected ImageView avatarView;
    // 头像数
    protected TextView avatarNumView;
    // 昵称
    protected TextView nickNameView;
    // 性别
    protected View sexTagView;
    // 用户等级
    protected TextView userLevelView;
    // 被关注
    protected TextView followedNumView;
    // 今日访问
    protected TextView todayNumView;
    // 总共访问
    protected TextView totalNumView;
    // 被关注
    protected View followedLayout;
    // 今日访问
    protected View todayNumLayout;
    // 累计访问
    protected View totalNumLayout;
    protected View momentLayout;
    private View divider1View;
    private View divider2View;

    protected Bitmap avatarBitmap;
    /**
     * -1 until loadArguments supplies "specify_id"; subclasses switch on it to choose buttons.
     */
    protected int relationType = -1;

    protected boolean isSelf;
    /**
     * Only reported to a listener through setListener; nothing in this class changes the layout by
     * it.
     */
    protected int displayType = 1;
    /**
     * Both ids start at -1 so refreshInfo draws nothing until loadArguments provides real,
     * non-negative ids.
     */
    protected long userId = -1;
    protected long myUserId = -1;
    protected boolean canChat = false;
    protected boolean canAdd = false;

    // 加载头像监听
    private ImageLoadingListener avatarLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }
        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }
        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (bitmap != null) {
                avatarBitmap = bitmap;
            }
        }
        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    public BaseNickNameView(Context context) {
        super(context);
        int layoutId = getLayoutId();
        View v = LayoutInflater.from(context).inflate(layoutId, null);
        addView(v);
        bindViews(v);
    }

    /**
     * 绑定view
     *
     * @param v
     */
    protected void bindViews(View v) {
        avatarView = (ImageView) v.findViewById(R.id.home_page_avatar);
        avatarNumView = (TextView) v.findViewById(R.id.avatar_num);
        nickNameView = (TextView) v.findViewById(R.id.nick_name);
        sexTagView = (View) v.findViewById(R.id.sex_tag);
        userLevelView = (TextView) v.findViewById(R.id.user_level);

        followedNumView = (TextView) v.findViewById(R.id.followed_num);
        todayNumView = (TextView) v.findViewById(R.id.today_num);
        totalNumView = (TextView) v.findViewById(R.id.total_num);

        followedLayout = v.findViewById(R.id.followed_layout);
        todayNumLayout = v.findViewById(R.id.today_num_layout);
        totalNumLayout = v.findViewById(R.id.total_num_layout);

        momentLayout = v.findViewById(R.id.home_page_moment_layout);

        divider1View = v.findViewById(R.id.divider1);
        divider2View = v.findViewById(R.id.divider2);

        // Called last so subclasses can rely on every shared view already being bound.
        onViewBound(v);
    }

    /**
     * 完成绑定
     *
     * @param v
     */
    public void onViewBound(View v) {

    }

    /**
     * 设置监听，并回调当前显示类型
     *
     * @param l
     */
    public void setListener(NickNameListener l) {
        // The listener is not stored; it is only told the current displayType once.
        if (l != null){
            l.onStyleSelected(displayType);
        }
    }

    /**
     * 设置类型
     *
     * @param type
     */
    public void setDisplayType(int type) {
        displayType = type;
    }

    /**
     * 为昵称等view提供参数
     *
     * @param bundle
     */
    public void loadArguments(Bundle bundle) {
        // A null bundle keeps the previous ids and flags but still triggers a reload.
        if (bundle != null) {
            userId = bundle.getLong("user_id", -1);
            myUserId = bundle.getLong("my_user_id", -1);
            relationType = bundle.getInt("specify_id", -1);
            // isSelf controls the nickname and avatar fallbacks in refreshInfo, which read the
            // logged-in user's saved values.
            isSelf = userId == myUserId;
            canChat = bundle.getBoolean("can_chat", false);
            canAdd = bundle.getBoolean("can_add", false);
        }
        reload();
    }

    /**
     * 关系更改后更新按钮文案
     */
    public void updateRelation(boolean isMutual, boolean isFriend, NickNameListener l) {

    }

    /**
     * 更新按钮
     */
    public void updateButtons() {

    }

    /**
     * 重新加载
     */
    public void reload() {
        refreshInfo(false);
    }

    /**
     * 刷新基本信息（昵称 头像等）
     * 此处不请求网络
     */
    public void refreshInfo(boolean needRefresh) {
        // With either id still -1 nothing is touched, so views keep their layout defaults.
        if (userId >= 0 && myUserId >= 0) {
            // 基本信息(nicknane等)从app联系人里读取
            AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
            if (appContact != null) {
                // 获取用户信息nickname
                if (TextUtils.isEmpty(appContact.f_nickname) && isSelf) {
                    String nickName = SpManager.getInstance().getString("nickname");
                    nickNameView.setText(nickName);
                } else {
                    nickNameView.setText(appContact.f_nickname);
                }

                //显示头像
                if (avatarBitmap == null || needRefresh) {
                    if (!TextUtils.isEmpty(appContact.f_avatar)) {
                        ImageLoader.getInstance().displayImage(appContact.f_avatar, avatarView, DensityUtils.avatarOptions, avatarLoadingListener);
                    } else if (isSelf) {
                        ImageLoader.getInstance().displayImage(SpManager.getInstance().getString("avatar"), avatarView, DensityUtils.avatarOptions, avatarLoadingListener);
                    }
                } else {
                    avatarView.setImageBitmap(avatarBitmap);
                }

                //显示头像数
                JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(userId);
                if (avatars != null) {
                    // The count shown is never below 1: an empty array is shown as 1, and 3
                    // avatars as 3.
                    int avatarsLen = (avatars.length() > 0) ? avatars.length() : 1;
                    avatarNumView.setText(AppEnv.getInstance().getContext().getString(R.string.avatar_num, avatarsLen));
                }
                // 显示各种数量
                followedNumView.setText(appContact.f_followed + "");
                todayNumView.setText(appContact.f_todayNum + "");
                totalNumView.setText(appContact.f_totalNum + "");

                // 为性别icon设置背景
                setGender(appContact.f_sex);
                // 显示等级
                setLevel(appContact.f_userLevel);

            } else {
                // No contact record yet: only the avatar count is set, to 1, and all other fields
                // keep their current text.
                int avatarsLen = 1;
                avatarNumView.setText(AppEnv.getInstance().getContext().getString(R.string.avatar_num, avatarsLen));
            }
        }
    }

    /**
     * 设置性别
     */
    protected void setGender(int f_sex) {
        // 1 shows the male icon, 2 the female icon; any other value hides the tag.
        switch (f_sex) {
            case 1:
                sexTagView.setVisibility(VISIBLE);
                sexTagView.setBackgroundResource(R.drawable.contact_male);
                break;
            case 2:
                sexTagView.setVisibility(VISIBLE);
                sexTagView.setBackgroundResource(R.drawable.contact_female);
                break;
            default:
                sexTagView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 设置等级
     */
    protected void setLevel(String userLevel) {
        if (TextUtils.isEmpty(userLevel)) {
            userLevelView.setVisibility(GONE);
        } else {
            userLevelView.setVisibility(VISIBLE);
            int length = userLevel.length();
            int paddingLeft = 0;
            // Left padding shrinks as the level grows longer: "5" gets 16dp, "25" 14dp, and three
            // or more characters 12dp.
            if (length == 1) {
                paddingLeft = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 16);
            } else if (length == 2) {
                paddingLeft = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 14);
            } else {
                paddingLeft = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 12);
            }
            userLevelView.setPadding(paddingLeft, 0, 0, 0);

            SpannableString levelSp = new SpannableString(userLevel);
            // Applied across the whole string so every digit has the same width.
            TypefaceSpan typefaceSpan = new TypefaceSpan("monospace");
            levelSp.setSpan(typefaceSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userLevelView.setText(levelSp);
        }
    }

    /**
     * 当关系变化后，提供新的action按钮和基本信息
     */
    public void onRelationChanged(NickNameListener l) {

    }

    /**
     * 获取头像bitmap
     *
     */
    public Bitmap getAvatarBitmap() { return avatarBitmap; }

    /**
     * 设置头像bitmap
     *
     * @param bitmap
     */
    public void setAvatarBitmap(Bitmap bitmap) { avatarBitmap = bitmap; }

    /**
     * 设置按钮监听事件
     *
     * @param listener
     */
    public void setOnClickListener(OnClickListener listener) {
        // Replaces the View method for this frame: the listener goes to the avatar and the three
        // count layouts, not to the frame itself, so the handler must tell them apart by view. The
        // constructor has already bound these views.
        avatarView.setOnClickListener(listener);
        followedLayout.setOnClickListener(listener);
        todayNumLayout.setOnClickListener(listener);
        totalNumLayout.setOnClickListener(listener);
    }

    /**
     * 获取view的layoutId
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * Callback for display type, permission changes and finished actions, driven by setListener
     * and the subclass relation hooks.
     */
    public interface NickNameListener {

        /**
         * 回调显示类型
         *
         * @param displayType
         */
        void onStyleSelected(int displayType);

        /**
         * 更新权限
         *
         * @param isFriend
         */
        void onPermissionChanged(boolean isFriend);

        /**
         * 操作完成
         */
        void onActionDone();
    }
}
