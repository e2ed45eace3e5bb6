/*
 * Keeps one shared developer-logging flag in a lazily created singleton; callers get it through
 * getInstance, read the flag with the no-argument method and set it with the boolean overload.
 */
package evmevo.wms.utils;

public class DeveloperUtils {

    private static DeveloperUtils ourInstance;

    private boolean enableDeveloperLogging;

    public static DeveloperUtils getInstance() {

        if(ourInstance == null) {

            ourInstance = new DeveloperUtils();

        }
        return ourInstance;
    }

    private DeveloperUtils() {

    }

    public boolean enableDeveloperLogging() {
        return enableDeveloperLogging;
    }

    public void enableDeveloperLogging(boolean enableDeveloperLogging) {
        this.enableDeveloperLogging = enableDeveloperLogging;
    }
}
