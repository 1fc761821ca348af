package com.tencent.gamehelper.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;

/**
 * The panel on which the owner of an open-black room picks its state: a tap sends the handler
 * message 0 (recruiting) or 1 (resting). The current state is shown selected.
 */
public class OpenBlackStatusView extends LinearLayout implements View.OnClickListener {
    private Handler handler;

    public OpenBlackStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.status_recruit).setOnClickListener(this);
        findViewById(R.id.status_rest).setOnClickListener(this);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setStatus(int status) {
        findViewById(R.id.status_recruit).setSelected(status == 0);
        findViewById(R.id.status_rest).setSelected(status == 1);
    }

    /** Closes the panel; onDismissed runs once it is gone. */
    public void dismiss(Runnable onDismissed) {
        setVisibility(GONE);
        onDismissed.run();
    }

    @Override
    public void onClick(View v) {
        if (handler != null) {
            handler.sendEmptyMessage(v.getId() == R.id.status_recruit ? 0 : 1);
        }
    }
}
