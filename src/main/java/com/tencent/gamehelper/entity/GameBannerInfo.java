package com.tencent.gamehelper.entity;

/**
 * A game page's banner: its title and the URL of its image.
 */
public class GameBannerInfo {
    public String title;
    public String imageUrl;
}
