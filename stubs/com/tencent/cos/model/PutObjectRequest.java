package com.tencent.cos.model;

/**
 * Stand-in for the Tencent COS Android SDK: a request to store the local file srcPath under
 * cosPath, signed with sign.
 */
public class PutObjectRequest {
    private String cosPath;
    private String srcPath;
    private String sign;

    public void setCosPath(String cosPath) {
        this.cosPath = cosPath;
    }

    public String getCosPath() {
        return cosPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }
}
