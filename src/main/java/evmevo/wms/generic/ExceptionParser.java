package evmevo.wms.generic;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Reads the error body of a failed response with the converters of the given factory.
 */
public class ExceptionParser {

    private final Response<?> response;
    private final Converter.Factory factory;
    private final Retrofit retrofit;

    public ExceptionParser(Response<?> response, Converter.Factory factory, Retrofit retrofit) {
        this.response = response;
        this.factory = factory;
        this.retrofit = retrofit;
    }

    public Object getBodyAs(Class<?> type) throws IOException {
        return factory.responseBodyConverter(type, new Annotation[0], retrofit).convert(response.errorBody());
    }
}
