/*
 * Gson adapter for LadoVeiculo. It writes the constant's ordinal and reads a string or a number
 * through the enum's matching fromValue overload.
 */
package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.entities.LadoVeiculo;

import java.lang.reflect.Type;

public class LadoVeiculoSerializer implements JsonSerializer<LadoVeiculo>,
		JsonDeserializer<LadoVeiculo> {

	@Override
	public JsonElement serialize(LadoVeiculo src, Type typeOfSrc,
			JsonSerializationContext context) {
		// The ordinal depends on declaration order, so reordering the constants changes the
		// written value.
		return new JsonPrimitive(src.ordinal());
	}

	@Override
	public LadoVeiculo deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		// Objects and arrays are refused with a RuntimeException.
		if (!json.isJsonPrimitive()) {
			throw new RuntimeException(
					"Valor para 'LadoVeiculo' aceita apenas tipos String e int.");
		}

		// Any non-string primitive is read as an int.
		if (json.getAsJsonPrimitive().isString()) {
			return LadoVeiculo.fromValue(json.getAsString());
		} else {
			return LadoVeiculo.fromValue(json.getAsInt());
		}
	}

}
