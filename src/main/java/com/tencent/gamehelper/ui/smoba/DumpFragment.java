/*
 * Shows one TextView built in code, holding a fixed text followed by the fragment id; refreshData
 * does nothing.
 */
package com.tencent.gamehelper.ui.smoba;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.ui.main.BaseContentFragment;

public class DumpFragment extends BaseContentFragment {

    /**
     * The id is read during field initialization, before the fragment is attached.
     */
    private String content = "一个简单的Fragment\n" + this.getId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        TextView tv = new TextView(container.getContext());
        tv.setText(content);

        return tv;
    }

    @Override
    public void refreshData() {

    }
}
