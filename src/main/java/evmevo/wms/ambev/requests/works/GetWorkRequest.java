/*
 * Fetches a single work item by GET, reusing GenericRequest's URL building and envelope parsing
 * without a request body. The shortest constructor asks for the next item by appending the single
 * path parameter Next. Every constructor funnels into the last one, which fixes the method to GET.
 * executeMock runs the fixed reply in json through the inherited parseNetworkResponse on a
 * background thread, then hides progress and delivers the item on the UI thread.
 */
package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import evmevo.wms.ambev.models.Work;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.server.IRequest;
import evmevo.app.UI;

public class GetWorkRequest<T extends Work> extends GenericRequest<T> {


	/**
	 * Canned reply whose Data is a non-empty object, so the inherited parser maps it to
	 * objectClass rather than returning null.
	 */
	final String json = "{" +
			"	\"Data\": {" +
			"		\"Id\": \"e66b6e40-7daf-4221-9635-9d615b61e01e\"," +
			"		\"Description\": null," +
			"		\"Name\": null," +
			"		\"Sequence\": 0," +
			"		\"TransactionLogId\": \"4dba8a64-0f42-4d95-838d-a4d70100b09f\"," +
			"		" +
			"		\"FromLocationId\": \"844db45a-89ad-44d4-b8f6-a3c700f260f8\"," +
			"		\"FromLocationCode\": \"D01\"," +
			"		\"FromLocationDescription\": \"Doca 01\"," +
			"		\"FromLocationType\": null," +
			"		" +
			"		\"ToLocationId\": \"58952863-5309-4601-8256-a3c700efb073\"," +
			"		\"ToLocationCode\": \"S01\"," +
			"		\"ToLocationDescription\": \"Stage 01\"," +
			"		\"ToLocationType\": null," +
			"		" +
			"		\"LicensePlate\": \"ABC1020\"," +
			"		\"BayCount\": 8," +
			"		\"BayNumber\": \"A01\"," +
			"		\"UnloadFirst\": false," +
			"		" +
			"		\"ItemDescription\": \"MISTO\"," +
			"		\"ItemCode\": null," +
			"		\"UnitOfMeasurementName\": null," +
			"		\"Quantity\": 0," +
			"		\"LpnId\": \"ba1b7fc7-5d74-4186-9c7a-a4ce0099d5ee\"," +
			"		" +
			"		\"UnitOfMeasurementId\": null," +
			"		\"DestinationYard\": null," +
			"		\"ItemId\": null," +
			"		\"OPNumber\": null," +
			"		\"TaskName\": \"RouteReturnUnload\"" +
			"	}," +
			"	\"HttpStatusCode\": 200," +
			"	\"Message\": \"\"," +
			"	\"MessageCode\": 0," +
			"	\"Status\": \"success\"" +
			"}";

	/**
	 * Example: a work name constant W gives the service base, then W's name, then "/Next".
	 */
	public GetWorkRequest(String userSessionId, WorkName workName, Class<T> objectClass, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		this(userSessionId, workName.name(), objectClass, new String[]{"Next"}, null, responseListener, errorListener);
	}

	public GetWorkRequest(String userSessionId, WorkName workName, Class<T> objectClass, String[] params, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		// Same as the next constructor, with the enum constant's name() as the work path segment.
		this(userSessionId, workName.name(), objectClass, params, null, responseListener, errorListener);
	}

	public GetWorkRequest(String userSessionId, String workName, Class<T> objectClass, String[] params, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		this(userSessionId, workName, objectClass, params, null, responseListener, errorListener);
	}

	public GetWorkRequest(String userSessionId, String workName, Class<T> objectClass, String[] params, Object bodyObject, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
		// The parent takes the method before the session id, and bodyObject stays null on every
		// path shown here, so no JSON body is sent.
		super(Method.GET, userSessionId, workName, objectClass, params, bodyObject, responseListener, errorListener);
	}

	public final IRequest executeMock() {
		UI.getInstance().showProgress();
		new Mock(this).execute();
		return this;
	}

	private class Mock extends AsyncTask<Void, Void, T> {

		private GetWorkRequest<T> request;

		public Mock (GetWorkRequest<T> parent){
			request = parent;
		}

		@Override
		protected T doInBackground(Void... voids) {
			// result is protected in GenericRequest, which lets this inner class clear it;
			// parseNetworkResponse fills it in again.
			request.result = null;
			try {

				// Wraps the canned bytes as a network reply so the inherited parsing runs; a
				// ParseError response yields null here.
				return parseNetworkResponse(new NetworkResponse(json.getBytes())).result;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reached only when something throws outside parseNetworkResponse's own catch.
			return result.getData();
		}

		@Override
		protected void onPostExecute(T data) {
			UI.getInstance().hideProgress();
			// Runs on the UI thread after doInBackground and delivers the item directly, bypassing
			// the request queue.
			request.deliverResponse(data);
		}


	}
}
