package evmevo.wms.server;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.util.HashMap;
import java.util.Map;

/**
 * Requisição ao WMS.
 */
public abstract class JsonRequest<T> extends com.android.volley.request.JsonRequest<T> implements IRequest
{
    private final static int TIMEOUT_MS;

    static
    {
        // Each request is sent once: its policy allows zero retries, with this connect and read
        // limit and a backoff multiplier of 1. Each request gets its own policy: a policy doubles
        // its timeout after each failed attempt.
        TIMEOUT_MS = Server.RETROFIT_READ_TIMEOUT * 1000;
    }

    private final String userSessionId;
    private final Response.Listener<T> listener;

    public JsonRequest(String userSessionId, int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        // Only spaces are escaped; every other URL character is passed through unchanged.
        super(method, encodeURL(url), requestBody, listener, errorListener);
        this.userSessionId = userSessionId;
        this.listener = listener;
        // This replaces whatever retry policy the superclass set, so every request gets its own
        // single-attempt policy.
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1));

        TheLog.d(getClass().getSimpleName(), "INICIO REQUEST:\nURL=" + this.getUrl());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        // With a session id, only the session header is sent and the parent's headers are dropped.
        if (userSessionId == null)
            return super.getHeaders();

        Map<String, String> headers = new HashMap<>();
        headers.put(PARAM_USER_SESSION_ID, userSessionId);

        return headers;
    }

    private static String encodeURL(String url)
    {
        return url.replace(" ", "%20");
    }

    @Override
    protected void deliverResponse(T response)
    {
        TheLog.d(getClass().getSimpleName(), "REQUEST FINALIZADO COM SUCESSO");

        try
        {
            // A failure while hiding the progress indicator is ignored, so the listener still
            // receives the response.
            UI.getInstance().hideProgress();
        }
        catch(Exception e){}

        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error)
    {
        TheLog.d(getClass().getSimpleName(), "REQUEST FINALIZADO COM ERRO");

        try
        {
            UI.getInstance().hideProgress();
        }
        catch(Exception e){}

        // The parent class passes the error on to the errorListener given to the constructor.
        super.deliverError(error);
    }
}
