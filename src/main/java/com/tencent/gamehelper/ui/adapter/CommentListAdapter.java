/*
 * Backs a list of comments split into an optional hot section and a newest section, each with a
 * title row before its comments. getCount, getItem and getItemViewType map row positions onto the
 * two lists and must agree with each other. getView binds a comment row or builds a title row.
 * Comment rows share one CommentClickListener for avatar, role-info and praise taps. That listener
 * and the CommentGoodCallback both read and write the package-visible praise fields here, so a
 * praise goes from tap to request to callback through this adapter's state.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.ui.information.CommentDbHelper;
import com.tencent.gamehelper.ui.skin.GameSkinManager;
import com.tencent.gamehelper.util.Logger;
import com.tencent.gamehelper.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType; getView switches on them.
     */
    private final int VIEW_TYPE_COMMENT = 0;
    private final int VIEW_TYPE_HOT_TITLE = 1;
    private final int VIEW_TYPE_NEWEST_TITLE = 2;
    private final int VIEW_TYPE_RESERVED = 3;

    Context context;
    /**
     * Base for statistic ids: CommentGoodCallback reports statBase + 34 on a successful praise and
     * statBase + 35 on a failed one.
     */
    int statBase;
    int pageSource;
    private List comments;
    private List hotComments;
    private DisplayImageOptions imageOptions;
    /**
     * Praise state shared with CommentClickListener and CommentGoodCallback: the comment being
     * praised, its target id, and the praise layout whose icon and count are updated or restored.
     */
    Comment praisedComment;
    CommentDbHelper informationManager;
    String targetId;
    View goodView;

    public CommentListAdapter(Context context, List comments, int statBase,int pageSource) {
        this.context = context;
        this.comments = comments;
        this.statBase = statBase;
        this.pageSource = pageSource;
        this.hotComments = new ArrayList();
        // Avatars are cached in memory and on disk by the image loader.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        informationManager = CommentDbHelper.getInstance();
    }

    @Override
    public int getCount() {
        int totalCount = 0;
        int hotCount = 0;
        // A non-empty list adds one title row to its items, e.g. 2 hot and 3 newest give 3 + 4 = 7
        // rows; an empty list adds none.
        totalCount = comments.size() == 0 ? 0 : (comments.size() + 1);
        hotCount = hotComments.size() == 0 ? 0 : (hotComments.size() + 1);
        Logger.logDebug("" + getClass(), "total count " + (hotCount + totalCount));
        return totalCount + hotCount;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        int hotCount = hotComments.size();
        int newCount = comments.size();
        // With 2 hot and 3 newest comments, position 0 is the hot title and 1-2 map to hotComments
        // 0-1. Position 3 is the newest title, and 4-6 map to comments 0-2 through position -
        // hotCount - 2. Title positions return null.
        if (hotCount > 0 && position > 0) {
            if (position <= hotCount) {
                result = hotComments.get(position - 1);
            } else if (position > hotCount + 1 && newCount > 0) {
                result = comments.get(position - hotCount - 2);
            }
        } else if (hotCount == 0 && newCount > 0 && position > 0) {
            result = comments.get(position - 1);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        int hotCount = hotComments.size();
        int newCount = comments.size();
        if (hotCount > 0) {
            if (position == 0) {
                viewType = VIEW_TYPE_HOT_TITLE;
            } else if (position == hotCount + 1) {
                viewType = VIEW_TYPE_NEWEST_TITLE;
            } else {
                viewType = VIEW_TYPE_COMMENT;
            }
        } else if (newCount <= 0){
            viewType = -1;
        } else {
            if (position == 0) {
                viewType = VIEW_TYPE_NEWEST_TITLE;
            } else {
                viewType = VIEW_TYPE_COMMENT;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * getItemViewType picks the branch. Comment rows reuse convertView through a CommentViewHolder
     * tag, while title rows are inflated anew on each call.
     */
    @Override
    @SuppressLint({"SimpleDateFormat", "InflateParams", "CutPasteId"})
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (getItemViewType(position))
        {
            case VIEW_TYPE_COMMENT:
                CommentViewHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.item_comment, null);
                    holder = new CommentViewHolder();
                    holder.contentView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_comment);
                    holder.nameView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_name);
                    holder.timeView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_time);
                    holder.goodAmountView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_good_amount);
                    holder.goodIcon = (ImageView) view
                            .findViewById(R.id.tgt_comment_iv_good);
                    holder.headIcon = (ImageView) view
                            .findViewById(R.id.tgt_comment_iv_head);
                    holder.praiseLayout = (LinearLayout) view
                            .findViewById(R.id.tgt_layout_praise);
                    holder.jobView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_job);
                    holder.levelView = (TextView) view
                            .findViewById(R.id.tgt_comment_tv_level);
                    holder.roleInfoLayout = (LinearLayout) view
                            .findViewById(R.id.tgt_comment_roleinfos_view);
                    view.setTag(holder);
                } else {
                    holder = (CommentViewHolder) view.getTag();
                }

                // Only comment-type positions reach here, so getItem returns a Comment and not a
                // title's null.
                Comment comment = (Comment) getItem(position);
                holder.contentView.setText(comment.f_content);
                // Role name, level, job and icon come first. Name and icon fall back to the user
                // fields, and an empty level or job is blanked so a recycled row shows no old
                // text.
                if (!TextUtils.isEmpty(comment.f_roleName)) {
                    holder.nameView.setText(comment.f_roleName);
                } else {
                    holder.nameView.setText(comment.f_userName);
                }
                if (!TextUtils.isEmpty(comment.f_roleLevel)) {
                    holder.levelView.setText("Lv"+comment.f_roleLevel);
                } else {
                    holder.levelView.setText("");
                }
                if (!TextUtils.isEmpty(comment.f_roleJob)) {
                    holder.jobView.setText(comment.f_roleJob);
                } else {
                    holder.jobView.setText("");
                }

                if (!TextUtils.isEmpty(comment.f_roleIcon)) {
                    ImageLoader.getInstance().displayImage(
                            comment.f_roleIcon, holder.headIcon,imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(
                            comment.f_userIcon, holder.headIcon,imageOptions);
                }

                // A new SimpleDateFormat is built for each bind and passed with the comment time
                // to TimeUtils.formatRelativeTime.
                String timeStr = TimeUtils.formatRelativeTime(
                        comment.f_commentTime, new SimpleDateFormat(
                                "yyyy-MM-dd"));
                holder.timeView.setText(timeStr);
                holder.goodAmountView.setText(comment.f_goodAmount + "");
                // A praised comment with a zero count shows "1", matching CommentGoodCallback's
                // rule for a zero up count. The icon is set in both branches because the row may
                // be recycled.
                if (comment.f_isGood) {
                    holder.goodIcon
                            .setBackgroundResource(R.drawable.comment_good_check);
                    if (comment.f_goodAmount == 0) {
                        holder.goodAmountView.setText("1");
                    }
                } else {
                    holder.goodIcon
                            .setBackgroundResource(R.drawable.comment_good_normal);
                }

                // The comment and the praise layout itself are tagged on the praise layout;
                // CommentClickListener reads them back as the bean and the good view.
                holder.praiseLayout.setTag(R.id.information_comment_bean, comment);
                holder.praiseLayout.setTag(R.id.information_comment_view_good,
                        holder.praiseLayout);
                holder.praiseLayout.setOnClickListener(praiseClickListener);
                // The bottom divider is hidden at position 0 when hot comments exist and at the
                // position equal to the hot count; it is shown otherwise.
                if ((hotComments.size() > 0 && position == 0)
                        || position == hotComments.size()) {
                    view.findViewById(R.id.tgt_comment_item_bottom_divider)
                            .setVisibility(View.INVISIBLE);
                } else if (position == comments.size() - 1) {
                    view.findViewById(R.id.tgt_comment_item_bottom_divider)
                            .setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.tgt_comment_item_bottom_divider)
                            .setVisibility(View.VISIBLE);
                }
                long roleId = comment.f_roleId;
                // Comments without a role id get no avatar or role-info listener, so
                // CommentClickListener only sees views that carry a role id tag. One listener
                // object serves praise, avatar and role-info taps and switches on the view id.
                if(roleId==0) {
                    holder.headIcon.setOnClickListener(null);
                    holder.roleInfoLayout.setOnClickListener(null);
                }else{
                    holder.headIcon.setTag(R.id.comment_role_id, roleId);
                    holder.headIcon.setTag(R.id.comment_role_name, comment.f_roleName);
                    holder.headIcon.setOnClickListener(praiseClickListener);
                    holder.roleInfoLayout.setTag(R.id.comment_role_id, roleId);
                    holder.roleInfoLayout.setTag(R.id.comment_role_name, comment.f_roleName);
                    holder.roleInfoLayout.setOnClickListener(praiseClickListener);
                }
                break;
            case VIEW_TYPE_HOT_TITLE:
            case VIEW_TYPE_NEWEST_TITLE:
                // Title rows are not recycled; their text is chosen by type and their background
                // comes from the skin manager.
                view = LayoutInflater.from(context).inflate(R.layout.common_textview, null);
                TextView viewTitle = (TextView) view.findViewById(R.id.comment_title);
                if (getItemViewType(position) == VIEW_TYPE_HOT_TITLE) {
                    viewTitle.setText(context.getString(R.string.comment_hot));
                } else if (getItemViewType(position) == VIEW_TYPE_NEWEST_TITLE) {
                    viewTitle.setText(context.getString(R.string.comment_newest));
                }
                GameSkinManager.getInstance().setBackgroundSkin(viewTitle, "inforamtion_comment_module_bg");
                break;
        }

        return view;
    }

    /**
     * Field initializers run before the constructor body, so the listener and the callback are
     * built before context and the lists are set. They only read those fields later.
     */
    private View.OnClickListener praiseClickListener = new CommentClickListener(this);

    /**
     * Replaces the hot list and refreshes the list view, so the counts and position mapping are
     * worked out again.
     */
    public void setHotComments(List hotComments) {
        this.hotComments = hotComments;
        notifyDataSetChanged();
    }

    /**
     * Clears the list last passed to setHotComments, or the adapter's own empty list, and triggers
     * no refresh here.
     */
    public void clearHotComments() {
        this.hotComments.clear();
    }
    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    DeviceInfoListener praiseCallback = new CommentGoodCallback(this);
}
