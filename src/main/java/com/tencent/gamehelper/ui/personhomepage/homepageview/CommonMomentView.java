/*
 * Default moment row: binds the common moment layout and, in onMomentInfo, shows the formatted
 * moment text and chooses between the unread-count badge and the "new" marker. It updates the
 * shared tab flag and the home-page bar tip only when the viewer is on their own page.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiFormatter;
import com.tencent.gamehelper.ui.moment.model.MomentEntry;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 *动态
 */
public class CommonMomentView extends BaseMomentView
{
    /**
     * 构造方法
     *
     * @param context
     * @param tabId
     */
    public CommonMomentView(Context context, int tabId) {
        super(context, tabId);
    }

    /**
     * 获取LayoutId
     *
     * @return
     */
    @Override
    public int getLayoutId() {
        return R.layout.common_moment_view;
    }

    /**
     * 绑定view
     *
     * @param v
     */
    @Override
    public void bindViews(View v) {
        // Both tip views start hidden, so nothing shows until onMomentInfo decides.
        if (v == null) return;
        typeText = (TextView) v.findViewById(R.id.moment_type_text);
        tipNumView = (TextView) v.findViewById(R.id.moment_tip_num);
        tipNumView.setVisibility(GONE);
        newTipView = (View) v.findViewById(R.id.new_moment_tip);
        newTipView.setVisibility(GONE);
    }
    /**
     * 关联动态数回调,常规处理为显示动态链接
     *
     * @param entry
     */
    @Override
    protected void onMomentInfo(MomentEntry entry) {
        if (entry == null) return;
        // The listener hears about every entry, even one with isOpen other than 1, which leaves
        // the row's text and tips unchanged.
        if (momentListener != null) momentListener.onMomentLoaded(entry);
        if (entry.isOpen == 1) {
            // Emoji are drawn at 23dp square so they match the text row.
            int defaultSize = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 23);
            CharSequence txt = EmojiFormatter.format(entry.text, entry.links, defaultSize, defaultSize);
            typeText.setText(txt);

            // 登录用户有权限查看动态未读数信息
            if (userId == myUserId){
                //访问自己主页的动态则应该显示未读数
                if (entry.unreadNum > 0) {
                    // 更新未读数
                    showNewMomentTip(entry.unreadNum + "");
                    //隐藏new标志
                    newTipView.setVisibility(GONE);
                } else {
                    // With no unread count, hasNewFeed equal to 1 sets the flag, the marker and
                    // the bar tip; any other value clears all three.
                    tipNumView.setVisibility(GONE);
                    // 显示是否新动态
                    if (entry.hasNewFeed == 1){

                        SpManager.getInstance().putBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId, true);
                        // 显示new标志
                        newTipView.setVisibility(VISIBLE);

                        MessageTipManager.getInstance().addTipOnHomePageBar(tabId);
                    } else {

                        SpManager.getInstance().putBoolean2("HAVE_NEW_MOMENT_TIP_" + tabId, false);
                        newTipView.setVisibility(GONE);
                        //隐藏主页动态小红点
                        MessageTipManager.getInstance().hideTipOnHomePageBar(tabId);
                    }
                }
            } else {
                // 访问他人页面时不显示new和num提示
                tipNumView.setVisibility(GONE);
                // Another user's page never shows either tip, and the shared flag and bar tip are
                // left as they were.
                newTipView.setVisibility(GONE);
            }


        }
    }
}
