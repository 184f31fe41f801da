package com.loopj.android.http;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.auth.AuthScope;
import cz.msebera.android.httpclient.auth.AuthState;
import cz.msebera.android.httpclient.auth.Credentials;
import cz.msebera.android.httpclient.client.CredentialsProvider;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Request interceptor which attaches the stored credentials of the target host
 * to the target auth state before the request is sent.
 */
class PreemptiveAuthInterceptor implements HttpRequestInterceptor {
    final AsyncHttpClient client;

    PreemptiveAuthInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // All three attributes must be present; authState, credentialsProvider and targetHost are
        // dereferenced below without null checks.
        AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
        CredentialsProvider credentialsProvider =
                (CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
        HttpHost targetHost =
                (HttpHost) context.getAttribute("http.target_host");

        // Acts only when no auth scheme is set yet, so auth state set earlier is left alone.
        if (authState.getAuthScheme() == null) {
            AuthScope authScope =
                new AuthScope(targetHost.getHostName(), targetHost.getPort());
            Credentials credentials = credentialsProvider.getCredentials(authScope);
            // Without stored credentials for this scope the auth state stays untouched and the
            // request goes out as it was.
            if (credentials != null) {
                // Basic is chosen whatever scheme the server would ask for, so the credentials go
                // out before any challenge.
                authState.setAuthScheme(new cz.msebera.android.httpclient.impl.auth.BasicScheme());
                authState.setCredentials(credentials);
            }
        }
    }
}
