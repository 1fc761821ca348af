/*
 * Before each request, attaches Basic credentials to the target's auth state when no scheme is set
 * yet, so credentials go out with the first request instead of after a challenge.
 */
package com.tencent.gamehelper.net;

import java.io.IOException;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

class PreemptiveAuthInterceptor implements HttpRequestInterceptor {
    final AsyncHttpClient helper;

    PreemptiveAuthInterceptor(AsyncHttpClient client) {
        this.helper = client;
    }

    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // Reads the target auth state, credentials provider and target host from the context under
        // HttpClient's standard attribute keys.
        AuthState auth = (AuthState)context.getAttribute("http.auth.target-scope");
        CredentialsProvider credentials = (CredentialsProvider)context.getAttribute("http.auth.credentials-provider");
        HttpHost target = (HttpHost)context.getAttribute("http.target_host");
        // A scheme already chosen for this target is left alone.
        if (auth.getAuthScheme() == null) {
            Credentials creds = credentials.getCredentials(new AuthScope(target.getHostName(), target.getPort()));
            // With no credentials stored for this host and port, the request goes out unchanged.
            if (creds != null) {
                auth.setAuthScheme(new BasicScheme());
                auth.setCredentials(creds);
            }
        }
    }
}
