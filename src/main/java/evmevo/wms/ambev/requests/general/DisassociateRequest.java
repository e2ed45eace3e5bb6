/*
 * Posts a work finalization as JSON to a service's Disassociate endpoint on the shared Volley
 * queue and keeps the reply's status envelope. After execute queues the request, Volley calls
 * getBody for the serialized finalization and parseNetworkResponse for the reply.
 * parseNetworkResponse fills result before the listener is called. The listener's Void payload
 * carries nothing, so the status, HTTP code and message come from getResult.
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

public class DisassociateRequest<T extends WorkFinalization> extends Request<Void> {

    private static final String SERVICE = "Services/";
    private String userSessionId;
    private RequestResult result = RequestResult.EMPTY;
    /**
     * Object sent as the request body; its fields decide the JSON the server receives.
     */
    private T finalization;

    public DisassociateRequest(String userSessionId, String requestService, T finalization,
                               Response.Listener<Void> listener, Response.ErrorListener error) {

        super(userSessionId, Method.POST, mountURL(requestService), listener, error);
        this.finalization = finalization;
    }

    public DisassociateRequest(String userSessionId, WorkName name, T finalization,
                               Response.Listener<Void> listener, Response.ErrorListener error) {
        // Takes the path segment from the WorkName constant's name.
        this(userSessionId, name.name(), finalization, listener, error);
    }

    /**
     * Builds Server.getURL("Services/") + service + "/Disassociate", so service "Stock" ends in
     * "Stock/Disassociate".
     */
    private static String mountURL(String service) {
        return Server.getURL(SERVICE) + service + "/Disassociate";
    }

    /**
     * A JSON serialization failure is printed and yields a null body instead of throwing.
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
     * A missing HttpStatusCode gives 0 and a missing Message gives null. A missing Status throws,
     * and parseNetworkResponse reports that as a ParseError.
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

            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty reply keeps the existing result, which starts as RequestResult.EMPTY.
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
