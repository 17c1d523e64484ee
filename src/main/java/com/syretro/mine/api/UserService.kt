/*
 * Declares the Retrofit endpoints for user sync, logout and questionnaire language. Each call
 * suspends and returns its response wrapped in BaseResult.
 */
package com.syretro.mine.api

import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.nebula.librarybase.net.BaseResult
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface UserService {

    /**
     * 同步 PalmID 用户信息
     */
    @GET("user/sync/user/info")
    suspend fun syncPalmIdUserInfo(@Header("Authorization") token: String?): BaseResult<PalmIDUserBean>

    /**
     * 退出登录
     */
    @GET("user/sync/user/logout/info/{xuanniaoId}")
    suspend fun logout(@Path("xuanniaoId") xuanniaoId: String): BaseResult<Any>

    /**
     * 获取系统语言
     */
    @GET("questionnaire/sys/language/{language}")
    suspend fun getSystemLanguage(@Path("language") language: String?): BaseResult<String>
}
