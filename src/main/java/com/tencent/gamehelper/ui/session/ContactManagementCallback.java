package com.tencent.gamehelper.ui.session;

/**
 * Told by the session list when the user asks to manage contacts (MessageFragment then shows its
 * contacts page).
 */
public interface ContactManagementCallback {
    void onContactManagementRequested();
}
