/*
 * Base for multipart upload requests to the server, built on Volley's multipart request. The
 * constructor escapes spaces in the URL, sets a single-attempt retry policy and logs the URL.
 * getHeaders sends the session id when one is given. Each delivery path logs, then hides the
 * progress indicator through UI, then passes the result to the listener or to the superclass's
 * error handling.
 */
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
 * Requisição de upload ao WMS.
 *
 */
public abstract class MultiPartRequest<T> extends com.android.volley.request.MultiPartRequest<T> implements IRequest
{
    private final static int TIMEOUT_MS;

    static
    {
        // Connect and read limit of the single attempt (zero retries, backoff multiplier 1). Each
        // request gets its own policy: a policy doubles its timeout after each failed attempt.
        TIMEOUT_MS = Server.RETROFIT_READ_TIMEOUT * 1000;
    }

    private final String userSessionId;
    private final Response.Listener<T> listener;

    public MultiPartRequest(String userSessionId, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        super(method, encodeURL(url), listener, errorListener);
        // Kept so deliverResponse can call the listener itself after hiding progress.
        this.listener = listener;
        this.userSessionId = userSessionId;
        this.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1));
        TheLog.d(getClass().getSimpleName(), "INICIO REQUEST: " + this.getUrl());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        // With a session id, a new map holding only that header replaces the superclass headers.
        if (userSessionId == null)
            return super.getHeaders();

        Map<String, String> headers = new HashMap<>();
        headers.put(PARAM_USER_SESSION_ID, userSessionId);

        return headers;
    }

    private static String encodeURL(String url)
    {
        // Only spaces change: "a b" becomes "a%20b".
        return url.replace(" ", "%20");
    }

    @Override
    protected void deliverResponse(T response)
    {
        TheLog.d(getClass().getSimpleName(), "REQUEST FINALIZADO COM SUCESSO");

        try
        {
            // A failure here is swallowed so the listener is still called.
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

        super.deliverError(error);
    }
}
