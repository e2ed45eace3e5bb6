/*
 * Sends a LocationParam as a JSON POST through GenericRequest, passing it the Storage work name,
 * MovementWork as the reply type and the single segment Update. The parsed MovementWork goes to
 * the listener. getBodyContentType and getBody together define the payload Volley writes.
 * executeMock skips the network: it runs the inherited parseNetworkResponse over the built-in json
 * on an AsyncTask and delivers the resulting MovementWork.
 */
package evmevo.wms.ambev.requests.locations;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.fasterxml.jackson.core.JsonProcessingException;

import evmevo.wms.ambev.models.LocationParam;
import evmevo.wms.ambev.models.MovementWork;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.ambev.requests.works.GenericRequest;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Server;
import evmevo.app.UI;

/**
 * Este método atualiza a localização destino;
 */
public class UpdateTargetLocationRequest extends GenericRequest<MovementWork> {
	/**
	 * Serialized afresh each time Volley asks for the body.
	 */
	private LocationParam locationParam;

	public UpdateTargetLocationRequest(String userSessionId, LocationParam locationParam, Response.Listener<MovementWork> listener,
									   Response.ErrorListener errorListener) {
		// Storage and Update are handed to GenericRequest as plain strings, and GenericRequest
		// decides how they shape the request.
		super(Method.POST, userSessionId, WorkName.Storage.name(), MovementWork.class,
				new String[]{"Update"}, null, listener, errorListener);
		this.locationParam = locationParam;
	}

	@Override
	public String getBodyContentType() {
		// Declares the JSON that getBody produces with the shared ObjectMapper.
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// Jackson's writeValueAsBytes encodes UTF-8, matching the declared charset.
			return Server.getObjectMapper().writeValueAsBytes(this.locationParam);
		} catch (JsonProcessingException e) {
			// On a serialization error the trace is printed and the method falls through to return
			// null as the body.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Canned reply whose Data is a single object rather than a list, matching the MovementWork
	 * reply type.
	 */
	final String json =
			"{" +
			"\t\"Data\": {" +
			"\t\t\"Id\": \"d02eadbb-053a-4847-8b37-98a2822b2eab\"," +
			"\t\t\"Description\": \"Armazenagem\"," +
			"\t\t\"Name\": null," +
			"\t\t\"Sequence\": 0," +
			"\t\t\"TaskName\": null" +
			"\t\t," +
			"\t\t\"FromLocationId\": \"d4bbbb69-ad4c-4eae-89e2-a4bc00b39f82\"," +
			"\t\t\"FromLocationCode\": \"STG001\"," +
			"\t\t\"FromLocationType\": \"DEP\u00d3SITO\"," +
			"\t\t\"ToLocationId\": \"d4bbbb69-ad4c-4eae-89e2-000000000000\"," +
			"\t\t\"ToLocationCode\": \"QQRLGR\"," +
			"\t\t\"ToLocationType\": \"DESCARREGAMENTO\"" +
			"\t\t," +
			"\t\t\"ItemCode\": \"9898\"," +
			"\t\t\"ItemDescription\": \"Bebida Teste Armazenagem\"," +
			"\t\t\"ItemId\": \"3b97deda-92d5-4b3c-a04a-a4bc00b0501c\"," +
			"\t\t\"Quantity\": 1," +
			"\t\t\"UnitOfMeasurementId\": \"aaefb84a-c17f-4b68-b9ce-a4bc00b0bf0f\"," +
			"\t\t\"UnitOfMeasurementName\": \"Pal\"" +
			"\t\t," +
			"\t\t\"LicensePlate\": null," +
			"\t\t\"RightSideManeuver\": null" +
			"\t}," +
			"\t\"HttpStatusCode\": 200," +
			"\t\"Message\": \"\"," +
			"\t\"Status\": \"success\"" +
			"}";

	public final IRequest executeMock() {
		UI.getInstance().showProgress();
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, MovementWork> {
		private UpdateTargetLocationRequest request;

		public Mock(UpdateTargetLocationRequest request) {
			this.request = request;
		}

		@Override
		protected MovementWork doInBackground(Void... params) {
			// The NetworkResponse is built from bytes alone, with no headers. The result field is
			// the value held by the Response that the inherited parser returns.
			return parseNetworkResponse(new NetworkResponse(json.getBytes())).result;
		}

		@Override
		protected void onPostExecute(MovementWork data) {
			UI.getInstance().hideProgress();

			// This mock has no error branch and always goes through the success delivery.
			request.deliverResponse(data);
		}
	}
}
