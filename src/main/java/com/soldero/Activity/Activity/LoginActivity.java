/*
 * Signs a user in against the web service and offers a password-reset request from the same
 * screen. Tapping sign-in checks connectivity and the form, then shows a welcome dialog, and only
 * that dialog's button starts the Firebase instance-ID lookup. The token is saved to shared
 * preferences under "fcm_token" before callApi reads it back for the login request. A successful
 * login stores the user's ID, name, email and image in shared preferences and opens HomeActivity,
 * while failures surface as snackbars. One DialogLoader serves both network calls, and the
 * callback branches hide it.
 */
package com.soldero.Activity.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_loginBean;
import com.soldero.Activity.webservice.Model.ForgotPasswordBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private ConstraintLayout loginCardCons;
    private TextView enterEmailSignTv;
    private TextView toSignTv;
    private LinearLayout linearEditEmail;
    private ImageView userImg;
    private EditText editEmail;
    private View viewEmail;
    private LinearLayout linearEditPass;
    private ImageView passImg;
    private EditText editPass;
    private View viewPass;
    private TextView forgotTv;
    private Button btnSingInSubmit;
    private ScrollView rrLogin;
    private TextView signInText;
    private TextView signYourAccount;
    private TextView termsClick;
    /**
     * Progress overlay created in initView and shown before each request; the callback branches
     * hide it again.
     */
    DialogLoader dialogLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        clickEvents();
    }

    /**
     * Builds the loader, makes the status bar translucent on KitKat and later, and binds the
     * layout's views; onCreate calls it before clickEvents so the listeners attach to non-null
     * views.
     */
    private void initView() {
        dialogLoader = new DialogLoader(LoginActivity.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        rrLogin = findViewById(R.id.rr_login);
        signInText = findViewById(R.id.sign_in_text);
        signYourAccount = findViewById(R.id.sign_your_account);
        loginCardCons = findViewById(R.id.login_card_cons);
        enterEmailSignTv = findViewById(R.id.enter_email_sign_tv);
        toSignTv = findViewById(R.id.to_sign_tv);
        linearEditEmail = findViewById(R.id.linear_edit_email);
        userImg = findViewById(R.id.user_img);
        editEmail = findViewById(R.id.edit_email);
        viewEmail = findViewById(R.id.view_email);
        linearEditPass = findViewById(R.id.linear_edit_pass);
        passImg = findViewById(R.id.pass_img);
        editPass = findViewById(R.id.edit_pass);
        viewPass = findViewById(R.id.view_pass);
        forgotTv = findViewById(R.id.forgot_tv);
        btnSingInSubmit = findViewById(R.id.btnSingInSubmit);
        termsClick = findViewById(R.id.termsClick);

    }

    /**
     * Wires three interactive views: the terms link swaps to SignUpActivity and finishes this
     * screen, the forgot link requests a password reset for the typed email, and the sign-in
     * button starts the token-then-login chain.
     */
    private void clickEvents() {
        termsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                finish();
            }
        });
        forgotTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editEmail.getText().toString();
                // The reset request runs only when a connection is reported; the email must be
                // non-blank and match isValidEmail, otherwise the field gets an error and focus.
                if (Configuration.isInternetConnection(LoginActivity.this)) {
                    if (TextUtils.isEmpty(editEmail.getText().toString().trim())) {
                        // Click listeners already run on the UI thread, so runOnUiThread executes
                        // this at once rather than posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editEmail.setError("Please enter your email id");
                                editEmail.requestFocus();
                            }
                        });
                    } else if (!isValidEmail(editEmail.getText().toString().trim())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editEmail.setError("please enter a valid email");
                                editEmail.requestFocus();
                            }
                        });
                    } else {
                        ForgotPassApi(email);
                    }
                }
            }
        });

        btnSingInSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = editEmail.getText().toString();
                String password = editPass.getText().toString();

                // Offline taps show a connectivity snackbar instead; validate() must pass before
                // the welcome dialog appears, and the login request itself is sent later from
                // generateToken.
                if (Configuration.isInternetConnection(LoginActivity.this)) {
                    if (validate()) {
                       AlertDialogToken();
                    }
                } else {
                    SnackBar.showSnakbarTypeThree(findViewById(R.id.root_login), LoginActivity.this);
                }
            }
        });
    }

    /**
     * Checks in a fixed order (blank email, malformed email, blank password) and stops at the
     * first failure, marking only that field; returns true only when all three pass. For example,
     * an empty email with an empty password flags just the email field.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(editEmail.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editEmail.setError("Please enter your email id");
                    editEmail.requestFocus();
                }
            });
            return false;
        } else if (!isValidEmail(editEmail.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editEmail.setError("please enter a valid email");
                    editEmail.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editPass.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editPass.setError("please enter your password");
                    editPass.requestFocus();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    private boolean isValidEmail(String email) {
        String regx = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Posts the login with the device's ANDROID_ID, the stored "fcm_token" (empty string if
     * generateToken never saved one) and the platform tag "android".
     */
    private void callApi(String email, String password) {
        dialogLoader.showProgressDialog();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        RestClient.getInst().Astrologer_loginBean(email, password, androidId, new SharedPreference(LoginActivity.this).getString("fcm_token", ""), "android").enqueue(new HttpCallback<Astrologer_loginBean>() {
            @Override
            public void onSuccess(Call<Astrologer_loginBean> call, Response<Astrologer_loginBean> response) {
                // The result is compared case-insensitively; a result other than success or
                // failure leaves the loader showing and the screen unchanged.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();
                    // These preference keys are what other screens read back;
                    // NotificationActivity, for example, loads notifications for "userID".
                    new SharedPreference(LoginActivity.this).putString("userID", response.body().getAstrologer_detail().getAstrologerID());
                    new SharedPreference(LoginActivity.this).putString("name", response.body().getAstrologer_detail().getName());
                    new SharedPreference(LoginActivity.this).putString("email", response.body().getAstrologer_detail().getEmail());
                    new SharedPreference(LoginActivity.this).putString("image", response.body().getAstrologer_detail().getProfile());
                    // The online and chat-online flags from the response ride along as extras, and
                    // finishAffinity then finishes this activity and those below it with the same
                    // affinity, so back does not return to login.
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class).putExtra("online_status",response.body().getAstrologer_detail().getIs_online()).putExtra("chatonline_status",response.body().getAstrologer_detail().getIs_Chat_Online()));
                    finishAffinity();
                } else if (response.body().getResult().equalsIgnoreCase("failure")) {
                    dialogLoader.hideProgressDialog();
                    SnackBar.showSnakbarTypeFour(findViewById(R.id.root_login), LoginActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onError(Call<Astrologer_loginBean> call, Throwable e) {
                // Logs the throwable, hides the loader and shows a generic snackbar without any
                // server message.
                Log.e("Exception", e.toString());
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_login));
            }
        });

    }

    /**
     * Requests a password reset for email; on success the server's message is shown in a
     * non-cancelable dialog, and on failure it appears in a snackbar.
     */
    private void ForgotPassApi(String email) {
        dialogLoader.showProgressDialog();
        RestClient.getInst().Forgot_PassBean(email).enqueue(new HttpCallback<ForgotPasswordBean>() {
            @Override
            public void onSuccess(Call<ForgotPasswordBean> call, Response<ForgotPasswordBean> response) {
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();
                    OpenAlertDialog(response.body().getMessage());

                } else if (response.body().getResult().equalsIgnoreCase("failure")) {
                    dialogLoader.hideProgressDialog();
                    SnackBar.showSnakbarTypeFour(findViewById(R.id.root_login), LoginActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onError(Call<ForgotPasswordBean> call, Throwable e) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_login));
            }
        });
    }

    /**
     * setCancelable(false) means only the Ok button closes this dialog; back presses and outside
     * taps are ignored.
     */
    public void OpenAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Shows the welcome popup built from endcallpopup_layout; its submit button is the only path
     * to generateToken, and generateToken calls back here when Firebase returns an empty token, so
     * the popup can reappear until a token arrives.
     */
    public void AlertDialogToken() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.endcallpopup_layout, null, false);
        builder.setView(dialogView);
        TextView toptvwelcome = dialogView.findViewById(R.id.toptvwelcome);
        Button submit = dialogView.findViewById(R.id.submit);
        final AlertDialog alert = builder.create();
        toptvwelcome.setText("Welcome to Zodiac Desk.");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                generateToken();

            }
        });
        alert.show();
    }

    /**
     * Fetches the Firebase instance ID token asynchronously; on failure it shows the generic
     * snackbar and stops without logging in.
     */
    public void generateToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_login));
                            return;
                        }
                        String token = task.getResult().getToken();
                        // Saved before callApi runs because callApi reads the token from
                        // preferences rather than taking it as a parameter.
                        new SharedPreference(LoginActivity.this).putString("fcm_token", token);
                        if (token.equals("") || token.isEmpty()) {
                            AlertDialogToken();
                        } else {
                            // Email and password are read from the fields at this moment,
                            // untrimmed, so edits made while the popup or lookup was pending are
                            // what gets sent.
                            callApi(editEmail.getText().toString(), editPass.getText().toString());
                        }
                    }
                });

    }

}
