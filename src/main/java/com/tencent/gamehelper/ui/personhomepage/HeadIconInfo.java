/*
 * Value holder for one avatar entry: an id, an image url and a state flag that defaults to 0.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.text.TextUtils;

public class HeadIconInfo {
    public int state; // 1 shows the report mark
    public String id;
    public String url;

    public HeadIconInfo(String id, String url) {
        this.id = id;
        this.url = url;
        this.state = 0;
    }

    public HeadIconInfo(String id, String url, int state) {
        this.id = id;
        this.url = url;
        this.state = state;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if(other != null) {
            if(other == this) {
                result = true;
            } else if(other instanceof HeadIconInfo && TextUtils.equals(((HeadIconInfo)other).id, this.id)) {
                result = true;
            }
        }

        return result;
    }
}
