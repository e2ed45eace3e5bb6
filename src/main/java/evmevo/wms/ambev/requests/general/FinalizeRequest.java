/*
 * Posts a work finalization as JSON to a service path made of a base, a service name and
 * caller-supplied segments. It parses the reply into a status envelope that also carries a message
 * code. Calling execute shows progress and queues the request on the shared Volley queue. Volley
 * takes the body from getBody, and parseNetworkResponse stores the parsed envelope in result
 * before the listener is called. Callers read the outcome through getResult.
 */
package evmevo.wms.ambev.requests.general;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.WorkFinalization;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class FinalizeRequest<T extends WorkFinalization> extends Request<Void> {
    private static final String SERVICE = "Services/";
    private RequestResult result = RequestResult.EMPTY;
    private T finalization;

    /**
     * uri holds the segments that follow the service name, in order; null means none.
     */
    public FinalizeRequest(String          userSessionId,
                           String          service,
                           String[]        uri,
                           T               finalization,
                           Response.Listener<Void> listener,
                           Response.ErrorListener error) {

        super(userSessionId, Method.POST, mountURL(service, uri), listener, error);
        this.finalization = finalization;
    }

    public FinalizeRequest(String          userSessionId,
                           WorkName        service,
                           String[]        uri,
                           T               finalization,
                           Response.Listener<Void> listener,
                           Response.ErrorListener error) {

        // Resolves the service segment from the enum constant's name.
        this(userSessionId, service.name(), uri, finalization, listener, error);
    }

    /**
     * Service "Load" with uri {"Finalize", "12"} gives Server.getURL("Services/") +
     * "Load/Finalize/12".
     */
    private static String mountURL(String service, String[] uri) {
        StringBuilder url = new StringBuilder(Server.getURL(SERVICE) + service);

        if (uri != null) {
            for (String s : uri) {
                url.append('/').append(s);
            }
        }

        return url.toString();
    }

    /**
     * On a JsonProcessingException the stack trace is printed and null is returned as the body.
     */
    public byte[] getBody() throws AuthFailureError {
        try {

            return Server.getObjectMapper().writeValueAsBytes(finalization);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final IRequest execute() {
        UI.getInstance().showProgress();
        Server.getRequestQueue().add(this);
        return this;
    }

    @Override
    public RequestResult getResult() {
        return this.result;
    }

    /**
     * Besides the usual fields this envelope also reads MessageCode, which asInt turns into 0 when
     * it is absent.
     */
    private RequestResult jsonToResult(String json) throws IOException {
        JsonNode node = Server.getObjectMapper().readTree(json);

        return new RequestResult(
                node.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
                node.path("Message").asText(null), null, node.path("MessageCode").asInt());
    }


    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        try {
            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body leaves result unchanged, or RequestResult.EMPTY if nothing was parsed
            // before.
            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Decoding errors, JSON errors and a missing Status all end here and reach the error
            // listener as a ParseError.
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
