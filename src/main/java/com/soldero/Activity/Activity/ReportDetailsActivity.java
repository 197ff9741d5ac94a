/*
 * Shows one report request with the person's birth, marital and job details, all read from the
 * launching Intent's string extras, and lets the user write and send the report while it is still
 * pending. onCreate sets the layout and calls initView, which binds the views, fills them and
 * picks an editable or read-only state from the "ans" extra. The submit button passes the typed
 * text to ReportReply, which sends it with the saved user ID and the request's "id" through the
 * REST client. A "success" result opens a dialog whose OK button goes to HomeActivity, while other
 * results and errors show a snackbar.
 */
package com.soldero.Activity.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.ReplyQuestionBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Several pairs of fields, such as et_report and etReport or tv_count and tvCount, are found by
 * the same view ID, so both names reach the same widget.
 */
public class ReportDetailsActivity extends AppCompatActivity {
    ImageView arrow_back;
    Button btn_report;
    TextView tv_name, tv_status, tv_time;
    TextView name_tv, gender_tv, birth_tv, time_of_birth_tv;
    TextView report_tv, tv_count;
    EditText et_report;
    DialogLoader dialogLoader;
    LinearLayout rootReport;

    /**
     * id is the request identifier sent with the report; ans holds the existing report text, or
     * the literal "null" when nothing has been written.
     */
    String astro_id, id;
    String ans, report_name;


    private TextView tv_report;
    private ConstraintLayout profile;
    private ImageView arrowBack;
    private TextView reportDetails;
    private ImageView iv;
    private TextView tvReport, tvName, tvStatus, tvTime;
    private TextView name, nameTv, gender, genderTv, birth, birthTv, timeBirth, timeOfBirthTv, dateBirth;
    private TextView martialStatus, martialStatusTv, occupation, occupationTv;
    private TextView report, reportTv, tvCount;
    private EditText etReport;
    private Button btnReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because every lookup there searches this layout.
        setContentView(R.layout.activity_report_details);

        initView();
    }

    public void initView() {
        // One loader, shared by the submit click and ReportReply to show and hide the progress
        // dialog.
        dialogLoader = new DialogLoader(this);
        arrow_back = findViewById(R.id.arrow_back);
        btn_report = findViewById(R.id.btn_report);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_time = findViewById(R.id.tv_time);
        name_tv = findViewById(R.id.name_tv);
        gender_tv = findViewById(R.id.gender_tv);
        birth_tv = findViewById(R.id.birth_tv);
        time_of_birth_tv = findViewById(R.id.time_of_birth_tv);

        report_tv = findViewById(R.id.report_tv);

        et_report = findViewById(R.id.et_report);
        tv_report = findViewById(R.id.tv_report);
        tv_count = findViewById(R.id.tv_count);


        rootReport = findViewById(R.id.root_report);


        profile = findViewById(R.id.profile);
        arrowBack = findViewById(R.id.arrow_back);
        reportDetails = findViewById(R.id.report_details);
        iv = findViewById(R.id.iv);
        tvReport = findViewById(R.id.tv_report);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvTime = findViewById(R.id.tv_time);
        name = findViewById(R.id.name);
        nameTv = findViewById(R.id.name_tv);
        gender = findViewById(R.id.gender);
        genderTv = findViewById(R.id.gender_tv);
        birth = findViewById(R.id.birth);
        birthTv = findViewById(R.id.birth_tv);
        timeBirth = findViewById(R.id.time_birth);
        timeOfBirthTv = findViewById(R.id.time_of_birth_tv);

        martialStatus = findViewById(R.id.martial_status);
        martialStatusTv = findViewById(R.id.martial_status_tv);
        occupation = findViewById(R.id.occupation);
        occupationTv = findViewById(R.id.occupation_tv);
        report = findViewById(R.id.report);
        reportTv = findViewById(R.id.report_tv);
        tvCount = findViewById(R.id.tv_count);
        etReport = findViewById(R.id.et_report);
        btnReport = findViewById(R.id.btn_report);
        dateBirth = findViewById(R.id.date_birth);


        // The caller must put every shown value on the Intent as a string extra under these keys.
        tv_name.setText(getIntent().getStringExtra("u_name"));
        name_tv.setText(getIntent().getStringExtra("u_name"));

        // The "ans" extra must be present. The literal "null" means the report is not written yet:
        // the status shows "Pending" in red and the field, button and counter are shown. Any other
        // value shows "Completed" in green with the text locked.
        if (getIntent().getStringExtra("ans").equals("null")) {
            tv_status.setText("Pending");
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.red));
            et_report.setText("");
            btn_report.setVisibility(View.VISIBLE);
            et_report.setEnabled(true);
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_status.setText("Completed");
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.green));
            // The saved report is parsed as HTML so its tags show as formatting rather than as raw
            // markup.
            et_report.setText(Html.fromHtml(getIntent().getStringExtra("ans")));
            btn_report.setVisibility(View.GONE);
            et_report.setEnabled(false);
            tv_count.setVisibility(View.GONE);
        }

        tv_time.setText(getIntent().getStringExtra("date"));
        gender_tv.setText(getIntent().getStringExtra("gender"));
        birth_tv.setText(getIntent().getStringExtra("pob"));
        time_of_birth_tv.setText(getIntent().getStringExtra("tob"));
        report_tv.setText(getIntent().getStringExtra("report"));
        martialStatusTv.setText(getIntent().getStringExtra("marital_status"));
        occupationTv.setText(getIntent().getStringExtra("occupation"));
        dateBirth.setText(getIntent().getStringExtra("dob"));
        // Builds the heading from two extras; for example, report_name "Career" and u_name "Asha"
        // give "Career for Asha".
        tv_report.setText(getIntent().getStringExtra("report_name") + " for " + getIntent().getStringExtra("u_name"));

        astro_id = getIntent().getStringExtra("astro_id");

        String u_name = getIntent().getStringExtra("u_name");
        String gender = getIntent().getStringExtra("gender");
        String datentime = getIntent().getStringExtra("date");
        String pob = getIntent().getStringExtra("pob");
        String tob = getIntent().getStringExtra("tob");
        String dob = getIntent().getStringExtra("dob");
        String report = getIntent().getStringExtra("report");
        ans = getIntent().getStringExtra("ans");
        // Stored in fields because the click handler and ReportReply run after initView returns.
        id = getIntent().getStringExtra("id");
        report_name = getIntent().getStringExtra("report_name");


        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen the same way the system back button does.
                onBackPressed();
            }
        });
        // Only afterTextChanged does work; the other two callbacks exist because TextWatcher
        // requires them.
        et_report.addTextChangedListener(new TextWatcher() {


            @SuppressLint("SetTextI18n")
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable s) {
                // shows the number of characters typed


                int charCount = s.toString().length();


                // Writes the current length against 2500 after each edit, so 120 typed characters
                // show "120/2500". Only the label changes.
                tv_count.setText(charCount + "/2500");
            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field only gets a toast. Any other text, even spaces only, brings up
                // the progress dialog and is sent.
                if (et_report.getText().toString().isEmpty() || et_report.getText().toString().equals("")) {
                    Toast.makeText(ReportDetailsActivity.this, "Please fill input field", Toast.LENGTH_SHORT).show();
                } else {
                    dialogLoader.showProgressDialog();
                    ReportReply(et_report.getText().toString());
                }

            }
        });
    }

    /**
     * Sends the report with the user ID saved under "userID" (or an empty string if none) and the
     * request id. The call is enqueued, so the click returns at once and the outcome is handled in
     * the callback.
     */
    private void ReportReply(String ans) {
        dialogLoader.showProgressDialog();
        SharedPreference sharedPreference = new SharedPreference(this);

        Call<ReplyQuestionBean> call = RestClient.getInst().ReplyReport_Bean(sharedPreference.getString("userID", ""), id, ans);

        call.enqueue(new HttpCallback<ReplyQuestionBean>() {
            @Override
            public void onSuccess(Call<ReplyQuestionBean> call, Response<ReplyQuestionBean> response) {

                // The body's result is matched ignoring case. Each branch hides the progress
                // dialog before showing its message, so the spinner never stays on top of the
                // dialog or snackbar.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();


                    AlertDialog(ReportDetailsActivity.this, "Report Submitted Successfully.");


                } else {

                    dialogLoader.hideProgressDialog();
                    // Any other result shows the same snackbar as a failed call, anchored on the
                    // root_report view.
                    SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_report));


                }
            }

            @Override
            public void onError(Call<ReplyQuestionBean> call, Throwable t) {
                // Logs the throwable so a failed call leaves a trace besides the snackbar.
                Log.e("Exception", t.toString());
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_report));
            }
        });

    }

    /**
     * Shows msg with one OK button. The dialog is built on mCtx, but its button always acts on
     * this activity.
     */
    public void AlertDialog(final Context mCtx, String msg) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mCtx);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Opens HomeActivity and then finishes this screen, so Back from home does
                        // not return to a report that was already sent.
                        startActivity(new Intent(ReportDetailsActivity.this, HomeActivity.class));
                        finish();
                    }
                });
        alertDialogBuilder.create().show();
    }
}
