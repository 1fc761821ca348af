/*
 * Runs on the UI thread with the result of a role request and copies each returned role's name,
 * id, level, job and icon onto the cached comments of that user. Comments are found in the
 * activity's commentsByKey map by the key prefix userId plus underscore. Matched entries are taken
 * out of the map, saved through InfoCommentStorage, and then the adapter is refreshed; on failure
 * only a toast with the error message is shown.
 */
package com.tencent.gamehelper.ui.information;

import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class CommentResultRunnable implements Runnable
{
	final CommentNetListener owner;
	
	private final int flag;
	private final int errCode;
	private final JSONObject responseJson;
	private final String errMsg;
	
	CommentResultRunnable(CommentNetListener owner,
			int flag, int errCode, JSONObject responseJson, String errMsg)
	{
		this.owner = owner;
		this.flag = flag;
		this.errCode = errCode;
		this.responseJson = responseJson;
		this.errMsg = errMsg;
	}
	
	@Override
	public synchronized void run()
	{
		if (flag == 0 && errCode == 0)
		{
			JSONArray rp = responseJson
			        .optJSONArray("data");
			// A missing or empty data array returns at once, without saving anything or refreshing
			// the adapter.
			if (rp == null || rp.length() == 0)
			{
				return;
			}
			int rpLen = rp.length();
			List comments = new ArrayList();
			for (int i = 0; i < rpLen; i++)
			{
				JSONObject roleObject = rp.optJSONObject(i);
				String userId = roleObject.optString("userId");
				Set<String> keys = owner.activity.commentsByKey.keySet();
				List<String> keysToRemove = new ArrayList<String>();
				// Comment keys are prefixed with the author's user id
				for (String key : keys)
				{
					// Example: userId 42 matches key 42_7 but not 421_7, because the underscore is
					// part of the prefix.
					if (key.startsWith(userId+"_"))
					{
						Comment comment = (Comment)owner.activity.commentsByKey.get(key);
						if (comment != null)
						{
							comment.f_roleName = roleObject.optString("roleName");
					        comment.f_roleId = CommonUtils.optLongByKey(roleObject, "roleId");
					        comment.f_roleLevel = roleObject
					                .optString("level");
					        comment.f_roleJob = roleObject
					                .optString("roleJob");
					        comment.f_roleIcon = roleObject
					                .optString("roleIcon");
					        comments.add(comment);
					        keysToRemove.add(key);
						}
					}
				}
				// Keys are gathered first so the set is not changed while it is iterated; removing
				// them through keySet takes the entries out of the map, so no comment is updated
				// by a later role in this response.
				keys.removeAll(keysToRemove);
			}
			InfoCommentStorage.getInstance()
			        .updateList(comments);
			owner.activity.commentAdapter.notifyDataSetChanged();
		} else {
			// Concatenating with "" turns a null message into the text "null".
			owner.activity.showToast(errMsg+"");
		}
	}
}
