/*
 * UI helpers: a one-button alert showing a message, and hiding the soft keyboard for an activity.
 */
package com.soldero.Activity.Util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

object Dialog_Util {
    fun AlertMessageDialog(context: Context, message: String) {
        AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show()
    }

    fun hideKeyboard(activity: Activity) {
        // When nothing has focus, the decor view still supplies a window token for the hide
        // request.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
