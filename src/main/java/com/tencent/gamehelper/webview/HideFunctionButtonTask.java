/*
 * Runnable that undoes ShowFunctionButtonTask by removing the toolbar function button's click
 * listener and hiding the button.
 */
package com.tencent.gamehelper.webview;

import android.view.View;

import com.tencent.gamehelper.R;

class HideFunctionButtonTask implements Runnable {

    final LocalInterface localInterface;

    HideFunctionButtonTask(LocalInterface localInterface) {
        this.localInterface = localInterface;
    }

    @Override
    public void run() {
        // Dropping the listener means the view no longer holds the FunctionButtonClickListener and
        // its URL.
        localInterface.fragment.toolbarView.findViewById(R.id.funcation).setOnClickListener(null);
        localInterface.fragment.toolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
    }

}
