/*
 * Generic request to the receiving-order service in which the caller chooses the HTTP method, the
 * path segments and an optional JSON body. The URL is built from the params array before the
 * Volley base is constructed. getBody and getBodyContentType switch to JSON only when a body
 * object is given. Once execute queues the request, parseNetworkResponse maps the envelope's Data
 * onto a single instance of the caller's class, keeps the envelope in result and passes the
 * instance to the listener.
 */
package evmevo.wms.ambev.requests.items;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

@SuppressWarnings("all")
public class ItemRequest<T> extends Request<T> {

    /* START CONFIGS */

    private static final String SERVICE = "Services/ReceivingOrder";

    private final Response.Listener<T> listener;

    private final Object bodyObject;

    private final Class<T> objectClass;

    private final String[] params;

    /* END CONFIGS */

    protected RequestResult result = RequestResult.EMPTY;

    /**
     * @param userSessionId the user's session id
     * @param params parâmetros da URL
     */
    public ItemRequest(int method, String userSessionId, Class<T> objectClass, String[] params, Object bodyObject, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(userSessionId, method, mountURL(params), listener, errorListener);

        this.listener = listener;
        this.objectClass = objectClass;
        this.params = params;
        this.bodyObject = bodyObject;
    }

    /**
     * Static because it runs as an argument to the super constructor, before any field is set.
     * Params {"123","items"} yield the service URL plus "/123/items". An empty array yields the
     * service URL alone, and a null array throws.
     */
    private static String mountURL(String[] params) {

        StringBuilder stringBuilder = new StringBuilder(Server.getURL(SERVICE));

        for (String param : params) {
            stringBuilder.append('/');
            stringBuilder.append(param);
        }

        return stringBuilder.toString();
    }

    @Override
    public String getBodyContentType() {
        // Without a body the base class's content type is kept, so a bodyless call does not
        // declare JSON.
        if (bodyObject == null) {
            return super.getBodyContentType();
        }
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        // Uses the same null test as getBodyContentType, so the header and the body always agree.
        if (bodyObject == null) return super.getBody();

        try {
            return Server.getObjectMapper().writeValueAsBytes(bodyObject);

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

        JsonNode jsonData = jsonNode.path("Data");

        Object object = null;

        // size counts array elements or object fields, so a Data object with fields is bound to
        // objectClass. A missing, null, scalar or empty Data leaves the data null.
        if (jsonData.size() > 0) {
            object = Server.getObjectMapper().readValue(jsonData.traverse(), objectClass);
        }

        // Absent HttpStatusCode and MessageCode default to 0 and an absent Message to null. An
        // absent Status throws and is reported as a ParseError.
        return new RequestResult(

                jsonNode.path("HttpStatusCode").asInt(0),

                Server.getObjectMapper().readValue(jsonNode.get("Status").traverse(), RequestResultStatus.class),

                jsonNode.path("Message").asText(null),

                object,
                jsonNode.path("MessageCode").asInt(0)
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (!json.isEmpty()) {
                result = jsonToResult(json);
            }

            // An empty body skips parsing, and the listener receives whatever data result already
            // holds.
            return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {

            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));

        }
    }

}
