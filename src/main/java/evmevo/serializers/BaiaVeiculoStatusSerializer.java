/*
 * Gson adapter for BaiaVeiculoStatus. It writes the constant as a JSON number and reads either a
 * string or a number, handing each to the matching fromValue overload on the enum.
 */
package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.entities.BaiaVeiculoStatus;

import java.lang.reflect.Type;

public class BaiaVeiculoStatusSerializer implements
        JsonSerializer<BaiaVeiculoStatus>, JsonDeserializer<BaiaVeiculoStatus> {

    @Override
    public JsonElement serialize(BaiaVeiculoStatus status, Type type,
                                 JsonSerializationContext context) {
        // The written value is the declaration position, so reordering the enum constants changes
        // the number that is sent.
        return new JsonPrimitive(status.ordinal());
    }

    @Override
    public BaiaVeiculoStatus deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) {
        // JSON objects and arrays are rejected before any conversion.
        if (!json.isJsonPrimitive()) {
            throw new RuntimeException(
                    "Valor para 'BaiaVeiculoStatus' aceita apenas tipos String e int.");
        }

        // Any primitive that is not a string is read with getAsInt, so a number takes the int
        // overload.
        if (json.getAsJsonPrimitive().isString()) {
            return BaiaVeiculoStatus.fromValue(json.getAsString());
        } else {
            return BaiaVeiculoStatus.fromValue(json.getAsInt());
        }
    }

}
