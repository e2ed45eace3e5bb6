/*
 * Converts java.net.URL to and from JSON strings for Gson, and reads scheme-less values as HTTP
 * addresses.
 */
package evmevo.core.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.net.MalformedURLException
import java.net.URL

class URLSerializer : JsonSerializer<URL>, JsonDeserializer<URL> {

    override fun serialize(
        url: URL,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonPrimitive(url.toString())
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): URL {
        var uri = json.asString
        try {
            if (!uri.startsWith(HTTP) && !uri.startsWith(HTTPS)) uri = HTTP + uri
            return URL(uri)
        } catch (exception: MalformedURLException) {
            // Wrapped so Gson reports a malformed address as a parse error rather than an IO
            // exception.
            throw JsonParseException(exception)
        }
    }

    companion object {
        private const val HTTP = "http://"
        private const val HTTPS = "https://"
    }

}
