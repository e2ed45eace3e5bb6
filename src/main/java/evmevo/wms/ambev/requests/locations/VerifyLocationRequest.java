/*
 * Issues a GET built from the services path, a work name and optional name segments, and reduces
 * the reply's Data field to a Boolean for the listener. parseNetworkResponse parses the JSON
 * envelope through jsonToResult, stores it in result for getResult and delivers its data. An empty
 * body yields false, and parse failures are logged and reported as a ParseError.
 */
package evmevo.wms.ambev.requests.locations;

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

/**
 * Método retorna <code>true</code> caso a localização informada seja válida,
 * <code>false</code> caso contrário
 */
public class VerifyLocationRequest extends Request<Boolean> {
	private static final String SERVICE = "Services/";

	private RequestResult result;

	public VerifyLocationRequest(String userSessionId, WorkName workName, String[] nameList,
								 Response.Listener<Boolean> listener, Response.ErrorListener errorListener) {
		// Example: workName Storage with names {X} gives Server.getURL(SERVICE) followed by
		// Storage/X. A null nameList adds no segment.
		super(userSessionId, Method.GET, mountURL(workName.name(), nameList), listener, errorListener);
		// Stays EMPTY until a non-empty body parses.
		result = RequestResult.EMPTY;
	}

	private static String mountURL(String workName, String[] nameList) {
		StringBuilder url = new StringBuilder(Server.getURL(SERVICE) + workName);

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
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	public RequestResult getResult() {
		return result;
	}

	private RequestResult jsonToResult(String json) throws IOException {

		JsonNode node = Server.getObjectMapper().readTree(json);
		Boolean data = null;
		JsonNode dataNode = node.path("Data");

		// isNull is true only for an explicit JSON null, which leaves data null.
		if (!dataNode.isNull()) {
			data = Server.getObjectMapper().readValue(dataNode.traverse(), Boolean.class);
		}

		// The final argument maps both a null and a false Data to false, so the stored result
		// never holds null.
		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				(data != null && data)
		);
	}

	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {

		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The default for an empty body, where result is also left as it was.
			Boolean data = false;

			if (!jsonString.isEmpty()) {
				result = jsonToResult(jsonString);
				// jsonToResult stored a non-null Boolean, so the listener never receives null from
				// this branch.
				data = result.getData();
			}

			return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			// Covers decoding errors, malformed JSON, a non-boolean Data and a missing Status,
			// which makes get return null.
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}
}
