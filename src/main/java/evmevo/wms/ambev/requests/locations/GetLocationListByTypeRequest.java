/*
 * Builds a GET whose URL is the location service path, a type and any number of name segments, and
 * binds the Data array of the JSON reply into a list of objectClass. On the real path Volley calls
 * parseNetworkResponse, which stores the parsed envelope in result for getResult and passes the
 * list to the listener through the base Request. executeMock shows progress and parses the
 * built-in json on an AsyncTask instead, then hides progress and delivers either the list or a
 * ParseError. Both paths share jsonToResult.
 */
package evmevo.wms.ambev.requests.locations;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.LocationType;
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

/**
 * Obtém lista de "Locations" (lista de endereços);
 * O tipo de Locations a serem requisitadas é determinado por "locationType", sendo que os
 * códigos dessas localizações serão colocados no argumento "nameList".
 * @param <T> Classe definindo o tipo de "Location" a ser recebida
 */
public class GetLocationListByTypeRequest<T> extends Request<List<T>> {
	private static final String SERVICE = "Services/Location/";

	/**
	 * Last parsed envelope. It starts as RequestResult.EMPTY and is replaced only when a non-empty
	 * body parses, so getResult returns EMPTY until a reply arrives.
	 */
	private RequestResult result;
	private final Response.Listener<List<T>> listener;
	/**
	 * Element class Jackson binds each Data entry to.
	 */
	private final Class<T> objectClass;

	public GetLocationListByTypeRequest(String userSessionId, String locationType, Class<T> objectClass, String[] nameList,
									Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
		super(userSessionId, Method.GET, mountURL(locationType, nameList), listener, errorListener);
		result = RequestResult.EMPTY;
		this.listener = listener;
		this.objectClass = objectClass;
	}

	public GetLocationListByTypeRequest(String userSessionId, LocationType locationType, Class<T> objectClass, String[] nameList,
								  Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
		// A null nameList becomes the single segment All, so the URL ends in /<type>/All. The
		// WorkName overload below passes null through, which leaves the URL ending at /<type>.
		this(userSessionId, locationType.name(), objectClass, (nameList == null ? new String[]{"All"} : nameList), listener, errorListener);
	}

	public GetLocationListByTypeRequest(String userSessionId, WorkName locationType, Class<T> objectClass, String[] nameList,
								  Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
		this(userSessionId, locationType.name(), objectClass, nameList, listener, errorListener);
	}

	private static String mountURL(String locationType, String[] nameList) {
		// Example: type Storage with names {A, B} gives Server.getURL(SERVICE) followed by
		// Storage/A/B. Names are appended exactly as given, with no encoding.
		StringBuilder url = new StringBuilder(Server.getURL(SERVICE) + locationType);

		if (nameList != null) {
			for (String name : nameList) {
				url.append('/');
				url.append(name);
			}
		}

		return url.toString();
	}

	@Override
	public final IRequest execute() {
		UI.getInstance().showProgress();
		// The queue runs the request asynchronously and later calls parseNetworkResponse, so
		// getResult is only meaningful after delivery.
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	public RequestResult getResult() {
		return result;
	}

	private RequestResult jsonToResult(String json) throws IOException {
		JsonNode node = Server.getObjectMapper().readTree(json);
		// path yields a missing node rather than null when Data is absent.
		JsonNode dataNode = node.path("Data");
		// The erased T cannot tell Jackson the element type, so the List type is built from
		// objectClass.
		List<T> data = Server.getObjectMapper().readValue(dataNode.traverse(),
				Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, objectClass));
		// HttpStatusCode falls back to 0 and Message to null when absent. Status uses get, which
		// returns null for a missing field, so readValue then throws and the caller turns that
		// into a ParseError.
		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data
		);
	}

	/**
	 * Canned envelope with three Data entries, HttpStatusCode 200 and Status success. Only the
	 * Mock path parses it, so editing it changes what executeMock delivers.
	 */
	final String json =
			"{" +
					"    \"Data\": [" +
					"{" +
					"        \"Id\": \"844db45a-89ad-44d4-b8f6-222222222222\"," +
					"        \"Code\": \"100\"," +
					"        \"Description\": \"LITR\u00c3O\"," +
					"        \"IpsTagId\": null," +
					"        \"ItemCount\": 0," +
					"        \"StockStatus\": 2" +
					"    }, " +

					"{" +
					"        \"Id\": \"844db45a-89ad-44d4-b8f6-111111111111\"," +
					"        \"Code\": \"200\"," +
					"        \"Description\": \"QQRLUGAR\"," +
					"        \"IpsTagId\": null," +
					"        \"ItemCount\": 0," +
					"        \"StockStatus\": 2" +
					"    }, " +

					"{" +
					"        \"Id\": \"844db45a-89ad-44d4-b8f6-000000000000\"," +
					"        \"Code\": \"300\"," +
					"        \"Description\": \"LIVRE\"," +
					"        \"IpsTagId\": null," +
					"        \"ItemCount\": 0," +
					"        \"StockStatus\": 2" +
					"    }" +
					"]," +
					"    \"HttpStatusCode\": 200," +
					"    \"Message\": \"\"," +
					"    \"Status\": \"success\"" +
					"}";

	@Override
	protected Response<List<T>> parseNetworkResponse(NetworkResponse response) {

		try {
			// Uses the charset named in the Content-Type header, or Volley's default when none is
			// given.
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			// An empty body keeps the previous result, so the listener gets the data of EMPTY or
			// of an earlier reply instead of an error.
			if (!jsonString.isEmpty()) {
				result = jsonToResult(jsonString);
			}

			return Response.success(result.getData(), HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			// Any failure, including a missing Status field, is logged and reported to the error
			// listener as a ParseError.
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	public final IRequest executeMock() {
		UI.getInstance().showProgress();
		// Mock is an inner class, so it reads this instance's json and jsonToResult and writes its
		// result.
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, List<T>> {
		private GetLocationListByTypeRequest<T> request;
		private ParseError error;

		public Mock(GetLocationListByTypeRequest<T> request) {
			this.request = request;
		}

		@Override
		protected List<T> doInBackground(Void... params) {

			try {
				// This writes the field of the instance given to executeMock, which is the
				// enclosing request. The return below therefore reads what was just stored; a parse
				// failure goes to the error listener instead.
				request.result = jsonToResult(json);
			} catch (Exception exception) {
				exception.printStackTrace();
				// Kept for onPostExecute, which checks it on the main thread before choosing how
				// to deliver.
				error = new ParseError(exception);
				return null;
			}

			return result.getData();
		}

		@Override
		protected void onPostExecute(List<T> data) {
			UI.getInstance().hideProgress();

			// Exactly one delivery runs, after hideProgress closes the indicator opened in
			// executeMock.
			if (error != null)
				request.deliverError(error);
			else
				request.deliverResponse(data);
		}
	}
}
