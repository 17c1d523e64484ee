package com.syretro.nebula.librarybase.interfaces.devicemanager

/**
 * The device-manager module's part, registered by that module.
 */
interface IDeviceManagerSpi {
    fun requestOnlineDeviceList(refresh: Boolean)
}
