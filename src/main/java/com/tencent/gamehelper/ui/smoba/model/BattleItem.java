package com.tencent.gamehelper.ui.smoba.model;

/**
 * One row of a match record: a player, the stats of the camp the player fought for, and whether
 * the player is the one whose record is shown.
 */
public class BattleItem {
    public PlayerInfo player;
    public TeamStats teamStats;
    public boolean isSelf;
}
