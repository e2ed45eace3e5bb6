/*
 * Fetches a list of Work objects with a GET and turns the reply's Data array into a List of the
 * caller's class. execute shows progress and adds the request to the shared Volley queue. When the
 * reply arrives, parseNetworkResponse parses the envelope into result and hands the list to the
 * listener. The WorkName constructor just resolves the enum name into the service path segment.
 */
package evmevo.wms.ambev.requests.general;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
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
import java.util.List;

public class GetObjectListRequest<T extends Work> extends Request<List<T>> {

    private static final String SERVICE = "Services/";
    private RequestResult result = RequestResult.EMPTY;
    /**
     * Element type used to build the List type that Jackson deserializes Data into.
     */
    private final Class<T> objectClass;

    public GetObjectListRequest(String userSessionId,
                                String service,
                                Class<T> objectClass,
                                String[] uri,
                                Response.Listener<List<T>> listener,
                                Response.ErrorListener error) {

        super(userSessionId, Method.GET, mountURL(service, uri), listener, error);
        this.objectClass = objectClass;
    }

    public GetObjectListRequest(
            String       userSessionId,
            WorkName     service,
            Class<T>     objectClass,
            String[]     uri,
            Response.Listener<List<T>> listener,
            Response.ErrorListener error) {
        this(userSessionId, service.name(), objectClass, uri, listener, error);
    }


    @Override
    public final IRequest execute() {
        UI.getInstance().showProgress();
        Server.getRequestQueue().add(this);
        return this;
    }

    /**
     * Service "Orders" with uri {"Open"} gives Server.getURL("Services/") + "Orders/Open". A null
     * uri stops after the service.
     */
    private static String mountURL(String service, String[] uri) {
        StringBuilder url = new StringBuilder(Server.getURL(SERVICE) + service);

        if(uri != null) {
            for (String s : uri) {
                url.append('/').append(s);
            }
        }

        return url.toString();
    }

    @Override
    public RequestResult getResult() {
        return this.result;
    }

    private RequestResult jsonToResult(String json) throws IOException {
        JsonNode node = Server.getObjectMapper().readTree(json);
        JsonNode data = node.path("Data");

        // An empty array has size zero, so the listener gets null rather than an empty list. A
        // non-empty array such as [{...},{...}] becomes a two-element List of objectClass.
        List<T> workList = data.size() > 0 ?
                Server.getObjectMapper().readValue(data.traverse(),
                        Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, this.objectClass))
                : null;

        // A missing HttpStatusCode becomes 0 and a missing Message becomes null. A missing Status
        // throws on traverse and is reported as a ParseError.
        return new RequestResult(
                node.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
                node.path("Message").asText(null), workList);
    }


    @Override
    protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
        try {

            String buffer = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body leaves the previous result in place, which is RequestResult.EMPTY on a
            // fresh request.
            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            // Errors are logged under the class name and passed to the error listener as a
            // ParseError.
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }
}
