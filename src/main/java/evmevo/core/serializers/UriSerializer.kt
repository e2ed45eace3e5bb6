/*
 * Converts android.net.Uri to and from JSON strings for Gson, applying the same default-to-HTTP
 * rule as the URL serializer.
 */
package evmevo.core.serializers

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class UriSerializer : JsonSerializer<Uri>, JsonDeserializer<Uri> {

    override fun serialize(
        uri: Uri,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(uri.toString())
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Uri {
        var uri = json.asString
        // Uri.parse does not validate its input, so unlike the URL variant this path has no
        // malformed-value error.
        if (!uri.startsWith(HTTP) && !uri.startsWith(HTTPS)) uri = HTTP + uri
        return Uri.parse(uri)
    }

    companion object {
        private const val HTTP = "http://"
        private const val HTTPS = "https://"
    }

}
