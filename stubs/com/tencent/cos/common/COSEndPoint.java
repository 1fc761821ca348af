package com.tencent.cos.common;

/**
 * Stand-in for the Tencent COS Android SDK: the COS regions; the stand-in stores every file with
 * the app's backend, whatever the region.
 */
public enum COSEndPoint {
    COS_GZ
}
