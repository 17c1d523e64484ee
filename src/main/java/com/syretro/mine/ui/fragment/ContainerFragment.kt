/*
 * Inflates a plain container layout and puts a MineFragment into its fl_container as a child
 * fragment.
 */
package com.syretro.mine.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syretro.mine.R
import com.syretro.mine.databinding.FragmentContainerBinding

/**
 * The Me screen for another module's container: ARouter serves it at /ModuleMine/MineFragment.
 */
class ContainerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentContainerBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores MineFragment itself; replacing it
        // again would discard the restored fragment and its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_container, MineFragment())
                .commit()
        }
    }
}
