/*
 * Forwards onCreate, onResume and onDestroy to every IAppLifeCycleSpi that ServiceLoader finds.
 */
package com.syretro.nebula.librarybase.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi
import java.util.ServiceLoader

/**
 * The app's activities; the app-level hooks (IAppLifeCycleSpi) of every module run from here.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Loaded once per activity, on first use in onCreate; with no registrations the list is empty
     * and the hooks do nothing.
     */
    private val mLifeCycleSpis by lazy { ServiceLoader.load(IAppLifeCycleSpi::class.java).toList() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLifeCycleSpis.forEach { it.onCreate(this) }
    }

    override fun onResume() {
        super.onResume()
        mLifeCycleSpis.forEach { it.onResume(this) }
    }

    override fun onDestroy() {
        // Hooks run before super.onDestroy, while the activity is still intact.
        mLifeCycleSpis.forEach { it.onDestroy(this) }
        super.onDestroy()
    }
}
