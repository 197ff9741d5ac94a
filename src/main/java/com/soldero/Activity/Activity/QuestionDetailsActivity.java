/*
 * Shows one question with the asker's birth details, all read from the launching Intent's string
 * extras, and lets the user type and send an answer when none exists yet. onCreate sets the layout
 * and hands off to initView, which binds the views, fills them and picks a pending (editable) or
 * completed (read-only) state from the "ans" extra. The submit button passes the typed text to
 * QusetionReply, which sends it with the saved user ID and the question ID through the REST
 * client. A "success" result opens a confirmation dialog whose OK button goes to HomeActivity,
 * while any other result or an error shows a snackbar.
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
 * Holds two sets of view fields; pairs such as tv_name and tvName are found by the same view ID,
 * so both names reach the same widget.
 */
public class QuestionDetailsActivity extends AppCompatActivity {
    ImageView arrow_back;
    Button btn_askques;
    TextView tv_name, tv_status, tv_time;
    TextView name_tv, gender_tv, birth_tv, time_of_birth_tv;
    TextView ques_tv, tv_count;
    EditText et_answer;
    DialogLoader dialogLoader;
    LinearLayout rootAskques;
    String astro_id;
    /**
     * ques_id identifies the question in the reply request; ans holds the existing answer, or the
     * literal text "null" when there is none.
     */
    String ans, ques_id;
    private ConstraintLayout profile;
    private ImageView arrowBack;
    private TextView reportDetails;
    private ImageView iv;
    private TextView name, nameTv, gender, genderTv, birth, birthTv, timeBirth, timeOfBirthTv, dateBirth;
    private TextView ques, quesTv, tvCount;
    private EditText etAnswer;
    private Button btnAskques;
    private TextView tvQuestion, tvName, tvStatus, tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because every findViewById there searches this layout.
        setContentView(R.layout.activity_askques_details);

        initView();
    }

    public void initView() {
        // One loader, reused by the submit click and by QusetionReply to show and hide the
        // progress dialog.
        dialogLoader = new DialogLoader(this);

        arrow_back = findViewById(R.id.arrow_back);
        btn_askques = findViewById(R.id.btn_askques);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_time = findViewById(R.id.tv_time);
        name_tv = findViewById(R.id.name_tv);
        gender_tv = findViewById(R.id.gender_tv);
        birth_tv = findViewById(R.id.birth_tv);
        time_of_birth_tv = findViewById(R.id.time_of_birth_tv);
        ques_tv = findViewById(R.id.ques_tv);
        et_answer = findViewById(R.id.et_answer);
        tv_count = findViewById(R.id.tv_count);
        rootAskques = findViewById(R.id.root_askques);

        profile = findViewById(R.id.profile);
        arrowBack = findViewById(R.id.arrow_back);
        reportDetails = findViewById(R.id.report_details);
        iv = findViewById(R.id.iv);
        tvQuestion = findViewById(R.id.tv_question);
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

        dateBirth = findViewById(R.id.date_birth);

        ques = findViewById(R.id.ques);
        quesTv = findViewById(R.id.ques_tv);
        tvCount = findViewById(R.id.tv_count);
        etAnswer = findViewById(R.id.et_answer);
        btnAskques = findViewById(R.id.btn_askques);

        // Every displayed value comes from a string extra that the caller put on the Intent.
        tv_name.setText(getIntent().getStringExtra("u_name"));
        name_tv.setText(getIntent().getStringExtra("u_name"));

        // The caller must supply "ans", and the literal string "null" marks an unanswered
        // question. For example, ans = "null" shows "Pending" in red with an editable field, the
        // submit button and the counter, while any other value is treated as finished.
        if (getIntent().getStringExtra("ans").equals("null")) {
            tv_status.setText("Pending");
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.red));
            et_answer.setText("");
            btn_askques.setVisibility(View.VISIBLE);
            et_answer.setEnabled(true);
            tv_count.setVisibility(View.VISIBLE);
        } else {
            tv_status.setText("Completed");
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.green));
            // The stored answer is parsed as HTML so its markup shows as formatting; the field is
            // then disabled and the button hidden, so a finished answer cannot be sent again.
            et_answer.setText(Html.fromHtml(getIntent().getStringExtra("ans")));
            btn_askques.setVisibility(View.GONE);
            et_answer.setEnabled(false);
            tv_count.setVisibility(View.GONE);
        }

        tv_time.setText(getIntent().getStringExtra("date"));
        gender_tv.setText(getIntent().getStringExtra("gender"));
        birth_tv.setText(getIntent().getStringExtra("pob"));
        time_of_birth_tv.setText(getIntent().getStringExtra("tob"));
        ques_tv.setText(getIntent().getStringExtra("ques"));
        astro_id = getIntent().getStringExtra("astro_id");

        String u_name = getIntent().getStringExtra("u_name");
        String gender = getIntent().getStringExtra("gender");
        String datentime = getIntent().getStringExtra("date");
        String pob = getIntent().getStringExtra("pob");
        String tob = getIntent().getStringExtra("tob");
        String dob = getIntent().getStringExtra("dob");
        String questions = getIntent().getStringExtra("ques");
        ans = getIntent().getStringExtra("ans");
        // Kept in fields because the click handler and QusetionReply run later, outside this
        // method.
        ques_id = getIntent().getStringExtra("ques_id");
        dateBirth.setText(getIntent().getStringExtra("dob"));


        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen the same way the system back button does.
                onBackPressed();
            }
        });
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        et_answer.addTextChangedListener(new TextWatcher() {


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


                // Runs after each edit and writes the length against 500, so typing 37 characters
                // shows "37/500"; only the label changes.
                tv_count.setText(charCount + "/500");
            }
        });

        btn_askques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast. Any other text, even spaces only, brings up
                // the progress dialog and starts the request.
                if (et_answer.getText().toString().isEmpty() || et_answer.getText().toString().equals("")) {
                    Toast.makeText(QuestionDetailsActivity.this, "Please fill input field", Toast.LENGTH_SHORT).show();
                } else {
                    dialogLoader.showProgressDialog();
                    QusetionReply(et_answer.getText().toString());
                }

            }
        });

    }

    /**
     * Sends the answer with the user ID saved under "userID" (or an empty string if none) and
     * ques_id. The call is enqueued, so this method returns at once and the result arrives in the
     * callback.
     */
    private void QusetionReply(String ans) {
        dialogLoader.showProgressDialog();

        SharedPreference sharedPreference = new SharedPreference(this);

        Call<ReplyQuestionBean> call = RestClient.getInst().ReplyQuestion_Bean(sharedPreference.getString("userID", ""), ques_id, ans);

        call.enqueue(new HttpCallback<ReplyQuestionBean>() {
            @Override
            public void onSuccess(Call<ReplyQuestionBean> call, Response<ReplyQuestionBean> response) {

                // The result is compared ignoring case, so "Success" also counts. The progress
                // dialog is hidden on each path before any message appears.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();

                    AlertDialog(QuestionDetailsActivity.this, "Answer Submitted Successfully.");


                } else {

                    dialogLoader.hideProgressDialog();
                    // Any other result gets the same snackbar as a failed call, shown on the
                    // root_askques view.
                    SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_askques));
                }
            }

            @Override
            public void onError(Call<ReplyQuestionBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_askques));
            }
        });

    }

    /**
     * Shows msg with a single OK button. The dialog is built on mCtx, but the button always
     * navigates away from this activity.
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
                        // not return to the submitted question.
                        startActivity(new Intent(QuestionDetailsActivity.this, HomeActivity.class));
                        finish();
                    }
                });
        alertDialogBuilder.create().show();
    }
}
