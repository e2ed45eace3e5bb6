/*
 * Builds the launcher's list of process applications and reads version and icon data from a
 * content provider. getUnifiedApplicationInfo returns a map keyed by the provider's name column,
 * which fits the unifiedApplicationInfo parameter of getApplicationList. getApplicationList first
 * looks each process name up in that map. If the name is absent, it probes installed packages
 * through getApplicationInfo. Installed entries are returned ahead of entries whose application
 * was not found.
 */
package evmevo.core.util

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

import evmevo.core.model.ApplicationModel
import evmevo.core.model.InstalledApplicationModel
import evmevo.core.model.UnifiedApplicationInfoModel

import timber.log.Timber

object PackageUtils {

    /**
     * Every unified entry in getApplicationList uses this package name, and
     * getUnifiedApplicationInfo loads its drawables from the same package.
     */
    const val UNIFIED_APPLICATION_PACKAGE_NAME = "com.wms.ambev"
    const val UNIFIED_APPLICATION_NAME = "WMS"

    /**
     * PackageUtilsKt writes the process name under the same literal string rather than through
     * this constant.
     */
    const val SELECTED_PROCESS_NAME_BUNDLE_KEY = "process_name"
    @Deprecated("Only used for old applications")
    const val SELECTED_THEME_BUNDLE_KEY = "TEMA_SELECIONADO"

    /**
     * Key under which PackageUtilsKt stores the legacy user model as JSON.
     */
    @Deprecated("Only used for old applications")
    val USER_BUNDLE_KEY = "evmevo.wms.ambev.models.User"
    @Deprecated("Only used for old applications")
    val APPLICATION_INFO_BUNDLE_KEY = "evmevo.wms.system.DesktopElement"

    /**
     * Besides the declared NameNotFoundException from getPackageInfo, any exception other than
     * NameNotFoundException raised while probing packages also reaches the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationList(context: Context,
                           processes: List<ApplicationModel>,
                           unifiedApplicationInfo: HashMap<String, UnifiedApplicationInfoModel>,
                           filter: ((ApplicationModel) -> Boolean)? = null): List<InstalledApplicationModel> {
        // Prefixes are tried in this order and the first installed one wins. For process "x" the
        // candidates are "evmevo.wms.ambev.x", then "evmevo.wms.x", then "wms.x".
        val applicationPackages = arrayOf("evmevo.wms.ambev.%s", "evmevo.wms.%s", "wms.%s")
        val installedApplicationList = arrayListOf<InstalledApplicationModel>()
        val notInstalledApplicationList = arrayListOf<InstalledApplicationModel>()

        // With no filter, every process is considered.
        val filteredProcesses = if (filter != null) {
            processes.filter { filter.invoke(it) }
        } else {
            processes
        }
        for (process in filteredProcesses) {
            Timber.i("Checking current process: ${process}")
            // The unified map takes precedence, so a process found there is never probed as a
            // separate installed package.
            val isUnifiedProcess = unifiedApplicationInfo.containsKey(process.name)
            Timber.i("Is an unified process ${isUnifiedProcess}")
            if (isUnifiedProcess) {
                // The containsKey check just above guarantees that getValue finds the key.
                val unifiedApplicationInfoModel = unifiedApplicationInfo.getValue(process.name)
                installedApplicationList.add(
                    InstalledApplicationModel(
                        process,
                        unifiedApplicationInfoModel.icon,
                        unifiedApplicationInfoModel.version,
                        UNIFIED_APPLICATION_PACKAGE_NAME
                    )
                )
            } else {
                // Tries each known package prefix until an installed application is found
                val applicationInfo =
                    applicationPackages.map { String.format(it, process.name) }.firstNotNullOfOrNull { applicationFullPackageName ->
                        getApplicationInfo(context, applicationFullPackageName)
                    }
                // Null means none of the three candidate package names is installed.
                if (applicationInfo != null) {
                    val packageInfo = context.packageManager.getPackageInfo(applicationInfo.packageName, 0)
                    Timber.i("CORRECT package name. versionName: ${packageInfo.versionName} | packageName: ${packageInfo.packageName} | versionCode: ${packageInfo.versionCode}")
                    installedApplicationList.add(
                        InstalledApplicationModel(
                            process,
                            applicationInfo.loadIcon(context.packageManager),
                            packageInfo.versionName,
                            applicationInfo.packageName
                        )
                    )
                } else {
                    // A not-installed entry carries only the process, with no icon, version or
                    // package name.
                    notInstalledApplicationList.add(InstalledApplicationModel(process))
                }
            }
        }
        // Each group is sorted by title on its own, so every not-installed entry comes after every
        // installed one. For example, installed B and A plus missing C give A, B, C, and missing
        // A1 would still come after B. sortedBy is stable, so equal titles keep their input order.
        return (installedApplicationList.sortedBy { it.applicationModel.title }
                + notInstalledApplicationList.sortedBy { it.applicationModel.title })
    }

    /**
     * Only NameNotFoundException is turned into null, which lets firstNotNullOfOrNull move on to
     * the next prefix.
     */
    private fun getApplicationInfo(context: Context, fullPackageName: String): ApplicationInfo? {
        Timber.i("Checking current package: ${fullPackageName}")
        try {
            return context.packageManager.getApplicationInfo(fullPackageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
        }
        return null
    }

    /**
     * Returns an empty map when no provider client can be acquired. Otherwise each cursor row adds
     * one name to (version, icon) entry.
     */
    fun getUnifiedApplicationInfo(context: Context): HashMap<String, UnifiedApplicationInfoModel> {
        val unifiedApplications = HashMap<String, UnifiedApplicationInfoModel>()
        val providerApplicationInfo =
            Uri.parse("content://com.wms.ambev.applicationinfo.provider/applicationinfo")
        var cursor: Cursor? = null
        val client: ContentProviderClient =
            context.contentResolver.acquireContentProviderClient(providerApplicationInfo)
                ?: return unifiedApplications
        try {
            cursor = client.query(providerApplicationInfo, null, null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // If the unified package is not installed, this throws NameNotFoundException.
                    // The catch below then ends the loop and the map keeps only the rows already
                    // read, which is none on the first row.
                    val iconContext: Context =
                        context.createPackageContext(
                            UNIFIED_APPLICATION_PACKAGE_NAME,
                            0
                        )
                    // getIdentifier returns 0 when no drawable with that name exists, and the icon
                    // is then null.
                    val resourceId: Int = iconContext.resources.getIdentifier(
                        cursor.getString(cursor.getColumnIndex("iconName")),
                        "drawable",
                        UNIFIED_APPLICATION_PACKAGE_NAME
                    )
                    val icon =
                        if (resourceId == 0) null else iconContext.resources.getDrawable(resourceId)
                    val name = cursor.getString(cursor.getColumnIndex("name"))
                    val version = cursor.getString(cursor.getColumnIndex("version"))

                    Timber.i("APPLICATION_INFO_PROVIDER - FOUND \\o/ - name: ${cursor.getString(
                        cursor.getColumnIndex("name")
                    )} - version: ${cursor.getString(
                        cursor.getColumnIndex("version")
                    )} - icon: ${cursor.getString(
                        cursor.getColumnIndex("iconName")
                    )} - iconDrawable: $icon")
                    // A row whose name repeats an earlier one overwrites the earlier entry.
                    unifiedApplications[name] = UnifiedApplicationInfoModel(
                        version,
                        icon
                    )
                }
            }
        } catch (exception: Exception) {
            // Any Exception stops the loop and is only logged, so the partial map is still
            // returned.
            Timber.e(
                exception,
                "APPLICATION_INFO_PROVIDER - An error occurred while tried to get the unified applications info"
            )
        } finally {
            cursor?.close()
        }
        // Because the catch takes every Exception, this release is reached after a failed query as
        // well.
        client.release()
        return unifiedApplications
    }
}
