/*
 * Generic client for a work-queue service: the URL is the service base plus the work name, with
 * each parameter added as a path segment. The reply is a JSON envelope whose Data node is mapped
 * to objectClass. When a body object is given it is sent as JSON; otherwise the body and content
 * type come from the base request. execute shows progress and queues the request, and
 * parseNetworkResponse stores the parsed envelope in the protected result field, which subclasses
 * also write, before delivering its data to the listener.
 */
package evmevo.wms.ambev.requests.works;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class GenericRequest<T> extends Request<T> {

	final private static String SERVICE = "Services/Tasks/WorkQueue/";

	private final Response.Listener<T> listener;

	private final String workName;

	private final Class<T> objectClass;

	private final String[] params;

	private final Object bodyObject;

	/**
	 * Protected so subclasses can reset it; starts as EMPTY.
	 */
	protected RequestResult result;

	public GenericRequest(int method, String userSessionId, String workName, Class<T> objectClass, String[] params, Object bodyObject, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		super(userSessionId, method, mountURL(workName, params), responseListener, errorListener);
		result = RequestResult.EMPTY;
		listener=responseListener;
		this.workName=workName;
		this.objectClass=objectClass;
		this.params=params;
		this.bodyObject=bodyObject;
	}

	/**
	 * Static because it runs inside the super call, before any field is set. Example: workName "A"
	 * with params {"Next"} gives Server.getURL(SERVICE) + "A/Next"; null or empty params append
	 * just the work name.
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
	public String getBodyContentType() {
		// The JSON content type is claimed only when getBody will actually serialize bodyObject.
		if (bodyObject==null){
			return super.getBodyContentType();
		} else {
			return "application/json; charset=utf-8";
		}
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (bodyObject==null){
			return super.getBody();
		} else {
			// On a serialization failure the trace is printed and a null body is sent.
			try {
				return Server.getObjectMapper().writeValueAsBytes(bodyObject);
			} catch (JsonProcessingException ex) {
				ex.printStackTrace();
				return null;
			}
		}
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
		// size is the field count for an object, the element count for an array, and 0 for a
		// missing or null node. So an absent Data, a JSON null or an empty object all yield null
		// data.
		T data = dataNode.size()>0? Server.getObjectMapper().readValue(dataNode.traverse(), objectClass) : null;

		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				data);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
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
	
}
