/*
 * Holds one user's name, picture, block list and online flag, all with defaults.
 */
package com.renbevik.service

data class FcmUserBean(
    val id: String = "",
    var name: String = "",
    var profilePic: String = "",
    var blockUser: ArrayList<String>? = null,
    var isOnline: Boolean = false,
)
