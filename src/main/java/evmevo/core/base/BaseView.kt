package evmevo.core.base

import evmevo.core.model.ErrorMessageModel

/**
 * Every presenter's view implements this so handleServerError can report failures.
 */
interface BaseView {
    /**
     * Shows the server error.
     *
     * @param errorMessageModel The error.
     */
    fun showServerError(errorMessageModel: ErrorMessageModel)
}
