package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.R;

import java.util.HashMap;

/**
 * The rank badges of a game's roles by "game + rank id" ("wangzhe1" to "wangzhe7" for the seven
 * ranks of game 20001).
 */
public class RankIcons {
    public static final HashMap iconMap = new HashMap();

    static {
        int[] icons = {R.drawable.rank_wangzhe_1, R.drawable.rank_wangzhe_2, R.drawable.rank_wangzhe_3,
                R.drawable.rank_wangzhe_4, R.drawable.rank_wangzhe_5, R.drawable.rank_wangzhe_6, R.drawable.rank_wangzhe_7};
        for (int i = 0; i < icons.length; i++) {
            iconMap.put("wangzhe" + (i + 1), icons[i]);
        }
    }
}
