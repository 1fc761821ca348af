package com.tencent.gamehelper.ui.information;

class ReloadRunnable implements Runnable {
    final ReloadClickListener outer;
    private final String url;

    ReloadRunnable(ReloadClickListener paramReloadClickListener, String paramString) {
        this.outer = paramReloadClickListener;
        this.url = paramString;
    }

    @Override
    public void run() {
        outer.outer.activity.webView.loadUrl(url);
        outer.outer.activity.webViewTipsHelper.showContent();
    }
}
