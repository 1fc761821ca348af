/*
 * Extracts every entry of a zip file under a destination directory, creating folders as needed.
 * Any entry whose resolved path would fall outside that directory is skipped. The method returns
 * false if opening or extracting throws, and files already written stay in place. Otherwise it
 * returns true.
 */
package com.tencent.gamehelper.webview;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static boolean unzip(String zipFile,String DescDir)
    {
        @SuppressWarnings("resource")
        ZipFile zf = null;
        try {

            zf =new ZipFile(zipFile);

            Enumeration entries = zf.entries();
            if(entries==null||zf==null)
                return false;
            // The base directory against which each entry's canonical path is checked.
            File baseDir = new File(DescDir + "/");
            ZipEntry entry;
            while(entries.hasMoreElements()) {
                entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                String entryPath = DescDir+"/"+entryName;
                // Entries such as ../x resolve outside the base and are skipped silently; they do
                // not make the method return false.
                if (!isInside(baseDir, new File(entryPath))) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File directory = new File(entryPath);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                } else {

                    // Parent directories are created even when the zip has no directory entries
                    // for them.
                    String parentPath = entryPath.substring(0, entryPath.lastIndexOf("/"));
                    File file = new File(parentPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // An existing file at the entry path is overwritten.
                    BufferedOutputStream out = new BufferedOutputStream(
                                                new FileOutputStream(DescDir+"/"+entryName));
                    BufferedInputStream in = null;
                    try {
                        in = new BufferedInputStream(zf.getInputStream(entry));
                        byte buf[] = new byte[1024];
                        int len = in.read(buf);
                        while(len!=-1){
                            out.write(buf,0,len);
                            len = in.read(buf);
                        }
                    } finally {
                        // The nested finally closes the input even if closing the output throws.
                        try {
                            out.close();
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                    }
                }
            }
            zf.close();
        }catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the prefix
     * test. Appending the separator stops /data/out2 from matching a base of /data/out.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        // The second test accepts a target that resolves to the base directory itself.
        return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
    }

}
