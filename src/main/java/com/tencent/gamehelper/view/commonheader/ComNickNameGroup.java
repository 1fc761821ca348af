/*
 * Holds a single-line nickname TextView whose text, colour and size are set from outside; the
 * colour setter falls back to a given default on bad input instead of failing.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.entity.FeedAvatarMapper;

/**
 * Nickname line of a header.
 */
public class ComNickNameGroup extends LinearLayout {
    private final TextView nameView;

    public ComNickNameGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        addView(nameView);
    }

    public void setNickNameData(Context context, FeedAvatarMapper mapper) {
        nameView.setText(mapper.nickname);
    }

    /**
     * color is "#RRGGBB" or similar; when empty or not a colour, defaultColor is used.
     */
    public void setNickNameColor(String color, int defaultColor) {
        int value = defaultColor;
        // Null and empty strings skip parsing; anything Color.parseColor rejects, such as "#12",
        // throws IllegalArgumentException and also leaves defaultColor.
        if (!TextUtils.isEmpty(color)) {
            try {
                value = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                value = defaultColor;
            }
        }
        nameView.setTextColor(value);
    }

    public void setNameTextSize(int unit, float size) {
        nameView.setTextSize(unit, size);
    }
}
