/*
 * Turns the Throwable of a failed request into the text to show. An HttpException first tries the
 * message of a JSON error body, then a fixed text for 400, 404, 503 or 500. Connection failures,
 * timeouts and TLS handshake errors get their own texts, and anything else gets the generic one.
 * Every text is read through the static context, so initialize must run before parse.
 */
package evmevo.network;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import evmevo.wms.ambev.R;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Text shown for a failed request, with the cases and strings of the Kotlin
 * BasePresenter.getErrorMessageModel and BaseCommonMethods.getErrorMessage: the "message" of a
 * JSON error body, else a text for the status, the connection or the timeout.
 */
public final class HttpStatus {
    private static final Pattern ENDERECO = Pattern.compile("failed to connect to /?(\\S+) \\(port (\\d+)\\)");
    private static Context context;

    private HttpStatus() {
    }

    public static void initialize(Context context) {
        // Keeps the application context, so the static field holds no Activity.
        HttpStatus.context = context.getApplicationContext();
    }

    public static String parse(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // A 404 skips the body and always gives the service-not-found text.
            String message = exception.code() == 404 ? null : mensagemDoCorpo(exception.response().errorBody());
            if (message != null)
                return message;
            // Statuses not listed here, such as 401 or 502, leave the switch and get the generic
            // text at the end.
            switch (exception.code()) {
                case 400:
                    return context.getString(R.string.error_bad_request);
                case 404:
                case 503:
                    return context.getString(R.string.error_service_not_found);
                case 500:
                    return context.getString(R.string.error_internal_server);
            }
        } else if (throwable instanceof ConnectException) {
            return throwable.getMessage() == null || throwable.getMessage().isEmpty()
                    ? context.getString(R.string.error_not_connected) : throwable.getMessage();
        } else if (throwable instanceof SocketTimeoutException) {
            // String.valueOf turns a null message into "null", which does not match the pattern.
            Matcher endereco = ENDERECO.matcher(String.valueOf(throwable.getMessage()));
            return endereco.find()
                    ? String.format(context.getString(R.string.error_connectivity_problem_with_ipport), endereco.group(1) + ":" + endereco.group(2))
                    : context.getString(R.string.error_connectivity_problem);
        } else if (throwable instanceof SSLHandshakeException) {
            return context.getString(R.string.error_handshake_message);
        }
        return context.getString(R.string.error_generic_message);
    }

    /**
     * The "message" of an application/json body (or the first element of an array), else null.
     */
    private static String mensagemDoCorpo(ResponseBody body) {
        MediaType type = body == null ? null : body.contentType();
        // Only exactly application/json passes. Charset parameters do not matter, but a subtype
        // such as problem+json gives null.
        if (type == null || !"application".equals(type.type()) || !"json".equals(type.subtype()))
            return null;
        try {
            // body.string() consumes the body. A missing "message", a top-level value that is
            // neither an object nor an array, or an empty array throws here and ends as null.
            Object json = new JSONTokener(body.string()).nextValue();
            return json instanceof JSONArray ? ((JSONArray) json).getString(0) : ((JSONObject) json).getString("message");
        } catch (Exception e) {
            return null;
        }
    }
}
