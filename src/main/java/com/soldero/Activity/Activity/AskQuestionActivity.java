/*
 * Shows the signed-in user's history of asked questions in a list. initView sets up the window and
 * back arrow, then fetches the history only when Configuration reports an internet connection,
 * showing a snackbar otherwise. callApiQusetionHistory shows the progress dialog and passes the
 * server's reply to setQuestionData. setQuestionData hides the dialog on every outcome and binds
 * the questions to an AskQuesHistoryAdapter.
 */
package com.soldero.Activity.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.AskQuesHistoryAdapter;
import com.soldero.Activity.Model.ReportList;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.AskQuesListBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AskQuestionActivity extends AppCompatActivity {
    List<ReportList> reportLists = new ArrayList<>();
    AskQuesHistoryAdapter askQuestionAdapter;
    private ImageView arrow_back;
    private AskQuesHistoryAdapter askQuesHistoryAdapter;
    private DialogLoader dialogLoader;
    private RecyclerView recycler_ques_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_history);
        initView();

    }

    private void initView() {
        dialogLoader = new DialogLoader(AskQuestionActivity.this);
        // The status bar is made translucent from KitKat (API 19) on; on older versions the flag
        // is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        recycler_ques_history = findViewById(R.id.recycler_ques_history);
        arrow_back=findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection no request is made, so the progress dialog is never shown and the
        // list stays empty.
        if (Configuration.isInternetConnection(AskQuestionActivity.this)) {
            callApiQusetionHistory();
        } else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_askques), AskQuestionActivity.this);
        }
    }

    private void callApiQusetionHistory() {
        dialogLoader.showProgressDialog();
        // The user ID comes from the "userID" preference and is an empty string when unset; the
        // request is still sent.
        SharedPreference sharedPreference = new SharedPreference(this);
        String userID = sharedPreference.getString("userID", "");
        Call<AskQuesListBean> askQuesListBeanCall = RestClient.getInst().AskQues_ListBean(userID);
        askQuesListBeanCall.enqueue(new HttpCallback<AskQuesListBean>() {
            @Override
            public void onSuccess(Call<AskQuesListBean> call, Response<AskQuesListBean> response) {
                setQuestionData(response.body());
            }

            @Override
            public void onError(Call<AskQuesListBean> call, Throwable t) {
                // A failed request hides the loader shown at the start and reports the error on
                // the root_askques view.
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_askques));
            }
        });
    }

    /**
     * There are three outcomes, and each hides the loader. A successful result with at least one
     * question fills the list, and a successful but empty list shows a "No data found" toast. Any
     * other result leaves the screen unchanged with no message.
     */
    private void setQuestionData(AskQuesListBean done) {
        if (done.getResult().equalsIgnoreCase("success")) {
            if (done.getQuestions().size()>0){
                dialogLoader.hideProgressDialog();
                LinearLayoutManager layoutManager = new LinearLayoutManager(AskQuestionActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycler_ques_history.setLayoutManager(layoutManager);
                // The adapter gets the question list straight from the response, and a new adapter
                // replaces any earlier one each time data arrives.
                askQuestionAdapter = new AskQuesHistoryAdapter(AskQuestionActivity.this, done.getQuestions());
                LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                recycler_ques_history.setLayoutManager(manager);
                recycler_ques_history.setAdapter(askQuestionAdapter);
            }else {
                dialogLoader.hideProgressDialog();
                Toast.makeText(AskQuestionActivity.this, "No data found !", Toast.LENGTH_SHORT).show();
            }
        } else {
            dialogLoader.hideProgressDialog();
        }
    }
}
