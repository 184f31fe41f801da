/*
 * Checks each response's entity encoding. When any listed coding is gzip, the entity is replaced
 * with an inflating wrapper; all other responses pass through unchanged.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpResponseInterceptor;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Response interceptor which wraps the entity into an
 * {@link AsyncHttpClient.InflatingEntity} if the response is GZIP encoded.
 */
class GzipResponseInterceptor implements HttpResponseInterceptor {
    final AsyncHttpClient client;

    GzipResponseInterceptor(AsyncHttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        final HttpEntity entity = response.getEntity();
        if (entity == null) {
            return;
        }
        final Header contentEncoding = entity.getContentEncoding();
        if (contentEncoding != null) {
            // Content-Encoding can list several codings, for example "gzip, deflate". The first
            // element named gzip, in any letter case, triggers wrapping and returns at once, so an
            // entity is wrapped at most once.
            for (HeaderElement element : contentEncoding.getElements()) {
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new AsyncHttpClient.InflatingEntity(entity));
                    return;
                }
            }
        }
    }
}
