/*
 * Holds a process-wide mutable developer-logging flag that stays false until something sets it.
 */
package evmevo.core.util

object DeveloperUtils {
    var enableDeveloperLogging: Boolean = false
}
