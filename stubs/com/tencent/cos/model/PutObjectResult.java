package com.tencent.cos.model;

/**
 * Stand-in for the Tencent COS Android SDK: the outcome of a put. code 0 is success, with the
 * stored file's URL in access_url; -96 means the signature has expired.
 */
public class PutObjectResult {
    public static final int CODE_SIGN_EXPIRED = -96;

    public int code;
    public String msg;
    public String access_url;
}
