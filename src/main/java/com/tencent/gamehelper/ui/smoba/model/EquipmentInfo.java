package com.tencent.gamehelper.ui.smoba.model;

/**
 * One item a player ended the match with: its id and the URL of its icon.
 */
public class EquipmentInfo {
    public int equId;
    public String iconUrl;
}
