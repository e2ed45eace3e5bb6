/*
 * Gson adapter for the scale model enum. It writes a numeric code and reads a string or a number
 * back through the matching ModelosDeBalancas.fromValue overload.
 */
package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.balanca.ModelosDeBalancas;

import java.lang.reflect.Type;

/**
 * Writes the code that ModelosDeBalancas.fromValue(int) reads (1 RAVAS, 2 DIGITRON, 3 TOLEDO, 0
 * INVALIDA).
 */
public class ModelosDeBalancasSerializer implements JsonSerializer<ModelosDeBalancas>,
		JsonDeserializer<ModelosDeBalancas> {

	@Override
	public JsonElement serialize(ModelosDeBalancas src, Type typeOfSrc, JsonSerializationContext context) {
		// TOLEDO writes 3 and DIGITRON writes 2 whatever their declaration position. Every other
		// constant writes its ordinal, so it reads back as itself only when that position equals
		// its code.
		return new JsonPrimitive(src == ModelosDeBalancas.TOLEDO ? 3 : src == ModelosDeBalancas.DIGITRON ? 2 : src.ordinal());
	}

	@Override
	public ModelosDeBalancas deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Objects and arrays are refused before conversion.
		if (!json.isJsonPrimitive()) {
			throw new RuntimeException("Valor para 'ModelosDeBalancas' aceita apenas tipos String e int.");
		}

		// Other primitives are read with getAsInt and take the int overload.
		if (json.getAsJsonPrimitive().isString()) {
			return ModelosDeBalancas.fromValue(json.getAsString());
		} else {
			return ModelosDeBalancas.fromValue(json.getAsInt());
		}
	}

}
