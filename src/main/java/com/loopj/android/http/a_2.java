package com.loopj.android.http;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Request interceptor which adds the gzip Accept-Encoding header and the
 * client's own headers to every request.
 */
class a_2 implements HttpRequestInterceptor {
    final AsyncHttpClient a;

    a_2(AsyncHttpClient client) {
        this.a = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // Add gzip header if not currently set
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }

        // Add the client's own headers
        for (String header : a.e.keySet()) {
            // A clash is logged with both name/value pairs; only the first existing header is
            // handed to request.b.
            if (request.containsHeader(header)) {
                Header overwritten = request.getFirstHeader(header);
                AsyncHttpClient.a.d("AsyncHttpClient", String
                    .format("Headers were overwritten! (%s | %s) overwrites (%s | %s)", header,
                        a.e.get(header), overwritten.getName(), overwritten.getValue()));

                request.b(overwritten);
            }
            // Added for every key of a.e, whether or not it clashed.
            request.addHeader(header, a.e.get(header));
        }
    }
}
