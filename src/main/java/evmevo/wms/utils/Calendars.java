package evmevo.wms.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Calendars {

    public static String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";

    public static SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

    public static Calendar toCalendar(String pattern, String date) throws ParseException {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTime(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date));

        return calendar;

    }

    public static String toString(String pattern, Calendar calendar) {

        // Output is in the calendar's own zone, so it prints the calendar's local date and time.
        final TimeZone timeZone = calendar.getTimeZone();

        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(calendar.getTime());

    }

    /**
     * Returns the input unchanged if it parses strictly as dd/MM/yyyy with nothing after it,
     * otherwise null. Null or anything shorter than 10 characters is rejected without parsing.
     */
    public static String validateStringDate(String date) {

        if (date == null || date.length() < DEFAULT_DATE_FORMAT.length())
            return null;

        // Non-lenient, so day 32 fails instead of rolling into the next month. This setting stays
        // on the shared sdf.
        sdf.setLenient(false);

        final ParsePosition position = new ParsePosition(0);
        try {

            if (sdf.parse(date, position) == null || position.getIndex() != date.length())
                throw new ParseException(date, position.getIndex());

        } catch (ParseException e) {

            e.printStackTrace();
            return null;

        }

        return date;

    }

}
