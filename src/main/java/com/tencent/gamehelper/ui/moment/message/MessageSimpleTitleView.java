/*
 * Renders the header of a message row: avatar, nickname, time, and a reply button for type-2
 * messages. The constructor inflates and injects the views, then gives a HeaderHelper a tag-span
 * style with white text on a c2 background and a crown icon. bindItem keeps the FeedMsg, because
 * the reply click listener later builds an intent to SingleMomentActivity from it. setup and
 * attachHost do nothing, so this section uses no host.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.common.ForegroundSpanBuilder;
import com.tencent.gamehelper.ui.moment.common.HeaderHelper;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class MessageSimpleTitleView extends SectionView<FeedMsg> {

    /**
     * Set by bindItem and read when the reply button is clicked, so a click always uses the last
     * item bound.
     */
    private FeedMsg feedMsg;

    @ViewId(id = R.id.message_title_time)
    private TextView timeText;

    @ViewId(id = R.id.message_title_reply)
    private TextView replyText;

    @ViewId(id = R.id.message_title_avatar_layout)
    private ComAvatarViewGroup avatarGroup;

    @ViewId(id = R.id.message_title_name_layout)
    private ComNickNameGroup nickNameGroup;

    private HeaderHelper headerHelper;

    public MessageSimpleTitleView(Context context, AttributeSet attr) {
        super(context, attr);
        LayoutInflater.from(context).inflate(R.layout.message_title_view, this, true);
        ViewInjector.with(this).inject();

        headerHelper = new HeaderHelper();
        // Padding and icon margin are converted from 2 dp (vertical padding from 1 dp) to pixels,
        // while corner radius 6 and border width 0 are passed as raw numbers.
        ForegroundSpanBuilder.Builder fgBuilder = new ForegroundSpanBuilder.Builder()
                .textColor(context.getResources().getColor(R.color.white))
                .backgroundColor(context.getResources().getColor(R.color.c2))
                .borderColor(context.getResources().getColor(R.color.c2))
                .cornerRadius(6)
                .borderWidth(0)
                .horizontalPadding(DensityUtils.dp2px(context, 2))
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.t7))
                .icon(BitmapFactory.decodeResource(context.getResources(), R.drawable.crown_normal))
                .iconMargin(DensityUtils.dp2px(context, 2))
                .verticalPadding(DensityUtils.dp2px(context, 1));
        headerHelper.setTagSpans(new ForegroundSpanBuilder(fgBuilder), null);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
    }

    @Override
    protected void attachHost(MomentHost host) {
    }

    @Override
    public void bindItem(FeedMsg item) {
        this.feedMsg = item;

        // Type 1 hides the reply button and type 2 shows it and attaches the listener; other types
        // keep whatever visibility a previous item left.
        if (item.f_type == 1) {
            replyText.setVisibility(View.GONE);
        } else if (item.f_type == 2) {
            replyText.setVisibility(View.VISIBLE);
            replyText.setOnClickListener(replyClickListener);
        }
        timeText.setText(item.f_timeDesc);

        // The avatar and the nickname each get their own FeedAvatarMapper.from result for the same
        // item.
        avatarGroup.setAvatarData(getContext(), FeedAvatarMapper.from(item));
        nickNameGroup.setNickNameData(getContext(), FeedAvatarMapper.from(item));
        // The feed_text_blue colour is passed along with the item's own nickname colour.
        nickNameGroup.setNickNameColor(item.f_nickNameColor, AppEnv.getInstance().getContext().getResources().getColor(R.color.feed_text_blue));
        nickNameGroup.setNameTextSize(1, 16.0F);
    }

    // 回复按钮事件监听
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id check limits this listener to the reply button.
            switch (view.getId()) {
                case R.id.message_title_reply:
                    Context context = getContext();
                    Intent intent = new Intent(context, SingleMomentActivity.class);
                    // SingleMomentActivity receives the game id, feed id, reply set to true and
                    // the whole FeedMsg, which putExtra only accepts as a Parcelable or
                    // Serializable value.
                    intent.putExtra("friendGameId", feedMsg.f_gameId);
                    intent.putExtra("feedId", feedMsg.f_feedId);
                    intent.putExtra("reply", true);
                    intent.putExtra("feedMsg", feedMsg);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
