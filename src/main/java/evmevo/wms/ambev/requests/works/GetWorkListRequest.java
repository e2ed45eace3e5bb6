/*
 * Fetches a list of work items by GET from a work-queue service, building the URL from the work
 * name and path parameters, and maps the envelope's Data array to a List of objectClass. The
 * WorkName constructor delegates using the enum constant's name. execute queues the request behind
 * a progress indicator, and parseNetworkResponse keeps the parsed envelope in result for getResult
 * and delivers the list. executeMock instead feeds the fixed reply in json through the same
 * parseNetworkResponse on a background thread and delivers the list on the UI thread, so the real
 * parsing code still runs.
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
import java.util.List;

public class GetWorkListRequest<T extends Work> extends Request<List<T>> {

	final private static String SERVICE = "Services/Tasks/WorkQueue/";

	private RequestResult result;

	private Response.Listener<List<T>> listener;

	private String workName;

	private final Class<T> objectClass;

	private String[] params;

	/**
	 * Canned reply holding one work item; executeMock parses it through the real
	 * parseNetworkResponse.
	 */
	final String json = "{" +
			"	\"HttpStatusCode\": 200," +
			"	\"Status\": \"success\"," +
			"	\"Message\": \"\"," +
			"	\"MessageCode\": 0," +
			"	\"Data\": [{" +
			"		\"Sequence\": 0," +
			"		\"TaskName\": \"Conference\"," +
			"		\"LicensePlate\": \"MGX4619\"," +
			"		\"FromLocationId\": \"3170e96b-1442-4af7-98f2-f4faa7eeda01\"," +
			"		\"FromLocationCode\": \"TP06\"," +
			"		\"FromLocationType\": null," +
			"		\"FromLocationDescription\": null," +
			"		\"ToLocationId\": null," +
			"		\"ToLocationCode\": null," +
			"		\"ToLocationType\": null," +
			"		\"ToLocationDescription\": null," +
			"		\"Quantity\": 0.0," +
			"		\"ItemId\": null," +
			"		\"ItemCode\": null," +
			"		\"ItemDescription\": null," +
			"		\"UnitOfMeasurementId\": null," +
			"		\"UnitOfMeasurementName\": null," +
			"		\"DestinationYard\": null," +
			"		\"OPNumber\": \"57030\"," +
			"		\"BayNumber\": null," +
			"		\"BayCount\": 0," +
			"		\"UnloadFirst\": false," +
			"		\"LpnId\": null," +
			"		\"ToLocationPickArea\": null," +
			"		\"FromLocationPickArea\": null," +
			"		\"Id\": \"34504831-3669-46f9-9a2b-a54b010a0b8e\"," +
			"		\"Name\": null," +
			"		\"Description\": \"Trasnferência Puxada 06\"," +
			"		\"TransactionLogId\": null" +
			"	}]" +
			"}";

	public GetWorkListRequest(String userSessionId, String workName, Class<T> objectClass, String[] params, Response.Listener<List<T>> responseListener, Response.ErrorListener errorListener) {
		super(userSessionId, Method.GET, mountURL(workName, params), responseListener, errorListener);
		// Starts as EMPTY so an empty reply body still has a result whose data can be delivered.
		result = RequestResult.EMPTY;
		listener=responseListener;
		this.workName=workName;
		this.objectClass=objectClass;
		this.params=params;
	}

	public GetWorkListRequest(String userSessionId, WorkName workName, Class<T> objectClass, String[] params, Response.Listener<List<T>> responseListener, Response.ErrorListener errorListener) {
		// Uses the enum constant's name() as the work path segment.
		this(userSessionId, workName.name(), objectClass, params, responseListener, errorListener);
	}

	/**
	 * Static so it can run in the super call. Example: workName "A" with params {"x","y"} appends
	 * "A/x/y" to the service URL.
	 */
	private static String mountURL(String workName, String[] params) {
		StringBuilder builder = new StringBuilder(Server.getURL(SERVICE) + workName);
		if (params!=null) {
			for (String param : params) {
				builder.append('/');
				builder.append(param);
			}
		}
		return builder.toString();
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

	private RequestResult jsonToResult(String json) throws IOException {
		JsonNode node = Server.getObjectMapper().readTree(json);

		JsonNode dataNode = node.path("Data");
		List<T> data;

		// An empty or missing Data array gives null, not an empty list, so listeners receive null
		// in that case.
		if (dataNode.size() > 0) {
			// constructCollectionType supplies the element class at runtime, which the erased
			// List<T> alone cannot provide to the mapper.
			data = Server.getObjectMapper().readValue(dataNode.traverse(), Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, objectClass));
		} else {
			data = null;
		}

		return new RequestResult(
				node.path("HttpStatusCode").asInt(0), 
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data);
	}

	@Override
	protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// An empty body keeps the earlier result and delivers its data.
			if (!json.isEmpty())
				result = jsonToResult(json);
			return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception ex) {
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", ex);
			return Response.error(new ParseError(ex));
		}
	}

	public final IRequest executeMock() {
		UI.getInstance().showProgress();
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, List<T>> {

		private GetWorkListRequest<T> request;

		public Mock (GetWorkListRequest<T> parent){
			request = parent;
		}

		@Override
		protected List<T> doInBackground(Void... voids) {
			// Cleared before parsing; parseNetworkResponse then sets it again on this same
			// request, since Mock is an inner class of it.
			request.result = null;
			try {

				// Wraps the canned bytes in a NetworkResponse so the real charset and JSON parsing
				// run. The Response's result field is the list on success, or null when it is an
				// error.
				return parseNetworkResponse(new NetworkResponse(json.getBytes())).result;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reached only when something throws outside parseNetworkResponse's own catch; result
			// is the enclosing request's field.
			return result.getData();
		}

		@Override
		protected void onPostExecute(List<T> data) {
			UI.getInstance().hideProgress();
			// Runs on the UI thread, hiding progress before the list goes to the response path.
			request.deliverResponse(data);
		}


	}
}
