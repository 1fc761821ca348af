/*
 * Builds styled TextView text from ordered segments. append queues one segment with its size, text
 * color and background color and returns the builder for chaining. applyTo joins all segment texts
 * and lays spans over each segment's own character range.
 */
package com.tencent.gamehelper.ui.signin;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SpannableTextBuilder {
    private List spans = new LinkedList();

    public SpannableTextBuilder append(String content, int contentSize, int contentColor, int backgroundColor) {
        // Null content adds nothing, so the offsets in applyTo count only appended texts.
        if (content != null) {
            SpanSegment span = new SpanSegment(this);
            span.text = content;
            span.textSize = contentSize;
            span.textColor = contentColor;
            span.backgroundColor = backgroundColor;
            spans.add(span);
        }
        return this;
    }

    /**
     * Offsets advance by each segment's length: for segments "ab" then "c", spans cover [0,2) and
     * then [2,3). Sizes go to AbsoluteSizeSpan as pixels, and a ClickSpan is added only for a
     * segment that has a listener.
     */
    public void applyTo(TextView textView) {

        StringBuilder sb = new StringBuilder();
        for (Iterator iterator = spans.iterator(); iterator.hasNext();) {
            SpanSegment ss = (SpanSegment) iterator.next();
            sb.append(ss.text);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        int offset = 0;
        for (Iterator iterator = spans.iterator(); iterator.hasNext();) {
            SpanSegment span = (SpanSegment) iterator.next();
            if (span.clickListener != null) {
                ClickSpan cs = new ClickSpan(span.clickListener);
                builder.setSpan(cs, offset, offset + span.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(span.textColor);
            builder.setSpan(fcs, offset, offset + span.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            BackgroundColorSpan bcs = new BackgroundColorSpan(span.backgroundColor);
            builder.setSpan(bcs, offset, offset + span.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            AbsoluteSizeSpan sas = new AbsoluteSizeSpan(span.textSize);
            builder.setSpan(sas, offset, offset + span.text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            offset += span.text.length();
        }

        // LinkMovementMethod routes taps to ClickSpan.onClick; without it, clickable spans do not
        // respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }
}
