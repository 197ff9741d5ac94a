/*
 * Static helpers that show long Snackbars on a given view: a fixed error text, a no-connection
 * text with a Retry action, or a caller's message.
 */
package com.soldero.Activity.Util;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackBar {

    public static void showSnakbarTypeTwo(View view) {
        Snackbar.make(view, "Something went wrong. Please try again.", Snackbar.LENGTH_LONG).show();
    }

    public static void showSnakbarTypeThree(View view, final Activity activity) {
        // Retry recreates the activity, running its lifecycle again from onCreate.
        Snackbar.make(view, "No internet connection.", Snackbar.LENGTH_LONG)
                .setAction("Retry", v -> activity.recreate()).show();
    }

    public static void showSnakbarTypeFour(View view, Activity activity, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
