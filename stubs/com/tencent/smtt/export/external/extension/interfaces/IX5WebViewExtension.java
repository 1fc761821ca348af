// Stand-in for the X5 core extension (com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension).
package com.tencent.smtt.export.external.extension.interfaces;

/** Present only with an X5 core, which the stand-in never has. */
public interface IX5WebViewExtension {
    int getQQBrowserVersion();
}
