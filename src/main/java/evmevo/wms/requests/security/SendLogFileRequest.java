/*
 * Uploads the log file at TheLog's path as a multipart POST to the Security/SendLog service
 * through the shared Volley request queue, reporting upload progress to the given listener. A
 * success carries no value, only parsed cache headers, and a failure while parsing them becomes a
 * ParseError. getResult always returns null.
 */
package evmevo.wms.requests.security;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.MultiPartRequest;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;

public class SendLogFileRequest extends MultiPartRequest<Void> {

    private final static String SERVICE = "Security/SendLog";

    public SendLogFileRequest(final ProgressListener progressListener, final Response.Listener<Void> responseListener, final Response.ErrorListener errorListener) {
        super(null, Method.POST, Server.getURL(SERVICE), responseListener, errorListener);
        setOnProgressListener(progressListener);
    }

    @Override
    public void onProgress(long transferredBytes, long totalSize) {
        super.onProgress(transferredBytes, totalSize);
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        try {
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public RequestResult getResult() {
        return null;
    }

    @Override
    public final IRequest execute() {
        // The file is attached under the part name wms_log, and the request returned by addFile is
        // what gets queued; execute returns this request object, not the queued one.
        final com.android.volley.request.MultiPartRequest<Void> request = addFile("wms_log", TheLog.getFilePath());
        Server.getRequestQueue().add(request);
        return this;
    }

}
