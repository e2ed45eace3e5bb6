/*
 * Text messages go both to Android's Log and, through the synchronized write, to a file named
 * wms_log at the root of external storage; the Throwable variants write the file entry and print
 * the trace to standard error instead of Log. Each file line holds a timestamp shifted by
 * difSeconds, the writing thread's id in hex, the level, the tag and the text, plus an optional
 * stack trace. The file is reopened in append mode for each entry and deleted once it has grown
 * past maxSize.
 */
package evmevo.wms.system;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class TheLog {

    public final static String FILENAME = "wms_log";

    /**
     * Deslocamento, em segundos, aplicado ao horário gravado em cada registro.
     */
    private static long difSeconds;

    public synchronized static void setDifSeconds( long seconds ) {
        difSeconds = seconds;
    }

    private enum LogType {
        FATAL,
        ERROR,
        WARNING,
        DEBUG,
        INFORMATION,
        VERBOSE
    }

    private static synchronized void write( LogType type, String tag, String text ) {
        write( type, tag, text, null );
    }

    private static synchronized void write( LogType type, String tag, String text, Throwable t ) {
        try {
            File  f      = new File( getFilePath() );
            long  length = f.length();

            // The size is checked before writing, so the file can exceed maxSize by one entry;
            // with the default 524288 bytes, the entry that finds 524289 bytes starts a fresh
            // file.
            if ( length > maxSize )
                f.delete();
            Calendar cal = Calendar.getInstance();
            if ( difSeconds != 0 ) {
                // The offset is cast to int and may be negative to move the recorded time back.
                cal.add( Calendar.SECOND, (int) difSeconds );
            }
            String timestamp = null;
            try {
                // Formats the date as year-month-day and the time as 24-hour
                // hours:minutes:seconds.
                timestamp = String.format( "%tF %tT", cal, cal );
            } catch ( Exception ignore ) {
                timestamp = cal.toString();
            }

            FileWriter fw = new FileWriter( getFilePath(), true );
            BufferedWriter  bw = new BufferedWriter( fw );
            PrintWriter     pw = new PrintWriter( bw );
            // Thread ids are printed in hex, right-aligned in 16 characters: id 26 becomes
            // fourteen spaces followed by "1a".
            pw.print( String.format( "%s [%16s] [%s] %s ~ %s\n", timestamp, Long.toHexString( Thread.currentThread().getId() ), type.name(), tag, text ) );
            if ( t != null )
                t.printStackTrace( pw );
            // Closing the PrintWriter flushes and closes the wrapped writers; PrintWriter records
            // I/O errors instead of throwing them.
            pw.close();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    private static long maxSize = 512 * 1024;

    public static void setMaxSize( long maxSize ) {
        TheLog.maxSize = maxSize;
    }

    /**
     * Resolved once, when the class is loaded.
     */
    private final static String path = Environment.getExternalStorageDirectory().getAbsolutePath();

    public final static String getFilePath() {
        return getPath() + File.separator + FILENAME;
    }


    public final static String getPath() {
        return path;
    }


    public static void v( String tag, String text ) {
        write( LogType.VERBOSE, tag, text );
        Log.v( tag, text );
    }


    public static void i( String tag, String text ) {
        write( LogType.INFORMATION, tag, text );
        Log.i( tag, text );
    }


    public static void d( String tag, String text ) {
        write( LogType.DEBUG, tag, text );
        Log.d( tag, text );
    }


    public static void w( String tag, String text ) {
        write( LogType.WARNING, tag, text );
        Log.w( tag, text );
    }


    public static void e( String tag, String text ) {
        write( LogType.ERROR, tag, text );
        Log.e( tag, text );
    }


    /**
     * The file entry has empty text followed by the stack trace.
     */
    public static void e( String tag, Throwable t ) {
        write( LogType.ERROR, tag, "", t );
        t.printStackTrace();
    }


    public static void f( String tag, Throwable t ) {
        write( LogType.FATAL, tag, "", t );
        t.printStackTrace();
    }


    /**
     * File.length returns 0 for a missing file, the same as for an empty one.
     */
    public static long length() {
        try {
            return new File( getFilePath() ).length();
        } catch ( Exception e ) {
            e.printStackTrace();
            return 0;
        }
    }


    public static boolean delete() {
        try {
            new File( getFilePath() ).delete();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return false;
    }

}
