package evmevo.core.model

/**
 * The covariant list lets a list of a subtype be passed unchanged.
 */
class ResponseModelList<T>(data: List<out T>): ResponseModel<List<out T>>(data)
