/*
 * Shared logger of the base library, tagging its messages "baselog".
 */
package com.syretro.nebula.librarybase.utils

object LogUtil : GlobalLogUtil("baselog")
