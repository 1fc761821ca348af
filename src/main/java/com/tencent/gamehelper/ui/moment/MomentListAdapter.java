package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.common.CommentHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Builds the like line and the comment lines under a moment. Likes and comments are JSON objects
 * with "nickname" and, for comments, "text".
 */
public class MomentListAdapter {
    private final Context context;
    private final CommentHelper commentHelper;

    public MomentListAdapter(Context context, CommentHelper commentHelper) {
        this.context = context;
        this.commentHelper = commentHelper;
    }

    /**
     * "a, b, c" followed by "等N人觉得很赞" with the total.
     */
    public SpannableStringBuilder buildLikeText(List likeItems, String likeTotal) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < likeItems.size(); i++) {
            if (i > 0) {
                builder.append("，");
            }
            builder.append(((JSONObject) likeItems.get(i)).optString("nickname"));
        }
        builder.append(context.getString(R.string.moment_like_total, likeTotal));
        return builder;
    }

    /**
     * One "name: text" line per comment, then "all comments" when showAll; tapping a line or the
     * entry opens the moment to comment.
     */
    public SpannableStringBuilder buildCommentText(List commentItems, boolean showAll) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < commentItems.size(); i++) {
            JSONObject comment = (JSONObject) commentItems.get(i);
            if (i > 0) {
                builder.append("\n");
            }
            int start = builder.length();
            builder.append(comment.optString("nickname")).append("：").append(comment.optString("text"));
            builder.setSpan(new CommentSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (showAll) {
            builder.append("\n");
            int start = builder.length();
            builder.append(context.getString(R.string.moment_all_comments));
            builder.setSpan(new CommentSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private class CommentSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            commentHelper.onCommentClick();
        }
    }
}
