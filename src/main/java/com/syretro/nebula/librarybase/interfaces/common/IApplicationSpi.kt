package com.syretro.nebula.librarybase.interfaces.common

/**
 * A module's Application part, found by ServiceLoader.
 */
interface IApplicationSpi
