package evmevo.serializers;

import android.net.Uri;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class UriSerializer implements JsonSerializer<Uri>, JsonDeserializer<Uri> {

	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";

	@Override
	public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src.toString());
	}

	@Override
	public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		final String urlStr = json.getAsString();
		final boolean isOk = urlStr.startsWith(HTTP) || urlStr.startsWith(HTTPS);
		return Uri.parse(isOk ? urlStr : HTTP + urlStr);
	}

}
