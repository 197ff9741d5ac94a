/*
 * Shows the astrologer's video call history in a list. initView binds views, retitles the shared
 * call-history layout, and starts callApi right away. callApi shows a progress loader, requests
 * the video call history for the stored userID and, on success, fills the recycler with a
 * CallHistoryAdapter or shows the not-found text. Every outcome, including a network error, hides
 * the loader again.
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

public class VideoCallHistoryActivity extends AppCompatActivity {
    private ImageView arrowBack;
    private RecyclerView recycler_call_history;
    CallHistoryAdapter callHistoryAdapter;
    DialogLoader dialogLoader;
    TextView tv_notfound,call_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_history);
        initView();
    }

    private void initView() {
        dialogLoader=new DialogLoader(this);
        tv_notfound=findViewById(R.id.tv_notfound);
        call_tv=findViewById(R.id.call_tv);
        // The layout activity_call_history is reused, so its title is overwritten here to mark
        // this screen as the video variant.
        call_tv.setText("Video Call History");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        arrowBack = findViewById(R.id.arrow_back);
        recycler_call_history=findViewById(R.id.recycler_call_history);

        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // History is loaded once, when the screen is created. Returning to it from elsewhere does
        // not reload it.
        callApi();
    }

    private void callApi() {
        dialogLoader.showProgressDialog();

        SharedPreference sharedPreference = new SharedPreference(this);
        String userID = sharedPreference.getString("userID", "");
        // If no userID is stored, the empty-string fallback is sent as the ID.
        RestClient.getInst().VideoCall_historyBean(userID).enqueue(new HttpCallback<Call_historyBean>() {
            @Override
            public void onSuccess(Call<Call_historyBean> call, Response<Call_historyBean> response) {
                // A case-insensitive "success" with at least one call fills the list. A success
                // with zero calls shows tv_notfound and a toast. Any other result only hides the
                // loader and leaves the list empty.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    if (response.body().getUser_call().size() > 0) {
                        dialogLoader.hideProgressDialog();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoCallHistoryActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recycler_call_history.setLayoutManager(layoutManager);
                        CallHistoryAdapter adapter = new CallHistoryAdapter(VideoCallHistoryActivity.this,response.body().getUser_call());
                        recycler_call_history.setAdapter(adapter);
                        // The not-found text is hidden when data arrives, so it never overlaps a
                        // filled list.
                        tv_notfound.setVisibility(View.GONE);
                    }
                    else{
                        tv_notfound.setVisibility(View.VISIBLE);
                        dialogLoader.hideProgressDialog();
                        Toast.makeText(VideoCallHistoryActivity.this, "No data found !", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    dialogLoader.hideProgressDialog();
                }
            }

            @Override
            public void onError(Call<Call_historyBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                // Network failures show the generic snackbar anchored to the view with id
                // call_his, and the list stays empty.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.call_his));
            }
        });

    }
}
