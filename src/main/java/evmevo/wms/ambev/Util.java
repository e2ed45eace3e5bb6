/*
 * Turns a date string into a Calendar by trying six fixed patterns in turn, and compares calendars
 * by calendar day with the time of day cleared. convertToCalendar returns the first successful
 * parse, or null when none fits. Both compareDate overloads work on copies, so the calendars
 * passed in are left unchanged.
 */
package evmevo.wms.ambev;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Util {

    public static Calendar convertToCalendar(String date) {

        SimpleDateFormat formatter;
        Calendar calendario;

        // Within each separator style the pattern with a time is tried before the date-only one,
        // because DateFormat.parse(String) accepts trailing text: if dd/MM/yyyy came first,
        // "25/12/2024 10:30:00" would parse and lose its time.
        formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Every pattern is strict, so a year-first date such as 2024/12/25 is not read as day 2024 of
        // year 25, nor 31/02/2025 as a year-first date.
        formatter.setLenient(false);
        // A failed parse throws before setTime, so calendario keeps the current time until some
        // pattern succeeds.
        calendario = Calendar.getInstance();
        try {
            calendario.setTime(formatter.parse(date));
        } catch (Exception e) {
            formatter = new SimpleDateFormat("dd/MM/yyyy");
            formatter.setLenient(false);
            try {
                calendario.setTime(formatter.parse(date));
            } catch (Exception e1) {
                formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                formatter.setLenient(false);
                try {
                    calendario.setTime(formatter.parse(date));
                } catch (Exception e2) {
                    formatter = new SimpleDateFormat("yyyy/MM/dd");
                    formatter.setLenient(false);
                    try {
                        calendario.setTime(formatter.parse(date));
                    } catch (Exception e3) {
                        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        formatter.setLenient(false);
                        try {
                            calendario.setTime(formatter.parse(date));
                        } catch (Exception e4) {
                            formatter = new SimpleDateFormat("yyyy-MM-dd");
                            formatter.setLenient(false);
                            try {
                                calendario.setTime(formatter.parse(date));
                            } catch (Exception e5) {
                                // A null date also ends here, since each parse throws on null text
                                // and every failure is caught.
                                return null;
                            }
                        }
                    }
                }
            }
        }
        return calendario;
    }

    //Compara qualquer data com a data atual, e se for anterior é negativo
    public static long compareDate(Calendar hoje, Calendar data) {

        // Working on a copy with hour, minute, second and millisecond cleared compares by day
        // only: 25/12 at 18:00 against 25/12 at 08:00 gives zero.
        Calendar dateToCompare = GregorianCalendar.getInstance();
        dateToCompare.setTimeInMillis(data.getTimeInMillis());
        dateToCompare.set(Calendar.HOUR_OF_DAY, 0);
        dateToCompare.set(Calendar.MINUTE, 0);
        dateToCompare.set(Calendar.SECOND, 0);
        dateToCompare.set(Calendar.MILLISECOND, 0);
        // Cloning keeps the caller's hoje from having its time fields cleared.
        hoje = (Calendar) hoje.clone();
        hoje.set(Calendar.HOUR_OF_DAY, 0);
        hoje.set(Calendar.MINUTE, 0);
        hoje.set(Calendar.SECOND, 0);
        hoje.set(Calendar.MILLISECOND, 0);

        // Negative, zero or positive as data's day is before, equal to or after hoje's day; the
        // int is widened to long.
        return dateToCompare.compareTo(hoje);
    }

    //Compara data atual com qualquer outra data, e se for anterior é negativo
    public static long compareDate(Calendar date) {
        Calendar gregDate = GregorianCalendar.getInstance();
        gregDate.setTimeInMillis(date.getTimeInMillis());
        gregDate.set(Calendar.HOUR_OF_DAY, 0);
        gregDate.set(Calendar.MINUTE, 0);
        gregDate.set(Calendar.SECOND, 0);
        gregDate.set(Calendar.MILLISECOND, 0);

        // Today is read from the device clock at each call, so the same date can give different
        // results in calls made on either side of midnight.
        Calendar today = GregorianCalendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);


        return gregDate.compareTo(today);
    }

}
