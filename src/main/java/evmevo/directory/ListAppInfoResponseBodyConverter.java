/*
 * Turns an HTML directory listing into a list of AppInfo entries. convert reads the whole body as
 * text and scans every anchor with PATTERN. It reduces each href to a name relative to the
 * Retrofit base URL and keeps the link only when its visible text names that same target. Each
 * remaining non-directory entry becomes an AppInfo built from the parsed Uri, and the body source
 * is closed after the scan.
 */
package evmevo.directory;

import android.net.Uri;
import android.util.Log;

import evmevo.app.AppInfo;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Converter;
import retrofit2.Retrofit;

import util.FileUtil;

public class ListAppInfoResponseBodyConverter implements Converter<ResponseBody, List<AppInfo>> {

    /**
     * Group 1 is the href value; group 2 is the first text run inside the anchor, skipping any
     * nested tags around it.
     */
    private static final Pattern PATTERN = Pattern.compile("<a[^>]*href=\"([^\"]*)\"[^>]*>(?:<[^>]+>)*?([^<>]+?)(?:<[^>]+>)*?</a>", Pattern.CASE_INSENSITIVE);
    private final Retrofit retrofit;

    public ListAppInfoResponseBodyConverter(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @Override
    public List<AppInfo> convert(ResponseBody value) throws IOException {
        final BufferedSource source = value.source();
        String text = FileUtil.readEntirely(source);
        final Matcher matcher = PATTERN.matcher(text);
        final List<AppInfo> apps = new ArrayList<>();
        String url, title;
        try {
            while (matcher.find()) {
                url = matcher.group(1);
                title = matcher.group(2);

                if (url == null || title == null) {
                    continue;
                }
                title = title.trim();

                // Absolute links are kept only if they start with the base URL, which is stripped;
                // malformed URLs are dropped.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    try {
                        url = new URL(url).toString();
                        if (url.startsWith(retrofit.baseUrl().url().toString())) {
                            url = url.substring(retrofit.baseUrl().url().toString().length());
                        } else {
                            continue;
                        }
                    } catch (Exception ignored) {
                        continue;
                    }
                }

                // Parent-directory links are never listed as apps.
                if (url.startsWith("../")) {
                    continue;
                }

                if (url.startsWith("/")) {
                    // Keeps only the last path segment, ignoring a trailing slash: "/a/b.apk"
                    // becomes "b.apk" and "/a/sub/" becomes "sub/".
                    url = url.substring(url.substring(0, url.length() - 1).lastIndexOf('/') + 1);
                }

                if (url.startsWith("./")) {
                    url = url.substring(2);
                }

                // A title ending in "..>" (or its escaped form) is a shortened name, so only its
                // prefix must match: "long-na..>" accepts "long-name.apk".
                if (title.endsWith("..>")) {
                    if (!url.startsWith(title.substring(0, title.length() - 3))) {
                        continue;
                    }
                } else if (title.endsWith("..&gt;")) {
                    if (!url.startsWith(title.substring(0, title.length() - 6))) {
                        continue;
                    }
                } else {
                    // Otherwise the text must equal the target, ignoring case and one trailing
                    // slash, which drops anchors whose text is not the file name.
                    String urlName = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
                    title = title.endsWith("/") ? title.substring(0, title.length() - 1) : title;
                    if (!urlName.equalsIgnoreCase(title)) {
                        continue;
                    }
                }

                // entries ending with "/" are directories and are skipped
                if (!url.endsWith("/")) {
                    try {
                        // An entry whose AppInfo cannot be built is logged and skipped rather than
                        // failing the whole list.
                        apps.add(new AppInfo(Uri.parse(url)));
                    } catch (Exception ex) {
                        Log.d(getClass().getSimpleName(), "converte: " + url);
                        ex.printStackTrace();
                    }
                }
            }
        } finally {
            closeQuietly(source);
        }
        return apps;
    }

    /**
     * Swallows close errors so they never replace the list already built.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
