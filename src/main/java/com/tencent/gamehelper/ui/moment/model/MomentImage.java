package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

/**
 * One picture in the moment composer: its id, its local path (image), its place in the grid, and
 * whether it is the add-button placeholder instead of a picture.
 */
public class MomentImage implements Serializable {
    public String id;
    public String image;
    public int position;
    public boolean isAddView;

    public MomentImage(String id, String image) {
        this.id = id;
        this.image = image;
    }
}
