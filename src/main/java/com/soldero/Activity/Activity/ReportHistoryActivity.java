/*
 * Loads the signed-in user's report history and lists it in a vertical RecyclerView. initView sets
 * up the window and back arrow, then fetches only when Configuration reports a connection, and
 * otherwise shows a snackbar. callApiReportHistory sends the request with the saved user ID and
 * passes the response body to setReportData. setReportData fills the list or shows a toast, and
 * hides the progress dialog in every branch.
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

import com.soldero.Activity.Adapter.ReportHistoryAdapter;
import com.soldero.Activity.Model.ReportList;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.ReportHistoryListBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ReportHistoryActivity extends AppCompatActivity {


    private RecyclerView recycler_report_history;
    private ImageView arrow_back;
    private DialogLoader dialogLoader;

    /**
     * The adapter is built from the response's own list in setReportData.
     */
    List<ReportList> reportLists=new ArrayList<>();
    ReportHistoryAdapter reportHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_history);

        initView();
    }
    private void initView() {
        dialogLoader = new DialogLoader(this);

        // On API 19 and above the status bar is made translucent so the layout can draw under it;
        // older versions clear the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        recycler_report_history = findViewById(R.id.recycler_report_history);

        arrow_back = findViewById(R.id.arrow_back);
        arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // No request is sent without a connection; a snackbar tied to this activity is shown
        // instead.
        if (Configuration.isInternetConnection(this)){
            callApiReportHistory();
        }
        else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_askques),ReportHistoryActivity.this);
        }
    }
    private void callApiReportHistory() {

        dialogLoader.showProgressDialog();
        SharedPreference sharedPreference = new SharedPreference(this);
        // Uses the user ID saved under "userID", or an empty string if none is stored.
        Call<ReportHistoryListBean> call = RestClient.getInst().ReportHistoryList_Bean(sharedPreference.getString("userID", ""));
        call.enqueue(new HttpCallback<ReportHistoryListBean>() {
            @Override
            public void onSuccess(Call<ReportHistoryListBean> call, Response<ReportHistoryListBean> response) {
                // The progress dialog stays up here and is hidden by setReportData on each of its
                // paths.
                setReportData(response.body());
            }

            @Override
            public void onError(Call<ReportHistoryListBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_askques));
            }
        });



    }

    private void setReportData(ReportHistoryListBean body) {
        // The result is matched ignoring case; a list is shown only when the result is "success"
        // and at least one report came back.
        if (body.getResult().equalsIgnoreCase("success")) {
            if (body.getReports().size()>0){
                dialogLoader.hideProgressDialog();
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycler_report_history.setLayoutManager(layoutManager);
                reportHistoryAdapter = new ReportHistoryAdapter(this,body.getReports());
                recycler_report_history.setAdapter(reportHistoryAdapter);

            }
            else {
                dialogLoader.hideProgressDialog();
                // An empty success list leaves the RecyclerView without an adapter and only shows
                // a toast.
                Toast.makeText(ReportHistoryActivity.this, "No data found !", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For a non-success result the spinner is hidden and nothing else is shown.
            dialogLoader.hideProgressDialog();

        }
    }

}
