/*
 * Posts an inventory movement to "Services/Inventory/Move/Lpn" as a UTF-8 JSON body serialized
 * from movement. The listener only learns that the call completed and receives null, while the
 * status envelope parsed by jsonToResult is kept in result for getResult. executeMock skips the
 * network and runs the Mock task. That task parses the JSON in the json field into the same result
 * field, then delivers a null response on the UI thread.
 */
package evmevo.wms.ambev.requests.inventory;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.InventoryMovement;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

@SuppressWarnings("unused")
public class MoveLPNRequest extends Request<Void> {

	private static final String SERVICE = "Services/Inventory/Move/Lpn";
	private final Response.Listener<Void> listener;
	private final InventoryMovement movement;
	/**
	 * Envelope with null Data, HttpStatusCode 200 and Status "success", read only by the Mock
	 * task.
	 */
	final String json = "{"
			+ "\t\"Data\": null,"
			+ "\t\"HttpStatusCode\": 200,"
			+ "\t\"Message\": \"\","
			+ "\t\"Status\": \"success\""
			+ "}";
	private RequestResult result;

	public MoveLPNRequest(String userSessionId,
								InventoryMovement movement,
								Response.Listener<Void> listener,
								Response.ErrorListener errorListener) {

		super(
				userSessionId,
				Method.POST,
				Server.getURL(SERVICE),
				listener,
				errorListener
		);

		this.result = RequestResult.EMPTY;
		this.listener = listener;
		this.movement = movement;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		// On a serialization failure the stack trace is printed and null is returned as the body.
		try { return Server.getObjectMapper().writeValueAsBytes(this.movement); }
		catch (JsonProcessingException e) { e.printStackTrace(); }
		return null;
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	public RequestResult getResult() { return this.result; }

	@Override
	public String getBodyContentType() { return "application/json; charset=utf-8"; }

	private RequestResult jsonToResult(String json) throws IOException {

		JsonNode node = Server.getObjectMapper().readTree(json);


		// Data is always null, HttpStatusCode defaults to 0 and Message to null when absent. A
		// missing Status throws, which parseNetworkResponse turns into a ParseError.
		return new RequestResult(
				node.path("HttpStatusCode").asInt(0),
				Server.getObjectMapper().readValue(node.get("Status").traverse(), RequestResultStatus.class),
				node.path("Message").asText(null),
				null);
	}

	@Override
	protected Response<Void> parseNetworkResponse(NetworkResponse response) {

		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (!json.isEmpty())
				this.result = jsonToResult(json);
			// The body is parsed only for its envelope, and the listener always receives null. An
			// empty body leaves result unchanged.
			return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	public final IRequest executeMock() {

		UI.getInstance().showProgress();
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, Void> {

		private MoveLPNRequest request;

		public Mock(MoveLPNRequest request) { this.request = request; }

		@Override
		protected Void doInBackground(Void... params) {

			// Clears the previous result first, so after a parse failure getResult returns null
			// rather than an earlier envelope.
			this.request.result = null;
			try {
				this.request.result = jsonToResult(json);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result.getData();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			UI.getInstance().hideProgress();
			// The progress shown by executeMock is hidden here before the success listener
			// receives the null response.
			this.request.deliverResponse(result);
		}
	}
}
