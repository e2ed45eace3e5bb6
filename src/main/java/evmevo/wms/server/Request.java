/*
 * Base for plain Volley requests to the server with a chosen priority and retry policy. The
 * constructors chain to the seven-argument one, which escapes spaces in the URL, stores session
 * id, priority and listener, and logs the URL, adding the session id only when developer logging
 * is on. getHeaders sends session id and language together, and both delivery paths hide the
 * progress indicator before passing the result on.
 */
package evmevo.wms.server;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;

import evmevo.wms.system.TheLog;
import evmevo.app.UI;
import evmevo.wms.utils.DeveloperUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Requisição ao servidor.
 */
public abstract class Request<T> extends com.android.volley.Request<T> implements IRequest
{
    private final static int TIMEOUT_MS;

    static
    {
        // Connect and read limit. Each request gets its own policy: a policy doubles its timeout
        // after each failed attempt.
        TIMEOUT_MS = Server.RETROFIT_READ_TIMEOUT * 1000;
    }

    private final String userSessionId;
    /**
     * The superclass constructor receives only the error listener, so the success listener is kept
     * here for deliverResponse.
     */
    private final Response.Listener<T> listener;
    private final Priority priority;

    public Request(String userSessionId, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
       // Defaults: a single-attempt policy (zero retries, TIMEOUT_MS, multiplier 1) and
       // Priority.NORMAL.
       this(userSessionId, method, url, listener, errorListener, new DefaultRetryPolicy(TIMEOUT_MS, 0, 1));
    }

    public Request(String userSessionId, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, RetryPolicy retryPolicy)
    {
        // Priority.NORMAL is the default when no priority is given.
        this(userSessionId, method, url, Priority.NORMAL, listener, errorListener, retryPolicy);
    }

    public Request(String userSessionId, int method, String url, Priority priority, Response.Listener<T> listener, Response.ErrorListener errorListener, RetryPolicy retryPolicy)
    {
        super(method, encodeURL(url), errorListener);
        // The caller's policy is used as given, so retries and timeouts come entirely from it.
        setRetryPolicy(retryPolicy);
        this.priority = priority;
        this.userSessionId = userSessionId;
        this.listener = listener;
        if(DeveloperUtils.getInstance().enableDeveloperLogging())
            TheLog.d(getClass().getSimpleName(), "INICIO REQUEST:\nUserSession=" + userSessionId + "\nURL=" + this.getUrl());
        else
            TheLog.d(getClass().getSimpleName(), "INICIO REQUEST:\nURL=" + this.getUrl());
    }

    @Override
    public Priority getPriority()
    {
        // Volley's queue reads this to order waiting requests, higher priorities first.
        return priority;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        // Without a session id no language header is sent either.
        if(userSessionId == null)
            return super.getHeaders();
        final Locale def = Locale.getDefault();
        // Locale pt_BR gives "pt-BR"; a locale with no country, such as plain "en", gives "en-".
        String defaultCulture = def.getLanguage() + "-" + def.getCountry();
        final Map<String, String> headers = new HashMap<>();
        headers.put(PARAM_USER_SESSION_ID, userSessionId);
        headers.put(LANGUAGE_HEADER, defaultCulture);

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
