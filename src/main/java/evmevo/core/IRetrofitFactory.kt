/*
 * Abstraction whose single get method supplies a Retrofit instance to callers.
 */
package evmevo.core

import retrofit2.Retrofit

interface IRetrofitFactory{
    fun get(): Retrofit
}
