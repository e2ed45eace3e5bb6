/*
 * Callbacks through which observers deliver a result, completion or error.
 */
package evmevo.wms.generic;

import retrofit2.Response;

public interface ServiceListener<T> {
    void onResult(Response response, T data);

    void onCompleted();

    void onError(Throwable error);
}
