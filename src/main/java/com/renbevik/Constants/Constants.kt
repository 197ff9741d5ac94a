/*
 * Gathers storage keys, a mutable server address, permission and request codes, a name pattern and
 * camera dimensions in one companion, reachable as Constants.NAME.
 */
package com.renbevik.Constants

import android.Manifest

open class Constants {
    companion object{

        const val ACCESS_TOKEN="accessToken"
        const val REFRESH_TOKEN="refersh_token"
        const val USER_NAME="name"
        const val USER_EMAIL="email"
        const val PROFILE_IMAGE="image"
        const val MOBILE_NO="phone"
        const val FROM_PAGE="from_page"
        const val CHANNEL_ID="channel_id"
        const val RC_PERM_CALL = 201
        const val FCM_TOKEN="fcm_token"
        const val REFERRAL_CODE="referral_code"
        const val SESSION="session"
        const val USER_ID="userID"
        const val WALLET="wallet"
        /**
         * Declared var, not const, so code can reassign it at run time and each read sees the
         * latest value.
         */
        var BASEURL="http://dev-server.example/app/admin/api/"

        const val MY_PREFERENCES = "prefs"
        /**
         * Anchored pattern that matches one or more letters or spaces, so an empty string or
         * "Ann2" fails.
         */
        const val ALAPHABETS = "^[a-zA-Z ]+$"


        val REQUESTED_PERMISSIONS: Array<String>  = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        const val CAMERA_WIDTH=1280
        const val CAMERA_HEIGHT=720
    }
}
