/*
 * Fetches the stock items at a location from "TouchPicking/GetItemStock/" followed by the location
 * code. Unlike the envelope-based requests, parseNetworkResponse treats the body itself as a JSON
 * array and decodes it straight into ItemStock objects for the listener. Neither getResult nor
 * executeMock yields anything: both return null, and executeMock queues nothing.
 */
package evmevo.wms.ambev.requests.inventory;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import evmevo.wms.ambev.models.ItemStock;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.util.List;

public class GetItemsRequest extends Request<List<ItemStock>>
{
	private static final String SERVICE = "TouchPicking/GetItemStock/";
	private Response.Listener<List<ItemStock>> listener;

	public GetItemsRequest(String userSessionId,
						   String location,
						   Response.Listener<List<ItemStock>> listener,
						   Response.ErrorListener errorListener) {

		super(
				userSessionId,
				Method.GET,
				Server.getURL(SERVICE) + location,
				listener,
				errorListener
		);

		this.listener = listener;
	}

	@Override
	public final IRequest execute() {

		UI.getInstance().showProgress();
		Server.getRequestQueue().add(this);
		return this;
	}

	@Override
	protected Response<List<ItemStock>> parseNetworkResponse(NetworkResponse response) {

		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The collection type keeps ItemStock as the element class despite erasure. An empty
			// body makes Jackson throw, which is logged and delivered as a ParseError.
			List<ItemStock> result = Server.getObjectMapper().readValue(
					json,
					Server.getObjectMapper().getTypeFactory().constructCollectionType(List.class, ItemStock.class)
			);
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

		} catch (Exception e) {
			TheLog.e(this.getClass().getSimpleName() + ".parseNetworkResponse()", e);
			return Response.error(new ParseError(e));
		}
	}

	public final IRequest executeMock(){ return null;}

	@Override
	public RequestResult getResult() { return null; }
}
