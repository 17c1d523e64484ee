/*
 * Holds one user's account and profile fields in a mutable data class that Java serialization can
 * write and read.
 */
package com.syretro.mine.bean

import java.io.Serializable

/**
 * Every property has a default, so the JVM class also gets a no-argument constructor. id and
 * openid start as null, loggedIn as false and the other text fields as empty strings, so callers
 * should treat empty apart from null. Times and counts are held as strings.
 */
data class PalmIDUserBean(

    var id: String? = null,
    var openid: String? = null,
    var username: String? = "",
    var xuanniaoId: String? = "",
    var phone: String? = "",
    var nation_code: String? = "",
    var real_mobile: String? = "",
    var anemicEmail: String? = "",
    var anemicPhone: String? = "",
    var category: String? = "",
    var loggedIn: Boolean = false,
    var nickname: String? = "",
    var fullName: String? = "",
    var avatarUrl: String? = "",
    var gender: String? = "",
    var state: String? = "",
    var city: String? = "",
    var country: String? = "",
    var countryCode: String? = "",
    var countryName: String? = "",
    var profession: String? = "",
    var signature: String? = "",
    var haveAddress: String? = "",
    var existPassword: String? = "",
    var registrationTime: String? = "",
    var profileModifyTime: String? = "",
    var exist: String? = "",
    var usernameModifyRemainTimes: String? = ""// 修改用户名剩余的次数
) :
    Serializable
