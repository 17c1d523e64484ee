/*
 * Lazily builds one shared UserService from the first Retrofit provider that ServiceLoader finds,
 * then sends user requests through it. Each public call gets the client first and then calls the
 * matching endpoint.
 */
package com.syretro.mine.api

import com.syretro.mine.bean.PalmIDUserBean
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.net.BaseResult
import com.syretro.nebula.librarybase.utils.LanguageUtil
import java.util.ServiceLoader
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object UserRepository {

    // UserService 客户端
    private var mClient: UserService? = null
    private val mMutex = Mutex()

    // 获取 UserService 客户端
    private suspend fun getUserService() = mMutex.withLock {
        mClient ?: ServiceLoader.load(IRetrofitClientSpi::class.java)
            .first()
            .getRetrofit()
            .create(UserService::class.java).also { mClient = it }
    }

    /**
     * 按手机语言获取问卷系统语言
     */
    suspend fun getSystemLanguage() : BaseResult<String> {
        val service = getUserService()
        // The phone's language becomes the path segment of the request.
        val language = LanguageUtil.phoneLanguage
        return service.getSystemLanguage(language)
    }

    /**
     * 同步 PalmID 用户信息
     */
    suspend fun syncPalmIdUserInfo(token: String?) : BaseResult<PalmIDUserBean> {
        val service = getUserService()
        return service.syncPalmIdUserInfo(token)
    }
}
