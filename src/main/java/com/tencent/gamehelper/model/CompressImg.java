package com.tencent.gamehelper.model;

/**
 * One picture to compress before upload: the source file, the compressed file, the compressed
 * size in pixels and the picture's position in the composer.
 */
public class CompressImg {
    public String srcPath;
    public String outPath;
    public int width;
    public int height;
    public int position;
}
