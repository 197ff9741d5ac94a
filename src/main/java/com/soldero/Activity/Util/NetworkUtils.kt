/*
 * Kotlin entry point to Configuration.isInternetConnection; it returns that answer unchanged.
 */
package com.soldero.Activity.Util

import android.content.Context

object NetworkUtils {
    fun isInternetAvailable(context: Context): Boolean = Configuration.isInternetConnection(context)
}
