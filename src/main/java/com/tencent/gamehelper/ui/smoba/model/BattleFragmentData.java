package com.tencent.gamehelper.ui.smoba.model;

import java.util.List;

/**
 * What the match record page shows: the rows (own camp first), the own camp's size, the hero
 * and item-detail URLs, whether the record is the viewer's own, and the match head.
 */
public class BattleFragmentData {
    private List<BattleItem> items;
    private int teamSize;
    private String heroUrl;
    private String equipmentDetailUrl;
    private boolean owner;
    private BattleSummary summary;

    public List<BattleItem> getItems() {
        return items;
    }

    public void setItems(List<BattleItem> items) {
        this.items = items;
    }

    public int getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(int teamSize) {
        this.teamSize = teamSize;
    }

    public String getHeroUrl() {
        return heroUrl;
    }

    public void setHeroUrl(String heroUrl) {
        this.heroUrl = heroUrl;
    }

    public String getEquipmentDetailUrl() {
        return equipmentDetailUrl;
    }

    public void setEquipmentDetailUrl(String equipmentDetailUrl) {
        this.equipmentDetailUrl = equipmentDetailUrl;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public BattleSummary getSummary() {
        return summary;
    }

    public void setSummary(BattleSummary summary) {
        this.summary = summary;
    }
}
