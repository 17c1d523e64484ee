/*
 * Registers through AutoService as the IRetrofitClientSpi and builds one Retrofit with Gson
 * conversion.
 */
package com.syretro.nebula.librarybase.net

import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's backend client. The system property "mine.backend.url" names the backend.
 */
@AutoService(IRetrofitClientSpi::class)
class RetrofitClient : IRetrofitClientSpi {
    /**
     * Built on the first getRetrofit call, so the property is read then, and setting it later has
     * no effect. Retrofit rejects a base URL that does not end in a slash.
     */
    private val mRetrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty(BACKEND_URL, "http://localhost:8089/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    override fun getRetrofit(): Retrofit = mRetrofit

    companion object {
        const val BACKEND_URL = "mine.backend.url"
    }
}
