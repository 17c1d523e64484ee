package com.syretro.nebula.librarybase.net

/**
 * The backend's answer: code 200 is success, data the payload.
 */
data class BaseResult<T>(val code: Int, val message: String?, val data: T?) {
    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
