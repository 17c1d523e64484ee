/*
 * Hands out the shared Retrofit client; RetrofitClient registers as its implementation through
 * AutoService.
 */
package com.syretro.nebula.librarybase.interfaces.common

import retrofit2.Retrofit

interface IRetrofitClientSpi {
    fun getRetrofit(): Retrofit
}
