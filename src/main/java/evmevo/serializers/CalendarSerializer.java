/*
 * Gson adapter that turns Calendar values into date strings and back. Deserialization tries the
 * FORMATS patterns in order with strict parsing and returns the first that parses. It throws
 * JsonParseException when none fits. The override slot lives in a static array, so a pattern given
 * to setFormat applies to every instance.
 */
package evmevo.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarSerializer implements JsonSerializer<Calendar>,
        JsonDeserializer<Calendar> {

    /**
     * The last slot is reserved for setFormat. Patterns with milliseconds come before those
     * without, and patterns with a time before date-only ones, because parse accepts a matching
     * prefix and would drop the rest.
     */
    private static final String[] FORMATS = {
            "dd/MM/yyyy HH:mm:ss.SSS",
            "dd-MM-yyyy HH:mm:ss.SSS",
            "dd/MM/yyyy HH:mm:ss",
            "dd-MM-yyyy HH:mm:ss",
            "dd/MM/yyyy",
            "dd-MM-yyyy",
            "yyyy/MM/dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd",
            "yyyy-MM-dd",
            "HH:mm:ss",
            "HH:mm",
            null
    };

    /**
     * Filling the last slot also makes the pattern the final candidate when parsing. Passing null
     * removes it from both roles again.
     */
    public static void setFormat(String format) {
        FORMATS[FORMATS.length - 1] = format;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        // Only the override slot is read here. The other patterns are used only for parsing.
        String format = FORMATS[FORMATS.length - 1];

        // With no override, output uses dd/MM/yyyy HH:mm:ss.
        if (format == null)
            format = FORMATS[2];

        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between calls.
        SimpleDateFormat formatter = new SimpleDateFormat(format,
                Locale.getDefault());
        return new JsonPrimitive(formatter.format(src.getTime()));
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT,
                                JsonDeserializationContext context) throws JsonParseException {
        String date = json.getAsString();

        // The instance has the default time zone, and each formatter also parses in that zone.
        // Strings without a zone are therefore read as local time.
        Calendar cal = Calendar.getInstance();
        for (String format : FORMATS) {
            // A still-empty override slot ends the search, so the loop never builds a formatter
            // from null.
            if (format == null)
                break;

            SimpleDateFormat formatter = new SimpleDateFormat(format,
                    Locale.getDefault());
            // Strict, so "2023-05-10" fails "dd-MM-yyyy" (day 2023) and reaches "yyyy-MM-dd".
            formatter.setLenient(false);

            Date parsed;
            try {
                // "10/05/2023 14:30" fails the three "dd/MM/yyyy HH..." and "dd-MM-yyyy HH..."
                // patterns because seconds are missing. It then parses with "dd/MM/yyyy", and the
                // time is lost.
                parsed = formatter.parse(date);
            } catch (Exception e) {
                continue;
            }

            cal.setTime(parsed);
            return cal;
        }

        // Reached when no pattern parses, including the case of an empty string.
        throw new JsonParseException(String.format("Invalid date/time: %s",
                date));
    }

}
