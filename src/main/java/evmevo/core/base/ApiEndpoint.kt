/*
 * Holds a base URL; the setter adds a missing trailing slash, so "/api" becomes "/api/", and null
 * stays null.
 */
package evmevo.core.base

class ApiEndpoint {

    var baseUrl: String? = null
        set(url) {

            var updatedUrl = url

            if (updatedUrl != null && !updatedUrl.endsWith("/")) {
                updatedUrl += "/"
            }

            field = updatedUrl
        }
}
