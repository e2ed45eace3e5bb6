/*
 * Gson adapter for ProtocolType, registered in the application module's GsonBuilder: it writes the
 * enum's ordinal as a JSON number, and reads either a string or an integer back through
 * ProtocolType.fromValue, throwing when neither form yields a value.
 */
package evmevo.core.injection

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import evmevo.core.model.ProtocolType

import java.lang.reflect.Type

class ProtocolTypeSerializer : JsonSerializer<ProtocolType>, JsonDeserializer<ProtocolType> {

    /**
     * The ordinal depends on declaration order, so reordering ProtocolType constants changes the
     * numbers written.
     */
    override fun serialize(tipo: ProtocolType,
                           typeOfSrc: Type,
                           context: JsonSerializationContext): JsonElement = JsonPrimitive(tipo.ordinal)

    override fun deserialize(json: JsonElement,
                             typeOfT: Type,
                             context: JsonDeserializationContext): ProtocolType = when {
        // JSON objects and arrays are rejected with a RuntimeException.
        !json.isJsonPrimitive -> throw RuntimeException("Valor para 'ProtocolType' aceita apenas tipos String e int.")
        // A value that fromValue does not recognise makes it return null, which also throws.
        json.asJsonPrimitive.isString -> ProtocolType.fromValue(json.asString)
                ?: throw RuntimeException("Valor para 'ProtocolType' aceita apenas tipos String e int.")
        else -> ProtocolType.fromValue(json.asInt)
                ?: throw RuntimeException("Valor para 'ProtocolType' aceita apenas tipos String e int.")
    }
}
