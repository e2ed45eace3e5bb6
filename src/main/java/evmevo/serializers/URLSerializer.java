package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

public class URLSerializer implements JsonSerializer<URL>, JsonDeserializer<URL> {

	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";

	@Override
	public JsonElement serialize(URL src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}

	@Override
	public URL deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		String urlStr = json.getAsString();
		try {
			return new URL(urlStr.startsWith(HTTP) || urlStr.startsWith(HTTPS) ? urlStr : HTTP + urlStr);
		} catch (MalformedURLException e) {
			// A malformed string comes out as Gson's JsonParseException, with the original error
			// as its cause.
			throw new JsonParseException(e);
		}
	}

}
