package evmevo.wms.server;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
    private final static RetryPolicy RETRY_POLICY;

    static
    {
        // Each request is sent once: the policy allows zero retries, with a 0 ms timeout value and
        // a backoff multiplier of 1.
        RETRY_POLICY = new DefaultRetryPolicy(0, 0, 1);
    }

    private final String userSessionId;
    private final Response.Listener<T> listener;

    public JsonRequest(String userSessionId, int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        // Only spaces are escaped; every other URL character is passed through unchanged.
        super(method, encodeURL(url), requestBody, listener, errorListener);
        this.userSessionId = userSessionId;
        this.listener = listener;
        // This replaces whatever retry policy the superclass set, so every request gets the
        // single-attempt policy.
        this.setRetryPolicy(RETRY_POLICY);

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
