// Example of the Kotlin core library (evmevo.core), the caller's part: the task model, the Retrofit
// interface of the WMS server's task list, its BaseRepository, and the BaseRepositoryMock that
// answers from raw/tarefas.json in a debug build.
package core

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import evmevo.core.BaseApplicationContext
import evmevo.core.IRetrofitFactory
import evmevo.core.base.BaseRepository
import evmevo.core.base.BaseRepositoryMock
import evmevo.core.model.TaskModel
import evmevo.entities.ResponseModel
import evmevo.wms.ambev.R
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.mock.BehaviorDelegate

/**
 * taskId goes to TaskModel. The two fields of this class are read from the JSON keys placaVeiculo
 * and numeroDocumento.
 */
class Task(
    taskId: String,
    @SerializedName("placaVeiculo") val licensePlate: String,
    @SerializedName("numeroDocumento") val documentNumber: String
) : TaskModel(taskId)

interface TaskApi {
    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL.
     */
    @GET("wms/new/expedition/fechar-carga-t2p/tarefas")
    fun getTasks(): Single<ResponseModel<List<Task>>>
}

class TaskRepository(retrofitFactory: IRetrofitFactory, gson: Gson, applicationContext: BaseApplicationContext, isDebug: Boolean)
    : BaseRepository<TaskApi>(retrofitFactory, gson, applicationContext, isDebug) {

    /**
     * Passes the Single from getAPIInterfaceInstance through the base's observeOnMainThread, and
     * callers subscribe to what that returns.
     */
    fun getTasks() = observeOnMainThread(getAPIInterfaceInstance().getTasks())

    override fun getRepositoryType() = TaskApi::class.java

    override fun createNewMockRepository(behaviorDelegate: BehaviorDelegate<TaskApi>, gson: Gson,
                                         applicationContext: BaseApplicationContext): TaskApi =
        TaskRepositoryMock(behaviorDelegate, gson, applicationContext)
}

class TaskRepositoryMock(delegate: BehaviorDelegate<TaskApi>, gson: Gson, applicationContext: BaseApplicationContext)
    : BaseRepositoryMock<TaskApi>(delegate, gson, applicationContext), TaskApi {

    /**
     * The anonymous TypeToken subclass keeps the List<Task> element type, which erasure would
     * lose, for reading raw/tarefas.json. returningResponse then makes the delegate's TaskApi
     * answer getTasks with that value.
     */
    override fun getTasks(): Single<ResponseModel<List<Task>>> =
        mDelegate.returningResponse(loadJsonMockResponse(R.raw.tarefas, object : TypeToken<List<Task>>() {})).getTasks()
}
