package com.tencent.gamehelper.view.photoview;

/**
 * One avatar page of HeadPagerActivity. The avatar id is also the item id sent when the avatar
 * is hidden or removed; imageUrl is the full picture, cacheUrl the small one; report 1 marks an
 * avatar reported as against the rules.
 */
public class AvatarPhotoItem {
    public String itemId;
    public String avatar;
    public String cacheUrl;
    public String imageUrl;
    public int report;

    public AvatarPhotoItem(String avatar, String cacheUrl, String originUrl, int report) {
        this.itemId = avatar;
        this.avatar = avatar;
        this.cacheUrl = cacheUrl;
        this.imageUrl = originUrl;
        this.report = report;
    }
}
