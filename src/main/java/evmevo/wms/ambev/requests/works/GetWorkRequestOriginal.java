/*
 * Fetches one work item of a caller-chosen Work subtype from the server's work-queue service
 * through Volley, or parses an embedded sample reply on a background task instead. The
 * constructors build the GET URL from the service path, the work name and each path parameter.
 * execute shows progress and queues the request. Volley then calls parseNetworkResponse, which
 * turns the reply envelope into a RequestResult, keeps it in the result field and hands its data
 * to the listener. executeMock runs the same parse on the built-in JSON off the main thread, then
 * hides progress and delivers the item.
 */
package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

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

public class GetWorkRequestOriginal <T extends Work> extends Request <T> {
    /**
     * Target type Jackson binds the "Data" object to, so the listener receives a T rather than a
     * plain Work.
     */
    private final Class<T> workClass;
    private String[] params;
    /**
     * Starts as RequestResult.EMPTY so getResult and parseNetworkResponse always have a result,
     * even before any reply; each non-empty reply replaces it.
     */
    private RequestResult result = RequestResult.EMPTY;
    private Response.Listener<T> listener;
    private String workName;
    private static final String SERVICE = "Services/Tasks/WorkQueue/";

    // Coleta objetos do tipo String para passar para o backend.
    public GetWorkRequestOriginal(String sessionId, String workName, Class<T> workClass, String[] params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(sessionId, Method.GET, mountURL(workName, params), listener, errorListener);
        this.listener = listener;
        this.workName = workName;
        this.workClass = workClass;
        this.params = params;
    }

    // Coleta objetos do tipo WorkName para passar para o backend.
    public GetWorkRequestOriginal(String sessionId, WorkName workName, Class<T> workClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // With no params given, the path gets a single "Next" segment, so the URL ends in the work
        // name followed by "/Next".
        this(sessionId, workName, workClass, new String[] { "Next" }, listener, errorListener);
    }

    public GetWorkRequestOriginal(String sessionId, WorkName workName, Class<T> workClass, String[] params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The enum is turned into its declared constant name, which becomes the URL segment
        // exactly as spelled.
        this(sessionId, workName.name(), workClass, params, listener, errorListener);
    }

    /**
     * Static because it runs inside the super(...) call, before any field is set. Each parameter
     * is appended after a slash without encoding; e.g. work name "X" with params {"Next"} gives
     * Server.getURL(SERVICE) + "X/Next". An empty array leaves just the base plus the work name,
     * and a null array throws in the loop.
     */
    private static String mountURL(String workName, String[] params) {
        StringBuilder url = new StringBuilder( Server.getURL(SERVICE) + workName );
        for (String param : params) {
            url.append('/');
            url.append(param);
        }
        return url.toString();
    }

    @Override
    public final IRequest execute() {
        // Progress is shown before queueing. The request returns itself so callers can hold it as
        // an IRequest and later read getResult.
        UI.getInstance().showProgress();
        Server.getRequestQueue().add(this);
        return this;
    }

    @Override
    public RequestResult getResult() {
        return result;
    }

    /**
     * Reads the reply envelope. "Data" is bound to workClass only when it has at least one field
     * and is otherwise null. A missing HttpStatusCode becomes 0 and a missing Message becomes
     * null. "Status" is bound to RequestResultStatus.
     */
    private RequestResult jsonToResult(String json) throws IOException {
        JsonNode resultNode = Server.getObjectMapper().readTree(json);
        JsonNode dataNode = resultNode.path("Data");
        Work data =
                dataNode.size() > 0
                        ? Server.getObjectMapper().readValue(dataNode.traverse(), workClass)
                        : null;

        return new RequestResult(
                resultNode.path("HttpStatusCode").asInt(0),
                Server.getObjectMapper().readValue(resultNode.get("Status").traverse(), RequestResultStatus.class),
                resultNode.path("Message").asText(null),
                data
        );
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {
            // Decodes the body with the charset named in the response headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty body leaves result untouched, so the success data is whatever result held
            // before, which is EMPTY's data on a first reply.
            if (!json.isEmpty()) {
                result = jsonToResult(json);
            }
            return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Sample reply in the same envelope shape that jsonToResult reads; only the Mock task parses
     * it.
     */
    final String json = "{" +
            "\t\"Data\": {" +
            "\t\t\"Id\": \"d02eadbb-053a-4847-8b37-98a2822b2eab\"," +
            "\t\t\"Description\": \"Armazenagem\"," +
            "\t\t\"Name\": null," +
            "\t\t\"Sequence\": 0," +
            "\t\t\"TaskName\": null" +
            "\t\t," +
            "\t\t\"FromLocationId\": \"d4bbbb69-ad4c-4eae-89e2-a4bc00b39f82\"," +
            "\t\t\"FromLocationCode\": \"STG001\"," +
            "\t\t\"FromLocationType\": \"DEPÓSITO\"," +
            "\t\t\"ToLocationId\": null," +
            "\t\t\"ToLocationCode\": null" +
            "\t\t," +
            "\t\t\"ItemCode\": \"9898\"," +
            "\t\t\"ItemDescription\": \"Bebida Teste Armazenagem\"," +
            "\t\t\"ItemId\": \"3b97deda-92d5-4b3c-a04a-a4bc00b0501c\"," +
            "\t\t\"Quantity\": 1," +
            "\t\t\"UnitOfMeasurementId\": \"aaefb84a-c17f-4b68-b9ce-a4bc00b0bf0f\"," +
            "\t\t\"UnitOfMeasurementName\": \"Pal\"" +
            "\t\t," +
            "\t\t\"LicensePlate\": null," +
            "\t\t\"RightSideManeuver\": null" +
            "\t}," +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Message\": \"\"," +
            "\t\"Status\": \"success\"" +
            "}";

    /**
     * Skips the request queue entirely; the mock task parses the embedded JSON and delivers the
     * item itself.
     */
    public final IRequest executeMock() {
        UI.getInstance().showProgress();
        new Mock(this).execute();
        return this;
    }

    /**
     * Does the parsing on a worker thread and delivery on the main thread, where onPostExecute
     * hides the progress that executeMock showed.
     */
    private class Mock extends AsyncTask<Void, Void, T> {

        private GetWorkRequestOriginal<T> request;

        public Mock(GetWorkRequestOriginal<T> request) {
            this.request = request;
        }

        @Override
        protected T doInBackground(Void... voids) {
            result = null;
            try {
                // Goes through the same parseNetworkResponse as the network path, so the mock
                // exercises the real envelope parsing; Response.result holds the bound item.
                return parseNetworkResponse(new NetworkResponse(json.getBytes())).result;
            } catch (Exception e) {
                e.printStackTrace();
                return result.getData();
            }
        }

        @Override
        protected void onPostExecute(T result) {
            UI.getInstance().hideProgress();

            // Passes the parsed item to the listener given to the constructor, as Volley would
            // after a real reply.
            request.deliverResponse(result);
        }
    }
}
