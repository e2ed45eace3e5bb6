/*
 * Asks the server to delete the inventory at one location by sending a GET to the
 * "Inventory/Delete/Location/" base followed by the location code. The response body is never
 * read: any reply Volley treats as successful reaches the listener with null. getResult always
 * returns null, so no status envelope is available to callers.
 */
package evmevo.wms.ambev.requests.inventory;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

public class EraseInventoryRequest extends Request<Void> {

	private static final String SERVICE = "Inventory/Delete/Location/";

	private Response.Listener<Void> listener;
	private String location;

	public EraseInventoryRequest(String userSessionId, String location, Response.Listener<Void> listener, Response.ErrorListener errorListener) {

		super(
				userSessionId,
				Method.GET,
				mountURL(location),
				listener,
				errorListener);

		this.listener = listener;
		this.location = location;
	}

	private static String mountURL(String location) {

		// The location is appended as given; for example "A1" gives a URL ending in "Location/A1".
		return Server.getURL(SERVICE) + location;
	}

	@Override
	protected Response<Void> parseNetworkResponse(NetworkResponse response) {

		try {
			return Response.success(
					null,
					HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	public RequestResult getResult() { return null; }
}
