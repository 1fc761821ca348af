package com.tencent.gamehelper.model;

/**
 * One file to upload: the local path, the path to store it under, its URL once stored, its size
 * in pixels and its place in the upload order.
 */
public class UploadFile {
    public String filePath;
    public String destPath;
    public String resourceUrl;
    public int width;
    public int height;
    public int index;
}
