/*
 * Reads JSON from a raw resource through the application context and parses it with Gson into
 * typed models for repository mocks built on a BehaviorDelegate. loadJsonMockResponse wraps the
 * result of loadJsonMock in a ResponseModel. loadJsonMockResponseList does its own read and parse
 * and wraps the result in a ResponseModelList.
 */
package evmevo.core.base

import androidx.annotation.RawRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import evmevo.core.BaseApplicationContext
import evmevo.entities.ResponseModel
import evmevo.core.model.ResponseModelList
import evmevo.core.util.IOUtils
import retrofit2.mock.BehaviorDelegate
import java.io.IOException

/**
 * Base class for creating repository mocks.
 *
 * @param <T> The type of the repository interface.
 */
abstract class BaseRepositoryMock<T> protected constructor(protected val mDelegate: BehaviorDelegate<T>,
                                               private val mGson: Gson,
                                               private val mApplicationContext: BaseApplicationContext) {

    @Throws(IOException::class)
    protected fun <TModel> loadJsonMockResponse(@RawRes jsonResId: Int,
                                                typeToken: TypeToken<TModel>): ResponseModel<TModel> {
        return ResponseModel(loadJsonMock(jsonResId, typeToken))
    }

    @Throws(IOException::class)
    protected fun <TModel> loadJsonMock(@RawRes jsonResId: Int, typeToken: TypeToken<TModel>): TModel {
        val json = IOUtils.readFileContentAsString(mApplicationContext, jsonResId)
        // The TypeToken's type keeps generic arguments, such as a list's element type, which a
        // plain Class would lose.
        return mGson.fromJson(json, typeToken.type)
    }

    @Throws(IOException::class)
    protected fun <TModel> loadJsonMockResponseList(@RawRes jsonResId: Int,
                                                    typeToken: TypeToken<TModel>): ResponseModelList<TModel> {
        // Same read and parse as loadJsonMock, but the value goes to ResponseModelList instead.
        val json = IOUtils.readFileContentAsString(mApplicationContext, jsonResId)
        return ResponseModelList(mGson.fromJson(json, typeToken.type))
    }
}
