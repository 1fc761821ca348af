package com.tencent.gamehelper.view.photoview;

import java.io.Serializable;

/**
 * One picture handed to the picture viewer: its id, its thumbnail's URL and its own URL or path
 * (image). Serializable, so lists of them travel in intents.
 */
public class ImgUri implements Serializable {
    public String id;
    public String thumbUrl;
    public String image;
    public int type;

    public ImgUri(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public ImgUri(String id, String thumbUrl, String image, int type) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.image = image;
        this.type = type;
    }
}
