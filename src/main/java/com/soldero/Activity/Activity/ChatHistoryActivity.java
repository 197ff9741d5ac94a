/*
 * Shows the logged-in user's chat conversations fetched from the server. When started with
 * from_page set to 2, it first opens a two-minute countdown dialog where the user accepts or
 * rejects a chat request. onCreate calls initView, which wires the back arrow, reads the intent
 * extras, may open that dialog, and then requests the chat list if a connection is available. Both
 * requests show the shared loader before enqueueing and hide it in every response branch. An
 * accepted request whose result is "success" opens ChatwithuserActivity with the details returned
 * by the server.
 */
package com.soldero.Activity.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevik.webservice.Model.AcceptRejectBean;
import com.soldero.Activity.Adapter.ChatHistoryAdapter;
import com.soldero.Activity.Model.ChatHistory;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.chat.ChatwithuserActivity;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_chat_listBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChatHistoryActivity extends AppCompatActivity {
    private ConstraintLayout toolbar;
    private ImageView arrowBack;
    private TextView chatTv;
    private RecyclerView recyclerChatHistory;
    List<ChatHistory> chatHistories=new ArrayList<>();
    ChatHistoryAdapter chatHistoryAdapter;
    /**
     * One loader instance is shared by the chat-list request and the accept/reject request, so
     * both show and hide the same progress dialog.
     */
    DialogLoader dialogLoader;
    TextView tv_notfound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        initView();
    }

    private void initView() {
        dialogLoader = new DialogLoader(this);
        tv_notfound =findViewById(R.id.tv_notfound) ;
        // On KitKat and later the status bar is made translucent so the layout can draw beneath
        // it; older versions clear the flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);} else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); }


        toolbar =findViewById(R.id.toolbar);
        arrowBack =findViewById(R.id.arrow_back);
        chatTv = findViewById(R.id.chat_tv);
        recyclerChatHistory = findViewById(R.id.recycler_chat_history);

        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });

        // channel_id identifies the chat request: it is sent as the accept/reject identifier and
        // forwarded to the chat screen as channelId.
        String gid = getIntent().getStringExtra("channel_id");
        getIntent().getStringExtra("name");
        getIntent().getStringExtra("userID");
        getIntent().getStringExtra("image");
        String body= getIntent().getStringExtra("body");


        // getIntExtra falls back to 0 when the extra is absent, so the request dialog only appears
        // when the caller explicitly passes 2.
        if (getIntent().getIntExtra("from_page",0)==2){
            OpenPopup(body,gid);

        }

        // Without a connection only a snackbar is shown and no request is made, so the list stays
        // empty.
        if (Configuration.isInternetConnection(ChatHistoryActivity.this)) {
            callApiForChatList();

        } else {
            SnackBar.showSnakbarTypeThree((findViewById(R.id.root_chat)), ChatHistoryActivity.this);
        }

    }


    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons, and each
     * button also sends the matching status to the server.
     */
    public void OpenPopup(String body, String gid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Chat Request");
        LayoutInflater inflater =LayoutInflater.from(this);
        View dialogLayout =inflater.inflate(R.layout.alert_layout4,null,false);
        builder.setView(dialogLayout);
        TextView tv_ok =dialogLayout.findViewById(R.id.tv_ok);
        TextView tv_cancel =dialogLayout.findViewById(R.id.tv_cancel);
        TextView tv_text =dialogLayout.findViewById(R.id.tv_text);
        Chronometer chronometerTimer = dialogLayout.findViewById(R.id.chronometer);
        chronometerTimer.setVisibility(View.VISIBLE);
        // The base is set 120000 ms in the future and count-down mode is on, so the display starts
        // at 02:00 and counts toward zero.
        chronometerTimer.setBase(SystemClock.elapsedRealtime()+120000);
        chronometerTimer.setCountDown(true);
        chronometerTimer.start();
        // The tick listener that stops the timer at zero is attached only on Android N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkTimer(chronometerTimer);
        }


        tv_text.setText(body);
        // The dialog is created before the listeners are set so that each click handler can
        // dismiss it.
        AlertDialog alert =builder.create();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                callAcceptReject("ACCEPT", gid);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                callAcceptReject("REJECT", gid);
            }
        });
        alert.show();
    }
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void checkTimer(Chronometer chronometerTimer) {
        chronometerTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // While counting down, elapsed minus base is negative and Java division truncates
                // toward zero. For example, -90500 ms gives -90 s, so minutes is -1 and seconds is
                // -30. Any difference between -999 and 999 ms yields 0 and 0.
                long minutes = ((SystemClock.elapsedRealtime() - chronometer.getBase())/1000) / 60;
                long seconds = ((SystemClock.elapsedRealtime() - chronometer.getBase())/1000) % 60;
                String elapsedMinutes = String.valueOf(minutes);
                String elapsedSeconds = String.valueOf(seconds);
                // Comparing the two strings with "0" is the same as checking that both numbers are
                // zero, so the chronometer stops within the last second around its base.
                if(elapsedMinutes.equals("0") && elapsedSeconds.equals("0"))
                    chronometerTimer.stop();

            }
        });
    }

    /**
     * The status string, the request id and the stored userID are sent together; userID defaults
     * to an empty string when it was never saved.
     */
    private void callAcceptReject(String status, String gid) {
        dialogLoader.showProgressDialog();
        RestClient.getInst().AcceptRejectBean1(status,gid,new SharedPreference(ChatHistoryActivity.this).getString("userID","")).enqueue(new HttpCallback<AcceptRejectBean>() {
            @Override
            public void onSuccess(Call<AcceptRejectBean> call, Response<AcceptRejectBean> response) {
                dialogLoader.hideProgressDialog();
                if (response.body().getResult().equalsIgnoreCase("success")){
                    // The chat screen gets the user name, id, image and group id from the
                    // response, gid as channelId, and user_wallet copied from this activity's own
                    // intent.
                    startActivity(new Intent(ChatHistoryActivity.this, ChatwithuserActivity.class).putExtra("user_name",response.body().getUser_name()).putExtra("userid",response.body().getUser_id()).putExtra("user_image",response.body().getUser_image()).putExtra("group_id",response.body().getGid()).putExtra("channelId",gid).putExtra("user_wallet",getIntent().getStringExtra("user_wallet")));
                }
                else if(response.body().getResult().equalsIgnoreCase("failure")){}
            }

            @Override
            public void onError(Call<AcceptRejectBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                // Network or server errors hide the loader and show a generic snackbar on the root
                // view.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_chat)); }
        });

    }

    /**
     * The list is requested for the userID stored in shared preferences, with an empty string when
     * none is saved.
     */
    private void callApiForChatList() {
        dialogLoader.showProgressDialog();
        RestClient.getInst().Astrologer_chat_listBean(new SharedPreference(ChatHistoryActivity.this).getString("userID",""))
                .enqueue(new HttpCallback<Astrologer_chat_listBean>() {
                    @Override
                    public void onSuccess(Call<Astrologer_chat_listBean> call, Response<Astrologer_chat_listBean> response) {
                        // The loader is not hidden here; setData hides it in each of its branches.
                        setData(response.body());
                    }

                    @Override
                    public void onError(Call<Astrologer_chat_listBean> call, Throwable t) {
                        dialogLoader.hideProgressDialog();
                        SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_chat));
                    }
                });
    }

    /**
     * The outcome depends on the response. A success with users fills the list and hides the empty
     * view. A success with no users shows the empty view and a toast. Any other result shows only
     * the toast and leaves the empty view as it was.
     */
    private void setData(Astrologer_chat_listBean body) {
        if (body.getResult().equalsIgnoreCase("success")){
            if (body.getUsers().size()>0){
                dialogLoader.hideProgressDialog();
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ChatHistoryActivity.this);
                ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
                recyclerChatHistory.setLayoutManager(layoutManager);
                // A new adapter is built over the response's user list on every call and replaces
                // any earlier one.
                chatHistoryAdapter =new ChatHistoryAdapter(ChatHistoryActivity.this,body.getUsers());
                recyclerChatHistory.setAdapter(chatHistoryAdapter);
                tv_notfound.setVisibility(View.GONE);

            }else {
                tv_notfound.setVisibility(View.VISIBLE);
                dialogLoader.hideProgressDialog();
                Toast.makeText(ChatHistoryActivity.this, "No data found !", Toast.LENGTH_SHORT).show();

            }}else {
            dialogLoader.hideProgressDialog();
            Toast.makeText(ChatHistoryActivity.this, "No data found !", Toast.LENGTH_SHORT).show();


        }

    }
}
