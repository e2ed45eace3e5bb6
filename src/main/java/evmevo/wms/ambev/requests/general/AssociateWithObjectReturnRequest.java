/*
 * Posts a Work object as JSON to a service endpoint, then deserializes the Data field of the reply
 * into the same Work type and hands it to the listener. execute shows progress and adds the
 * request to the shared Volley queue. Volley takes the body from getBody, and parseNetworkResponse
 * parses the reply envelope into result before delivering its data. The two shorter constructors
 * default the path to the single segment Associate.
 */
package evmevo.wms.ambev.requests.general;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.Work;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class AssociateWithObjectReturnRequest<T extends Work> extends Request<T> {

    private static final String SERVICE = "Services/";
    private RequestResult result = RequestResult.EMPTY;
    /**
     * Target type for the Data field of the reply; Jackson must be able to deserialize it.
     */
    private final Class<T> objectClass;
    private T finalization;


    public AssociateWithObjectReturnRequest(
            String         userSessionId,
            String         service,
            Class<T>       objectClass,
            T              finalization,
            String[]       uri,
            Response.Listener<T> listener,
            Response.ErrorListener error) {

        super(userSessionId, Method.POST, mountURL(service, uri), listener, error);

        this.finalization = finalization;
        this.objectClass = objectClass;
    }

    public AssociateWithObjectReturnRequest(
            String userSessionId,
            WorkName      service,
            Class<T>      objectClass,
            T              finalization,
            Response.Listener<T> listener,
            Response.ErrorListener error) {
        this(userSessionId, service.toValue(), objectClass, finalization, new String [] {"Associate"}, listener, error);
    }

    public AssociateWithObjectReturnRequest(
            String userSessionId,
            String        service,
            Class<T>      objectClass,
            T              finalization,
            Response.Listener<T> listener,
            Response.ErrorListener error) {
        this(userSessionId, service, objectClass, finalization, new String [] {"Associate"}, listener, error);
    }

    /**
     * Appends each uri segment after a slash, and a null array leaves just the service. For
     * example, service "Loading" with uri {"Associate"} gives Server.getURL("Services/") +
     * "Loading/Associate".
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
     * A serialization failure prints the stack trace and returns a null body rather than throwing.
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

    private RequestResult jsonToResult(String json) throws IOException {
        JsonNode node = Server.getObjectMapper().readTree(json);
        JsonNode data = node.path("Data");

        // JsonNode.size counts only array elements or object fields, so an absent, null, scalar or
        // empty Data yields a null work. For example, "Data": {} gives null, while "Data": {"Id":
        // 5} is read as objectClass.
        T work = data.size() > 0 ?
                Server.getObjectMapper().readValue(data.traverse(), objectClass) : null;

        // An absent HttpStatusCode becomes 0 and an absent Message becomes null. An absent Status
        // throws on traverse and surfaces as a ParseError.
        return new RequestResult(
                node.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
                node.path("Message").asText(null), work);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body keeps the current result, which is RequestResult.EMPTY until a
            // non-empty reply has been parsed.
            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            // Delivers the data held in result, which jsonToResult set from the Data field.
            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            // Any failure, including charset or JSON errors, is logged under the class name and
            // reported to the error listener as a ParseError.
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
