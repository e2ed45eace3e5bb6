/*
 * Converts Calendar values to and from JSON strings for Gson. Output uses the extra format when
 * one is set, else "yyyy-MM-dd"; input tries "yyyy-MM-dd" first, then the extra format. The extra
 * format sits in a static array, so setFormat on any instance changes every instance.
 */
package evmevo.wms.server;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarSerialize implements JsonSerializer<Calendar>, JsonDeserializer<Calendar>
{
    private final static String HTTP = "http://";
    private final static String HTTPS = "https://";
    /**
     * Slot 0 is the fixed default; the last slot holds the extra format and stays null until
     * setFormat fills it.
     */
    private final static String[] FORMATS = new String[] {"yyyy-MM-dd", null};

    public void setFormat(final String fmt)
    {
        // Passing null clears the extra format again.
        FORMATS[FORMATS.length - 1] = fmt;
    }

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context)
    {
        // With no extra format set, 14 March 2025 becomes "2025-03-14".
        String format = (FORMATS[FORMATS.length - 1] == null ? FORMATS[0] : FORMATS[FORMATS.length - 1]);
        DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return new JsonPrimitive(dateFormat.format(src.getTime()));
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        String datetime = json.getAsString();
        Calendar calendar = Calendar.getInstance();
        for(String format : FORMATS)
        {
            // The unset extra slot ends the loop, so only the default format is tried.
            if(format == null)
                break;
            DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            // Strict, so "14-03-2025" fails "yyyy-MM-dd" (day 2025) and reaches the extra format.
            dateFormat.setLenient(false);
            try
            {
                calendar.setTime(dateFormat.parse(datetime));
                return calendar;
            }
            catch(Exception e){}
        }

        throw new JsonParseException(String.format("Invalid date/time: %s", datetime));
    }
}
