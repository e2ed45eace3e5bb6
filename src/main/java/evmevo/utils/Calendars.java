package evmevo.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers built on SimpleDateFormat. DEFAULT_DATE_FORMAT is day/month/year with a four-digit
 * year, 10 characters.
 */
public class Calendars {
    public static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";
    public static final SimpleDateFormat SDF = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

    /**
     * Parses in the default time zone and locale. Unparseable input throws ParseException.
     */
    public static Calendar toCalendar(String formato, String data) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        calendar.setTime(sdf.parse(data));
        return calendar;
    }

    /**
     * Formats in the calendar's own zone, so a value parsed by toCalendar prints as it was read.
     */
    public static String toString(String formato, Calendar data) {
        TimeZone tz = data.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
        sdf.setTimeZone(tz);
        return sdf.format(data.getTime());
    }

    /**
     * Returns the input unchanged if it is a real dd/MM/yyyy date with nothing after it, otherwise
     * null. Null or anything shorter than 10 characters is rejected before parsing.
     */
    public static String validateStringDate(String date) {
        if (date == null || date.length() < DEFAULT_DATE_FORMAT.length()) {
            return null;
        }
        // Non-lenient parsing rejects out-of-range fields such as day 31 in a 30-day month,
        // instead of rolling them into the next month.
        SDF.setLenient(false);

        final ParsePosition posicao = new ParsePosition(0);
        try {
            //if not valid, or followed by more text, it will throw ParseException
            if (SDF.parse(date, posicao) == null || posicao.getIndex() != date.length())
                throw new ParseException(date, posicao.getIndex());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return date;
    }
}
