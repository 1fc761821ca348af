/*
 * Builds and positions a small floating action menu for either a chat message or a chat session,
 * reusing one three-slot layout (funtion1 to funtion3) for both. The message constructor uses the
 * current role, the chatting contact and the message sender to decide which slots show and what
 * they say, and gives every slot one shared click listener. The session constructor instead wires
 * separate pin and delete listeners. The listeners receive this popup, so they can reach its
 * fields and the package-private actions below. showAt then displays the built menu above an
 * anchor view.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.WheelView;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.ReportRoleNetScene;
import com.tencent.gamehelper.netscene.SceneCenter;
import com.tencent.gamehelper.storage.MsgStorage;

import java.util.ArrayList;

public class ChatActionPopup {
    /**
     * Labels shown in the mute wheel, in wheel order; showMuteDialog preselects index 2, the "1天"
     * entry.
     */
    private String[] muteDurations = {"10分钟", "30分钟", "1天", "7天", "30天", "1年"};
    /**
     * context, contact, msgInfo and role are filled only by the message constructor, and session
     * only by the session constructor, so each action method suits one kind of popup.
     */
    Context context;
    /**
     * One listener instance, built with this popup, serves all three message slots.
     */
    private View.OnClickListener clickListener = new MessageMenuClickListener(this);
    Contact contact;
    MsgInfo msgInfo;
    PopupWindow popupWindow;
    Role role;
    Session session;

    public ChatActionPopup(Context ctx, MsgInfo targetMsg) {
        this(ctx, targetMsg, false);
    }

    public ChatActionPopup(Context ctx, MsgInfo targetMsg, boolean noCopy) {
        this.context = ctx;
        this.msgInfo = targetMsg;
        // The peer contact is looked up by the role id stored under this preference key, not taken
        // from the message; its f_belongToAdmin later chooses the group label.
        this.contact = ContactManager.getInstance().getContact(com.tencent.gamehelper.config.SpManager.getInstance().getLong2("KEY_CHATTING_FRINED_ROLE_ID"));
        this.role = AccountMgr.getInstance().getCurrentRole();
        // If the contact, current role or message is missing, nothing is inflated and popupWindow
        // stays null.
        if (this.contact != null && this.role != null && targetMsg != null) {
            View menuView = LayoutInflater.from(ctx).inflate(R.layout.chat_action_layout, null);
            // Focusable, so a touch outside dismisses it along with the
            // outside-touchable flag and the non-null background.
            this.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
            // Colour 0 is fully transparent, so only the layout's own drawing shows.
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            TextView slot1 = (TextView) menuView.findViewById(R.id.funtion1);
            slot1.setOnClickListener(this.clickListener);
            TextView slot2 = (TextView) menuView.findViewById(R.id.funtion2);
            slot2.setOnClickListener(this.clickListener);
            TextView slot3 = (TextView) menuView.findViewById(R.id.funtion3);
            slot3.setOnClickListener(this.clickListener);
            // Own message: no report or mute, and slot 3 becomes delete. With noCopy, only that single
            // delete entry remains, with its own single-item background.
            if (this.role.f_roleId == targetMsg.f_fromRoleId) {
                slot2.setVisibility(View.GONE);
                slot3.setText(ctx.getString(R.string.chat_delete));
                if (noCopy) {
                    slot1.setVisibility(View.GONE);
                    menuView.findViewById(R.id.divider1).setVisibility(View.GONE);
                    menuView.findViewById(R.id.divider2).setVisibility(View.GONE);
                    menuView.findViewById(R.id.triangle).setVisibility(View.GONE);
                    slot3.setBackgroundResource(R.drawable.chat_action_single_selector);
                    // Returning here keeps the report and mute labels set below from overwriting
                    // the delete label in slot 3.
                    return;
                }
                return;
            }
            // Someone else's message. With noCopy, slot 2 is hidden and slot 1 becomes delete.
            slot2.setVisibility(View.VISIBLE);
            if (noCopy) {
                slot2.setVisibility(View.GONE);
                slot1.setText(ctx.getString(R.string.chat_delete));
            }
            // Group messages (positive f_groupId) get the mute label when the contact has
            // f_belongToAdmin == 1, and the report label otherwise; direct messages always get
            // report. Example: f_groupId 12 with f_belongToAdmin 0 gives chat_report.
            if (targetMsg.f_groupId > 0) {
                slot3.setText((!(this.contact.f_belongToAdmin == 1) ? ctx.getString(R.string.chat_report) : ctx.getString(R.string.chat_shutup)));
                return;
            }
            slot3.setText(ctx.getString(R.string.chat_report));
        }
    }

    /**
     * Session menu: slot 1 pins or unpins, slot 2 is hidden and slot 3 deletes. Unlike the message
     * constructor, this one always builds popupWindow.
     */
    public ChatActionPopup(Context ctx, Session targetSession) {
        this.context = ctx;
        this.session = targetSession;
        View menuView = LayoutInflater.from(ctx).inflate(R.layout.chat_action_layout, null);
        this.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        TextView slot1 = (TextView) menuView.findViewById(R.id.funtion1);
        // A positive f_pushTopTime selects the remove-top label, and zero or less selects the
        // make-top label.
        if (targetSession.f_pushTopTime > 0) {
            slot1.setText(ctx.getResources().getString(R.string.session_remove_top));
        } else {
            slot1.setText(ctx.getResources().getString(R.string.session_make_top));
        }
        slot1.setOnClickListener(new SessionPinClickListener(this));
        menuView.findViewById(R.id.funtion2).setVisibility(View.GONE);
        TextView slot3 = (TextView) menuView.findViewById(R.id.funtion3);
        slot3.setText(ctx.getString(R.string.chat_delete));
        slot3.setOnClickListener(new SessionDeleteClickListener(this));
    }

    /**
     * Copies the message content through the text-only android.text.ClipboardManager; it reads
     * msgInfo, so it applies only to message popups.
     */
    final void copyText() {
        ((ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText("" + this.msgInfo.f_content);
    }

    /**
     * MsgStorage.delList takes a list, so the single message is wrapped in one.
     */
    final void deleteMsg() {
        ArrayList msgs = new ArrayList();
        msgs.add(this.msgInfo);
        MsgStorage.getInstance().delList(msgs, true);
    }

    /**
     * Sends a report carrying the reporter's role id, the sender's role id, the message's group
     * id, its content and its emoji links; ChatReportNetCallback receives the reply. Without a
     * message or role nothing is sent.
     */
    final void report() {
        if (this.msgInfo != null && this.role != null) {
            ReportRoleNetScene reportRoleNetScene = new ReportRoleNetScene(this.role.f_roleId, this.msgInfo.f_fromRoleId, this.msgInfo.f_groupId, this.msgInfo.f_content, this.msgInfo.f_emojiLinks);
            reportRoleNetScene.setCallback(new ChatReportNetCallback(this));
            SceneCenter.getInstance().send(reportRoleNetScene);
        }
    }

    /**
     * Shows the mute-duration picker in a dialog; it does nothing without a message or role.
     */
    final void showMuteDialog() {
        if (this.msgInfo != null && this.role != null) {
            Dialog dialog = new Dialog(this.context, R.style.loading_dialog);
            dialog.setContentView(R.layout.dialog_mute);
            WheelView wheelView = (WheelView) dialog.findViewById(R.id.mute_time_list);
            wheelView.setBackgroundRes(R.drawable.wheel_bg);
            wheelView.setCenterRes(R.drawable.wheel_val);
            wheelView.setShadowColors(-285212673, -855638017, 1442840575);
            wheelView.setVisibleItems(5);
            WheelItemAdapter wheelItemAdapter = new WheelItemAdapter(this, this.context, this.muteDurations);
            wheelView.setAdapter(wheelItemAdapter);
            // Both the wheel position and the adapter highlight are set to index 2, so the row
            // first shown as current ("1天") is also the one drawn in the selected colour.
            wheelView.setCurrentItemWithoutAnimation(2);
            wheelItemAdapter.setSelectedIndex(2);
            // Red marks the selected row and the list colour marks the others; both colours are
            // handed to the change and scroll listeners.
            int selectedColor = this.context.getResources().getColor(R.color.red);
            int normalColor = this.context.getResources().getColor(R.color.feedback_game_list_textview);
            wheelView.addChangedListener(new MessageWheelScrollListener(this, wheelItemAdapter, normalColor, selectedColor));
            wheelView.addScrollListener(new MessageWheelListener(this, wheelView, wheelItemAdapter, normalColor, selectedColor));
            // The confirm listener is given the wheel and the dialog; nothing in this class stores
            // the chosen duration.
            dialog.findViewById(R.id.tv_mute).setOnClickListener(new ShutUpDurationConfirmListener(this, wheelView, dialog));
            dialog.show();
        }
    }

    /**
     * Measures the content with UNSPECIFIED specs (mode 0) to get its natural size, then offsets
     * the drop-down so the menu is centred above the anchor. Example: a 300×100 anchor and a
     * 200×80 menu give x = (300−200)/2 = 50 and y = −100−80 = −180, which moves the menu from
     * below the anchor to just over its top.
     */
    public void showAt(View view) {
        View contentView = this.popupWindow.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        this.popupWindow.showAsDropDown(view, (view.getWidth() - contentView.getMeasuredWidth()) / 2, (0 - view.getHeight()) - contentView.getMeasuredHeight());
    }
}
