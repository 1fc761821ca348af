package com.tencent.gamehelper.ui.smoba.model;

/**
 * The head of a match record: when it was played, how long it took (seconds), its mode and map.
 */
public class BattleSummary {
    public String eventTime;
    public int usedTime;
    public String pvpTypeName;
    public String mapName;
}
