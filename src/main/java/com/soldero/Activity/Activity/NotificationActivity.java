/*
 * Lists the signed-in user's notifications and lets them delete all of them at once. initView
 * binds the views and, when a connection is reported, calls callApiNotification, which shows the
 * loader and fetches by the "userID" stored in shared preferences at login. setNotificationData
 * then either fills the RecyclerView or shows the not-found text. The delete link checks the
 * shared notificationList field, so it reports nothing to delete until a non-empty load has
 * replaced that list. A confirmed delete-all calls DeleteAll, and its success reloads the list
 * through the same fetch path.
 */
package com.soldero.Activity.Activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.NotificationAdapter;
import com.soldero.Activity.Model.NotificationList;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.NotificationResponse;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    private ConstraintLayout toolbar;
    private ImageView arrowBack;
    private TextView notificationTv;
    private RecyclerView recyclerNotification;
    List<NotificationList> notificationLists = new ArrayList<>();
    NotificationAdapter notificationAdapter;
    private DialogLoader dialogLoader;
    private TextView tv_delete;
    TextView tv_notfound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();

    }



    private void initView() {
        dialogLoader = new DialogLoader(NotificationActivity.this);

        // Status-bar translucency applies on KitKat and later; on older versions the flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        toolbar = findViewById(R.id.toolbar);
        arrowBack = findViewById(R.id.arrow_back);
        notificationTv = findViewById(R.id.notification_tv);
        recyclerNotification = findViewById(R.id.recycler_notification);
        tv_delete = findViewById(R.id.tv_delete);
        tv_notfound = findViewById(R.id.tv_notfound);

        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // notificationList starts empty and stays so until a successful load returns items, so
        // taps before that, or after an empty reload, only show the toast.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notificationList.isEmpty())
                {
                    Toast.makeText(NotificationActivity.this, "Notification not found", Toast.LENGTH_SHORT).show();
                }
                else {
                    AlertDialogDeleteAll("Do you want to delete all notification ?");
                }
            }
        });
        // Offline, the list is never requested and only a connectivity snackbar appears; nothing
        // in this class retries the load later.
        if (Configuration.isInternetConnection(NotificationActivity.this)) {
            callApiNotification();
        } else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_notify), NotificationActivity.this);
        }

    }

    /**
     * Non-cancelable confirmation: OK closes the dialog, shows the loader and starts DeleteAll;
     * Cancel just closes it.
     */
    public void AlertDialogDeleteAll(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        dialogLoader.showProgressDialog();
                        DeleteAll(dialogLoader);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * The parameter is the same loader instance as the field. Success hides it and immediately
     * calls callApiNotification, which shows it again for the reload, so the list refreshes from
     * the server; any non-success result just hides the loader.
     */
    private void DeleteAll(DialogLoader dialogLoader) {
        RestClient.getInst().DeleteAllNotificationBean(new SharedPreference(NotificationActivity.this).getString("userID", "")).enqueue(new HttpCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();
                    callApiNotification();
                    Toast.makeText(NotificationActivity.this, "All Notification Deleted Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    dialogLoader.hideProgressDialog();
                }
            }

            @Override
            public void onError(Call<NotificationResponse> call, Throwable e) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_notify));
            }
        });
    }

    /**
     * onSuccess does not hide the loader itself; setNotificationData hides it in each of its three
     * branches.
     */
    private void callApiNotification() {
        dialogLoader.showProgressDialog();

        RestClient.getInst().NotificationBean(new SharedPreference(NotificationActivity.this).getString("userID", "")).enqueue(new HttpCallback<NotificationResponse>() {
            @Override
            public void onSuccess(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                setNotificationData(response.body());
            }

            @Override
            public void onError(Call<NotificationResponse> call, Throwable e) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_notify));
            }
        });
    }

    /**
     * Shared between the delete link's emptiness check and setNotificationData, which either
     * replaces this reference with the response list or clears it.
     */
    ArrayList<NotificationResponse.NotificationsBean> notificationList = new ArrayList<>();
    private void setNotificationData(NotificationResponse notificationResponse) {
        if (notificationResponse.getResult().equalsIgnoreCase("success")) {
            if (notificationResponse.getNotifications().size() > 0) {
                dialogLoader.hideProgressDialog();
                recyclerNotification.setVisibility(View.VISIBLE);
                tv_notfound.setVisibility(View.GONE);
                // The cast requires getNotifications() to return an ArrayList at runtime, or a
                // ClassCastException is thrown. A fresh layout manager and adapter are set on
                // every non-empty load rather than updating the existing adapter.
                notificationList = (ArrayList<NotificationResponse.NotificationsBean>) notificationResponse.getNotifications();
                LinearLayoutManager layoutManager = new LinearLayoutManager(NotificationActivity.this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                recyclerNotification.setLayoutManager(layoutManager);
                notificationAdapter = new NotificationAdapter(this, notificationList);
                recyclerNotification.setAdapter(notificationAdapter);
            } else {
                dialogLoader.hideProgressDialog();
                // Clearing keeps the delete link's check in step with an empty server result, for
                // example after a successful delete-all reload.
                notificationList.clear();
                tv_notfound.setVisibility(View.VISIBLE);
                recyclerNotification.setVisibility(View.GONE);
            }
        } else {
            // A non-success result only hides the loader; the list, recycler and not-found text
            // keep whatever state they had.
            dialogLoader.hideProgressDialog();
        }
    }
}
