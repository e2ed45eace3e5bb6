/*
 * Fetches one object of a caller-chosen Work subtype from a service path under the server's
 * "Services/" base and hands it to the success listener. A constructor builds the URL with
 * mountURL, execute shows progress and queues the request, and Volley later calls
 * parseNetworkResponse with the reply. That method unwraps the server's envelope (HttpStatusCode,
 * Status, Message, Data) in jsonToResult. It keeps the whole envelope in result for getResult and
 * delivers only the decoded Data.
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

public class GetObjectRequest<T extends Work> extends Request<T> {

	private static final String SERVICE = "Services/";

	/* propriedades */
	private final Class<T> objectClass;
	/**
	 * Holds the last parsed envelope. It starts as RequestResult.EMPTY and is replaced only when a
	 * non-empty body parses, so getResult returns EMPTY before any response arrives or after an
	 * empty body.
	 */
	private RequestResult result;

	public GetObjectRequest(String userSessionId, int method, String serviceName,
							Class<T> objectClass, String[] arguments, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		super(userSessionId, method, mountURL(serviceName, arguments), listener, errorListener);
		this.result = RequestResult.EMPTY;
		this.objectClass = objectClass;
	}

	/**
	 * Uses the enum constant's name as the service path and always sends GET.
	 */
	public GetObjectRequest(String userSessionId, WorkName serviceEnum,
							Class<T> objectClass, String[] arguments, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		super(userSessionId, Method.GET, mountURL(serviceEnum.name(), arguments), listener, errorListener);
		this.result = RequestResult.EMPTY;
		this.objectClass = objectClass;
	}

	public GetObjectRequest(String userSessionId, String serviceName,
							Class<T> objectClass, String[] arguments, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		super(userSessionId, Method.GET, mountURL(serviceName, arguments), listener, errorListener);
		this.result = RequestResult.EMPTY;
		this.objectClass = objectClass;
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	private static String mountURL(String mainPath, String[] arguments) {

		// Example: mainPath "X" with arguments {"a","b"} yields the "Services/" base URL followed
		// by "X/a/b". Arguments are appended as given, and null arguments leave just the base plus
		// mainPath.
		StringBuilder sbURL = new StringBuilder(Server.getURL(SERVICE) + mainPath);

		if (arguments != null)
			for (String argument : arguments)
				sbURL.append('/').append(argument);

		return sbURL.toString();
	}

	@Override
	public RequestResult getResult() { return result; }

	private RequestResult jsonToResult(String json) throws IOException {

		JsonNode node = Server.getObjectMapper().readTree(json);

		JsonNode jnData = node.path("Data");
		T data = null;
		// Data is decoded only when it has at least one child; a missing Data field or an empty
		// object has size 0 and leaves data null.
		if (jnData.size() > 0)
			data = Server.getObjectMapper().readValue(jnData.traverse(), this.objectClass);

		// HttpStatusCode defaults to 0 and Message to null when absent. Status must be present,
		// since a missing one makes the traverse call throw, which parseNetworkResponse turns into
		// a ParseError.
		return new RequestResult(node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		try {
			// The body is decoded with the charset named in the response headers, or
			// HttpHeaderParser's default when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!json.isEmpty())
				this.result = jsonToResult(json);
			// An empty body skips parsing, so the listener receives the data of whatever result
			// already holds.
			return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			// Any decoding failure is logged and returned as a ParseError, which Volley routes to
			// the error listener.
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}
}
