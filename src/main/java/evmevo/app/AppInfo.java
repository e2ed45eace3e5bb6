/*
 * Describes a WMS app, either installed and read from PackageManager, or as an APK file whose
 * hyphen-separated name carries the app name and version. Setting a Uri takes its last path
 * segment as the full name. setFullName then derives the name, the version, and a package name
 * made of WMS_APPS_PACKAGE_PREFIX plus the name. Versions are compared numerically, segment by
 * segment, through compareVersions.
 */
package evmevo.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Objects;

public class AppInfo {
    public static final String WMS_APPS_PACKAGE_PREFIX = "evmevo.wms.ambev.";
    public static final String WMS_APPS_NEW_PACKAGE_PREFIX = "evmevo.wms.";

    private String name;
    private String packageName;
    private String versionName;
    private String fullName;
    private Uri uri;

    /**
     * Returns the text before the first hyphen: "app-1.0.apk" gives "app", and a name without
     * hyphens is returned whole.
     */
    public static String parseName(@NonNull final String appVersionName) {
        final String[] splitResult = appVersionName.split("-");
        return splitResult[0];
    }

    /**
     * For "app-1.0.apk" the result is "evmevo.wms.ambev.app".
     */
    public static String parsePackageName(@NonNull final String appVersionName) {
        final String name = parseName(appVersionName);
        return WMS_APPS_PACKAGE_PREFIX + name;
    }

    /**
     * Prefers the third hyphen field and falls back to the second. "app-beta-1.2.apk" gives "1.2".
     * For "app-1.2.apk" the missing third field throws, the exception is caught, and the second
     * field yields "1.2". A third field without ".apk" also falls back, because indexOf returns -1
     * and substring throws. The match ignores case, so ".APK" works; if the fallback fails too,
     * the exception propagates.
     */
    public static String parseVersion(@NonNull final String appVersionName) {
        final String[] splitResult = appVersionName.split("-");
        String result;
        try {
            result = splitResult[2].substring(0, splitResult[2].toLowerCase().indexOf(".apk"));
        } catch (Exception ex) {
            result = splitResult[1].substring(0, splitResult[1].toLowerCase().indexOf(".apk"));
        }
        return result;
    }

    /**
     * The dot-separated segments are compared one by one as longs, a missing one counting as 0:
     * "1.2.3" is older than "1.2.10", and "1.10" older than "2.0". Non-numeric text throws
     * NumberFormatException.
     */
    public static int compareVersions(@NonNull final String a, @NonNull final String b) {
        final String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            final int c = Long.compare(i < x.length ? Long.parseLong(x[i]) : 0, i < y.length ? Long.parseLong(y[i]) : 0);
            if (c != 0)
                return c;
        }
        return 0;
    }

    /**
     * Only package and version are filled; name, fullName and uri stay null. A missing package
     * throws NameNotFoundException.
     */
    public AppInfo(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        setPackageName(packageInfo.packageName);
        setVersionName(packageInfo.versionName);
    }

    public AppInfo(Uri uri) {
        setUri(uri);
        setPackageName(WMS_APPS_PACKAGE_PREFIX + getName());
    }

    public AppInfo(File file) {
        setUri(Uri.fromFile(file));
    }

    /**
     * Negative when this version is older than the other's. Both version names must be non-null
     * and purely numeric segments.
     */
    public int compareVersion(@NonNull final AppInfo o) {
        return compareVersion(o.getVersionName());
    }

    public int compareVersion(@NonNull final String o) {
        return compareVersions(getVersionName(), o);
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The order matters on failure: fullName and name are stored before parseVersion runs, so a
     * name it cannot handle throws and leaves those two updated while version and package keep
     * their old values.
     */
    public void setFullName(final String fullName) {
        this.fullName = fullName;
        setName(parseName(fullName));
        setVersionName(parseVersion(fullName));
        setPackageName(WMS_APPS_PACKAGE_PREFIX + getName());
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The last path segment is the file name, e.g. a path ending in "app-1.2.apk" gives
     * "app-1.2.apk". A Uri with no path segment yields null, and parseName then throws.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
        setFullName(uri.getLastPathSegment());
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    /**
     * Equal only when package, version, full name and name all match, null matching null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AppInfo))
            return false;
        final AppInfo o = (AppInfo)obj;
        return Objects.equals(getPackageName(), o.getPackageName()) &&
                Objects.equals(getVersionName(), o.getVersionName()) &&
                Objects.equals(getFullName(), o.getFullName()) &&
                Objects.equals(getName(), o.getName());
    }
}
