package com.syretro.nebula.librarybase.extension

import java.util.ServiceLoader

object ServiceLoaderExt {
    /**
     * The first registered implementation, or null when no module registers one.
     */
    fun <T> loadFirstClass(cls: Class<T>): T? = ServiceLoader.load(cls).firstOrNull()
}
