/*
 * Posts to the work-queue associate-item service to link an item to a work, carrying both
 * identifiers in the URL path. execute shows progress and queues the request on the shared Volley
 * queue. parseNetworkResponse then parses the response envelope into the RequestResult that
 * getResult returns, and the listener only receives null. executeMock skips the network: an
 * AsyncTask parses the canned json on a background thread, then hides progress and delivers on the
 * main thread.
 */
package evmevo.wms.ambev.requests.items;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class AssociateItemRequest extends Request<Void> {

    /* START CONFIGS */

    private static final String SERVICE = "Services/Tasks/WorkQueue/AssociateItem/";

    private Response.Listener<Void> listener;

    private String workId;

    /**
     * Canned success envelope read only by the mock path; its null Data matches the Void response
     * type.
     */
    final String json = "{" +
            "\t\"Data\": null," +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Message\": \"\"," +
            "\t\"Status\": \"success\"" +
            "}";

    /* END CONFIGS */

    private RequestResult result = RequestResult.EMPTY;

    public AssociateItemRequest(String userSessionId, String workId, String itemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The ids are appended right after the URL for SERVICE, which ends in a slash, so workId
        // "w1" and itemId "i9" give .../AssociateItem/w1/i9.
        super(userSessionId, Method.POST, Server.getURL(SERVICE) + workId + "/" + itemId, listener, errorListener);

        this.listener = listener;
        this.workId = workId;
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

        // Only the envelope is kept. A missing HttpStatusCode becomes 0 and a missing Message
        // becomes null, but a missing Status makes get return null and traverse throw, which
        // parseNetworkResponse reports as a ParseError.
        return new RequestResult(

                jsonNode.path("HttpStatusCode").asInt(0),

                Server.getObjectMapper().readValue(jsonNode.get("Status").traverse(), RequestResultStatus.class),

                jsonNode.path("Message").asText(null),

                null
        );
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {

        try {

            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body leaves result as it was, EMPTY for a fresh request, and is still
            // reported as success.
            if (!json.isEmpty()) {
                result = jsonToResult(json);
            }

            // The listener always gets null, so callers read the server status through getResult.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));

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

    private class Mock extends AsyncTask<Void, Void, Void> {

        private AssociateItemRequest request;

        public Mock(AssociateItemRequest request) {
            this.request = request;
        }

        @Override
        protected Void doInBackground(Void... params) {

            request.result = null;

            try {
                request.result = jsonToResult(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result.getData();
        }

        @Override
        protected void onPostExecute(Void response) {
            // The progress shown by executeMock is hidden on the main thread before
            // deliverResponse reaches the listener.
            UI.getInstance().hideProgress();
            request.deliverResponse(response);
        }
    }
}
