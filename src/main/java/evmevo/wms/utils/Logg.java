/*
 * Mirrors log calls to Android logcat and appends each as a timestamped line to one file in the
 * external storage root. Every file write goes through the synchronized write, which deletes the
 * file once it exceeds maxSize and then appends "time [level] tag ~ msg". Timestamps can be
 * shifted by setDifSeconds. One-argument overloads build the tag from the calling class and method
 * found in the current stack trace.
 */
package evmevo.wms.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class Logg {

    public final static String FILENAME = "wms_log";

    private static final String path = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Default cap is 512 * 1024 = 524288 bytes; a file past it is deleted whole before the next
     * line, so the log restarts empty rather than being trimmed.
     */
    private static long maxSize = 512 * 1024;

    /**
     * Seconds added to the device clock for each timestamp, e.g. 3600 stamps lines one hour later;
     * zero leaves the clock unchanged. Narrowed to int when applied.
     */
    private static long difSeconds;

    public static synchronized void setDifSeconds(long dif) {

        difSeconds = dif;
    }

    private static synchronized void write(String level, String tag, String msg) {

        try {

            File file = new File(getFilePath());

            // length() is 0 for a missing file, so the first write simply creates it.
            if (file.length() > maxSize) file.delete();

            String dateTime;

            Calendar calendar = Calendar.getInstance();

            if (difSeconds != 0)
                calendar.add(Calendar.SECOND, (int) difSeconds);

            try {

                // %tF gives the year-month-day date and %tT the 24-hour hours:minutes:seconds
                // time.
                dateTime = String.format("%tF %tT", calendar, calendar);

            } catch (Exception e) {

                dateTime = calendar.toString();

            }

            // Opened in append mode; closing pw flushes and closes the whole writer chain.
            FileWriter out = new FileWriter(getFilePath(), true);
            BufferedWriter bw = new BufferedWriter(out);
            PrintWriter pw = new PrintWriter(bw);
            pw.print(dateTime + " [" + level + "] " + tag + " ~ " + msg + "\n");
            pw.close();

        } catch (Exception e) {

            // Any Exception is printed and swallowed, so a failed write does not reach the caller.
            e.printStackTrace();

        }

    }

    public static void maxSize(long size) {

        Logg.maxSize = size;

    }

    public static String getFilePath() {

        return getPath() + "/" + FILENAME;

    }

    public static String getPath() {

        return Logg.path;

    }

    public static void v(String tag, String msg) {

        Log.v(tag, msg);
        write("V", tag, msg);

    }

    public static void i(String tag, String msg) {

        Log.i(tag, msg);
        write("I", tag, msg);

    }

    public static void d(String tag, String msg) {

        Log.d(tag, msg);
        write("D", tag, msg);

    }

    public static void e(String tag, String msg) {

        Log.e(tag, msg);
        write("E", tag, msg);

    }

    public static void e(String tag, Throwable t) {

        e(tag, "", t);

    }

    public static void e(String tag, String msg, Throwable t) {

        // Unlike the other e overloads this one skips logcat and only prints the trace and writes
        // the file. With msg "" and a throwable whose message is "x", both checks pass, because
        // the localized message defaults to the plain one, giving "\nx\n\nx\n" followed by
        // toString().
        t.printStackTrace();

        if (t.getLocalizedMessage() != null) msg += "\n" + t.getLocalizedMessage() + "\n";
        if (t.getMessage() != null) msg += "\n" + t.getMessage() + "\n";

        msg += t.toString();

        write("E", tag, msg);

    }

    public static void w(String tag, String msg) {

        Log.w(tag, msg);
        write("W", tag, msg);

    }

    public static long length() {

        try {

            return new File(getFilePath()).length();


        } catch (Exception e) {

            e.printStackTrace();
            // A missing file also yields 0, so 0 does not tell failure from absence.
            return 0;

        }

    }

    public static boolean delete() {

        try {

            return new File(getFilePath()).delete();

        } catch (Exception e) {

            e.printStackTrace();
            return false;

        }

    }

    public static void e(String msg) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        // index 3 is the method that called this logger
        StackTraceElement stackTraceElement = stackTraceElements[3];

        e(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), msg);

    }

    public static void e(Throwable throwable) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        // Same caller lookup as e(String): index 3 depends on exact call depth, so calling these
        // methods through another helper would report that helper instead.
        StackTraceElement stackTraceElement = stackTraceElements[3];

        e(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), throwable);

    }

    public static void v(String msg) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        StackTraceElement stackTraceElement = stackTraceElements[3];

        v(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), msg);

    }

    public static void i(String msg) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        StackTraceElement stackTraceElement = stackTraceElements[3];

        i(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), msg);

    }

    public static void d(String msg) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        StackTraceElement stackTraceElement = stackTraceElements[3];

        d(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), msg);

    }

    public static void w(String msg) {

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        StackTraceElement stackTraceElement = stackTraceElements[3];

        w(stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName(), msg);

    }

}
