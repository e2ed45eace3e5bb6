/*
 * Reads a text resource by path, first from the classpath and then from the project's src/main
 * directory under the working directory. It returns the text either raw or parsed by a supplied
 * Gson into the requested type. Both loaders read the stream as UTF-8 in 1024-character chunks
 * into a string. A missing file or a read error prints the stack trace and yields null instead of
 * throwing.
 */
package evmevo.utils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;

public class Mock {

    public static <T> T load(String path, Type t, Gson gson) {
        InputStream in = Mock.class.getClassLoader().getResourceAsStream(path);

        // When the classpath has no such resource, the path is resolved as user.dir + "/src/main/"
        // + path, with every slash turned into the platform separator, so "mock/a.json" becomes
        // <user.dir>/src/main/mock/a.json.
        if (in == null) {
            String sDirSep = File.separator;
            String realPath = (System.getProperty("user.dir") + "/src/main/" + path).replace("/", sDirSep);
            try {
                in = new FileInputStream(new File(realPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String jsonString = writer.toString();
        // Gson builds the result from the whole text; taking a Type rather than a Class lets
        // generic targets such as typed lists be read.
        return gson.fromJson(jsonString, t);
    }

    public static String load(String path) {
        InputStream in = Mock.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            String sDirSep = File.separator;
            String realPath = (System.getProperty("user.dir") + "/src/main/" + path).replace("/", sDirSep);
            try {
                in = new FileInputStream(new File(realPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }

            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
       return writer.toString();

    }

    public static int testeBuildJenkins() {
        return 0;
    }

}
