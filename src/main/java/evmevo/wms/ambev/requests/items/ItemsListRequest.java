/*
 * Fetches a list of work entries with a GET to the receiving-order service, with the caller's
 * params forming the path below it. execute shows progress and queues the request.
 * parseNetworkResponse then parses the response envelope, stores it for getResult and gives its
 * Data list to the listener. executeMock skips the network: an AsyncTask parses the canned json in
 * the background and, back on the main thread, hides progress and delivers the list through
 * deliverResponse as a real response would.
 */
package evmevo.wms.ambev.requests.items;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.Work;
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
public class ItemsListRequest<T extends Work> extends Request<List<T>> {

    /* START CONFIGS */

    private static final String SERVICE = "Services/ReceivingOrder";

    private Response.Listener<List<T>> listener;

    /**
     * Erasure hides T at run time, and Jackson needs this class to build the List<T> type that
     * Data is bound to.
     */
    private final Class<T> objectClass;

    private String[] params;

    /**
     * Canned envelope for executeMock: three entries that differ only in LicensePlate, with status
     * code 200 and Status "success".
     */
    final String json = "{" +
            "    \"Data\": [{" +
            "        \"Description\": null," +
            "        \"Id\": null," +
            "        \"Name\": null," +
            "        \"FromLocationCode\": \"D01\"," +
            "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\"," +
            "        \"LicensePlate\": \"ABC1234\"," +
            "        \"Sequence\": 0," +
            "        \"TaskName\": null," +
            "        \"ToLocationCode\": null," +
            "        \"ToLocationId\": null" +
            "    }, {" +
            "        \"Description\": null," +
            "        \"Id\": null," +
            "        \"Name\": null," +
            "        \"FromLocationCode\": \"D01\"," +
            "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\"," +
            "        \"LicensePlate\": \"DEF5678\"," +
            "        \"Sequence\": 0," +
            "        \"TaskName\": null," +
            "        \"ToLocationCode\": null," +
            "        \"ToLocationId\": null" +
            "    }, {" +
            "        \"Description\": null," +
            "        \"Id\": null," +
            "        \"Name\": null," +
            "        \"FromLocationCode\": \"D01\"," +
            "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\"," +
            "        \"LicensePlate\": \"GHI1011\"," +
            "        \"Sequence\": 0," +
            "        \"TaskName\": null," +
            "        \"ToLocationCode\": null," +
            "        \"ToLocationId\": null" +
            "    }]," +
            "    \"HttpStatusCode\": 200," +
            "    \"Message\": \"\"," +
            "    \"Status\": \"success\"" +
            "}";

    /* END CONFIGS */

    private RequestResult result = RequestResult.EMPTY;

    /**
     * @param userSessionId the user's session id
     * @param params parâmetros da URL
     */
    public ItemsListRequest(String userSessionId, Class<T> objectClass, String[] params, Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        super(userSessionId, Method.GET, mountURL(params), listener, errorListener);

        this.listener = listener;
        this.objectClass = objectClass;
        this.params = params;
    }

    /**
     * Static so it can run inside the super call. Params {"abc","42"} give the service URL
     * followed by "/abc/42", and with no params the service URL is used as is.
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
    public final IRequest execute() {

        UI.getInstance().showProgress();

        Server.getRequestQueue().add(this);

        return this;
    }

    @Override
    public RequestResult getResult() {
        return result;
    }

    private RequestResult jsonToResult(String response) throws IOException {

        JsonNode jsonNode = Server.getObjectMapper().readTree(response);

        JsonNode jsonData = jsonNode.path("Data");

        // The list stays null when Data is missing, null or an empty array, since all of these
        // have size 0. The canned json gives a three-element list.
        List<T> list = null;
        if (jsonData.size() > 0) {
            list = Server.getObjectMapper().readValue(jsonData.traverse(), Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, objectClass));
        }

        // HttpStatusCode and MessageCode default to 0 and Message to null when absent. A missing
        // Status throws, so the caller sees a ParseError through the error listener.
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
    protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {

        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body keeps the prior result, and its data is still delivered as a success.
            if (!json.isEmpty()) {
                result = jsonToResult(json);
            }

            return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {

            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));

        }
    }

    /*
     * Mocks
     */

    public final IRequest executeMock() {

        UI.getInstance().showProgress();

        new Mock(this).execute();

        return this;
    }

    /**
     * Parses on a background thread and delivers on the main thread, matching the threads Volley
     * uses for parseNetworkResponse and deliverResponse.
     */
    private class Mock extends AsyncTask<Void, Void, List<T>> {

        private ItemsListRequest<T> request;

        public Mock(ItemsListRequest<T> request) {
            this.request = request;
        }

        @Override
        protected List<T> doInBackground(Void... params) {

            // This is a local variable, so the mock path never updates what getResult returns,
            // unlike a real response.
            RequestResult result;

            try {
                result = jsonToResult(json);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            return result.getData();
        }

        @Override
        protected void onPostExecute(List<T> response) {
            // Progress shown by executeMock is hidden here before deliverResponse hands the list
            // to the listener.
            UI.getInstance().hideProgress();
            request.deliverResponse(response);
        }
    }

}
