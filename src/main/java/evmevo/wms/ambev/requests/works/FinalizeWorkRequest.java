/*
 * Posts a work finalization to the finalize service and turns the JSON envelope in the reply into
 * a RequestResult that carries no data. The constructor binds the POST URL, getBody serializes the
 * finalization with the shared object mapper, and execute shows progress before queueing the
 * request. parseNetworkResponse then stores the parsed envelope in result, which getResult
 * exposes. executeMock skips the network: an AsyncTask parses the fixed success envelope in json
 * on a background thread, then hides progress and delivers to the listener on the UI thread.
 */
package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.ambev.models.WorkFinalization;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;

public class FinalizeWorkRequest<T extends WorkFinalization> extends Request<Void> {

	final private static String SERVICE = "Services/Tasks/WorkQueue/Finalize";

	private Response.Listener<Void> listener;

	private T finalization;

	private RequestResult result;

	/**
	 * Canned success reply, used only by the mock path; its Data is null, which matches the Void
	 * response type.
	 */
	final String json = "{" +
			"	\"Data\": null," +
			"	\"HttpStatusCode\": 200," +
			"	\"Message\": \"\"," +
			"	\"Status\": \"success\"" +
			"}";

	public FinalizeWorkRequest(String userSessionId, T finalization, Response.Listener<Void> responseListener, Response.ErrorListener errorListener) {
		super(userSessionId, Method.POST, Server.getURL(SERVICE), responseListener, errorListener);
		// Starts as EMPTY so getResult and parseNetworkResponse have a non-null value before any
		// reply has been parsed.
		result = RequestResult.EMPTY;
		listener = responseListener;
		this.finalization =finalization;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// If serialization fails, the stack trace is printed and a null body is returned instead
		// of an exception.
		try {
			return Server.getObjectMapper().writeValueAsBytes(finalization);
		} catch (JsonProcessingException ex) {
			ex.printStackTrace();
			return null;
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

		// Data is always passed as null, so the delivered value is null. HttpStatusCode falls back
		// to 0 and Message to null when absent, while a missing Status makes get return null and
		// traverse throw.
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
			// An empty body keeps the previous result (EMPTY on first use), and its data is still
			// delivered as a success.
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

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	private class Mock extends AsyncTask<Void, Void, Void> {

		private FinalizeWorkRequest<T> request;

		public Mock (FinalizeWorkRequest<T> parent){
			request = parent;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Cleared first so that a failed parse leaves result null rather than an earlier
			// value.
			request.result = null;
			try {

				request.result = jsonToResult(json);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// result here is the enclosing request's field, which is the same object as request
			// because executeMock passes this.
			return result.getData();
		}

		@Override
		protected void onPostExecute(Void data) {
			UI.getInstance().hideProgress();
			// Runs on the UI thread after doInBackground and hands the data straight to the
			// response path without using the request queue.
			request.deliverResponse(data);
		}


	}
}
