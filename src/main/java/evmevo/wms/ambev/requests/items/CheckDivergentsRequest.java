/*
 * Sends a work finalization as a JSON POST to the receiving-order finalize service and parses the
 * reply into a list of work entries of the caller's class. getBody serializes the finalization
 * with the shared ObjectMapper, and execute shows progress and queues the request.
 * parseNetworkResponse then fills the RequestResult held for getResult and hands its data list to
 * the listener.
 */
package evmevo.wms.ambev.requests.items;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.Work;
import evmevo.wms.ambev.models.WorkFinalization;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("unchecked")
public class CheckDivergentsRequest<E extends Work, T extends WorkFinalization> extends Request<List<E>> {

    /* START CONFIGS */

    private static final String SERVICE = "Services/ReceivingOrder/FinalizeTask";

    private Response.Listener<List<E>> listener;

    /**
     * Generic erasure hides E at run time, so jsonToResult builds the List<E> type from this
     * class.
     */
    private final Class<E> objectClass;

    private T finalization;

    /* END CONFIGS */

    private RequestResult result = RequestResult.EMPTY;

    public CheckDivergentsRequest(String userSessionId, Class<E> objectClass, T finalization, Response.Listener<List<E>> listener, Response.ErrorListener errorListener) {
        super(userSessionId, Method.POST, Server.getURL(SERVICE), listener, errorListener);

        this.listener = listener;
        this.objectClass = objectClass;
        this.finalization = finalization;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // A serialization failure is only printed, and null is returned in place of the body
        // bytes.
        try {

            Server.getObjectMapper().writeValueAsString(finalization);

            return Server.getObjectMapper().writeValueAsBytes(finalization);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final IRequest execute() {

        UI.getInstance().showProgress();

        Server.getRequestQueue().add(this);

        return this;
    }

    @Override
    public RequestResult getResult() {
        return result;
    }

    @SuppressWarnings({"unchecked"})
    private RequestResult jsonToResult(String response) throws IOException {

        JsonNode jsonNode = Server.getObjectMapper().readTree(response);

        // path never returns null. A missing Data, a null Data and an empty array all have size 0,
        // so list stays null, while an array of two objects gives a two-element list.
        JsonNode jsonData = jsonNode.path("Data");

        List<E> list = null;
        if (jsonData.size() > 0) {
            list = Server.getObjectMapper().readValue(jsonData.traverse(), Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, objectClass));
        }

        // A missing HttpStatusCode or MessageCode becomes 0 and a missing Message becomes null. A
        // missing Status throws and ends as a ParseError.
        return new RequestResult(

                jsonNode.path("HttpStatusCode").asInt(0),

                Server.getObjectMapper().readValue(jsonNode.get("Status").traverse(), RequestResultStatus.class),

                jsonNode.path("Message").asText(null),

                list,
                jsonNode.path("MessageCode").asInt(0)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<List<E>> parseNetworkResponse(NetworkResponse response) {

        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (!json.isEmpty()) {
                result = jsonToResult(json);
            }

            // When the body is empty, the listener receives the data of the unchanged result,
            // which for a fresh request is whatever RequestResult.EMPTY holds.
            return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {

            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));

        }
    }

    @Override
    public String getBodyContentType() {
        // Tells the server to read the bytes from getBody as UTF-8 JSON.
        return "application/json; charset=utf-8";
    }

}
