/*
 * Sets up the user module when it runs as its own application and exposes teardown through
 * IApplicationSpi, which AutoService registers for ServiceLoader. onCreate starts Koin with this
 * context, then runs the common setup, then PalmId setup. destroy logs and clears the PalmId
 * state.
 */
package com.syretro.mine.application

import android.app.Application
import com.google.auto.service.AutoService
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext

@AutoService(IApplicationSpi::class)
class UserApplication : Application(), IApplicationSpi {
    override fun onCreate() {
        super.onCreate()
        GlobalContext.startKoin {
            androidLogger()
            androidContext(this@UserApplication)
        }

        CommonApplication.initApplication(this)
        // Passing false selects the non-test environment here. Other callers can call init
        // directly with true.
        init(this, false)
    }

    /**
     * 初始化
     * @param application Application
     * @param isTestEnv 是否测试环境
     */
    fun init(application: Application, isTestEnv: Boolean) {
        LogUtil.i("MineApplication  init")
        PalmIdHelper.init(application, isTestEnv)
    }

    // 销毁
    override fun destroy() {
        LogUtil.i("MineApplication  onTerminate")
        PalmIdHelper.clear()
    }

}
