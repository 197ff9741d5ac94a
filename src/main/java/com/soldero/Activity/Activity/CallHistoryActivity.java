/*
 * Lists the signed-in user's past calls. initView sets up the window, the not-found label and the
 * back arrow, then always starts callApi. callApi shows the progress dialog and requests the call
 * history for the stored user ID. Its callback either fills the list with a CallHistoryAdapter or
 * reveals the not-found label.
 */
package com.soldero.Activity.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.CallHistoryAdapter;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Call_historyBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import retrofit2.Call;
import retrofit2.Response;

public class CallHistoryActivity extends AppCompatActivity {
    private ImageView arrowBack;
    private RecyclerView recycler_call_history;
    CallHistoryAdapter callHistoryAdapter;
    DialogLoader dialogLoader;
    /**
     * Hidden when calls arrive and shown when the server returns an empty list. Its state is
     * untouched on a failed result or a network error.
     */
    TextView tv_notfound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        initView();
    }

    private void initView() {
        dialogLoader=new DialogLoader(CallHistoryActivity.this);
        tv_notfound=findViewById(R.id.tv_notfound);
        // The status bar is made translucent on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        arrowBack=findViewById(R.id.arrow_back);
        recycler_call_history=findViewById(R.id.recycler_call_history);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        callApi();
    }

    private void callApi() {
        dialogLoader.showProgressDialog();
        SharedPreference sharedPreference=new SharedPreference(this);
        // Empty string when no "userID" preference is stored; the request is still sent.
        String usr_id=sharedPreference.getString("userID","");
        Call<Call_historyBean> call_historyBeanCall=RestClient.getInst().Call_historyBean(usr_id);
        call_historyBeanCall.enqueue(new HttpCallback<Call_historyBean>() {
            @Override
            public void onSuccess(Call<Call_historyBean> call, Response<Call_historyBean> response) {
                // Only a "success" result (any case) is looked at further. Any other result just
                // hides the loader and shows nothing.
                if (response.body().getResult().equalsIgnoreCase("success")){
                    // With one or more calls, the list is bound and the label hidden. With zero,
                    // the label is shown and a toast repeats the message.
                    if (response.body().getUser_call().size()>0){
                        dialogLoader.hideProgressDialog();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(CallHistoryActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_call_history.setLayoutManager(layoutManager);
                        CallHistoryAdapter adapter = new CallHistoryAdapter(CallHistoryActivity.this, response.body().getUser_call());
                        recycler_call_history.setAdapter(adapter);
                        tv_notfound.setVisibility(View.GONE);
                    }else {
                        tv_notfound.setVisibility(View.VISIBLE);
                        dialogLoader.hideProgressDialog();
                        Toast.makeText(CallHistoryActivity.this, "No data found !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogLoader.hideProgressDialog();
                }
            }

            @Override
            public void onError(Call<Call_historyBean> call, Throwable t) {
                // On a network or HTTP failure, the loader is hidden and a snackbar is shown on
                // the call_his view.
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.call_his));
            }
        });
    }
}
