package com.tencent.gamehelper.ui.smoba.model;

/**
 * One camp's totals in a match: kills, deaths, assists and the small and big dragons it took.
 */
public class TeamStats {
    public boolean isBlue;
    public int killCnt;
    public int deadCnt;
    public int assistCnt;
    public int ldragonCnt;
    public int bdragonCnt;
}
