package com.tencent.gamehelper.ui.skin;

/**
 * The edge of a TextView that GameSkinManager.setDrawableSkin puts a drawable on.
 */
public enum Direction {
    LEFT, TOP, RIGHT, BOTTOM
}
