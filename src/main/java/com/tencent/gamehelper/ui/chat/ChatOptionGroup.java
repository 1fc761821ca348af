/*
 * Plain holder for a titled list of options and the index of the one that is selected.
 */
package com.tencent.gamehelper.ui.chat;

import java.util.List;

public class ChatOptionGroup {
    public ChatOptionGroup() {
    }

    public List items;
    public int selectedIndex;
    public String title;
}
