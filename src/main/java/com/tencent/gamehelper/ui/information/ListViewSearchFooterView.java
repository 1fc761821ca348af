/*
 * Footer layout for list search that, after inflation from XML, looks up its progress bar, text
 * and retry button by id.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class ListViewSearchFooterView extends LinearLayout {
    private ProgressBar progressBar;
    private TextView searchText;
    private Button retryButton;
    private int state = -1;

    public ListViewSearchFooterView(Context context) {
        super(context);
    }

    public ListViewSearchFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = (ProgressBar) findViewById(R.id.footer_search_progress);
        searchText = (TextView) findViewById(R.id.footer_search_text);
        retryButton = (Button) findViewById(R.id.footer_search_retry);
    }

}
