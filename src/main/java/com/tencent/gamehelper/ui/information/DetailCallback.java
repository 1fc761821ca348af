/*
 * Passes request results for the information detail screen to InformationDetailActivity, choosing
 * the handler by scene tag: 100 is the detail itself, 300 related information, 200 a submitted
 * comment and 400 comment info. Every success first hides the web view tips. On failure, tags 100
 * and 300 show a retry error, 200 reports the return code, re-enables submit and shows the error,
 * and 400 hides the comment view.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;

import org.json.JSONObject;

import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.stat.GameStatReporter;

class DetailCallback implements DeviceInfoListener
{
    final InformationDetailActivity activity;

    DetailCallback(InformationDetailActivity informationdetailactivity)
    {
        activity = informationdetailactivity;
    }

    @Override
    public void notifyData(int i, Object obj, Object obj1)
    {
        // obj must be a JSONObject or null, or the cast throws ClassCastException.
        handleDetailResponse(i, (JSONObject)obj, obj1);
    }

    public void handleDetailResponse(int i, JSONObject jsonobject, Object obj)
    {
        // The tips are hidden for any tag, unknown ones included, before the switch picks a
        // handler.
        activity.webViewTipsHelper.hide();
        switch(i)
        {
        case 100: 
            activity.onDetailLoaded(jsonobject);
            return;

        case 300: 
            activity.onRelatedInfoLoaded(jsonobject);
            return;

        case 200: 
            activity.onCommentSubmitted(jsonobject);
            return;

        case 400: 
            activity.onCommentInfoLoaded(jsonobject);
            break;
        }
    }

    @Override
    public void notifyStatus(int i, int j, String s)
    {
        switch(i)
        {
        case 100: 
            activity.webViewTipsHelper.showError(new DetailRetryClickListener(this));
            return;

        case 300: 
            // Tag 300 gets InformationDetailRetryListener rather than the DetailRetryClickListener
            // used for tag 100.
            activity.webViewTipsHelper.showError(new InformationDetailRetryListener(this));
            return;

        case 200: 
            GameStatReporter.reportReturnCode(j, s, activity.eventId + 31, activity.modId);
            // Submit is enabled again so the user can send the comment again after the error.
            activity.submitButton.setEnabled(true);
            activity.showCommentError(j);
            activity.onCommentSubmitFinished();
            return;

        case 400: 
            activity.commentView.setVisibility(View.GONE);
            break;
        }
    }

}
