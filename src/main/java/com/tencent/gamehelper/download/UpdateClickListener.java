package com.tencent.gamehelper.download;

/**
 * 升级对话框点击监听，用于监听点击“暂不更新”和“升级”
 * 
 */
public interface UpdateClickListener
{
    /**
     * 点击确定升级
     */
    void onConfirm();
    
    /**
     * 点击取消升级
     */
    void onCancel();
}
