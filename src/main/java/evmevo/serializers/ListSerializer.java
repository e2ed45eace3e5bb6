/*
 * Gson adapter for List that handles exactly two element classes, Motivo and Reason, chosen from
 * the list's type argument. Serialization writes each element through the context into a JSON
 * array. Deserialization builds a new ArrayList from a JSON array, handing each element back to
 * Gson. Any other element class throws RuntimeException in both directions.
 */
package evmevo.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.entities.Motivo;
import evmevo.entities.Reason;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListSerializer implements JsonSerializer<List<?>>,
		JsonDeserializer<List<?>> {

	@Override
	public JsonElement serialize(List<?> src, Type typeOfSrc,
			JsonSerializationContext context) {
		// The cast needs a parameterized type such as List<Motivo>. A raw List fails with
		// ClassCastException, and a wildcard argument fails on the next line.
		ParameterizedType ptype = (ParameterizedType) typeOfSrc;
		Class<?> realType = (Class<?>) ptype.getActualTypeArguments()[0];

		// The match is by exact class equality, so a list of a subclass of Motivo or Reason
		// reaches the exception branch.
		if (realType.equals(Motivo.class))
			return serializeMotivo((List<Motivo>) src, context);
		else if (realType.equals(Reason.class))
			return serializeReason((List<Reason>) src, context);
		else
			throw new RuntimeException("Serialization not implemented for class " + realType.getName());
	}

	private JsonElement serializeMotivo(List<Motivo> src, JsonSerializationContext context) {
		JsonArray array = new JsonArray();
		for (Motivo m : src)
			array.add(context.serialize(m, Motivo.class));
		return array;
	}

	private JsonElement serializeReason(List<Reason> src, JsonSerializationContext context) {
		JsonArray array = new JsonArray();
		for (Reason m : src)
			array.add(context.serialize(m, Reason.class));
		return array;
	}

	@Override
	public List<?> deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		// Same type-argument rules as in serialize.
		ParameterizedType ptype = (ParameterizedType) typeOfT;
		Class<?> realType = (Class<?>) ptype.getActualTypeArguments()[0];

		if (realType.equals(Motivo.class))
			return deserializeMotivo(json, context);
		else if (realType.equals(Reason.class))
			return deserializeReason(json, context);
		else
			throw new RuntimeException("Deserialization not implemented for class " + realType.getName());
	}

	private List<?> deserializeMotivo(JsonElement json, JsonDeserializationContext context) {
		// The result is always a plain ArrayList.
		List<Motivo> list = new ArrayList<>();
		// A JSON value that is not an array makes getAsJsonArray throw IllegalStateException. An
		// empty array gives an empty list.
		JsonArray array = json.getAsJsonArray();
		for (JsonElement element : array)
			list.add(context.deserialize(element, Motivo.class));
		return list;
	}

	private List<?> deserializeReason(JsonElement json, JsonDeserializationContext context) {
		List<Reason> list = new ArrayList<>();
		// Same non-array and empty-array behaviour as deserializeMotivo.
		JsonArray array = json.getAsJsonArray();
		for (JsonElement element : array)
			list.add(context.deserialize(element, Reason.class));
		return list;
	}
}
