/*
 * Central dispatcher through which scenes reach the network. A lazily made singleton holds one
 * AsyncHttpClient and listens for push messages on an event bus. send POSTs a scene's body through
 * that shared client with the scene as response handler. sendAsync does a bare GET of the scene's
 * URL, and sendInThread runs a SceneRequestTask on a new thread with its own client.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;

import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.loopj.android.http.AsyncHttpClient;
import com.tencent.gamehelper.util.Logger;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 统一的请求调度中心
 *
 */
public class SceneCenter implements EventCallback {
	private static volatile SceneCenter instance = null;
	
	private Context context;
	
	private AsyncHttpClient httpClient;
	private EventRegistrar eventBus;
	
	/**
	 * Double-checked locking: the volatile field makes the built instance visible to threads that
	 * read it without the lock.
	 */
	public static SceneCenter getInstance() {
		if (instance == null) {
			synchronized(SceneCenter.class) {
				if (instance == null) {
					instance = new SceneCenter();
				}
			}
		}	
		return instance;
	}
	
	private SceneCenter() {
		context = MainApplication.getAppContext();
		httpClient = new AsyncHttpClient();
		eventBus = new EventRegistrar();
		// Because registration happens here, push handling starts only once getInstance has first
		// been called.
		eventBus.register(EventId.ON_XGPUSH_MSG, this);
	}

	/**
	 * 发送请求
	 * @param scene
	 */
    public void send(BaseNetScene scene) {
        doSend(scene);
    }
	
	private void doSend(BaseNetScene scene) {
		byte[] s = scene.buildEncryptedBody();
		ByteArrayEntity entity = new ByteArrayEntity(s);
		String contentType = scene.getContentType();
		// A scene that returns null gets a form-encoded content type.
		if (contentType == null) {
			contentType = "application/x-www-form-urlencoded";
		}
		String url = scene.getUrl();
        Header[] headers = new Header[3];
        headers[0] = new BasicHeader("Content-Type", contentType);
        headers[1] = new BasicHeader("Content-Encrypt", "");
        headers[2] = new BasicHeader("Accept-Encrypt", "");
        Logger.logDebug("SceneCenter", "*** send url = " + url);
        // The timeout is set on the shared client, so it also applies to any later request sent
        // through it.
        httpClient.setTimeout(scene.getTimeout());
        // The content type argument is null because the type is already in headers; the scene
        // itself receives the success and failure callbacks.
        httpClient.post(context, url, headers, entity, null, scene);
	}
	
	/**
	 * 取消请求，send发出的请求都在这个client上
	 * @param requestId 请求id
	 */
	public void cancel(int requestId) {
		// Only requests sent on this client can be cancelled here; those from sendInThread use a
		// separate client.
		httpClient.cancelRequestsByTAG(requestId, true);
	}
	
	/**
	 * 异步方式
	 * @param scene
	 */
	public void sendAsync(BaseNetScene scene) {
		httpClient.get(scene.getUrl(), scene);
	}
	
	public void sendInThread(BaseNetScene scene) {
		Thread thread = new Thread(new SceneRequestTask(this, scene));
        thread.start();
	}
	
	@Override
	public void eventProc(EventId id, Object param) {
		// Other event ids fall through and are ignored.
		switch(id) {
			case ON_XGPUSH_MSG:
				// A chat message push: its custom JSON holds notify and the messages (param).
				new ChatMessageScene().parseResponse(0, 0, "", (JSONObject) param);
				break;
		}
	}
}
