/*
 * Asks the user whether to update. It shows the update notes in a scroll area whose height is
 * capped, plus two buttons. Both buttons report through a single UpdateClickListener and then
 * dismiss the dialog, so the listener must be set before either button is clicked. setUpdateInfo
 * sizes the notes area by comparing the measured text height with a cap read from resources in the
 * constructor.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.Logger;

public class UpdatedDialog extends Dialog implements View.OnClickListener {

    private Button negativeButton;
    private Button positiveButton;

    private TextView updateInfoText;
    private ScrollView scrollView;

    private UpdateClickListener updateClickListener;

    private float maxInfoHeight;

    public UpdatedDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_update);
        initViews();
        maxInfoHeight = context.getResources().getDimension(R.dimen.scrollbar_maxheight);
    }

    private void initViews() {
        negativeButton = (Button) findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(this);
        positiveButton = (Button) findViewById(R.id.btnPositive);
        positiveButton.setOnClickListener(this);
        updateInfoText = (TextView) findViewById(R.id.tvUpdateInfo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, either button throws IllegalArgumentException before dismiss
        // runs, so the dialog stays open. Any other view that uses this listener falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.btnNegative:
                if (updateClickListener == null) {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                } else {
                    updateClickListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btnPositive:
                if (updateClickListener == null) {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                } else {
                    updateClickListener.onUpdate();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setUpdateInfo(String info) {
        updateInfoText.setText(info);
        // UNSPECIFIED measure specs give the text's height with no limit from the parent. Above
        // the cap, the scroll view is fixed at the cap: a 450px text with a 300px cap gives a
        // 300px area. Otherwise the scroll view wraps the text.
        updateInfoText.measure(0, 0);
        int realHeight = updateInfoText.getMeasuredHeight();
        if (realHeight > maxInfoHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) maxInfoHeight);
            scrollView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        }
        Logger.logDebug(String.valueOf(getClass()), "text height " + realHeight + "  maxheight " + maxInfoHeight);
    }

    public void setUpdateClickListener(UpdateClickListener updateClickListener) {
        this.updateClickListener = updateClickListener;
    }

    public interface UpdateClickListener {
        void onUpdate();
        void onCancel();
    }
}
