/*
 * Runs one scene's request synchronously on the thread that executes it, which is a new thread
 * started by SceneCenter.sendInThread. It turns the scene's params into a UTF-8 form POST and puts
 * getExtraParam in the Cookie header. It reports back through the scene's handleSuccess or
 * handleFailure, so those callbacks run on this worker thread.
 */
package com.tencent.gamehelper.netscene;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import com.tencent.gamehelper.util.CommonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;

/**
 * 子线程请求网络任务，由SceneCenter启动。主要做两件事：
 * 1、执行http请求
 * 2、把处理结果交给scene处理
 *
 */
class SceneRequestTask implements Runnable {
	
	private final BaseNetScene scene;
	final SceneCenter center;
	
	SceneRequestTask(SceneCenter center, BaseNetScene scene) {
		this.center = center;
		this.scene = scene;
	}
	
	/**
	 * 执行http请求，并把处理结果交给scene
	 */
	@Override
    public void run() {
		// A new client is made for each run, so requests share no connection state. Only the
		// connect and read timeouts of 5000 ms are set.
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
		HttpPost request = new HttpPost(scene.getUrl());
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Map params = scene.getParams();

		for(Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
			Entry element = (Entry) iter.next();
			String key = (String)element.getKey();
			// Each value is sent as its toString text, so numbers and strings alike become form
			// fields.
			String val = element.getValue().toString();
			nvps.add(new BasicNameValuePair(key, val));
		}
		
		String extParam = scene.getExtraParam();
		// The extra param becomes the whole Cookie header.
		request.setHeader("Cookie", extParam);

		try {
            // The form body is URL-encoded as UTF-8.
            request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
            	InputStream inputStream = response.getEntity().getContent();
            	String result = CommonUtils.readStreamToString(inputStream);
            	// The body is read into a string and turned back into bytes for handleSuccess, and
            	// headers are passed as null.
            	scene.handleSuccess(HttpStatus.SC_OK, null, result.getBytes());
            	inputStream.close();
            } else {
            	// A non-200 status is passed on unchanged, with no body.
            	scene.handleFailure(statusCode, null, null, null);
            }
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Every exception path reports status -1, so the scene handles it like any other
			// failure.
			scene.handleFailure(-1, null, null, null);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			scene.handleFailure(-1, null, null, null);
		} catch (IOException e) {
			e.printStackTrace();
			scene.handleFailure(-1, null, null, null);
		} finally {
			// Shutting down the connection manager frees this run's connections on every path,
			// after success or error.
			httpClient.getConnectionManager().shutdown();
		}
    }
}
