/*
 * Pairs a Throwable with an ErrorStatus flag value and optional message.
 */
package evmevo.core.model

data class ErrorMessageModel(
    @ErrorStatus val errorStatus: Long = ErrorStatusValues.NOTHING,
    val exception: Throwable,
    var message: String? = null
)
