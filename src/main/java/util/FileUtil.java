package util;

import java.io.IOException;

import okio.BufferedSource;

public class FileUtil {

    /**
     * Reads the whole source as UTF-8 text; the caller closes it.
     */
    public static String readEntirely(BufferedSource source) throws IOException {
        return source.readUtf8();
    }
}
