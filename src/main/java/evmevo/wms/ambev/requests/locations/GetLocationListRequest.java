/*
 * Fetches available locations from one fixed service path and binds the Data array of the JSON
 * reply into a list of workClass instances. execute queues the GET, and Volley's call to
 * parseNetworkResponse stores the parsed envelope in result for getResult and passes the list on.
 * executeMock skips the network: it parses the built-in json on an AsyncTask and delivers either
 * the list or a ParseError on the main thread.
 */
package evmevo.wms.ambev.requests.locations;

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

/**
 * Obtém lista de "Locations" (lista de endereços) disponíveis;
 * @param <T> Classe definindo o tipo de "Location" a ser recebida
 */
public class GetLocationListRequest<T extends Work> extends Request<List<T>> {
	/**
	 * Full path with no variable segments, so every instance requests the same URL.
	 */
	private static final String SERVICE = "Services/Location/ReceivingStage/Available/All";

	/**
	 * Starts as RequestResult.EMPTY and changes only when the real network path parses a non-empty
	 * body.
	 */
	private RequestResult result;
	private Response.Listener<List<T>> listener;
	/**
	 * Bounded by Work, and needed because the erased T cannot name the element type for Jackson.
	 */
	private final Class<T> workClass;

	public GetLocationListRequest(String userSessionId, Class<T> workClass, Response.Listener<List<T>> listener,
	                              Response.ErrorListener errorListener) {
		super(userSessionId, Method.GET, Server.getURL(SERVICE), listener, errorListener);

		result = RequestResult.EMPTY;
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
	public RequestResult getResult() {
		return result;
	}

	private RequestResult jsonToResult(String json) throws IOException {
		JsonNode node = Server.getObjectMapper().readTree(json);
		JsonNode dataNode = node.path("Data");
		// Builds List<workClass> so each Data entry becomes one workClass instance.
		List<T> data = Server.getObjectMapper().readValue(dataNode.traverse(),
				Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, workClass));
		// A missing HttpStatusCode gives 0 and a missing Message gives null. A missing Status
		// makes get return null, and the readValue call then throws.
		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data
		);
	}

	/**
	 * Canned reply with three Data entries that differ only in LicensePlate, plus HttpStatusCode
	 * 200 and Status success. Only Mock parses it.
	 */
	final String json =
		"{" +
			"    \"Data\": [" +
				"{" +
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
				"    }, " +
				"{" +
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
				"    }, " +
				"{" +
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
				"    }" +
			"]," +
			"    \"HttpStatusCode\": 200," +
			"    \"Message\": \"\"," +
			"    \"Status\": \"success\"" +
		"}";

	@Override
	protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {

		try {
			// Decodes with the charset from the Content-Type header, or Volley's default when none
			// is given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			// An empty body skips parsing, so the success response carries the data of whatever
			// result already held.
			if (!jsonString.isEmpty()) {
				result = jsonToResult(jsonString);
			}

			return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			// Errors from decoding, Jackson or a missing Status all end up here and reach the
			// error listener as a ParseError.
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	public final IRequest executeMock() {
		UI.getInstance().showProgress();
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, List<T>> {
		private GetLocationListRequest<T> request;
		private ParseError error;

		public Mock(GetLocationListRequest<T> request) {
			this.request = request;
		}

		@Override
		protected List<T> doInBackground(Void... params) {
			// This local shadows the field, so unlike the real path the mock leaves result, and
			// therefore getResult, unchanged.
			RequestResult result;

			try {
				result = jsonToResult(json);
			} catch (Exception exception) {
				exception.printStackTrace();
				// Recorded for onPostExecute, because doInBackground runs off the main thread and
				// cannot deliver itself.
				error = new ParseError(exception);
				return null;
			}

			return result.getData();
		}

		@Override
		protected void onPostExecute(List<T> data) {
			UI.getInstance().hideProgress();

			// Either the error or the data is delivered, never both, after hideProgress matches
			// the showProgress in executeMock.
			if (error != null)
				request.deliverError(error);
			else
				request.deliverResponse(data);
		}
	}
}
