/*
 * Registers with Retrofit a response converter for endpoints declared to return a list of AppInfo,
 * handing such bodies to ListAppInfoResponseBodyConverter, which is given the Retrofit instance so
 * it can read the base URL.
 */
package evmevo.directory;

import evmevo.app.AppInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ListAppInfoConverterFactory extends Converter.Factory {

    public static ListAppInfoConverterFactory create() {
        return new ListAppInfoConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for any other type lets Retrofit try the next registered factory.
        if (type instanceof ParameterizedType && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
            if (AppInfo.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0])) {
                return new ListAppInfoResponseBodyConverter(retrofit);
            }
        }
        return null;
    }
}
