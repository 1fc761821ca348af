/*
 * Builds the header of a feed item: avatar, nickname, server description and a lock label or
 * report button. The constructor inflates the layout, injects the @ViewId fields, wires avatar and
 * report clicks and gives a HeaderHelper its tag spans. setup picks lock or report visibility from
 * the page type; bindItem then stores the item, fills avatar and name, and may override that
 * choice depending on whether the author is the current user, so setup must run first. Avatar
 * taps, the avatar-styled tag span and the name span all call momentState.feedActions.openUserHome
 * for the bound item.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.common.ClickableForegroundColorSpan;
import com.tencent.gamehelper.ui.moment.common.DrawableTag;
import com.tencent.gamehelper.ui.moment.common.ForegroundSpanBuilder;
import com.tencent.gamehelper.ui.moment.common.HeaderHelper;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.personhomepage.view.VipTipsPopup;
import android.graphics.Color;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

/**
 * Moment简单的头部区域
 */

public class TitleSimpleView extends SectionView<FeedItem> implements View.OnClickListener, MsgListener {
    @ViewId(id = R.id.feed_title_avatar)
    private ComAvatarViewGroup avatarView;

    @ViewId(id = R.id.feed_title_report)
    private ImageView reportView;

    @ViewId(id = R.id.feed_title_server)
    private TextView serverView;

    @ViewId(id = R.id.feed_title_lock)
    private TextView lockView;

    @ViewId(id = R.id.feed_title_name_layout)
    private ComNickNameGroup nameGroup;

    private MsgCenter msgCenter;
    private MomentConfig momentState;

    /**
     * Item from the latest bindItem; clicks and the inner spans read it at tap time, so they act
     * on whatever item is bound now.
     */
    private FeedItem feedItem;
    private HeaderHelper spanHelper;

    public TitleSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.feed_title_simple_view, this, true);


        // Must follow the inflate, which creates the views being looked up, and precede the
        // listener setup below, which uses the fields it fills.
        ViewInjector.with(this).inject();

        reportView.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        spanHelper = new HeaderHelper();
        // 头部标签的样式
        ForegroundSpanBuilder.Builder builder = new ForegroundSpanBuilder.Builder()
                .textColor(context.getResources().getColor(R.color.white))
                .borderColor(context.getResources().getColor(R.color.c2))
                .backgroundColor(context.getResources().getColor(R.color.c2))
                .horizontalPadding(6)
                .borderStyle(0)
                .borderWidth(DensityUtils.dp2px(context, 2))
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.t7))
                .icon(BitmapFactory.decodeResource(context.getResources(), R.drawable.crown_normal))
                .cornerRadius(DensityUtils.dp2px(context, 2))
                .tagPadding(DensityUtils.dp2px(context, 1));

        // The avatar span draws with the style built above and opens the author's page; the VIP
        // span uses the smoba_vip drawable with a 4dp size and shows the item's VIP tips when
        // tapped.
        spanHelper.setTagSpans(new AvatarClickSpan(builder), new VipBadgeSpan(context, R.drawable.smoba_vip, DensityUtils.dp2px(context, 4), 0));
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);
        momentState = config;

        // Page type 1 shows the lock and hides report, 2 and 5 do the reverse, and 3 shows the
        // lock only when the viewed user is the current user; any other type keeps the layout's
        // visibility.
        if (momentState.pageType == 1) {
            lockView.setVisibility(VISIBLE);
            reportView.setVisibility(GONE);

        } else if (momentState.pageType == 2) {
            lockView.setVisibility(GONE);
            reportView.setVisibility(VISIBLE);

        } else if (momentState.pageType == 3) {

            if (momentState.targetUserId == momentState.myUserId) {
                lockView.setVisibility(VISIBLE);
                reportView.setVisibility(GONE);
            } else {
                lockView.setVisibility(GONE);
                reportView.setVisibility(VISIBLE);
            }

        } else if (momentState.pageType == 5) {
            lockView.setVisibility(GONE);
            reportView.setVisibility(VISIBLE);
        }

    }

    @Override
    protected void attachHost(MomentHost host) {
        this.host = host;
        msgCenter = new MsgCenter(this.host);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem item) {
        this.feedItem = item;

        avatarView.setAvatarData(getContext(), FeedAvatarMapper.fromFeedItem(item));
        NameTagSpan span;

        // f_nickNameColor must be a string Color.parseColor accepts, such as #RRGGBB, or that call
        // throws; an empty value falls back to color c3.
        if (!TextUtils.isEmpty(this.feedItem.f_nickNameColor)) {
            int color = Color.parseColor(this.feedItem.f_nickNameColor);
            span = new NameTagSpan(color);
        } else {
            span = new NameTagSpan(getContext().getResources().getColor(R.color.c3));
        }

        spanHelper.setNameSpan(span);
        nameGroup.setNickNameData(getContext(), FeedAvatarMapper.fromFeedItem(item));
        nameGroup.setNameTextSize(1, 16f);

        // For the user's own feed the report button hides and the lock label shows f_secret but
        // keeps the visibility setup chose; for others' feeds both are forced to report-only,
        // overriding setup.
        if (item.f_userId == momentState.myUserId) {
            reportView.setVisibility(GONE);
            lockView.setText(item.f_secret);
        } else {

            reportView.setVisibility(VISIBLE);
            lockView.setVisibility(GONE);
        }

        // Server description only appears for feeds of the configured game; it is cleared
        // otherwise so a reused header does not keep the previous item's text.
        if (momentState.gameId == feedItem.f_gameId) {
            serverView.setText(item.f_desc);
            serverView.setVisibility(VISIBLE);
        } else {
            serverView.setText("");
            serverView.setVisibility(GONE);
        }

    }

    @Override
    public void onMsg(MsgId msgId, Object data) {
        switch (msgId) {

        }

    }


    @Override
    public void onClick(View v) {

        // Both cases need bindItem to have run, since they pass feedItem; only the avatar path
        // also reports a click statistic.
        switch (v.getId()) {
            case R.id.feed_title_avatar:
                momentState.feedActions.openUserHome(feedItem);
                GameStatReporter.reportFeedAvatarClick();
                break;

            case R.id.feed_title_report:
                momentState.feedActions.report(feedItem);
                break;

            default:
                break;
        }
    }

    /**
     * Inner, not static, so onSpanClick reaches the outer momentState and feedItem.
     */
    class AvatarClickSpan extends ForegroundSpanBuilder {
        public AvatarClickSpan(Builder builder) {
            super(builder);
        }

        @Override
        public void onSpanClick(View v, Rect rect) {
            momentState.feedActions.openUserHome(feedItem);
        }
    }

    public class VipBadgeSpan extends DrawableTag {

        public VipBadgeSpan(Context context, int resId, int size, int scale) {
            super(context, resId, size, scale);
        }

        @Override
        public void onSpanClick(View view, Rect rect) {
            // Popup text comes from the item bound at tap time and is anchored to the tapped view.
            new VipTipsPopup(TitleSimpleView.this.getContext(), feedItem.f_vipTips).show(view);
        }
    }

    public class NameTagSpan extends ClickableForegroundColorSpan {

        public NameTagSpan(int color) {
            super(color);
        }

        @Override
        public void onSpanClick(View v, Rect rect) {
            momentState.feedActions.openUserHome(feedItem);
        }
    }
}
