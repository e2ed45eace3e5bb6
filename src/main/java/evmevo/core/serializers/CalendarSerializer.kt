/*
 * Converts Calendar values to and from JSON strings for Gson. Writing always uses the first
 * pattern in the format list, in the default locale. Reading tries every pattern in list order and
 * returns the first strict match, so values written by serialize read back through that same first
 * pattern.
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarSerializer : JsonSerializer<Calendar>, JsonDeserializer<Calendar> {

    companion object {
        /**
         * Longer patterns come before their shorter prefixes, such as seconds and milliseconds
         * before the date alone, and HH:mm:ss before HH:mm. SimpleDateFormat.parse does not need
         * to consume the whole string, so a shorter pattern tried first would match and silently
         * drop the time.
         */
        private val FORMATS = arrayOf("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm:ss.SSS",
            "dd-MM-yyyy HH:mm:ss.SSS", "dd/MM/yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss",
            "dd/MM/yyyy", "dd-MM-yyyy", "yyyy/MM/dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd", "yyyy-MM-dd", "HH:mm:ss", "HH:mm")
    }

    override fun serialize(
        calendar: Calendar,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Milliseconds and the zone are not written, so a round trip keeps only whole seconds in
        // the device's default zone.
        val format = SimpleDateFormat(
            FORMATS[0],
            Locale.getDefault()
        )

        return JsonPrimitive(format.format(calendar.time))
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Calendar {
        val jsonDate = json.asString
        // One instance is reused across attempts, and only a successful parse sets its time.
        val calendar = Calendar.getInstance()

        for (format in FORMATS) {
            try {
                val sdf = SimpleDateFormat(format, Locale.getDefault())
                // Strict, so a year-first date fails the day-first patterns instead of rolling over.
                sdf.isLenient = false
                val d = sdf.parse(jsonDate)
                calendar.time = d
                return calendar
            } catch (e: Exception) {
                // Not in this format; try the next one
            }
        }

        // Reached only when no pattern parses the string.
        throw JsonParseException(String.format("Invalid date/time: %s", jsonDate))
    }
}
