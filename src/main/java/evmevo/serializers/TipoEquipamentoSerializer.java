/*
 * Gson adapter for TipoEquipamento. It writes the constant's ordinal and reads a string or a
 * number back through the enum's fromValue overloads.
 */
package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.entities.TipoEquipamento;

import java.lang.reflect.Type;

public class TipoEquipamentoSerializer implements JsonSerializer<TipoEquipamento>,
		JsonDeserializer<TipoEquipamento> {

	@Override
	public JsonElement serialize(TipoEquipamento src, Type typeOfSrc, JsonSerializationContext context) {
		// The ordinal follows declaration order, so reordering the constants changes the written
		// number.
		return new JsonPrimitive(src.ordinal());
	}

	@Override
	public TipoEquipamento deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// JSON objects and arrays are refused with a RuntimeException.
		if (!json.isJsonPrimitive()) {
			throw new RuntimeException("Valor para 'TipoEquipamento' aceita apenas tipos String e int.");
		}

		// Any non-string primitive is read as an int.
		if (json.getAsJsonPrimitive().isString()) {
			return TipoEquipamento.fromValue(json.getAsString());
		} else {
			return TipoEquipamento.fromValue(json.getAsInt());
		}
	}

}
