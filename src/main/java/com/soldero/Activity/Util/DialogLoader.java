/*
 * One reusable, blocking loading dialog: it has no title and shows the dialog_loader layout on a
 * transparent window. Back presses and outside taps cannot dismiss it.
 */
package com.soldero.Activity.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.soldero.R;

public class DialogLoader {

    private final Dialog dialog;

    public DialogLoader(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showProgressDialog() {
        // Show and hide check the current state first, so repeated calls do nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideProgressDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
