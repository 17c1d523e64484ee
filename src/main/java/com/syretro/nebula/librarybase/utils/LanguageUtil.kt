package com.syretro.nebula.librarybase.utils

import java.util.Locale

object LanguageUtil {
    /**
     * The phone's language, such as "en" or "zh".
     */
    val phoneLanguage: String
        get() = Locale.getDefault().language
}
