/*
 * Shows update information with confirm and cancel buttons and reports the choice to an
 * UpdateClickListener, dismissing the dialog after each. setInfo fits the text height: long text
 * goes in a scroller capped at a fixed height, and short text makes the scroller wrap it. A
 * listener must be set before any button is clicked.
 */
package com.tencent.gamehelper.download;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.Logger;

/**
 * 通用升级对话框
 * 
 */
public class UpdateDialog extends Dialog implements View.OnClickListener
{
    private Button cancelButton;
    private Button confirmButton;
    private TextView infoText;
    private ScrollView infoScroll;
    private UpdateClickListener clickListener;
    /**
     * Maximum scroller height in pixels, read from a dimension resource.
     */
    private float maxHeight;

    public UpdateDialog(Context context)
    {
        super(context, R.style.loading_dialog);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.dialog_update);

        initViews();
        
        Resources rs = context.getResources();
        maxHeight = rs.getDimension(R.dimen.scrollbar_maxheight);
    }


    private void initViews()
    {
        cancelButton = (Button) findViewById(R.id.btnNegative);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btnPositive);
        confirmButton.setOnClickListener(this);

        infoText = (TextView) findViewById(R.id.tvUpdateInfo);
        infoScroll = (ScrollView) findViewById(R.id.scrollView);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnNegative:
                if (clickListener == null)
                {
                    // Clicking with no listener throws instead of dismissing, so setClickListener
                    // must be called before the dialog is shown.
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                else
                {
                    clickListener.onCancel();
                }
                this.dismiss();
                break;
            case R.id.btnPositive:
                if (clickListener == null)
                {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                else
                {
                    clickListener.onConfirm();
                }
                this.dismiss();
                break;
        }
    }

    public void setInfo(String info)
    {
        infoText.setText(info);
        
        // Before layout the view width is 0, so the screen width is used as the available width.
        int availWidth = infoText.getWidth() > 0 ? infoText.getWidth()
                : getContext().getResources().getDisplayMetrics().widthPixels;
        // An AT_MOST width wraps the text as it will wrap on screen, and an UNSPECIFIED height
        // gives its full height.
        infoText.measure(View.MeasureSpec.makeMeasureSpec(availWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int curHeight = infoText.getMeasuredHeight();
        // With maxHeight 300 px, text measuring 450 px gets a 300 px scroller and scrolls, while
        // 200 px text makes the scroller wrap it.
        if (curHeight > maxHeight)
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) maxHeight);
            infoScroll.setLayoutParams(lp);
        }
        else
        {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            infoScroll.setLayoutParams(lp);
        }
        
        Logger.logVerbose(getClass() + "" , 
                "text height " + curHeight + "  maxheight " + maxHeight);
    }

    public void setClickListener(UpdateClickListener listener)
    {
        this.clickListener = listener;
    }

}
