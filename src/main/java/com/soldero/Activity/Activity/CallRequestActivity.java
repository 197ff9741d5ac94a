/*
 * Sets up a screen that shows call requests in a vertical list. initView makes the status bar
 * translucent on API 19 and above and looks up the toolbar views. It binds a CallRequestAdapter to
 * the activity's callRequests list and makes the back arrow act like the system back button.
 */
package com.soldero.Activity.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.CallRequestAdapter;
import com.soldero.Activity.Model.CallRequest;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

public class CallRequestActivity extends AppCompatActivity {
    /**
     * Starts empty and is the list handed to the adapter in initView.
     */
    List<CallRequest> callRequests = new ArrayList<>();
    private ConstraintLayout toolbar;
    private ImageView arrowBack;
    private TextView callRequestTv;
    private RecyclerView recyclerCallRequest;
    CallRequestAdapter callRequestAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_request);
        initView();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        toolbar=findViewById(R.id.toolbar);
        arrowBack=findViewById(R.id.arrow_back);
        callRequestTv=findViewById(R.id.call_request_tv);
        recyclerCallRequest=findViewById(R.id.recycler_call_request);
        callRequestAdapter = new CallRequestAdapter(CallRequestActivity.this, callRequests);
        // The manager uses the application context and LinearLayoutManager's default vertical
        // orientation.
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recyclerCallRequest.setLayoutManager(manager);
        recyclerCallRequest.setAdapter(callRequestAdapter);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
