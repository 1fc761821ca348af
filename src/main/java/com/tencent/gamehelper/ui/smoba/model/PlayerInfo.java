package com.tencent.gamehelper.ui.smoba.model;

import java.util.List;

/**
 * One player of a match as the match detail reply gives it: who played, with which hero, the
 * kills and records, the damage shares and rates, the final items and the graded play.
 */
public class PlayerInfo {
    public int isSelf;
    public int isFriend;
    public int roleId;
    public String openId;
    public int winMvp;
    public int loseMvp;
    public int ghostLevel;
    public String gradeLevel;
    public int disGradeLevelId;
    public String heroSkillIcon;
    public int killCnt;
    public int deadCnt;
    public int assistCnt;
    public float gradeGame;
    public String heroIcon;
    public int heroId;
    public String heroName;
    public String roleName;
    public int color;
    public int godLikeCnt;
    public int rampageCnt;
    public int ultraKillCnt;
    public int tripleKillCnt;
    public int maxKill;
    public int maxHurt;
    public int maxAssist;
    public int maxTower;
    public int maxBeHurt;
    public int godLikeCount;
    public int isThrowEgg;
    public long userId;
    public int vest;
    public int jumpType;
    public double totalHurtPercent;
    public double totalHurtHeroCntPercent;
    public double totalBeHurtedCntPercent;
    public int totalHurtHeroCntPerMin;
    public int totalOutputPerMin;
    public int totalBeHurtedCntPerMin;
    public List<EquipmentInfo> equipments;
    public HeroScoreGrade heroScoreGrade;
}
