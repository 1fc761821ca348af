/*
 * Shows the like line and the comment preview under a feed item, with a triangle marker that
 * appears only when one of them is visible. setup must come before binding: it stores the config
 * and builds the action handler, a CommentHelper that reads the bound item back through
 * itemProvider, and a MomentListAdapter that builds the spannable like and comment texts. Scene
 * type 3 shows likes but never comment text, and there the bottom margin of this view changes
 * instead of the triangle. The mode argument of bindItem picks likes, comments, or both.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.MomentActionHandler;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.MomentListAdapter;
import com.tencent.gamehelper.ui.moment.MomentListener;
import com.tencent.gamehelper.ui.moment.common.CommentHelper;
import com.tencent.gamehelper.ui.moment.common.LinkMovementHandler;
import com.tencent.gamehelper.ui.moment.common.TriangleView;
import com.tencent.gamehelper.ui.moment.model.MomentReplyParams;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;

public class CommentSimpleView extends SectionView<FeedItem> implements MsgListener {

    @ViewId(id = R.id.feed_comment_like)
    private TextView likeText;

    @ViewId(id = R.id.feed_comment_content)
    private TextView contentText;

    @ViewId(id = R.id.triangle_view)
    private TriangleView triangleView;

    private CommentHelper commentHelper;
    private MsgCenter centerHelper;
    private MomentListAdapter pageHelper;
    private MomentConfig momentConfig;
    private MomentActionHandler actionHandler;
    private FeedItem feedItem;
    private Context context;
    /**
     * The bottom margin used in scene 3 while likes are visible, read once from feed_like_pb.
     */
    private final int likeMarginBottom;

    public CommentSimpleView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.feed_comment_simple_view, this, true);

        // view注入
        ViewInjector.with(this).inject();

        this.context = context;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        likeMarginBottom = (int)context.getResources().getDimension(R.dimen.feed_like_pb);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);
        this.momentConfig = config;
        this.actionHandler = new MomentActionHandler(context, this.momentConfig, replyParamsProvider);
        this.commentHelper = new CommentHelper(context, this.momentConfig, actionHandler, itemProvider);
        this.pageHelper = new MomentListAdapter(context, commentHelper);

        // 初始化UI
        if (momentConfig.sceneType == 1) {
            likeText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else if (momentConfig.sceneType == 2) {
            likeText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else if (momentConfig.sceneType == 5) {
            likeText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
        } else if (momentConfig.sceneType == 3) {
            likeText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachHost(MomentHost host) {
        this.host = host;
        centerHelper = new MsgCenter(this.host);
        centerHelper.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem item) {
        // Mode 1 binds both the like part and the comment part.
        bindItem(item, 1);
    }

    /**
     * mode 1 binds both, 2 only likes, and 3 only comments; any other value only stores the item
     * for itemProvider.
     */
    public void bindItem(FeedItem item, int mode) {
        this.feedItem = item;


        if (mode == 1 || mode == 2) {
            bindLike(item);
        }
        if (mode == 1 || mode == 3) {
            bindComment(item);
        }
    }

    public void bindLike(FeedItem item) {
        // An empty likeItems list hides the line and clears its text, so a reused view shows
        // nothing from the previous item.
        if (item.likeItems.size() > 0) {
            likeText.setVisibility(VISIBLE);
            SpannableStringBuilder builder = pageHelper.buildLikeText(item.likeItems, item.f_likeTotal);
            likeText.setText(builder);
            likeText.setMovementMethod(new LinkMovementHandler());
        } else {
            likeText.setText("");
            likeText.setVisibility(GONE);
        }

        // Scene 3 sets this view's own bottom margin to likeMarginBottom when likes show and to 0
        // when they do not. The cast requires MarginLayoutParams, and setLayoutParams applies the
        // new margin.
        if (momentConfig.sceneType == 3) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (likeText.getVisibility() == VISIBLE) {
                layoutParams.bottomMargin = likeMarginBottom;
            } else {
                layoutParams.bottomMargin = 0;
            }
            setLayoutParams(layoutParams);
        }

        updateVisibility();
    }

    public void bindComment(FeedItem item) {
        boolean showAllCommentEntry = true;
        // The all-comments entry is dropped only when f_commentTotal is numeric and not above the
        // loaded count. A total of "3" with 3 items drops it, "5" with 3 items keeps it, and a
        // non-numeric total always keeps it.
        if (CommonUtils.isNumeric(item.f_commentTotal)
                && CommonUtils.toInt(item.f_commentTotal) <= item.commentItems.size()) {
            showAllCommentEntry = false;
        }

        // Scene 3 skips comment binding, so contentText stays hidden as setup left it.
        if (momentConfig.sceneType != 3) {
            if (item.commentItems.size() > 0) {
                contentText.setVisibility(VISIBLE);
                SpannableStringBuilder builder = pageHelper.buildCommentText(item.commentItems, showAllCommentEntry);
                contentText.setText(builder);
                contentText.setMovementMethod(new LinkMovementHandler());
            } else {
                contentText.setVisibility(GONE);
                contentText.setText("");
            }

            updateVisibility();
        }
    }

    private void updateVisibility() {
        // The triangle hides only when both lines are GONE, so a line that is INVISIBLE still
        // counts as shown. In scene 3 the triangle is never changed.
        if (momentConfig.sceneType != 3) {
            if (contentText.getVisibility() == GONE && likeText.getVisibility() == GONE) {
                triangleView.setVisibility(GONE);
            } else {
                triangleView.setVisibility(VISIBLE);
            }
        }
    }

    /** 提供当前绑定的FeedItem **/
    public CommentHelper.ItemProvider itemProvider = new CommentHelper.ItemProvider() {
        @Override
        public FeedItem getFeedItem() {
            return feedItem;
        }
    };

    @Override
    public void onMsg(MsgId id, Object body) {
        switch (id) {
            default:
                break;
        }
    }

    /** 回复参数提供者 **/
    private MomentListener replyParamsProvider = new MomentListener() {
        @Override
        public MomentReplyParams buildReplyParams(MomentReplyParams replyParams) {
            // replyParams must be non-null. Feed fields come from momentConfig, and the comment
            // fields and targetUserId are copied from replyParams. With no current role, roleId
            // is 0.
            Role role = AccountMgr.getInstance().getCurrentRole();

            MomentReplyParams outParams = new MomentReplyParams();
            outParams.targetUserId = replyParams.targetUserId;
            outParams.userId = momentConfig.userId;
            outParams.roleId = role == null ? 0 : role.f_roleId;
            outParams.feedId = momentConfig.feedId;
            outParams.feedType = momentConfig.feedType;
            outParams.shareId = momentConfig.shareId;
            outParams.gameId = momentConfig.gameId;
            outParams.jumpFlag = 0;
            outParams.commentId = replyParams.commentId;
            outParams.commentContent = replyParams.commentContent;
            outParams.commentOwner = replyParams.commentOwner;
            outParams.commentOwnerId = replyParams.commentOwnerId;
            outParams.commentShareId = replyParams.commentShareId;
            outParams.commentGameId = replyParams.commentGameId;
            outParams.commentJumpFlag = replyParams.commentJumpFlag;

            return outParams;
        }
    };
}
