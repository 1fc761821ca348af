package com.tencent.gamehelper.ui.smoba.model;

/**
 * One graded part of a player's play in a match: its name, its score and the letter grade.
 */
public class HeroScore {
    public String name;
    public float base;
    public String letter;
}
