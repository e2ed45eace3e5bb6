/*
 * Posts a JSON-serialized object of any type to a service action under the "Services/" base and
 * reports only the server's status envelope. A constructor builds the URL and defaults the action
 * segment to "Move", while getBody serializes finalization with the shared object mapper and
 * getBodyContentType labels it as UTF-8 JSON. After execute queues the request,
 * parseNetworkResponse stores the parsed envelope, including a MessageCode, in result for
 * getResult. The listener itself receives Void.
 */
package evmevo.wms.ambev.requests.general;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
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

@SuppressWarnings("unused")
public class MoveRequest<T> extends Request<Void> {

	private static final String SERVICE = "Services/";
	private RequestResult result;
	/**
	 * Payload that getBody serializes as the request body.
	 */
	private T finalization;

	public MoveRequest(String userSessionId,
					   String serviceName, String[] arguments, T finalization, Response.Listener<Void> listener, Response.ErrorListener errorListener) {

		// Null arguments become the single segment "Move", so name "X" posts to the base plus
		// "X/Move". A non-null array replaces that segment, even an empty one, which posts to the
		// base plus "X".
		super(userSessionId, Method.POST,
				mountURL(serviceName, (arguments==null ? new String[] { "Move" } : arguments)),
				listener, errorListener);

		this.result = RequestResult.EMPTY;
		this.finalization = finalization;
	}
	public MoveRequest(String userSessionId,
					   WorkName serviceName, T finalization, Response.Listener<Void> listener, Response.ErrorListener errorListener) {

		// Passes null arguments, so this form always targets the "Move" action.
		this(userSessionId, serviceName.name(), null, finalization, listener, errorListener);
	}
	public MoveRequest(String userSessionId,
					   WorkName serviceName, String[] arguments, T finalization, Response.Listener<Void> listener, Response.ErrorListener errorListener) {

		this(userSessionId, serviceName.name(), arguments, finalization, listener, errorListener);
	}


	@Override
	public String getBodyContentType() { return "application/json; charset=utf-8"; }

	@Override
	public byte[] getBody() throws AuthFailureError {

		// If serialization fails, the stack trace is printed and null is returned as the body.
		try { return Server.getObjectMapper().writeValueAsBytes(this.finalization); }
		catch (JsonProcessingException e) { e.printStackTrace(); }
		return null;
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	private static String mountURL(String mainPath, String[] arguments) {

		StringBuilder sbURL = new StringBuilder(Server.getURL(SERVICE) + mainPath);

		if (arguments != null)
			for (String argument : arguments)
				sbURL.append('/').append(argument);

		return sbURL.toString();
	}

	@Override
	public RequestResult getResult() { return this.result; }

	private RequestResult jsonToResult(String json) throws IOException {

		JsonNode node = Server.getObjectMapper().readTree(json);

		// Data is always null here. MessageCode and HttpStatusCode default to 0 when missing, and
		// Message becomes null.
		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				null, node.path("MessageCode").asInt());
	}

	@Override
	protected Response<Void> parseNetworkResponse(NetworkResponse response) {

		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!json.isEmpty())
				this.result = jsonToResult(json);
			// After a non-empty body this passes null, since jsonToResult never sets data, so the
			// status and message must be read through getResult.
			return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

}
