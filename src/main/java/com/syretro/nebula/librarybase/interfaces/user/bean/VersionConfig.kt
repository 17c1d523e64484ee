/*
 * Version info read from the JSON shape shown above; the property names keep the snake case of the
 * JSON keys.
 */
package com.syretro.nebula.librarybase.interfaces.user.bean

/**
 * The Remote Config value of the app's versions:
 * {"android":{"latest_version","require_version","file_size","update_desc":[{"key","value"}]}}
 */
data class VersionConfig(val android: AndroidVersion) {
    data class AndroidVersion(
        val latest_version: String,
        val require_version: String,
        val file_size: String,
        val update_desc: List<UpdateDesc>
    )
}

/**
 * One key-value entry of update_desc.
 */
data class UpdateDesc(val key: String, val value: String)
