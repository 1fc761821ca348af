/*
 * Shows a chat message that begins with an underlined, clickable role name followed by
 * emoji-parsed text. bindContent reads the role fields from the message's JSON data and tags the
 * name view with a RoleLinkInfo; roleClickListener reads that tag to open the role page.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.RoleLinkInfo;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import org.json.JSONObject;

/**
 * 角色名 + 自定义内容
 */
public class RoleTipItemView extends ChatItemView {
    private TextView messageView;
    private TextView roleNameView;

    public RoleTipItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindContent() {
        if (item == null || item.msgInfo == null) {
            return;
        }

        MsgInfo data = item.msgInfo;
        // Cleared first because item views are reused, so a parse failure never shows the previous
        // message's name.
        roleNameView.setText("");
        // Only a successful parse adds two leading spaces before the content to make room for the
        // name.
        boolean isValid = false;
        try {
            // Any exception, including f_data not being JSON, is caught; the name then stays empty
            // and the text has no leading spaces.
            JSONObject jsonObject = new JSONObject(data.f_data);
            long roleId = jsonObject.optLong("roleId", -1);
            String roleName = jsonObject.optString("roleName", "");
            RoleLinkInfo mapper = RoleLinkInfo.create(jsonObject.optLong("userId")
                    , roleId
                    , jsonObject.optInt("vest")
                    , jsonObject.optInt("jumpType"));

            roleNameView.setText("" + roleName);
            roleNameView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            roleNameView.setTag(R.id.role_id, mapper);
            roleNameView.setOnClickListener(roleClickListener);
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 15 dp converted to pixels and passed twice to parseEmoji.
        int margin = DensityUtils.dp2px(getContext(), 15);
        CharSequence content = EmojiUtil.parseEmoji(((isValid ? "  " : "") + data.f_content + ""), data.f_emojiLinks, margin, margin);

        messageView.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.roletip_msg;
    }

    @Override
    protected void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        roleNameView = (TextView) findViewById(R.id.rolenametip);
    }

    public View.OnClickListener roleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the role page only when the tag holds a RoleLinkInfo and the view's context is
            // an Activity.
            if(v.getTag(R.id.role_id) != null && v.getTag(R.id.role_id) instanceof RoleLinkInfo){
                RoleLinkInfo mapper = (RoleLinkInfo)v.getTag(R.id.role_id);
                if(getContext() instanceof Activity){
                    ComAvatarViewGroup.openRolePage(getContext(), mapper);
                }
            }
        }
    };
}
