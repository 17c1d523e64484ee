package com.syretro.mine.ui.activity

import android.os.Bundle
import com.syretro.mine.R
import com.syretro.mine.ui.fragment.MineFragment
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.BackHandlerHelper

class ContainerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mine_activity_container)
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, MineFragment())
            .commit()
    }

    override fun onBackPressed() {
        if (BackHandlerHelper().handleBackPress(this)) {
            return
        }
        super.onBackPressed()
    }
}
