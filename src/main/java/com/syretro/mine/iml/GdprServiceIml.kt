/*
 * Exposes the GDPR consent dialog, app exit and cleanup through IGdprServiceSpi, with each call
 * forwarded directly to GdprHelper. @AutoService registers the class so ServiceLoader lookups can
 * find it.
 */
package com.syretro.mine.iml

import android.app.Activity
import android.content.Context
import com.google.auto.service.AutoService
import com.syretro.mine.helper.GdprHelper
import com.syretro.nebula.librarybase.interfaces.user.IGdprServiceSpi

@AutoService(IGdprServiceSpi::class)
class GdprServiceIml : IGdprServiceSpi {

    override fun showGdprDialog(activity: Activity,block:((Boolean)->Unit)?) {
        GdprHelper.showGdpr(activity, block)
    }

    override fun exitApp(context: Context) {
        GdprHelper.exitApp(context)
    }

    override fun onDestroy(context: Context) {
        GdprHelper.onDestroy(context)
    }
}
