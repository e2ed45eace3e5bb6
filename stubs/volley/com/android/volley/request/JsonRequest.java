/*
 * Stands in for VolleyPlus's com.android.volley.request.JsonRequest (VolleyPlus is served by no
 * reachable registry): Google Volley's toolbox.JsonRequest does the same work (JSON text body,
 * "application/json; charset=utf-8", response to the listener).
 */
package com.android.volley.request;

import com.android.volley.Response;

public abstract class JsonRequest<T> extends com.android.volley.toolbox.JsonRequest<T> {

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }
}
