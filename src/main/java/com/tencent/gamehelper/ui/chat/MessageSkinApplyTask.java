/*
 * Runnable that applies the current skin to the message fragment's view, naming the
 * fragment_message layout as the layout being skinned.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class MessageSkinApplyTask implements Runnable {

    @Override
    public void run() {
        GameSkinManager.getInstance().applySkin(R.layout.fragment_message, fragment.getView());
    }

    MessageSkinApplyTask(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
