/*
 * Fetches a single item with a GET and maps the Data field of the reply envelope onto a class the
 * caller supplies. The URL is the Services base followed by slash-separated segments. The two
 * convenience constructors turn a service name and one path segment into that segment array.
 * execute shows progress and queues the request on the shared Volley queue. parseNetworkResponse
 * stores the parsed envelope, including a message code, in result before the item goes to the
 * listener.
 */
package evmevo.wms.ambev.requests.general;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class GetItemRequest<T> extends Request<T> {

    /**
     * Has no trailing slash because mountURL puts a slash before every segment.
     */
    private static final String SERVICE = "Services";
    private final Response.Listener<T> listener;
    private final Class<T> itemClass;

    /**
     * Protected, so subclasses can read or replace the parsed envelope.
     */
    protected RequestResult result = RequestResult.EMPTY;

    public GetItemRequest(String          userSessionId,
                          String[]        uri,
                          Class<T>        itemClass,
                          Response.Listener<T> listener,
                          Response.ErrorListener error) {

        super(userSessionId, Method.GET, mountURL(uri), listener, error);
        this.listener = listener;
        this.itemClass = itemClass;
    }


    public GetItemRequest(String          userSessionId,
                          WorkName        service,
                          Class<T>        itemClass,
                          String          uri,
                          Response.Listener<T> listener,
                          Response.ErrorListener error) {

        this(userSessionId, service.name(), itemClass, uri, listener, error);
    }

    public GetItemRequest(String          userSessionId,
                          String          service,
                          Class<T>        itemClass,
                          String          uri,
                          Response.Listener<T> listener,
                          Response.ErrorListener error) {

        // Packs service and uri into a two-element segment array, so ("Pallet", "42") leads to
        // Server.getURL("Services") + "/Pallet/42".
        this(userSessionId, new String[]{service, uri}, itemClass , listener, error);
    }

    /**
     * The array must not be null, since the loop dereferences it. An empty array yields just the
     * base.
     */
    private static String mountURL(String[] uri) {
        StringBuilder url = new StringBuilder(Server.getURL(SERVICE));

        for(String s : uri)
            url.append('/').append(s);

        return url.toString();
    }


    @Override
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

        // An absent, scalar or empty Data gives a null item, because JsonNode.size is zero for
        // each of those.
        T item = data.size() > 0 ?
                Server.getObjectMapper().readValue(data.traverse(), itemClass) : null;

        // HttpStatusCode and MessageCode default to 0 and Message to null when absent. A missing
        // Status throws and becomes a ParseError.
        return new RequestResult(
                node.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
                node.path("Message").asText(null), item, node.path("MessageCode").asInt(0));
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {

            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body keeps the existing result, which is RequestResult.EMPTY until a reply
            // has been parsed.
            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }
}
