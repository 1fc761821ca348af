/*
 * Shows the action bar under a feed item: time, relation text, like count with a state icon,
 * comment count and a delete button. setup has to run before bindItem and before any click,
 * because it stores the MomentConfig that both read and builds the action handler used for
 * comments. Delete visibility is decided in setup for scene types 1 to 3, and per item in bindItem
 * for scene type 5. Delete and like clicks go to the config's feedCallback, comment clicks go to
 * the action handler, and the handler takes its reply parameters from replyParamsProvider.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.MomentActionHandler;
import com.tencent.gamehelper.ui.moment.MomentListener;
import com.tencent.gamehelper.ui.moment.model.MomentReplyParams;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.skin.SkinManager;

/**
 * 通用的Attach附件视图，会动态改变显示方式
 */
public class AttachSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {

    @ViewId(id = R.id.feed_attach_delete)
    private TextView deleteView;

    @ViewId(id = R.id.feed_attach_like)
    private TextView likeView;

    @ViewId(id = R.id.feed_attach_comment)
    private TextView commentView;

    @ViewId(id = R.id.feed_attach_time)
    private TextView timeText;

    @ViewId(id = R.id.feed_attach_relation)
    private TextView relationText;

    private MsgCenter msgCenterHelper;
    private MomentConfig momentConfig;
    private FeedItem feedItem;
    private MomentActionHandler actionHandler;

    private Context context;

    public AttachSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.feed_attach_simple_view, this, true);

        // view注入
        ViewInjector.with(this).inject();

        // Listeners are set once here, and onClick tells the three views apart by id.
        deleteView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        // attachHost runs first, so the host is stored and this view is registered for MSG_TEST
        // before the config is used.
        attachHost(host);
        this.momentConfig = config;
        this.actionHandler = new MomentActionHandler(context, momentConfig, replyParamsProvider);

        // 初始化UI
        if (momentConfig.sceneType == 1) {
            deleteView.setVisibility(View.VISIBLE);
        } else if (momentConfig.sceneType == 2) {
            deleteView.setVisibility(View.GONE);
        } else if (momentConfig.sceneType == 3) {
            if (momentConfig.ownerUserId == momentConfig.userId) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void attachHost(MomentHost host) {
        this.host = host;
        msgCenterHelper = new MsgCenter(this.host);
        // The registration takes effect, but onMsg handles no id.
        msgCenterHelper.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem item) {
        // Mode 1 binds both the like part and the comment part.
        bindItem(item, 1);
    }

    /**
     * mode 1 binds like and comment, 2 only like, and 3 only comment; any other value updates just
     * the time, relation and scene-5 delete state.
     */
    public void bindItem(FeedItem item, int mode) {
        this.feedItem = item;

        timeText.setText(item.f_timeDesc);
        relationText.setText(item.f_relDesc);

        // In scene 5, delete is shown only for items whose f_userId matches the config's userId.
        if (momentConfig.sceneType == 5) {
            if (momentConfig.userId == item.f_userId) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }

        if (mode == 1 || mode == 2) {
            bindLike(item);
        }
        if (mode == 1 || mode == 3) {
            bindComment(item);
        }
    }

    private void bindLike(FeedItem item) {
        // 点赞数
        likeView.setText(item.f_likeTotal);

        // 点赞状态图标
        int iconRes = item.f_isLike == 0 ? SkinManager.getInstance().getResId(21) : SkinManager.getInstance().getResId(96);
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconRes);
        // The intrinsic-bounds variant sizes the icon from the drawable itself, so no setBounds
        // call is needed.
        likeView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void bindComment(FeedItem item) {
        // 评论数
        commentView.setText(item.f_commentTotal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Delete and like go to feedCallback; this view does not change its own counts when
            // clicked.
            case R.id.feed_attach_delete:
                // 删除
                momentConfig.feedCallback.deleteFeed(feedItem);
                break;
            case R.id.feed_attach_like:
                // 点赞
                momentConfig.feedCallback.likeFeed(feedItem);
                break;
            case R.id.feed_attach_comment:
                // 评论
                actionHandler.showComment(feedItem.f_feedId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMsg(MsgId id, Object body) {
        switch (id) {
            default:
                break;
        }
    }

    /** 回复参数提供者 **/
    private MomentListener replyParamsProvider = new MomentListener() {
        // The argument is not read, so the parameters always point at the feed from the config
        // with no comment fields. roleId is 0 when there is no current role.
        @Override
        public MomentReplyParams buildReplyParams(MomentReplyParams replyParams) {
            Role role = AccountMgr.getInstance().getCurrentRole();

            MomentReplyParams outParams = new MomentReplyParams();
            outParams.userId = momentConfig.userId;
            outParams.roleId = role == null ? 0 : role.f_roleId;
            outParams.feedId = momentConfig.feedId;
            outParams.feedType = momentConfig.feedType;
            outParams.shareId = momentConfig.shareId;
            outParams.gameId = momentConfig.gameId;
            outParams.jumpFlag = 0;

            return outParams;
        }
    };
}
