/*
 * Builds and caches a Retrofit proxy for the API interface that a subclass names in
 * getRepositoryType, taking the Retrofit instance from the injected factory on each call.
 * observeOnMainThread lets subclasses deliver Observable results on the Android main thread.
 */
package evmevo.wms.architecture.repository;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Retrofit;
import retrofit2.mock.BehaviorDelegate;

public abstract class BaseRepository<T> {
    private static final String TAG = "BaseRepository";

    private final Gson gson;
    private final IRetrofitFactory retrofitFactory;
    private Retrofit retrofit;
    private T repository;

    protected BaseRepository(IRetrofitFactory retrofitFactory, Gson gson) {
        this.retrofitFactory = retrofitFactory;
        this.gson = gson;
    }

    protected abstract Class<T> getRepositoryType();

    protected abstract T createNewMockRepository(BehaviorDelegate<T> behaviorDelegate);

    public T getAPIInterfaceInstance() {
        // The cached proxy is reused only while the factory still returns the very same Retrofit
        // object (reference equality); a different instance makes retrofit.create run again.
        if (repository != null && retrofit != null && (retrofit == retrofitFactory.get())) {
            Log.d(TAG, "Repository já existe");
            return repository;
        }

        retrofit = retrofitFactory.get();
        repository = retrofit.create(getRepositoryType());

        return repository;
    }

    protected <TResult> Observable<TResult> observeOnMainThread(Observable<TResult> observable){
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
