/*
 * Hands a list of T or any subtype to ResponseModel as its data.
 */
package evmevo.core.model

import evmevo.entities.ResponseModel

class ResponseModelList<T>(data: List<out T>): ResponseModel<List<out T>>(data)
