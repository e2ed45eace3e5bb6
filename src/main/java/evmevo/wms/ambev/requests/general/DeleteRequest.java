/*
 * Sends a POST to a service path built from a WorkName and extra segments, and records the reply
 * envelope. The network path always delivers a null payload. execute goes through the shared
 * Volley queue. executeMock skips the network: an inner AsyncTask parses the canned json envelope
 * in the background, then on the UI thread hides progress and calls deliverResponse. Both paths
 * can store a parsed envelope in result for getResult.
 */
package evmevo.wms.ambev.requests.general;

import android.os.AsyncTask;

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

public class DeleteRequest extends Request<Void> {

    private static final String SERVICE = "Services/";
    private RequestResult result = RequestResult.EMPTY;


    /**
     * Canned success envelope with null Data and a success status, parsed only on the mock path.
     */
    final String json = "{"
            + "	\"Data\": null,"
            + "	\"HttpStatusCode\": 200,"
            + "	\"Message\": \"\","
            + "	\"Status\": \"success\""
            + "}";

    public DeleteRequest(String userSessionId, WorkName requestService, String[] uri,Response.Listener<Void> listener, Response.ErrorListener error) {
        // Uses the enum constant's name, not toValue, as the service segment.
        super(userSessionId, Method.POST, mountURL(requestService.name(), uri), listener, error);
    }

    @Override
    public final IRequest execute() {
        UI.getInstance().showProgress();
        Server.getRequestQueue().add(this);
        return this;
    }

    /**
     * With uri {"7"} the URL is Server.getURL("Services/") + the service name + "/7". A null uri
     * adds no segments.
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

    @Override
    public RequestResult getResult() {
        return this.result;
    }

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

            if (!buffer.isEmpty()) {
                this.result = this.jsonToResult(buffer);
            }

            // Hands null to the listener whatever Data held; only result keeps the parsed status
            // and message.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Shows progress and runs the Mock task instead of queueing the request, so no HTTP call is
     * made.
     */
    public final IRequest executeMock() {
        UI.getInstance().showProgress();
        new Mock(this).execute();
        return this;
    }


    /**
     * A non-static inner class, so it can call the outer jsonToResult and read the canned json.
     */
    private class Mock extends AsyncTask<Void, Void, Void> {

        private DeleteRequest request;

        public Mock(DeleteRequest r) {
            this.request = r;
        }

        @Override
        protected Void doInBackground(Void... params) {
            this.request.result = null;

            try {

                this.request.result = jsonToResult(json);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return request.result.getData();
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, where progress is hidden before the value
            // returned by doInBackground is delivered.
            UI.getInstance().hideProgress();
            this.request.deliverResponse(result);
        }
    }
}
