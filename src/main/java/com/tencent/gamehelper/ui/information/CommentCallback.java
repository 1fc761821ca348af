/*
 * Passes the results of the comment screen's requests to InformationCommentActivity, choosing the
 * handler by scene tag: 100 is the normal comment list, 200 a posted comment and 300 hot comments.
 * Both the data and the status callbacks are synchronized on this instance, and tag 100 clears
 * unusedFlag so CommentScrollListener can ask for another page.
 */
package com.tencent.gamehelper.ui.information;

import org.json.JSONObject;

import com.tencent.gamehelper.device.DeviceInfoListener;

class CommentCallback implements DeviceInfoListener
{
	final InformationCommentActivity activity;

	CommentCallback( InformationCommentActivity commentActivity)
	{
		activity = commentActivity;
	}

    @Override
    public void notifyData(int sceneTag, Object data, Object extra)
    {
        // data must be a JSONObject or null, because any other type makes this cast throw
        // ClassCastException.
        handleCommentResponse(sceneTag, (JSONObject)data, extra);
    }

    public synchronized void handleCommentResponse(int sceneTag, JSONObject response, Object extra)
    {
        if (sceneTag == 100)
        {
        	// This clears the flag that CommentScrollListener sets before it requests a page, so
        	// the next scroll to the end can load again.
        	activity.unusedFlag = false;
            activity.onNormalCommentsLoaded(response);
        } 
        else if (sceneTag == 200)
        {
        	activity.onCommentAdded(response);
        } 
        else if (sceneTag == 300)
        {
        	activity.onHotCommentsLoaded(response);
        }
    }

    @Override
    public synchronized void notifyStatus(int sceneTag, int errCode, String errMsg)
    {
        if (sceneTag == 100)
        {
        	// The flag is cleared on error too, or no later page load could start.
        	activity.unusedFlag = false;
            activity.onNormalCommentsError(errCode, errMsg);
        } 
        else if (sceneTag == 200)
        {
        	activity.onSubmitError(errCode, errMsg);
        } 
        else if (sceneTag == 300)
        {
        	activity.onHotCommentsError(errCode, errMsg);
        }
    }
}
