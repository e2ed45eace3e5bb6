package evmevo.core.base

import android.text.TextUtils
import evmevo.core.model.ErrorMessageModel
import evmevo.core.model.ErrorStatusValues
import javax.net.ssl.SSLHandshakeException
import java.net.ConnectException
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import retrofit2.HttpException
import timber.log.Timber

/**
 * Default methods here let each presenter turn any request failure into an ErrorMessageModel and
 * hand it to its view.
 */
interface BasePresenter<TView : BaseView> {

    var view: TView

    /**
     * Builds the model and shows it right away, so the view must be attached before a failed
     * request reports back.
     */
    fun handleServerError(exception: Throwable) {
        val errorMessageModel = getErrorMessageModel(exception)
        view.showServerError(errorMessageModel)
    }

    /**
     * Builds the error model based on the exception thrown when trying to make a HTTP call or
     * extract the data from the HTTP call.
     *
     * @param exception The exception thrown.
     * @return The error model.
     */
    fun getErrorMessageModel(exception: Throwable): ErrorMessageModel {
        Timber.e(exception, "A request error occurred")

        if (exception is HttpException) {
            Timber.e("And it's a HttpException. Message: " + exception.message() + ". Code: " + exception.code())
            // A 404 returns SERVICE_NOT_FOUND at once, so its error body is never read.
            if (exception.code() == SC_NOT_FOUND) {
                return ErrorMessageModel(ErrorStatusValues.SERVICE_NOT_FOUND, exception)
            }

            val responseBody = exception.response()?.errorBody()
            val contentTypeType = responseBody?.contentType()?.type()
            // Only a body whose media type is exactly application/json is parsed. For example,
            // application/problem+json has subtype "problem+json" and falls through to the
            // status-code mapping.
            if ("application" == contentTypeType) {
                val contentTypeSubtype = responseBody?.contentType()?.subtype()
                if ("json" == contentTypeSubtype) {
                    try {
                        // string() consumes the body, so it can be read only once.
                        val json = JSONTokener(responseBody?.string()).nextValue()

                        val errorMessage: String
                        // An array gives its first element as the message. An empty array, or a
                        // top-level string or number, throws JSONException, which falls back to the
                        // status-code type.
                        if (json is JSONArray) {
                            errorMessage = json.getString(0)
                        } else {
                            val jsonObject = json as? JSONObject ?: throw JSONException("Not a JSON object: $json")
                            // A missing "message" key also throws JSONException and takes the same
                            // fallback.
                            errorMessage = jsonObject.getString("message")
                        }

                        return ErrorMessageModel(exception = exception, message = errorMessage)
                    } catch (e: JSONException) {
                        val errorType = parse(exception.code())
                        return ErrorMessageModel(errorType, exception)
                    }
                }
            }

            val errorType = parse(exception.code())
            return ErrorMessageModel(errorType, exception)
        } else if (exception is ConnectException) {
            Timber.e("And it's a ConnectException. Message: " + exception.message)
            // A null or empty message gives NO_CONNECTION. Otherwise the exception's own message
            // is shown.
            return if (TextUtils.isEmpty(exception.message)) {
                ErrorMessageModel(ErrorStatusValues.NO_CONNECTION, exception)
            } else ErrorMessageModel(exception = exception, message = exception.message)

        } else if (exception is SocketTimeoutException) {
            Timber.e("And it's a SocketTimeoutException. Message: " + exception.message)
            // The host and port from the timeout message are passed on with CONNECTION_TIMEOUT.
            val address = extractAddress(exception)
            return ErrorMessageModel(ErrorStatusValues.CONNECTION_TIMEOUT, exception, address)
        } else if (exception is SSLHandshakeException) {
            Timber.e("And it's a SSLHandshakeException. Message: " + exception.message)
            return ErrorMessageModel(ErrorStatusValues.HANDSHAKE, exception)
        }

        Timber.e("And it's a unknown error. Message: " + exception.message)
        return ErrorMessageModel(exception = exception)
    }

    /**
     * Extracts the address IP and the port of the specified exception.
     *
     * @param exception The exception.
     * @return The extracted address, or null when the message names none.
     */
    private fun extractAddress(exception: SocketTimeoutException): String? {
        if (null == exception.message)
            return null

        var address = ""
        var port = ""

        val indexAddress = exception.message!!.indexOf("failed to connect to ")
        if (indexAddress > -1) {
            val indexStartAddress = indexAddress + 21
            val indexEndAddress = exception.message!!.indexOf(" ", indexStartAddress)
            address = exception.message!!.substring(indexStartAddress, indexEndAddress)

            val indexPortStart = exception.message!!.indexOf(" (port ", indexStartAddress)
            if (indexPortStart > -1) {
                val indexEndPort = exception.message!!.indexOf(")", indexPortStart + 7)
                port = exception.message!!.substring(indexPortStart + 7, indexEndPort)
            }
        }

        return if (indexAddress > -1) "$address:$port" else null
    }

    /**
     * Parses the error code into a error type that better represents the exception that happened.
     *
     * @param code The error code.
     * @return The error type.
     */
    private fun parse(code: Int): Long {
        // Any status not listed maps to 0.
        when (code) {
            SC_BAD_REQUEST -> return ErrorStatusValues.BAD_REQUEST
            SC_INTERNAL_SERVER_ERROR -> return ErrorStatusValues.INTERNAL_SERVER_ERROR
            SC_SERVICE_UNAVAILABLE -> return ErrorStatusValues.SERVICE_UNAVAILABLE
            else -> return ErrorStatusValues.NOTHING
        }
    }

    /**
     * Extracts the error message from the response body.
     */
    public fun getErrorBodyMessage(errorBody: ResponseBody?): String? {
        // Returns null when the body is not a JSON array or object with a message. Like the method
        // above, it consumes the body.
        var errorMessage: String? = null
        try {
            val json = JSONTokener(errorBody?.string()).nextValue()

            if (json is JSONArray) {
                errorMessage = json.getString(0)
            } else {
                val jsonObject = json as? JSONObject ?: throw JSONException("Not a JSON object: $json")
                errorMessage = jsonObject.getString("message")
            }
        } catch (e: JSONException) {
            Timber.e(e, "A request error occurred")
        }

        return errorMessage
    }

    companion object {

        const val SC_NOT_FOUND = 404

        const val SC_BAD_REQUEST = 400

        const val SC_INTERNAL_SERVER_ERROR = 500

        const val SC_SERVICE_UNAVAILABLE = 503
    }
}
