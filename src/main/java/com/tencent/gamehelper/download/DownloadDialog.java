/*
 * Shows one update download: a progress bar with percentage and speed, a scrolling info text, and
 * a retry panel that replaces the download panel after a failure. Callers push progress through
 * updateProgress, and when the bar reaches its maximum the install button is enabled and
 * relabelled and the progress views are hidden. Clicks go to two optional listeners, one for
 * cancel and install and one for retry and open-browser. Every button except retry also dismisses
 * the dialog.
 */
package com.tencent.gamehelper.download;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * 正在下载进度条对话框
 * 下载完成后进度条隐藏，Button变为“安装”，点击“安装”开始安装程序
 * 
 */
public class DownloadDialog extends Dialog implements View.OnClickListener
{
    /** 取消button */
    private Button negativeButton;
    /** 安装button */
    private Button positiveButton;
    /** 打开浏览器button */
    private Button openBrowserButton;
    /** 重试button */
    private Button retryButton;
    
    /** 进度条 */
    private ProgressBar progressBar;
    /** 进度信息 */
    private TextView progressText;
    /** 速度 */
    private TextView speedText;
    /** 升级信息文本 */
    private TextView infoText;
    /** 升级信息滚动view */
    private ScrollView infoScroll;
    /** 对话框监听器 */
    private DownloadDialogListener actionListener;
    /** 重试对话框监听器 */
    private DownloadRetryListener retryListener;
    
    /** 重试view */
    private View retryView;
    /** 下载view */
    private View downloadView;
    
    /** 升级信息最大高度 */
    private float maxHeight;
    /** 重试时回传的索引 */
    private int failedIndex;
    
    /**
     * 构造器
     * @param context
     */
    public DownloadDialog(Context context)
    {
        super(context, R.style.loading_dialog);
        // The layout must be set before initViews, because findViewById searches this content
        // view.
        setContentView(R.layout.dialog_update_download);
        
        initViews();

        Resources rs = context.getResources();
        // Pixel height above which setInfo caps the info scroller.
        maxHeight = rs.getDimension(R.dimen.scrollbar_maxheight);
    }


    /**
     * 初始化View
     */
    private void initViews()
    {
        negativeButton = (Button) findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(this);
        
        positiveButton = (Button) findViewById(R.id.btnPositive);
        // Stays disabled until updateProgress sees the bar full, so install cannot be clicked
        // mid-download.
        positiveButton.setEnabled(false);
        positiveButton.setOnClickListener(this);
        
        openBrowserButton = (Button) findViewById(R.id.btnOpenBrowser);
        openBrowserButton.setOnClickListener(this);
        
        retryButton = (Button) findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        
        progressBar = (ProgressBar) findViewById(R.id.pbDownload);
        progressText = (TextView) findViewById(R.id.tvDownloadProgress);
        speedText = (TextView) findViewById(R.id.tvDownloadSpped);
        
        infoText = (TextView) findViewById(R.id.tvUpdateInfo);
        infoScroll = (ScrollView) findViewById(R.id.scrollView);
        
        retryView = findViewById(R.id.download_retry_view);
        downloadView = findViewById(R.id.download_view);
    }


    /**
     * 点击监听
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btnNegative:
                if (actionListener != null)
                {
                    actionListener.onCancel();
                }
                // Dismisses even when no listener is set.
                dismiss();
                break;
            case R.id.btnPositive:
                if (actionListener != null)
                {
                    actionListener.onInstall();
                }
                dismiss();
                break;
            case R.id.btnOpenBrowser:
                if (retryListener != null)
                {
                    retryListener.onOpenBrowser();
                }
                dismiss();
                break;
            case R.id.btnRetry:
                // Retry keeps the dialog open and swaps back to the download panel, passing on the
                // index stored by showRetryView.
                retryView.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                if (retryListener != null)
                {
                    retryListener.onRetry(failedIndex);
                }
                break;
        }
    }


    /**
     * 设置信息
     * @param info
     */
    public void setInfo(String info)
    {
        infoText.setText(info);
        
        // Both specs 0 mean UNSPECIFIED, so the text is measured with no width limit.
        infoText.measure(0, 0);
        // Text taller than maxHeight gets a scroller fixed at maxHeight so it scrolls; shorter
        // text makes the scroller wrap it.
        if (infoText.getMeasuredHeight() > maxHeight)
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
    }

    /**
     * 更新下载进度条
     * @param progress 下载百分比
     * @param speed 下载速度
     */
    public void updateProgress(double progress, double speed)
    {
        // progress is a fraction from 0 to 1 and speed is already in KB/s; for example, progress
        // 0.4567 and speed 250 show "45.67%" and "250.00K/s".
        String text = String.format("%.2f", speed);
        speedText.setText(text + "K/s");
        
        String string = String.format("%.2f", progress*100);
        progressText.setText(string + "%");
        
        // The product is truncated, so with a max of 100 a progress of 0.999 sets 99 and the
        // dialog stays in download mode; only progress of 1.0 or more reaches max.
        progressBar.setProgress((int) (progressBar.getMax() * progress));
        if (progressBar.getProgress() == progressBar.getMax())
        {
            positiveButton.setEnabled(true);
            positiveButton.setText(getContext().getString(R.string.install));
            setProgressVisibility(View.GONE);
        }
    }
    
    
    /**
     * 显示重试View
     * @param index
     */
    public void showRetryView(int index)
    {
        // Kept until the retry button hands it to onRetry.
        failedIndex = index;
        retryView.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
    }
    

    /**
     * 设置进度条视图可见性
     * @param visibility 可见性
     */
    public void setProgressVisibility(int visibility)
    {
        // Shows or hides the bar, percentage and speed together; updateProgress passes GONE here
        // on completion.
        progressBar.setVisibility(visibility);
        progressText.setVisibility(visibility);
        speedText.setVisibility(visibility);
    }


    /**
     * 设置下载对话框监听器
     * @param listener
     */
    public void setActionListener(DownloadDialogListener listener)
    {
        actionListener = listener;
    }


    /**
     * 设置下载失败重试对话框监听器
     * @param listener
     */
    public void setRetryListener(DownloadRetryListener listener)
    {
        retryListener = listener;
    }
}
