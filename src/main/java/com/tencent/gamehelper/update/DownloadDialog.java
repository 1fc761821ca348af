/*
 * Shows an update download in a dialog that switches between a progress view and a retry view. The
 * caller sends progress through updateProgress. When the download ends it calls showInstallButton;
 * when it fails it calls showRetry with an error code. The user's choice comes back through
 * DownloadCompleteListener or DownloadErrorListener. The error code given to showRetry is kept and
 * handed back unchanged when the user taps retry.
 */
package com.tencent.gamehelper.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class DownloadDialog extends Dialog implements View.OnClickListener{

    private ProgressBar progressBar;
    private TextView progressText;
    private TextView speedText;
    private TextView updateInfoText;
    private Button installButton;
    private ScrollView scrollView;

    private DownloadCompleteListener completeListener;

    private View downloadView;
    private View retryView;
    private DownloadErrorListener errorListener;
    /**
     * Set by showRetry and passed to onRetry; it stays 0 until the first failure.
     */
    private int errorCode;

    /**
     * Pixel height read once from the dimension resource in the constructor; setUpdateInfo uses it
     * to cap the update notes area.
     */
    private float maxInfoHeight;

    public DownloadDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_update_download);
        initViews();
        maxInfoHeight = context.getResources().getDimension(R.dimen.scrollbar_maxheight);
    }

    private void initViews() {
        Button button = (Button) findViewById(R.id.btnNegative);
        button.setOnClickListener(this);
        installButton = (Button) findViewById(R.id.btnPositive);
        // Starts disabled and only showInstallButton enables it, so the install callback cannot
        // fire while the download is running.
        installButton.setEnabled(false);
        installButton.setOnClickListener(this);
        button = (Button) findViewById(R.id.btnOpenBrowser);
        button.setOnClickListener(this);
        button = (Button) findViewById(R.id.btnRetry);
        button.setOnClickListener(this);


        progressBar = (ProgressBar) findViewById(R.id.pbDownload);
        progressText = (TextView) findViewById(R.id.tvDownloadProgress);
        speedText = (TextView) findViewById(R.id.tvDownloadSpped);
        updateInfoText = (TextView) findViewById(R.id.tvUpdateInfo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        retryView = findViewById(R.id.download_retry_view);
        downloadView = findViewById(R.id.download_view);
    }

    @Override
    public void onClick(View v) {
        // Cancel, install and open-browser each run their callback and then close the dialog.
        // Retry keeps the dialog open and switches back to the progress view. A listener may be
        // null; then the button only makes its view change or dismisses.
        switch (v.getId()) {
            case R.id.btnNegative:
                if (completeListener != null) {
                    completeListener.onCancel();
                }
                dismiss();
                break;
            case R.id.btnPositive:
                if (completeListener != null) {
                    completeListener.onInstall();
                }
                dismiss();
                break;
            case R.id.btnOpenBrowser:
                if (errorListener != null) {
                    errorListener.onOpenBrowser();
                }
                dismiss();
                break;
            case R.id.btnRetry:
                retryView.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                if (errorListener != null) {
                    errorListener.onRetry(errorCode);
                }
                break;
        }
    }

    public void setUpdateInfo(String info) {
        updateInfoText.setText(info);
        // measure(0, 0) passes UNSPECIFIED specs, so the height is taken without any limit from
        // the parent. With a 300px cap, a 450px text gets a 300px scroll view and the text scrolls
        // inside it; a 200px text leaves the scroll view at wrap_content.
        updateInfoText.measure(0, 0);
        int height = updateInfoText.getMeasuredHeight();
        if (height > maxInfoHeight) {
            // The cast truncates the float cap, so 300.6 becomes 300.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) maxInfoHeight);
            scrollView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * progress is a fraction of the whole, and the speed is shown with a K/s suffix. For progress
     * 0.4567 and speed 123.456 the texts read "123.46K/s" and "45.67%". With a bar max of 100 the
     * bar is set to 45, because the cast truncates.
     */
    public void updateProgress(double progress, double kbpsSpeed) {
        speedText.setText(String.format("%.2f",kbpsSpeed) + "K/s");
        progressText.setText(String.format("%.2f", progress * 100) + "%");
        progressBar.setProgress((int) (progressBar.getMax() * progress));
    }

    /**
     * Once the download is done, this hides the three progress widgets and turns the disabled
     * button into an enabled install button.
     */
    public void showInstallButton() {
        installButton.setEnabled(true);
        installButton.setText(getContext().getString(R.string.install));
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        speedText.setVisibility(View.GONE);
    }

    /**
     * Stores the code for the later retry click and swaps the progress view for the retry view;
     * onClick swaps them back.
     */
    public void showRetry(int errorCode) {
        this.errorCode = errorCode;
        retryView.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
    }

    public void setCompleteListener(DownloadCompleteListener listener) {
        completeListener = listener;
    }

    public void setErrorListener(DownloadErrorListener listener) {
        errorListener = listener;
    }

    public interface DownloadCompleteListener {
        void onCancel();
        void onInstall();
    }

    public interface DownloadErrorListener {
        void onOpenBrowser();
        void onRetry(int errorCode);
    }
}
