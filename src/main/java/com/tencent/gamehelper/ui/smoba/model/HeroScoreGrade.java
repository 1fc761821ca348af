package com.tencent.gamehelper.ui.smoba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's graded parts of play in a match and the share of the honour the player earned.
 */
public class HeroScoreGrade {
    public List<HeroScore> scores = new ArrayList<>();
    public float honorPercent;
}
