/*
 * Posts a work finalization object as JSON to a service's Associate endpoint through the shared
 * Volley queue and reads back a status envelope with no data. The caller builds the request and
 * then calls execute, which shows progress and queues it. Volley then asks getBody and
 * getBodyContentType for the payload. When the reply arrives, parseNetworkResponse turns the body
 * into a RequestResult kept in result. The listener's Void payload carries nothing, so outcome
 * details are read through getResult.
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

public class AssociateRequest<T extends WorkFinalization> extends Request<Void> {

    private static final String SERVICE = "Services/";
    /**
     * Starts as RequestResult.EMPTY and stays that way when the reply body is empty.
     */
    private RequestResult result = RequestResult.EMPTY;
    private T finalization;


    public AssociateRequest(String userSessionId, String requestService, T finalization,
                            Response.Listener<Void> listener, Response.ErrorListener error) {

        super(userSessionId, Method.POST, mountURL(requestService), listener, error);
        this.finalization = finalization;
    }

    public AssociateRequest(String userSessionId, WorkName requestService, T finalization,
                            Response.Listener<Void> listener, Response.ErrorListener error) {
        // Uses the toValue form of the WorkName as the service path segment.
        this(userSessionId, requestService.toValue(), finalization, listener, error);
    }

    private static String mountURL(String service) {
        // For service "Pallet" this gives Server.getURL("Services/") + "Pallet/Associate".
        return Server.getURL(SERVICE) + service + "/Associate";
    }

    /**
     * Serializes the finalization with the shared ObjectMapper. If serialization fails, the stack
     * trace is printed and a null body is returned instead of throwing.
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
     * A missing HttpStatusCode reads as 0 and a missing Message as null. A missing Status makes
     * node.get return null, so traverse throws, and parseNetworkResponse turns that into a
     * ParseError.
     */
    private RequestResult jsonToResult(String json) throws IOException {
        JsonNode node = Server.getObjectMapper().readTree(json);

        return new RequestResult(
                node.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
                node.path("Message").asText(null), null);
    }


    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        try {

            // Decodes with the charset named in the response headers, or Volley's default when the
            // headers name none.
            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body leaves the current result in place instead of failing the parse.
            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
