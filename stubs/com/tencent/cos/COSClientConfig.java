package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

/**
 * Stand-in for the Tencent COS Android SDK: client settings; only the region end point is kept.
 */
public class COSClientConfig {
    private COSEndPoint endPoint;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }

    public COSEndPoint getEndPoint() {
        return endPoint;
    }
}
