/*
 * Maps EquipmentType to a JSON number and reads it back from either a number or a string.
 */
package evmevo.core.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import evmevo.core.model.EquipmentType
import java.lang.reflect.Type

class EquipmentTypeSerializer : JsonSerializer<EquipmentType>,
    JsonDeserializer<EquipmentType> {

    override fun serialize(
        tipo: EquipmentType,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // The ordinal is written, so reordering the enum constants changes what stored numbers
        // mean.
        return JsonPrimitive(tipo.ordinal)
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EquipmentType {
        // Objects, arrays and JSON null are rejected. A primitive is routed to the fromValue
        // overload that matches its JSON kind.
        if (!json.isJsonPrimitive) throw RuntimeException("Valor para 'TipoEquipamento' aceita apenas tipos String e int.")
        return if (json.asJsonPrimitive.isString) EquipmentType.fromValue(json.asString)
        else EquipmentType.fromValue(json.asInt)
    }

}
