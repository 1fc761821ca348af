/*
 * Prefixes a moment's text with a bracketed corner mark coloured from the app palette.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.tencent.gamehelper.R;

/**
 * Text layout of moment contents.
 */
public class LayoutHelper {
    private final Context context;

    public LayoutHelper(Context context) {
        this.context = context;
    }

    /**
     * text behind its corner mark, e.g. "【置顶】text", the mark coloured; text alone without one.
     */
    public CharSequence buildCornerText(String corner, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty corner adds nothing, and the text stays unstyled.
        if (!TextUtils.isEmpty(corner)) {
            builder.append("【").append(corner).append("】");
            // The span runs from 0 to the length so far, so it covers only the brackets and the
            // mark and the text appended after stays plain. Corner "置顶" gives a span over 4
            // characters.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c2)), 0, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text);
        return builder;
    }
}
