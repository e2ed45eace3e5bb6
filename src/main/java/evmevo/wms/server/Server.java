/*
 * Holds the app's network setup in static fields: initialize must run first, storing the context
 * and building the Volley queue and a Jackson ObjectMapper that the other members return or use.
 * Below Android 5.1 the queue's HTTP stack uses a TLSv1.2 socket factory; otherwise Volley's
 * default stack is used. URLs are the context's base URL plus "wms/" or "wms/new/". checkError
 * turns a Volley error into a message for the user from string resources, the response body or the
 * error's cause.
 */
package evmevo.wms.server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.ObjectMapper;

import evmevo.wms.ambev.R;
import evmevo.wms.architecture.injection.TLS1v2SocketFactory;
import evmevo.wms.system.GenericProcess;
import evmevo.wms.system.TheLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class Server
{
    private static String PREFKEY_SERVER_1_ADDRESS = "address";
    private static String PREFKEY_SERVER_1_PORT = "port";
    private static String PREFKEY_SERVER_2_ADDRESS = "server_2_address";
    private static String PREFKEY_SERVER_2_PORT = "server_2_port";
    private static String PREFKEY_SERVER_3_ADDRESS = "server_3_address";
    private static String PREFKEY_SERVER_3_PORT = "server_3_port";

    private static final String TAG = "Server";
    private static RequestQueue queue;
    private static ObjectMapper objectMapper;
    private static Context context;
    public static int RETROFIT_CONNECT_TIMEOUT = 15;
    /**
     * In seconds; the request classes read it once when they load, so 60 gives them 60000 ms and
     * later changes do not reach them.
     */
    public static int RETROFIT_READ_TIMEOUT = 60;

    public static final void initialize(GenericProcess context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            Server.context = context;
            queue = Volley.newRequestQueue(context, new HurlStack(null, getSocketFactory()));
        }
        else
        {
            Server.context = context;
            queue = Volley.newRequestQueue(context);
        }

        objectMapper = new ObjectMapper();
    }

    private static SSLSocketFactory getSocketFactory()
    {
        SSLSocketFactory socketFactory = null;
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            X509TrustManager x509TrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, new TrustManager[]{x509TrustManager}, null);

            socketFactory = new TLS1v2SocketFactory(sslContext.getSocketFactory());
            // This also becomes the default for every HttpsURLConnection in the process, not only
            // this queue.
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e("Server", "NoSuchAlgorithmException: ", e);
        }
        catch (KeyStoreException e)
        {
            Log.e("Server", "KeyStoreException: ", e);
        }
        catch (KeyManagementException e)
        {
            Log.e("Server", "KeyManagementException: ", e);
        }

        // Null when any setup step threw; the exception is only logged.
        return socketFactory;
    }

    public static String getUrlBaseActivity()
    {
        // The cast holds because initialize accepts only a GenericProcess; before initialize,
        // context is null and this throws NullPointerException.
        return ((GenericProcess) context).getUrlBase();
    }

    public static final Context getContext()
    {
        return context;
    }

    public static final ObjectMapper getObjectMapper()
    {
        return objectMapper;
    }

    public static final RequestQueue getRequestQueue()
    {
        // A frame of the current stack is logged for tracing; any failure there is ignored.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        try
        {
            StackTraceElement caller = stack[1];
            TheLog.d("Server.getRequestQueue", "CALLER: " + caller.getClassName() + "." + caller.getMethodName() + "," + caller.getLineNumber());
        }
        catch (Exception ex)
        {
        }

        // Limpa o cache antes de entregar a fila
        queue.getCache().clear();
        // The cache is emptied on every call, so cached responses from earlier requests are gone
        // before the caller adds new ones.
        return queue;
    }

    public static final String getWifiState(WifiManager manager)
    {
        switch (manager.getWifiState())
        {
            case WifiManager.WIFI_STATE_DISABLED:
                return "WIFI_STATE_DISABLED";
            case WifiManager.WIFI_STATE_DISABLING:
                return "WIFI_STATE_DISABLING";
            case WifiManager.WIFI_STATE_ENABLED:
                return "WIFI_STATE_ENABLED";
            case WifiManager.WIFI_STATE_ENABLING:
                return "WIFI_STATE_ENABLING";
            default:
                // Any value outside the four listed states, including the unknown state itself,
                // lands here.
                return "WIFI_STATE_UNKNOWN";
        }
    }

    public static final String getBaseUrl()
    {
        // Unlike getURL, this uses the "wms/new/" path: base B gives B + "wms/new/".
        return getUrlBaseActivity() + "wms/new/";
    }

    public static final String getURL(String to)
    {
        return getURL(1) + to;
    }

    public static final String getURL()
    {
        return getURL(1);
    }

    public static final String getURL(int server, String web)
    {
        return getURL(server) + web;
    }

    private static final String getURL(int server)
    {
        // Every getURL overload ends here, so each yields B + "wms/" plus any suffix, whatever
        // server number is passed.
        return getUrlBaseActivity() + "wms/";
    }

    public static final String checkError(VolleyError error)
    {
        String errorMessage;

        TheLog.e("Server.checkError()", error.toString());

        String address = getUrlBaseActivity();
        // The timeout message always receives "0" as the port.
        String port = "0";
        String unknown = context.getString(R.string.unknown);
        // Empty strings stand in for null so the formatted message shows nothing rather than
        // "null".
        if (unknown == null)
            unknown = "";
        if (address == null)
            address = "";

        if (error instanceof TimeoutError)
        {
            // The resource's placeholders get unknown, address and port in that order.
            errorMessage = String.format(context.getString(R.string.error_server_timeout), unknown, address, port);
            return errorMessage;
        }

        NetworkResponse response = error.networkResponse;

        String parseData = null;
        try
        {
            if (response != null && response.data != null)
            {
                // The body is decoded here only for the log; the charset comes from the
                // Content-Type header, or ISO-8859-1 when none is given.
                parseData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                TheLog.e("Server.checkError()", parseData);
            }
        }
        catch (Exception ex)
        {
        }

        if (response != null)
        {
            int resId = 0;
            // Only 400, 403, 404, 500 and 503 map to fixed messages; e.g. 401 leaves resId at 0.
            switch (response.statusCode)
            {
                case 400:
                    resId = R.string.error_bad_request;
                    break;
                case 403:
                    resId = R.string.error_access_denied;
                    break;
                case 404:
                    resId = R.string.error_service_not_found;
                    break;
                case 500:
                case 503:
                    resId = R.string.error_service_unavailable;
                    break;
            }

            if (resId != 0)
            {
                errorMessage = context.getString(resId);
                return errorMessage;
            }
            else
            {
                try
                {
                    // Other status codes return the server's body as the message.
                    errorMessage = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return errorMessage;
                }
                catch (Exception e)
                {
                    // Decoding fails when the body is null or its charset is unsupported; the
                    // method then falls back to the network message.
                    TheLog.e("Server.checkError()", e);
                }
            }
        }

        // Reached with no response or an undecodable body; a cause adds its text, e.g. message M
        // and cause text C give "M (C)".
        if (error.getCause() != null)
            errorMessage = String.format("%s (%s)", getContext().getString(R.string.error_network_unavailable), error.getCause().getMessage());
        else
            errorMessage = getContext().getString(R.string.error_network_unavailable);

        return errorMessage;
    }
}
