/*
 * Contract for a chat list's selection and items, plus auto-login and foreground checks.
 */
package com.tencent.gamehelper.ui.chat;

import java.util.List;

public interface ChatSelectionCallback {
    void setSelectedRange(int start, int end);

    void setItems(List items);

    boolean isItemSelected(int pos);

    void tryAutoLogin();

    boolean isAppInForeground();
}
