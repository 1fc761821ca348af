package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Content of a picture moment: its text, the thumbnails and full pictures, and the size of the
 * first picture (used when there is only one).
 */
public class ContentForm implements Serializable {
    public String text;
    public List<String> thumbUrls = new ArrayList<String>();
    public List<String> imageUrls = new ArrayList<String>();
    public int width;
    public int height;
}
