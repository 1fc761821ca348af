/*
 * Serializable data holder for one channel: its id, name, url, banner text, type and display
 * flags, plus button-type constants, negative id constants and an optional list of nested
 * channels.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelBean implements Serializable {
    private static final long serialVersionUID = -4584462358199914681L;

    public static final int BUTTON_NORMAL = 0;
    public static final int BUTTON_COLLECTION = 1;

    public static final int ID_COLLECTION = -1;
    public static final int BUTTON_SMOBA_MOMENT = 2;
    public static final int ID_SMOBA_MOMENT = -2;

    public String banners;
    public String url;
    public long channelId;
    public String channelName;
    public int showLeagueBtn;
    public boolean cache;
    public int buttonType;
    /**
     * Children are the same type, so channels form a tree that serializes together with its
     * parent.
     */
    public ArrayList<ChannelBean> subChannels;
    public int urlType;
    public String type;
}
