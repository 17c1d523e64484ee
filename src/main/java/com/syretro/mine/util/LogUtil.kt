/*
 * Provides one shared GlobalLogUtil instance, constructed with "userlog", for this module's
 * logging.
 */
package com.syretro.mine.util

import com.syretro.nebula.librarybase.utils.GlobalLogUtil

object LogUtil : GlobalLogUtil("userlog")
