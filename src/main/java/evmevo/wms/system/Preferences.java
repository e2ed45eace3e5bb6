/*
 * Stores typed settings as text: each put method turns its value into a string and passes it to
 * putPreference, which reads the whole file into a map through loadPreferences, replaces one entry
 * and rewrites the file. Each get method fetches the raw text with getStringValue and parses it,
 * falling back to the caller's default on any failure. Every file access holds an exclusive
 * FileChannel lock while it runs. In putPreference the load lock is released before the write lock
 * is taken, so the update runs as two locked phases.
 */
package evmevo.wms.system;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;

/**
 * Key/value settings kept as "key=value" lines in DCIM/br.com.evmevo.wms/preferences on shared
 * external storage. Every read and write opens the file again; nothing is cached in memory.
 */
public class Preferences {

	/**
	 * Key names offered to callers; nothing inside this class refers to them.
	 */
	public static final String PREFKEY_VOICE_ON = "voice_on";
	public static final String PREFKEY_DESKTOP_LIST = "desktop_list";
	public static final String PREFKEY_USE_MOCK = "use_mock";
    private static final String PACKAGE_NAME = "br.com.evmevo.wms";

    /**
     * Returns the text after "key=" on the first matching line. It returns null when the file is
     * missing, no line matches, or reading fails. It creates the directory, as loadPreferences
     * does.
     */
    private static final String getStringValue( String key ) {

        String value = null;

        File dir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM );
        dir = new File( dir.getAbsolutePath() + "/" + PACKAGE_NAME );
        dir.mkdirs();

        File preferences = new File( dir.getAbsolutePath() + "/preferences" );
        // With no file yet, this returns null and callers get their defaults; unlike
        // loadPreferences, it does not create the file.
        if ( preferences.exists() == true ) {
            FileInputStream   fis = null;
            BufferedReader    bf  = null;
            InputStreamReader isr = null;
            FileChannel       fc  = null;
            FileLock          fl  = null;
            RandomAccessFile  raf = null;
            try {
                fis = new FileInputStream( preferences );
                try {
                    // The lock goes through a separate read-write RandomAccessFile because
                    // FileChannel.lock takes an exclusive lock, which a read-only FileInputStream
                    // channel cannot hold; the reading itself still goes through fis.
                    raf = new RandomAccessFile( preferences, "rw" );
                    fc  = raf.getChannel();
                    // Blocks while another process holds the lock. If another thread of this
                    // process holds an overlapping lock, OverlappingFileLockException is thrown
                    // and caught below, so the caller gets its default.
                    fl  = fc.lock();
                    isr = new InputStreamReader( fis );
                    bf  = new BufferedReader( isr );
                    String line   = null;
                    String prefix = key + "=";
                    while ( ( line = bf.readLine() ) != null ) {
                        // The first matching line wins, whereas loadPreferences keeps the last;
                        // after any put the file holds each key once, so both agree.
                        if ( line.startsWith( prefix ) == true ) {
                            value = line.substring( prefix.length() );
                            break;
                        }
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                } finally {
                    // Each close has its own try, so a null or failing resource, for example a
                    // lock that was never taken, does not skip the others.
                    try { fl.release(); } catch ( Exception e ) {}
                    try { bf.close();   } catch ( Exception e ) {}
                    try { raf.close();  } catch ( Exception e ) {}
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            } finally {
                try { fis.close(); } catch ( Exception e ) {}
            }
        }
        return value;
    }

    /**
     * Splits each line at its first "=", so keys cannot contain "=" but values can. Lines without
     * "=" are skipped, and a later duplicate key overwrites an earlier one. On failure, null is
     * returned.
     */
    private static final HashMap< String, String > loadPreferences() {
        HashMap<String, String> map = new HashMap< String, String >();

        String path =
            Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ).getAbsolutePath() + "/" + PACKAGE_NAME + "/preferences";

        BufferedReader   bf  = null;
        FileInputStream  is  = null;
        FileLock         fl  = null;
        RandomAccessFile r   = null;
        try {
            new File( path ).getParentFile().mkdirs();
            // Mode "rw" creates an empty file when none exists, so a first load yields an empty
            // map rather than null.
            r  = new RandomAccessFile( path, "rw" );
            fl = r.getChannel().lock();
            try {
                is = new FileInputStream( path );
                try {
                    String line  = null;
                    int    index = -1;
                    bf = new BufferedReader( new InputStreamReader( is ) );
                    while ( ( line = bf.readLine() ) != null ) {
                        index = line.indexOf( "=" );
                        if ( index != -1 ) {
                            map.put( line.substring( 0, index ), line.substring( index + 1 ) );
                        }
                    }
                } finally {
                    // Releasing here, before returning, is what lets putPreference take its own
                    // lock afterwards.
                    fl.release();
                    try { bf.close();           } catch ( Exception e ) {}
                    r.close();
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                // A read failure discards the partial entries, so putPreference does not rewrite
                // the file from an incomplete map.
                map = null;
            } finally {
                try { is.close(); } catch ( Exception e ) {}
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            map = null;
        } finally {
            try { r.close(); } catch ( Exception e ) {}
        }

        return map;
    }

    /**
     * Adds or replaces one entry and rewrites the whole file, returning true only once every line
     * has been written and flushed. Example: a file holding "a=1" and "b=2" with
     * putPreference("b", "3") ends with a=1 and b=3, in HashMap iteration order rather than the
     * old line order.
     */
    private static final boolean putPreference( String key, String value ) {
        boolean success = false;

        // This must finish before the lock below is taken. loadPreferences releases its own lock
        // on return, and a second overlapping lock held by this process would throw
        // OverlappingFileLockException. A failed load writes nothing, so no entry is lost.
        HashMap< String, String > map = loadPreferences();
        if ( map == null ) {
            return success;
        }
        map.put( key, value );

        String path =
            Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ).getAbsolutePath() + "/" + PACKAGE_NAME + "/preferences";

        FileOutputStream   os = null;
        BufferedWriter     bw = null;
        FileLock           fl = null;
        try {
            try {
                // Opened without truncating; the file is emptied only once the lock is held.
                os = new FileOutputStream( path, true );
                fl = os.getChannel().lock();
                // In append mode every write goes to the current end, which after truncate(0) is
                // offset zero, so the map is written from the start.
                os.getChannel().truncate( 0 );
                bw = new BufferedWriter( new OutputStreamWriter( os ) );
                for ( String k : map.keySet() ) {
                    String v = map.get( k );
                    bw.write( k + "=" + v + "\r\n" );
                }
                bw.flush();
            } finally {
                fl.release();
                try { bw.close();           } catch ( Exception e ) {}
            }
            success = true;
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            try { os.close(); } catch ( Exception e ) {}
        }
        return success;
    }

    /**
     * Stored as "true" or "false"; the other put methods likewise store the standard toString
     * text, for example 0.1f as "0.1".
     */
    public static final boolean putBoolean( String key, boolean value ) {
		return putPreference( key, Boolean.toString( value ) );
	}

	public static final boolean putInteger( String key, int value ) {
		return putPreference( key, Integer.toString( value ) );
	}

	public static final boolean putFloat( String key, float value ) {
		return putPreference( key, Float.toString( value ) );
	}

	public static final boolean putDouble( String key, double value ) {
		return putPreference( key, Double.toString( value ) );
	}

	public static final boolean putString( String key, String value ) {
		return putPreference( key, value );
	}

	/**
	 * parseBoolean never throws: "TRUE" gives true, while "yes" or "1" give false rather than the
	 * default, which is used only when the key is absent.
	 */
	public static final boolean getBoolean( String key, boolean defaultValue ) {
		String value = getStringValue( key );
		if ( value == null ) {
			return defaultValue;
		}
		try {
			return Boolean.parseBoolean( value );
		} catch( Exception ex ) {
			return defaultValue;
		}
	}

	/**
	 * A missing key gives null, which parseInt rejects with NumberFormatException, so absent and
	 * unparsable values both return the default: "12" gives 12, while "abc" or "12.5" give
	 * defaultValue.
	 */
	public static final int getInteger( String key, int defaultValue ) {
		String value = getStringValue( key );
		try {
			return Integer.parseInt( value );
		} catch( Exception ex ) {
			return defaultValue;
		}
	}

	public static final float getFloat( String key, float defaultValue ) {
		String value = getStringValue( key );
		try {
			return Float.parseFloat( value );
		} catch( Exception ex ) {
			return defaultValue;
		}
	}

	public static final double getDouble( String key, double defaultValue ) {
		String value = getStringValue( key );
		try {
			return Double.parseDouble( value );
		} catch( Exception ex ) {
			return defaultValue;
		}
	}

	public static final String getString( String key, String defaultValue ) {
		try {
			String value = getStringValue( key );
			return value != null ? value : defaultValue;
		} catch( Exception ex ) {
			return defaultValue;
		}
	}
}
