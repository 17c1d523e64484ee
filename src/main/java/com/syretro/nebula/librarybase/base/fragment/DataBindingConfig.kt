package com.syretro.nebula.librarybase.base.fragment

import androidx.lifecycle.ViewModel

/**
 * The layout a fragment inflates through data binding, and the variable set on it.
 */
class DataBindingConfig(val layoutId: Int, val variableId: Int, val viewModel: ViewModel)
