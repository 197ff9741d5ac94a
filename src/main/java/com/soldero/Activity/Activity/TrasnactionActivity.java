/*
 * Shows the astrologer's wallet balance, a four-tab pager of transaction lists and a redeem
 * button. onCreate inflates the layout and calls initView to bind views and click handlers, then
 * links the tabs and the ViewPager in both directions. Each onResume fetches the wallet balance
 * again for the stored userID and writes it into rsTv. Tapping the redeem row asks the server
 * whether a redeem request may be made. Depending on the returned status, it opens
 * AddRedeemActivity, shows a message dialog, or shows a dialog that leads to
 * AccounDetailActivity1.
 */
package com.soldero.Activity.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldero.Activity.Adapter.MyAdapter;
import com.soldero.Activity.Adapter.TransactionAdapter;
import com.soldero.Activity.Model.Transaction;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astro_transactionhisBean;
import com.soldero.Activity.webservice.Model.Astrologer_walletBean;
import com.soldero.Activity.webservice.Model.Check_Redeem_RequestBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TrasnactionActivity extends AppCompatActivity {

    private ImageView arrowBack;
    private ConstraintLayout toolbar;
    private TextView transactionTv;
     DialogLoader dialogLoader;
     TransactionAdapter  transactionAdapter;
     private RecyclerView transactionRecycler;
    private RelativeLayout rrTransaction;
    private TextView rsTv;
    private LinearLayout ll_radeem;
    private TextView tvCurrent;
    private TextView radeemTv;

    TabLayout tabLayout;
    ViewPager viewPager;
    List<Transaction> transactions = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trasnaction);
        initView();

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The order of these tabs fixes the page positions 0 to 3. MyAdapter is built with the tab
        // count, 4 here, so adding or removing a tab changes how many pages it is given.
        tabLayout.addTab(tabLayout.newTab().setText("Call"));
        tabLayout.addTab(tabLayout.newTab().setText("Chat"));
        tabLayout.addTab(tabLayout.newTab().setText("Video Call"));
        tabLayout.addTab(tabLayout.newTab().setText("Others"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        MyAdapter adapter = new MyAdapter(TrasnactionActivity.this,getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping a page selects the matching tab, and the listener below does the reverse, so the
        // pager and the tabs stay in step whichever one the user touches.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tapped tab's position is used directly as the pager index, which relies on the
                // tabs and pages sharing the same order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    private void initView() {
        dialogLoader = new DialogLoader(this);
        // On API 19 and above the status bar is made translucent so the layout can draw behind it.
        // Older versions have the flag cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ll_radeem=findViewById(R.id.ll_radeem);
        toolbar = findViewById(R.id.toolbar);
        arrowBack = findViewById(R.id.arrow_back);
        transactionTv = findViewById(R.id.transaction_tv);
        rrTransaction = findViewById(R.id.rr_transaction);
        rsTv = findViewById(R.id.rs_tv);
        tvCurrent = findViewById(R.id.tv_current);
        radeemTv = findViewById(R.id.radeem_tv);
        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The redeem tap makes no local check before it asks the server. Each tap sends a new
        // request.
        ll_radeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Check_Redeem_Request();
            }
        });

    }

    /**
     * The result string is compared without regard to case, and only "success" with a non-empty
     * transaction_list fills the recycler with a vertical TransactionAdapter list. An empty list
     * shows a "No data found !" toast. Every branch hides the progress dialog, so the loader is
     * dismissed whatever the outcome.
     */
    private void setTransactionData(Astro_transactionhisBean astro_transactionhisBean) {
        if (astro_transactionhisBean.getResult().equalsIgnoreCase("success")) {
            if (astro_transactionhisBean.getTransaction_list().size() > 0) {


                dialogLoader.hideProgressDialog();
                LinearLayoutManager layoutManager = new LinearLayoutManager(TrasnactionActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                transactionRecycler.setLayoutManager(layoutManager);
                transactionAdapter = new TransactionAdapter(TrasnactionActivity.this, astro_transactionhisBean.getTransaction_list());
                transactionRecycler.setAdapter(transactionAdapter);
            } else {
                dialogLoader.hideProgressDialog();
                Toast.makeText(TrasnactionActivity.this, "No data found !", Toast.LENGTH_SHORT).show();
            }
        } else {
            dialogLoader.hideProgressDialog();
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap. Its single "ok" button
     * is the only way to close it. It is used for the redeem status "N" message.
     */
    public void OpenAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Redeem Request Status");
        alert.show();

    }

    /**
     * Shows the same kind of non-cancelable dialog with two buttons. "Update" closes it and opens
     * AccounDetailActivity1 without finishing this screen, so back returns here. "Cancel" only
     * closes it.
     */
    public void OpenAlertDialog1(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        startActivity(new Intent(TrasnactionActivity.this, AccounDetailActivity1.class));

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle("Redeem Request Status");
        alert.show();

    }



    private void Check_Redeem_Request() {

        SharedPreference sharedPreference = new SharedPreference(this);
        // If no userID is stored, the fallback empty string is still sent to the server.
        String userID = sharedPreference.getString("userID", "");

        RestClient.getInst().Check_Redeem_RequestBean(userID).enqueue(new HttpCallback<Check_Redeem_RequestBean>() {
            @Override
            public void onSuccess(Call<Check_Redeem_RequestBean> call, Response<Check_Redeem_RequestBean> response) {
                // The three status codes are handled as follows. "Y" opens AddRedeemActivity and
                // finishes this screen, so back skips past it. "N" shows the server message with
                // one button. "A" shows it with the Update option. Any other status or result
                // produces no visible response.
                if (response.body().getResult().equalsIgnoreCase("success")) {

                    if (response.body().getStatus().equalsIgnoreCase("Y")) {

                        Intent intent = new Intent(TrasnactionActivity.this, AddRedeemActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    else if (response.body().getStatus().equalsIgnoreCase("N")) {

                        OpenAlertDialog(response.body().getMessage());



                    } else if (response.body().getStatus().equalsIgnoreCase("A")) {

                        OpenAlertDialog1(response.body().getMessage());


                    }



                }
            }

            @Override
            public void onError(Call<Check_Redeem_RequestBean> call, Throwable t) {

                // A network failure shows the generic snackbar anchored to the view with id cons,
                // and no dialog opens.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.cons));


            }
        });

    }

    /**
     * Fetches the wallet balance for the stored userID and shows it only when the result is
     * "success". Other results leave the previous text in rsTv.
     */
    private void getWallet() {

        SharedPreference sharedPreference = new SharedPreference(this);
        String userID = sharedPreference.getString("userID", "");

        RestClient.getInst().Astrologer_WalletBean(userID).enqueue(new HttpCallback<Astrologer_walletBean>() {
            @Override
            public void onSuccess(Call<Astrologer_walletBean> call, Response<Astrologer_walletBean> response) {
                if (response.body().getResult().equalsIgnoreCase("success")) {


                    // The amount is shown exactly as the server returns it, with a rupee sign and
                    // a space in front, so a value of 500 appears as "₹ 500".
                    rsTv.setText("₹ "+ response.body().getMy_wallet());


                }
            }

            @Override
            public void onError(Call<Astrologer_walletBean> call, Throwable t) {

                SnackBar.showSnakbarTypeTwo(findViewById(R.id.cons));

            }
        });

    }


    /**
     * The fetch happens on every resume, not only on create. This means returning from a screen
     * such as the account details opened by "Update" shows a fresh balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWallet();
    }
}
