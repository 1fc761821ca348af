package com.tencent.gamehelper.ui.moment.model;

import java.io.Serializable;

/**
 * Content of a link moment: the page it opens, its picture and its title.
 */
public class LinkContent implements Serializable {
    public String url;
    public String picUrl;
    public String title;
}
