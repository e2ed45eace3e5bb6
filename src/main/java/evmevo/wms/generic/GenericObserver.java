/*
 * Observer for services that wrap every payload in a ResponseModel and are reached under
 * Server.getBaseUrl rather than the parent's default base URL. Successful responses hand their
 * parsed body to the listener, and unsuccessful ones are handled in onNext below.
 */
package evmevo.wms.generic;

import com.google.gson.Gson;

import evmevo.wms.server.Server;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class GenericObserver<T> extends GenericObserverEx<ResponseModel<T>> {

    public GenericObserver(ServiceListener listener, String userSessionID) {
        this(listener, userSessionID, null);
    }

    public GenericObserver(ServiceListener listener, String userSessionID, Gson gson) {
        super(listener, userSessionID, gson);
    }

    public GenericObserver(ServiceListener listener, String userSessionID, Gson gson, String token) {
        super(listener, userSessionID, gson, token);
    }

    @Override
    protected String getBaseUrl() {
        return Server.getBaseUrl();
    }

    @Override
    public void onNext(Response<ResponseModel<T>> responseModelResponse) {
        if (responseModelResponse.isSuccessful()) {
            getListener().onResult(responseModelResponse, responseModelResponse.body());
        } else {
            try {
                // For a non-2xx reply, the error body is parsed with a fresh default Gson
                // converter, ignoring any custom Gson, and is delivered through onResult like a
                // normal result. If parsing throws, the listener gets onError with an
                // HttpException instead.
                ResponseModel errorBody = (ResponseModel) new ExceptionParser(responseModelResponse, GsonConverterFactory.create(), getClient()).getBodyAs(new ResponseModel<T>().getClass());
                getListener().onResult(responseModelResponse, errorBody);
            } catch (Exception e) {
                getListener().onError(new HttpException(responseModelResponse));
            }
        }
    }
}
