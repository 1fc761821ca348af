package com.tencent.gamehelper.ui.information;

import org.json.JSONObject;

import com.tencent.gamehelper.device.DeviceInfoListener;

/**
 * Routes results by request code: 100 normal comments, 200 submit, 300 hot comments. Other codes
 * are ignored.
 */
class CommentCallback implements DeviceInfoListener
{
	final InformationCommentActivity activity;

	CommentCallback( InformationCommentActivity informationcommentactivity)
	{
		activity = informationcommentactivity;
	}

    @Override
    public void notifyData(int i, Object obj, Object obj1)
    {
        handleCommentResponse(i, (JSONObject)obj, obj1);
    }

    public synchronized void handleCommentResponse(int i, JSONObject jsonobject, Object obj)
    {
        if (i == 100)
        {
        	// Cleared on success and on failure, so the scroll listener can request the next page
        	// again.
        	activity.unusedFlag = false;
            activity.onNormalCommentsLoaded(jsonobject);
        } 
        else if (i == 200)
        {
        	activity.onCommentAdded(jsonobject);
        } 
        else if (i == 300)
        {
        	activity.onHotCommentsLoaded(jsonobject);
        }
    }

    @Override
    public synchronized void notifyStatus(int i, int j, String s)
    {
        if (i == 100)
        {
        	activity.unusedFlag = false;
            activity.onNormalCommentsError(j, s);
        } 
        else if (i == 200)
        {
        	activity.onSubmitError(j, s);
        } 
        else if (i == 300)
        {
        	activity.onHotCommentsError(j, s);
        }
    }
}
