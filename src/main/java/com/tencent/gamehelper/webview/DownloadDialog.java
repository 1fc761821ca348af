/*
 * Confirmation dialog shown before an offline web package is downloaded, with the file size, the
 * update text and confirm and cancel buttons. Views are looked up once in the constructor.
 * setInfoText then measures the text and caps the scroll area at a height taken from a dimension
 * resource. Either button forwards to the DownloadDialogListener and then dismisses the dialog, so
 * setListener must be called before the dialog is shown.
 */
package com.tencent.gamehelper.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.Logger;

/**
 * desc：下载离线网页应用前展示的对话框，提示本次下载文件的大小等
 **/
public class DownloadDialog extends Dialog implements View.OnClickListener {
    private DownloadDialogListener listener;
    private Button   btnNegative;

    private  Button  btnPositive; //确定
    private TextView  fileSizeText; //文件大小
    private  TextView  updateInfoText;//更新内容文本
    private  ScrollView  scrollView;
    /**
     * Height cap in pixels read from a dimension resource; text taller than this scrolls inside a
     * fixed-height area.
     */
    private float maxHeight;

    public DownloadDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_webiew_download);
        initViews();
        maxHeight =  context.getResources().getDimension(R.dimen.scrollbar_maxheight);
    }


    private void initViews() {
        btnNegative =  (Button)findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(this);
        btnPositive =  (Button)findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(this);
        fileSizeText =  (TextView)findViewById(R.id.tv_fileSize);
        updateInfoText  = (TextView)findViewById(R.id.tvUpdateInfo);
        scrollView = (ScrollView)findViewById(R.id.scrollView);

    }

    public void setInfoText(String info){
        updateInfoText.setText(info);
        // measure(0,0) passes UNSPECIFIED specs, so the height is measured with no width limit and
        // lines break only at explicit line breaks.
        updateInfoText.measure(0,0);

        int  textHeight = updateInfoText.getMeasuredHeight();

        // Example: with a 300px cap, text measuring 500px gets a scroll view fixed at 300px, while
        // 120px text gets a wrap-content scroll view.
        if(textHeight > maxHeight){
            LinearLayout.LayoutParams   params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)maxHeight);
            scrollView.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams   params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            scrollView.setLayoutParams(params);
        }

        Logger.logVerbose(""+ getClass(),"text height " + textHeight +"  maxheight " +maxHeight );
    }



    @Override
    public void onClick(View v) {
        // Each branch throws IllegalArgumentException before dismissing when no listener is set.
        switch (v.getId()){
            case  R.id.btnNegative:
                if (null != listener) {
                    listener.onCancel();
                } else {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                dismiss();
                break;
            case  R.id.btnPositive:
                if (null != listener) {
                    listener.onConfirm();
                } else {
                    throw new IllegalArgumentException("must set OnUpdateClickListener");
                }
                dismiss();
                break;
        }
    }
    public  void  setFileSizeText(String   text){
        // Concatenating with an empty string shows a null argument as the text "null".
        fileSizeText.setText(""+text);

    }

    public   void  setNegativeText(String  negativeBtnText){
        btnNegative.setText(negativeBtnText);
    }


    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }
}
