package com.tencent.gamehelper.ui.chat.openblack;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;

/**
 * Shares open-black room CHAT_OPEN_BLACK_GROUP_ID with friends and groups: the share picker
 * (ShareToFriendsActivity, share type 5) opens with the room, and this screen closes.
 */
public class ShareBattleRoomActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle room = new Bundle();
        room.putString("KEY_CHAT_SCENES", "OPENBLACK_CHAT_SCENES");
        room.putLong("KEY_CHAT_CONTACT_PRIMARY_KEY", getIntent().getLongExtra("CHAT_OPEN_BLACK_GROUP_ID", 0));
        room.putString("KEY_SHARE_TITLE", "一起开黑");
        Intent intent = new Intent().setClassName(this, "com.tencent.gamehelper.ui.share.ShareToFriendsActivity");
        intent.putExtra("KEY_SHARE_BUNDLE", room);
        intent.putExtra("SHARE_TYPE", 5);
        startActivity(intent);
        finish();
    }
}
