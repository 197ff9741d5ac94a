/*
 * Launch screen that animates the logo, asks for the runtime permissions the app uses, and then,
 * after a pause, opens the home screen if a saved session flag is set or login if it is not. If
 * every permission is already held, navigation is scheduled straight from onCreate; otherwise it
 * waits for onRequestPermissionsResult with request code 1. Next_Activity is the single exit
 * point, and it finishes the splash so back does not return to it.
 */
package com.soldero.Activity.Activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.soldero.Activity.Util.SharedPreference;
import com.soldero.R;

public class SplashScreenActivity extends AppCompatActivity {
    private Object angle;
    private float pivotX;
    private float pivotY;
    ImageView welcome_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        welcome_logo = findViewById(R.id.welcome_logo);
        Animation slideAnimation = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.item_animation_fall_down);
        welcome_logo.startAnimation(slideAnimation);

        // Runs alongside the XML fall-down animation: over 2000 ms the logo grows from zero to
        // full size on both axes while fading in from fully transparent.
        ObjectAnimator scaleX = ObjectAnimator.ofPropertyValuesHolder(welcome_logo,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1),
                PropertyValuesHolder.ofFloat("alpha", 0, 1));
        scaleX.setDuration(2000);
        scaleX.start();
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.MODIFY_AUDIO_SETTINGS

        };


        // If anything is missing, the whole list is requested at once and navigation is left to
        // the result callback. The 2500 ms delay lets the 2000 ms scale-in finish first.
        if (!hasPermissions(getApplicationContext(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Next_Activity();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }, 2500);
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        boolean check = true;
        // Every permission is checked with no early exit; one missing entry is enough to return
        // false.
        for (String permission : permissions) {
            if (!hasPermission(context, permission))
            {
                check = false;
            }
        }
        return check;
    }

    public static boolean hasPermission(Context context, String permission) {

        final PackageManager packageManager = context.getPackageManager();
        // The package is looked up from Binder.getCallingUid(), which outside an incoming binder
        // call is this app's own uid, so this checks the app's own grants.
        if (packageManager.checkPermission(permission, packageManager.getNameForUid(android.os.Binder.getCallingUid())) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first entry of grantResults decides: if it is granted, the same 2500 ms
            // delayed navigation as in onCreate starts; otherwise a toast is shown and the splash
            // stays open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Next_Activity();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }, 2500);
            } else {
                Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void Next_Activity() {
        SharedPreference sharedPreference=new SharedPreference(this);
        // A missing session value reads as false, so with nothing saved the user lands on login.
        Boolean session=sharedPreference.getBoolean("session", false);

        if (session) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
