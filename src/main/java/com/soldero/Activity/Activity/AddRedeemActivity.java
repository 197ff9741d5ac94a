/*
 * Lets the user redeem an amount from their wallet. getWallet loads the current balance into
 * wallet_amt on create and on each resume. The submit button checks the typed amount against that
 * balance and a 100 minimum, and then Add_Redeem sends it. showRedeemResult hides the progress
 * dialog shown at submit, then either opens a dialog that closes the screen or shows a toast.
 * OpenAlertDialog's type code decides whether its Ok button only dismisses or finishes the
 * activity.
 */
package com.soldero.Activity.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Add_RedeemBean;
import com.soldero.Activity.webservice.Model.Astrologer_walletBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import retrofit2.Call;
import retrofit2.Response;

public class AddRedeemActivity extends AppCompatActivity {
    private ImageView iv_back;
    private EditText et_rs;
    private Button btnSubmit;
    AlertDialog.Builder builder;
    DialogLoader dialogLoader;
    /**
     * Stays 0.0 until a wallet fetch succeeds, so until then any positive amount is rejected as
     * insufficient.
     */
    private Double wallet_amt = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addredeem);
        initView();
        getWallet();
        dialogLoader = new DialogLoader(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Sends the amount for the stored user ID, which is empty when none is saved. Submit has
     * already shown the progress dialog, so both callbacks must hide it.
     */
    private void Add_Redeem(String amount) {
        SharedPreference sharedPreference = new SharedPreference(this);
        String userID = sharedPreference.getString("userID", "");
        Call<Add_RedeemBean> add_redeemBeanCall = RestClient.getInst().AddRedeemBean(userID, amount);
        add_redeemBeanCall.enqueue(new HttpCallback<Add_RedeemBean>() {
            @Override
            public void onSuccess(Call<Add_RedeemBean> call, Response<Add_RedeemBean> response) {
                showRedeemResult(response.body());
            }

            @Override
            public void onError(Call<Add_RedeemBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_redeem));
            }
        });
    }

    /**
     * Only a "success" result (any case) opens a dialog of type "s", whose Ok finishes the screen.
     * Any other result shows the server's message as a toast and keeps the form open.
     */
    private void showRedeemResult(Add_RedeemBean add_redeemBean) {
        if (add_redeemBean.getResult().equalsIgnoreCase("success")) {
            dialogLoader.hideProgressDialog();
            String message = add_redeemBean.getMessage();
            OpenAlertDialog(message, "s");
        } else {
            dialogLoader.hideProgressDialog();
            Toast.makeText(AddRedeemActivity.this, add_redeemBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);

        et_rs = findViewById(R.id.et_rs);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank and single-space text stop here. Other non-numeric text makes parseDouble
                // throw and reaches the catch, which shows the same toast.
                if (!et_rs.getText().toString().equals(" ") && !et_rs.getText().toString().isEmpty()) {
                    try {
                        // With a balance of 200, 250 fails here as insufficient and 50 passes but
                        // hits the 100 minimum. 150 passes both checks and is sent as the raw
                        // text, not the parsed number.
                        if (Double.parseDouble(et_rs.getText().toString()) <= wallet_amt) {
                            if (Double.parseDouble(et_rs.getText().toString()) < 100) {
                                OpenAlertDialog("Minimum 100 Rs. require to add Redeem.", "r");
                            } else if (Double.parseDouble(et_rs.getText().toString())>= 100) {
                                dialogLoader.showProgressDialog();
                                Add_Redeem(et_rs.getText().toString());
                            }
                        } else {
                            OpenAlertDialog("You have insufficient balance in wallet.", "in_w");
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(AddRedeemActivity.this, "Please fill input field", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddRedeemActivity.this, "Please fill input field", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The dialog can't be cancelled, so Ok is the only way out. Types "in_w" and "r" (any case)
     * just dismiss it, and any other type, such as "s", finishes the activity.
     */
    public void OpenAlertDialog(String message, String type) {
        builder = new AlertDialog.Builder(AddRedeemActivity.this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (type.equalsIgnoreCase("in_w")) {
                            dialog.dismiss();
                        }
                       else if (type.equalsIgnoreCase("r")){
                           dialog.dismiss();
                       } else {
                           finish();
                       }

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWallet();

    }
    private void getWallet() {
        SharedPreference sharedPreference = new SharedPreference(this);
        String userID = sharedPreference.getString("userID", "");
        Call<Astrologer_walletBean> astrologer_walletBeanCall = RestClient.getInst().Astrologer_WalletBean(userID);
        astrologer_walletBeanCall.enqueue(new HttpCallback<Astrologer_walletBean>() {
            @Override
            public void onSuccess(Call<Astrologer_walletBean> call, Response<Astrologer_walletBean> response) {
                // The balance changes only on a "success" result. Otherwise the previous value,
                // possibly the initial 0.0, is kept.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    wallet_amt = Double.valueOf(response.body().getMy_wallet());
                }
            }

            @Override
            public void onError(Call<Astrologer_walletBean> call, Throwable t) {
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_redeem));
            }
        });
    }
}
