/*
 * Maps an app package name to a key string for its QQ_ or WX_ share app id. Each constant is the
 * receiver of equals, so a null or unknown package name falls through the chain to the MAIN key.
 */
package com.tencent.gamehelper.ui.share;

public class ShareAppIds
{
  public static String getAppId(String appPackageName)
  {
    // Four known packages get their own key; any other value, including null, yields the main key.
    return "com.tencent.gamehelper".equals(appPackageName) ? "QQ_APP_ID_MAIN" : "com.tencent.gamehelper.wuxia".equals(appPackageName) ? "QQ_APP_ID_WUXIA" : "com.tencent.gamehelper.nz".equals(appPackageName) ? "QQ_APP_ID_NZ" : "com.tencent.gamehelper.xw".equals(appPackageName) ? "QQ_APP_ID_XW" : "QQ_APP_ID_MAIN";
  }

  public static final String getWxAppId(String appPackageName)
  {
    return "com.tencent.gamehelper".equals(appPackageName) ? "WX_APP_ID_MAIN" : "com.tencent.gamehelper.wuxia".equals(appPackageName) ? "WX_APP_ID_WUXIA" : "com.tencent.gamehelper.nz".equals(appPackageName) ? "WX_APP_ID_NZ" : "com.tencent.gamehelper.xw".equals(appPackageName) ? "WX_APP_ID_XW" : "WX_APP_ID_MAIN";
  }
}
