/*
 * Loads the list of Work items at a location from "Services/Inventory/GetItems/", decoding each
 * entry of the envelope's Data array into the caller's Work subtype. execute sends the request
 * through the shared Volley queue, and parseNetworkResponse stores the parsed envelope in result.
 * executeMock instead parses the JSON held in the json field on an AsyncTask and delivers through
 * the same listeners without any network call. Both paths go through jsonToResult, so the decoded
 * list type is the same either way.
 */
package evmevo.wms.ambev.requests.inventory;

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

public class GetItemListRequest<T extends Work> extends Request<List<T>> {

	private final static String SERVICE = "Services/Inventory/GetItems/";
	/**
	 * Element type handed to Jackson when building the List type for Data.
	 */
	private final Class<T> workClass;
	private RequestResult result;
	private Response.Listener<List<T>> listener;
	/**
	 * Fixed envelope with three Data entries, HttpStatusCode 200 and Status "success", read only
	 * by the Mock task.
	 */
	final String json = "{"
			+ "    \"Data\": [{"
			+ "        \"Description\": null,"
			+ "        \"Id\": null,"
			+ "        \"Name\": null,"
			+ "        \"FromLocationCode\": \"D01\","
			+ "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\","
			+ "        \"LicensePlate\": \"ABC1234\","
			+ "        \"Sequence\": 0,"
			+ "        \"TaskName\": null,"
			+ "        \"ToLocationCode\": null,"
			+ "        \"ToLocationId\": null"
			+ "    }, {"
			+ "        \"Description\": null,"
			+ "        \"Id\": null,"
			+ "        \"Name\": null,"
			+ "        \"FromLocationCode\": \"D01\","
			+ "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\","
			+ "        \"LicensePlate\": \"DEF5678\","
			+ "        \"Sequence\": 0,"
			+ "        \"TaskName\": null,"
			+ "        \"ToLocationCode\": null,"
			+ "        \"ToLocationId\": null"
			+ "    }, {"
			+ "        \"Description\": null,"
			+ "        \"Id\": null,"
			+ "        \"Name\": null,"
			+ "        \"FromLocationCode\": \"D01\","
			+ "        \"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\","
			+ "        \"LicensePlate\": \"GHI1011\","
			+ "        \"Sequence\": 0,"
			+ "        \"TaskName\": null,"
			+ "        \"ToLocationCode\": null,"
			+ "        \"ToLocationId\": null"
			+ "    }],"
			+ "    \"HttpStatusCode\": 200,"
			+ "    \"Message\": \"\","
			+ "    \"Status\": \"success\""
			+ "}";

	public GetItemListRequest(String userSessionId,
							  Class<T> workClass,
							  String location,
							  Response.Listener<List<T>> listener,
							  Response.ErrorListener errorListener) {

		super(
				userSessionId,
				Method.GET,
				Server.getURL(SERVICE) + location,
				listener,
				errorListener
		);

		this.result = RequestResult.EMPTY;
		this.listener = listener;
		this.workClass = workClass;
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	public RequestResult getResult() { return this.result; }

	private RequestResult jsonToResult(String json) throws IOException {

		JsonNode node = Server.getObjectMapper().readTree(json);

		JsonNode jnData = node.path("Data");
		// The list type is built through the type factory because a bare List.class would lose the
		// element type to erasure and yield untyped maps. An empty Data array decodes to an empty
		// list.
		List<T> data = Server.getObjectMapper().readValue(
				jnData.traverse(),
				Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, this.workClass));

		return new RequestResult(node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data);
	}

	@Override
	protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {

		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!json.isEmpty())
				this.result = jsonToResult(json);
			// An empty body skips parsing and delivers the data of whatever result already holds,
			// initially RequestResult.EMPTY.
			return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	/**
	 * Shows progress itself, and the Mock task hides it in onPostExecute. The mock path never
	 * assigns this.result, so getResult is unchanged by a mock run.
	 */
	public final IRequest executeMock() {

		UI.getInstance().showProgress();
		new GetItemListRequest.Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, List<T>> {

		private GetItemListRequest<T> request;
		private ParseError error;

		public Mock(GetItemListRequest<T> request) { this.request = request; }

		@Override
		protected List<T> doInBackground(Void... params) {

			RequestResult result;
			try {
				// jsonToResult is the enclosing request's method, so the list is decoded with the
				// same workClass as a real response.
				result = jsonToResult(json);
			} catch (Exception e) {
				e.printStackTrace();
				// The error is kept for onPostExecute, which runs on the UI thread, rather than
				// delivered from this background thread.
				error = new ParseError(e);
				return null;
			}

			return result.getData();
		}

		@Override
		protected void onPostExecute(List<T> result)
		{
			UI.getInstance().hideProgress();
			// Exactly one of deliverError or deliverResponse is called, reaching the error or
			// success listener given to the constructor.
			if (error != null)
				this.request.deliverError(error);
			else
				this.request.deliverResponse(result);
		}
	}
}
