/*
 * Gson adapter for SortedArrayList that handles only Process elements. Both directions read the
 * element class from the reflected type Gson passes in. For Process, each element goes through the
 * context, either into a new JSON array or into a new SortedArrayList. Any other element class
 * throws RuntimeException.
 */
package evmevo.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.collections.SortedArrayList;
import evmevo.entities.Process;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericListSerializer implements JsonSerializer<SortedArrayList<?>>,
		JsonDeserializer<SortedArrayList<?>> {

	@Override
	public JsonElement serialize(SortedArrayList<?> src, Type typeOfSrc, JsonSerializationContext context) {
		// The cast needs a parameterized type such as SortedArrayList<Process>. A raw type fails
		// here with ClassCastException, and a wildcard or type-variable argument fails on the next
		// line.
		ParameterizedType ptype = (ParameterizedType) typeOfSrc;
		Class<?> realType = (Class<?>) ptype.getActualTypeArguments()[0];

		// The check uses exact class equality, so a list declared with a subclass of Process is
		// not accepted.
		if (realType.equals(Process.class))
			return serializeProcess((SortedArrayList<Process>) src, context);
		else
			throw new RuntimeException("Serialization not implemented for class " + realType.getName());
	}

	private JsonElement serializeProcess(SortedArrayList<Process> src, JsonSerializationContext context) {
		JsonArray array = new JsonArray();
		// Passing Process.class makes Gson pick the adapter for Process itself rather than for
		// each element's runtime class.
		for (Process m : src)
			array.add(context.serialize(m, Process.class));
		return array;
	}

	@Override
	public SortedArrayList<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {

		// Same type-argument rules as in serialize.
		ParameterizedType ptype = (ParameterizedType) typeOfT;
		Class<?> realType = (Class<?>) ptype.getActualTypeArguments()[0];

		if (realType.equals(Process.class))
			return deserializeProcess(json, context);
		else
			throw new RuntimeException("Deserialization not implemented for class " + realType.getName());
	}

	private SortedArrayList<?> deserializeProcess(JsonElement json, JsonDeserializationContext context) {
		SortedArrayList<Process> list = new SortedArrayList<>();
		// getAsJsonArray throws IllegalStateException when the JSON is not an array. An empty
		// array gives an empty list.
		JsonArray array = json.getAsJsonArray();
		for (JsonElement element : array)
			list.add(context.deserialize(element, Process.class));
		return list;
	}
}
