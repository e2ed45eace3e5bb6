/*
 * Supplies the Retrofit instance that BaseRepository compares against its cache and builds proxies
 * from.
 */
package evmevo.wms.architecture.repository;

import retrofit2.Retrofit;

public interface IRetrofitFactory {
    Retrofit get();
}
