/*
 * Handles taps inside comment rows built by CommentListAdapter and picks the action by the tapped
 * view's id. Avatar and role-info taps open RoleAttributeActivity for the role id tagged on the
 * view. A praise tap on a comment not yet praised updates the row at once. It then stores the
 * comment, its target id and the praise layout in the adapter and sends a CommentUpScene. The
 * result reaches adapter.praiseCallback, which reads those same adapter fields to keep or undo the
 * change.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.CommentUpScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;

class CommentClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    CommentClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tgt_comment_roleinfos_view:
        case R.id.tgt_comment_iv_head: {
            Intent it = new Intent();
            // getView attaches this listener only together with the comment_role_id tag, so the
            // unboxing reads a tag set for this row.
            long roleId = (Long) v.getTag(R.id.comment_role_id);
            it.setClass(adapter.context, RoleAttributeActivity.class);
            it.putExtra("key_chat_type", 0);
            it.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY",
                    roleId);
            Role currentRole = AccountMgr.getInstance().getCurrentRole();
            // With no current role, -1 is sent; messaging is turned off only when the tapped role
            // is the user's own current role.
            it.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY",
                    currentRole == null ? -1L : currentRole.f_roleId);
            if (currentRole != null && currentRole.f_roleId == roleId)
                it.putExtra("KEY_CAN_SEND_MESSAGE", false);
            else
                it.putExtra("KEY_CAN_SEND_MESSAGE", true);
            adapter.context.startActivity(it);
            break;
        }
        case R.id.tgt_layout_praise:
            Comment comment = (Comment) v
                    .getTag(R.id.information_comment_bean);
            if (!comment.f_isGood) {

                String targetId = comment.f_targetId;
                String commentId = comment.f_commentId;

                // These adapter fields are shared with CommentGoodCallback and each praise tap
                // overwrites them, so the callback acts on the most recently tapped comment.
                adapter.targetId = targetId;

                adapter.praisedComment = comment;
                adapter.praisedComment.f_isGood = true;

                // The tag holds the praise layout itself, so the icon and the count are looked up
                // inside it.
                adapter.goodView = (View) v
                        .getTag(R.id.information_comment_view_good);
                View goodIcon = adapter.goodView
                        .findViewById(R.id.tgt_comment_iv_good);
                goodIcon.setBackgroundResource(R.drawable.comment_good_check);
                TextView goodAmountText = (TextView) adapter.goodView
                        .findViewById(R.id.tgt_comment_tv_good_amount);
                try {
                    // The count goes up before the server answers, e.g. "7" becomes "8"; text that
                    // does not parse as an integer is replaced by "1".
                    int goodAmount = Integer.valueOf(
                            goodAmountText.getText().toString()).intValue();
                    goodAmount++;
                    goodAmountText.setText(goodAmount + "");
                } catch (NumberFormatException e) {

                    goodAmountText.setText("1");
                    e.printStackTrace();
                }

                CommentUpScene sc = new CommentUpScene(100, adapter.praiseCallback, targetId,
                        commentId, 0);
                SceneCenter.getInstance().sendInThread(sc);
            }
            break;

        default:
            break;
        }
    }
}
