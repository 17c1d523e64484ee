package com.syretro.nebula.librarybase.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the request off the main thread, then hands success the data of a successful result, or
 * error the failure (a failed result or an exception), on the main thread.
 */
fun <T> ViewModel.launchRequest(
    request: suspend () -> BaseResult<T>,
    success: (T?) -> Unit,
    error: (Throwable) -> Unit
) {
    viewModelScope.launch {
        val result = try {
            withContext(Dispatchers.IO) { request() }
        } catch (e: Exception) {
            error(e)
            return@launch
        }
        if (result.isSuccess()) {
            success(result.data)
        } else {
            error(IllegalStateException("code ${result.code}: ${result.message}"))
        }
    }
}
