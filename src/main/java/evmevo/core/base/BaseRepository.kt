package evmevo.core.base

import com.google.gson.Gson
import evmevo.core.BaseApplicationContext
import evmevo.core.IRetrofitFactory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Retrofit
import retrofit2.mock.BehaviorDelegate
import retrofit2.mock.MockRetrofit
import retrofit2.mock.NetworkBehavior

/**
 * This class is responsible for creating and managing repositories and mock repositories for
 * making remote calls.
 *
 * @param <T> The type of the repository interface.
 */
abstract class BaseRepository<T> protected constructor(private val mRetrofitFactory: IRetrofitFactory,
                                                private val mGson: Gson,
                                                private val mApplicationContext: BaseApplicationContext,
                                                private val isDebug: Boolean = false) {

    /**
     * This is cached and rebuilt only by getAPIInterfaceInstance.
     */
    private var mRepository: T? = null

    private var mRetrofit: Retrofit? = null

    /**
     * Observe on the main thread for [Completable] operations.
     *
     * @param completable The completable that will have it's observable scheduled
     * to the main thread.
     * @return The rescheduled completable.
     */
    protected fun observeOnMainThread(completable: Completable): Completable {
        // observeOn moves only downstream delivery to the main thread. The thread the work
        // subscribes on is left unchanged.
        return completable.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Observe on the main thread for [Observable] operations.
     *
     * @param observable The observable that will have it's observation scheduled
     * to the main thread.
     * @return The rescheduled observable.
     */
    protected fun <TResult> observeOnMainThread(observable: Observable<TResult>): Observable<TResult> {
        return observable.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Observe on the main thread for [Single] operations.
     *
     * @param observable The [Single] that will have it's observation scheduled
     * to the main thread.
     * @return The rescheduled single.
     */
    protected fun <TResult> observeOnMainThread(observable: Single<TResult>): Single<TResult> {
        return observable.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Gets the API repository interface instance based on the environment configuration.
     *
     * @return The API repository interface instance based on the environment configuration.
     */
   protected fun getAPIInterfaceInstance(): T {
        // The repository is rebuilt when nothing is cached or when the factory returns a Retrofit
        // other than the cached one, so it always follows the factory's current instance.
        if (null == mRepository || null == mRetrofit || mRetrofit != mRetrofitFactory.get()) {
            // Gets the retrofit instance
            val retrofit = mRetrofitFactory.get()
            mRetrofit = retrofit

            // Checks if should use the mock or real retrofit instance
            mRepository = (if(isDebug) {
                // In debug builds, calls go through MockRetrofit with default network behavior
                // instead of the real server.
                val behavior = NetworkBehavior.create()
                // Creates the mock retrofit instance and the repository instance with the mock
                val mockRetrofit = MockRetrofit.Builder(retrofit).networkBehavior(behavior).build()
                val mockRepository = mockRetrofit.create(getRepositoryType())
                createNewMockRepository(mockRepository, mGson, mApplicationContext)
            } else {
                // Throws if the factory returns no Retrofit instance.
                retrofit!!.create(getRepositoryType())
            })
        }

        // This cast is unchecked, so the type returned by getRepositoryType must match T.
        return mRepository as T
    }

    /**
     * Gets the type of the repository interface.
     *
     * @return The type of the repository interface.
     */
    protected abstract fun getRepositoryType(): Class<T>

    /**
     * Creates a new repository mock.
     *
     * @param behaviorDelegate The behavior delegate.
     * @param gson
     * @param applicationContext Application context
     * @return The new repository mock instance.
     */
    protected abstract fun createNewMockRepository(behaviorDelegate: BehaviorDelegate<T>,
                                                   gson: Gson,
                                                   applicationContext: BaseApplicationContext): T
}
