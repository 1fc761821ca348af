/*
 * Renders a time-divider row. The item's time is turned into a relative label by TimeUtils, and
 * labels for recent days are then shortened to clock times.
 */
package com.tencent.gamehelper.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChatItemView extends ChatItemView {
    public TextView timeView;

    public TimeChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_time_view;
    }

    @Override
    protected void initViews() {
        this.timeView = (TextView) findViewById(R.id.chat_session_item_time);
    }

    @SuppressLint({"SimpleDateFormat"})
    @Override
    protected void refresh() {
        // ChatItem.time holds seconds, while Date and the formatter take milliseconds; for
        // example, 90 s becomes 90,000 ms.
        long j = this.item.time * 1000;
        Date date = new Date(j);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String formatRelativeTime = com.tencent.gamehelper.util.TimeUtils.formatRelativeTime(j, simpleDateFormat);
        // A result containing 年 is kept unchanged. Otherwise 昨天 and 前天 get a tab and HH:mm
        // appended (e.g. 昨天, a tab, then 09:05), 大前天 is replaced by MM-dd HH:mm, and any other
        // label is replaced by HH:mm alone.
        if (!formatRelativeTime.contains("年")) {
            if ("昨天".equals(formatRelativeTime)) {
                formatRelativeTime = "昨天\t" + new SimpleDateFormat("HH:mm").format(date);
            } else if ("前天".equals(formatRelativeTime)) {
                formatRelativeTime = "前天\t" + new SimpleDateFormat("HH:mm").format(date);
            } else if ("大前天".equals(formatRelativeTime)) {
                formatRelativeTime = new SimpleDateFormat("MM-dd HH:mm").format(date);
            } else {
                formatRelativeTime = new SimpleDateFormat("HH:mm").format(date);
            }
        }
        this.timeView.setText(formatRelativeTime);
    }
}
