package com.syretro.nebula.librarybase.interfaces.family

/**
 * The family module's part, registered by that module.
 */
interface IFamilyUserSpi {
    fun getUnreadMessageCount(callback: (Int) -> Unit)
    fun getFamilyListFromRemote()
    fun clearFamilyInfo()
}
