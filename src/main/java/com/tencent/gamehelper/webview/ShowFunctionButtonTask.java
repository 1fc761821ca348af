/*
 * Runnable that shows the toolbar's function button with the given text and attaches a
 * FunctionButtonClickListener that loads the given URL on tap. HideFunctionButtonTask reverses it.
 */
package com.tencent.gamehelper.webview;

import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

class ShowFunctionButtonTask implements Runnable {

    final LocalInterface localInterface;
    private final String text;
    private final String url;

    ShowFunctionButtonTask(LocalInterface localInterface, String text, String url) {
        this.localInterface = localInterface;
        this.text = text;
        this.url = url;
    }

    @Override
    public void run() {
        TextView textView = (TextView) localInterface.fragment.toolbarView.findViewById(R.id.funcation);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        // The new listener replaces any earlier one, so the button always loads the URL from the
        // most recent call.
        textView.setOnClickListener(new FunctionButtonClickListener(this, url));
    }

}
