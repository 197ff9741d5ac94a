/*
 * Shows the signed-in astrologer's profile, fetched from the REST client with the "userID" kept in
 * SharedPreference, and offers profile editing and logout. onCreate binds every view in initView,
 * which also starts the first profile request, and then wires the edit and logout buttons in
 * clickEvent. Each profile request shows the shared DialogLoader, and setData or the error
 * callback hides it again. onResume repeats the request, so on first launch the profile is
 * requested from both initView and onResume. Logout asks for confirmation, calls the logout
 * endpoint, and on success marks the video, call and chat channels offline, blanks the stored
 * session values and restarts at LoginActivity.
 */
package com.soldero.Activity.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldero.Activity.Adapter.AdapterGallary;
import com.soldero.Activity.Model.GallaryBeans;
import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_logoutBean;
import com.soldero.Activity.webservice.Model.Astrologer_profileBean;
import com.soldero.Activity.webservice.Model.Update_astrologer_statusBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen state lives entirely in view fields that initView assigns; every later method assumes
 * initView has already run.
 */
public class ProfileActivity extends AppCompatActivity {
    CircleImageView civ;
    TextView tv_name, tv_msg_review, tv_date;
    ScaleRatingBar rating_bar1;
    RecyclerView.LayoutManager RecyclerViewLayoutmanager;
    LinearLayoutManager HorizontalLayout;
    AdapterGallary adapterGallary;
    List<GallaryBeans> gallaryBeans = new ArrayList<>();
    private ImageView arrowBack, editProfile, logoutProfile, phoneRates, chatRates, profileImage, viewRates;
    private TextView textProfile, nameTv, emailTv, mobileTv, personalTv, dobTv, dob, expTv, experi, languageTv, language, panTv, pan, addressTv, address, ratingTv, viewAllRating, tv_call, tv_chat, tv_report, tv_video, tv_ask;
    private RecyclerView recycler_review;
    private ScaleRatingBar ratingBar1;
    private ConstraintLayout profile;
    private RelativeLayout rrPersonal, rrRatingReviews, gallaryRr, ratesRr;
    private TextView gallaryTv, profileDetailsTv;
    private LinearLayout ll1, ll2, ll3;
    /**
     * One loader is shared by the profile and logout requests; each path that shows it has a
     * matching hide in its success, non-success and error branches.
     */
    private DialogLoader dialogLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initView();
        clickEvent();
    }

    /**
     * Created before anything else because callApiProfile, reached at the end of this method,
     * shows it straight away.
     */
    private void initView() {
        dialogLoader = new DialogLoader(this);
        // From KitKat upward the status bar is made translucent so the layout can draw beneath it;
        // on older devices the flag is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        profile = findViewById(R.id.profile);
        arrowBack = findViewById(R.id.arrow_back);
        textProfile = findViewById(R.id.text_profile);
        editProfile = findViewById(R.id.edit_profile);
        logoutProfile = findViewById(R.id.logout_profile);
        profileImage = findViewById(R.id.profile_image);
        nameTv = findViewById(R.id.name_tv);
        emailTv = findViewById(R.id.email_tv);
        mobileTv = findViewById(R.id.mobile_tv);
        profileDetailsTv = findViewById(R.id.profile_details_tv);
        ratesRr = findViewById(R.id.rates_rr);
        phoneRates = findViewById(R.id.phone_rates);
        chatRates = findViewById(R.id.chat_rates);
        tv_call = findViewById(R.id.tv_call);
        tv_chat = findViewById(R.id.tv_chat);
        tv_report = findViewById(R.id.tv_report);
        tv_video = findViewById(R.id.tv_video);
        tv_ask = findViewById(R.id.tv_ask);
        viewRates = findViewById(R.id.view_rates);
        rrPersonal = findViewById(R.id.rr_personal);
        tv_name = findViewById(R.id.tv_name);
        civ = findViewById(R.id.civ);
        rating_bar1 = findViewById(R.id.rating_bar1);
        tv_msg_review = findViewById(R.id.tv_rating_review);
        tv_date = findViewById(R.id.tv_date);
        personalTv = findViewById(R.id.personal_tv);
        ll1 = findViewById(R.id.ll1);
        dobTv = findViewById(R.id.dob_tv);
        dob = findViewById(R.id.dob);
        expTv = findViewById(R.id.exp_tv);
        experi = findViewById(R.id.experi);
        ll2 = findViewById(R.id.ll_2);
        languageTv = findViewById(R.id.language_tv);
        language = findViewById(R.id.language);
        panTv = findViewById(R.id.pan_tv);
        pan = findViewById(R.id.pan);
        ll3 = findViewById(R.id.ll_3);
        addressTv = findViewById(R.id.address_tv);
        address = findViewById(R.id.address);
        rrRatingReviews = findViewById(R.id.rr_rating_reviews);
        ratingTv = findViewById(R.id.rating_tv);
        viewAllRating = findViewById(R.id.view_all_rating);

        arrowBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request is only sent when a connection is reported; otherwise a snackbar on
        // root_profile is shown and the fields keep their layout defaults.
        if (Configuration.isInternetConnection(this)) {
            callApiProfile();
        } else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_profile), this);
        }
    }

    /**
     * Must run after initView, because editProfile and logoutProfile are only assigned there;
     * called earlier, setOnClickListener would be invoked on null.
     */
    public void clickEvent() {
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the changed profile appears because onResume reloads
                // it when this screen returns to the front.
                Intent i = new Intent(ProfileActivity.this, EditProfileActivity.class);
                startActivity(i);
            }
        });
        logoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so its listeners always capture the dialog
                // currently shown; the layout is inflated with no parent because the dialog
                // becomes its container.
                final Dialog dialog = new Dialog(ProfileActivity.this);
                final View dialogview = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.logout_popup, null);
                dialog.setContentView(dialogview);
                dialog.setCancelable(true);
                TextView txt_Cancel = dialogview.findViewById(R.id.txt_log_out_no);
                TextView txt_logout = dialogview.findViewById(R.id.txt_logout_yse);

                txt_logout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLoader.showProgressDialog();
                        // The user id is read at tap time and defaults to an empty string when
                        // nothing is stored.
                        RestClient.getInst().Astrologer_logoutBean(new SharedPreference(ProfileActivity.this).getString("userID", "")).enqueue(new HttpCallback<List<Astrologer_logoutBean>>() {
                            @Override
                            public void onSuccess(Call<List<Astrologer_logoutBean>> call, Response<List<Astrologer_logoutBean>> response) {
                                // Only the first element of the returned list is inspected, and
                                // its result is compared with "success" ignoring case.
                                if (response.body().get(0).getResult().equalsIgnoreCase("success")) {
                                    //videoCall
                                    callApiOnlineStatus("0", "offline", "video");
                                    //callCall
                                    callApiOnlineStatus("0", "offline", "call");
                                    //chatCall
                                    callApiOnlineStatus("0", "offline", "chat");


                                    dialogLoader.hideProgressDialog();
                                    Toast.makeText(ProfileActivity.this, response.body().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                    // Logging out blanks each key by writing an empty string
                                    // rather than removing it, and sets "session" to false.
                                    new SharedPreference(ProfileActivity.this).putString("userID", "");
                                    new SharedPreference(ProfileActivity.this).putString("email", "");
                                    new SharedPreference(ProfileActivity.this).putString("name", "");
                                    new SharedPreference(ProfileActivity.this).putString("image", "");
                                    new SharedPreference(ProfileActivity.this).putString("fcm_token", "");
                                    new SharedPreference(ProfileActivity.this).putBoolean("session", false);
                                    dialog.dismiss();
                                    // finishAffinity after starting LoginActivity closes this
                                    // activity and the ones beneath it in the task, so Back from
                                    // login cannot return to the profile.
                                    startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
                                    finishAffinity();
                                } else {
                                    // On a non-success result the loader is hidden, but the
                                    // confirmation dialog stays open and no message is shown.
                                    dialogLoader.hideProgressDialog();
                                }
                            }

                            @Override
                            public void onError(Call<List<Astrologer_logoutBean>> call, Throwable t) {
                                dialogLoader.hideProgressDialog();
                                // A network or parsing failure leaves both the dialog and the
                                // stored session values untouched.
                                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
                            }
                        });
                    }
                });

                txt_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The transparent window background lets the popup layout's own background show
                // instead of the default dialog frame; it is set before show().
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
            }
        });
    }

    /**
     * Shows the loader and leaves hiding it to setData on a reply or to onError on failure, so
     * each call must end in one of those two paths.
     */
    private void callApiProfile() {
        dialogLoader.showProgressDialog();
        RestClient.getInst().Astrologer_profileBean(new SharedPreference(this).getString("userID", "")).enqueue(new HttpCallback<Astrologer_profileBean>() {
            @Override
            public void onSuccess(Call<Astrologer_profileBean> call, Response<Astrologer_profileBean> response) {
                setData(response.body());
            }

            @Override
            public void onError(Call<Astrologer_profileBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_profile));
            }
        });
    }

    /**
     * Fills every profile field from getAstrologer_detail() only when the result is "success",
     * ignoring case; any other result just hides the loader.
     */
    private void setData(final Astrologer_profileBean astrologer_profileBean) {
        if (astrologer_profileBean.getResult().equalsIgnoreCase("success")) {
            dialogLoader.hideProgressDialog();
            Glide.with(ProfileActivity.this).load(astrologer_profileBean.getAstrologer_detail().getProfile()).into(profileImage);
            nameTv.setText(astrologer_profileBean.getAstrologer_detail().getReal_name());
            mobileTv.setText(astrologer_profileBean.getAstrologer_detail().getContact_no());
            emailTv.setText(astrologer_profileBean.getAstrologer_detail().getEmail());
            profileDetailsTv.setText(astrologer_profileBean.getAstrologer_detail().getShort_bio());
            // Each rate is wrapped in the same currency and per-minute text, so a call rate of
            // "10" shows as "₹ 10 / min"; the report and ask rates get the same per-minute suffix.
            tv_call.setText("₹ " + astrologer_profileBean.getAstrologer_detail().getCall_rate() + " / min");
            tv_chat.setText("₹ " + astrologer_profileBean.getAstrologer_detail().getChat_rate() + " / min");
            tv_report.setText("₹ " + astrologer_profileBean.getAstrologer_detail().getReport_rate() + " / min");
            tv_video.setText("₹ " + astrologer_profileBean.getAstrologer_detail().getVideo_rate() + " / min");
            tv_ask.setText("₹ " + astrologer_profileBean.getAstrologer_detail().getAsk_rate() + " / min");
            dob.setText(astrologer_profileBean.getAstrologer_detail().getDob());
            // The experience value is shown with a fixed suffix, for example "5" becomes "5 Year".
            experi.setText(astrologer_profileBean.getAstrologer_detail().getExperience() + " Year");
            language.setText(astrologer_profileBean.getAstrologer_detail().getLanguage());
            pan.setText(astrologer_profileBean.getAstrologer_detail().getPan_card());
            address.setText(astrologer_profileBean.getAstrologer_detail().getAddress());
            // Only the first review is shown inline; with an empty list the whole rating block,
            // including the view-all link, is hidden.
            if (astrologer_profileBean.getAstrologer_detail().getReview().size() > 0) {
                ratingTv.setVisibility(View.VISIBLE);
                viewAllRating.setVisibility(View.VISIBLE);
                civ.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.VISIBLE);
                tv_msg_review.setVisibility(View.VISIBLE);
                rating_bar1.setVisibility(View.VISIBLE);
                tv_name.setText(astrologer_profileBean.getAstrologer_detail().getReview().get(0).getReviewer_name());
                Glide.with(ProfileActivity.this).load(astrologer_profileBean.getAstrologer_detail().getReview().get(0).getReviewer_image()).into(civ);
                tv_msg_review.setText(astrologer_profileBean.getAstrologer_detail().getReview().get(0).getReview_comment());
                // The rating arrives as a string and must parse as a float, so "4.5" fills four
                // and a half stars; a non-numeric value makes parseFloat throw
                // NumberFormatException.
                rating_bar1.setRating(Float.parseFloat(astrologer_profileBean.getAstrologer_detail().getReview().get(0).getReview_rating()));
            } else {
                ratingTv.setVisibility(View.GONE);
                viewAllRating.setVisibility(View.GONE);
                civ.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
                tv_msg_review.setVisibility(View.GONE);
                rating_bar1.setVisibility(View.GONE);
            }
            // The listener is attached even when there are no reviews, but the link is hidden in
            // that case, so it can only be tapped when at least one review exists.
            viewAllRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProfileActivity.this, ShowAllReviewActivity.class);
                    // The review list goes into the extra as a Serializable; the cast succeeds
                    // only if the list object returned by the model implements Serializable.
                    intent.putExtra("list", (Serializable) astrologer_profileBean.getAstrologer_detail().getReview());
                    startActivity(intent);
                }
            });
        } else {
            // The previous field contents stay on screen, so a failed refresh in onResume keeps
            // showing the last loaded profile.
            dialogLoader.hideProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here brings in changes saved in EditProfileActivity whenever this screen comes
        // back to the front.
        if (Configuration.isInternetConnection(this)) {
            callApiProfile();
        } else {
            SnackBar.showSnakbarTypeThree(findViewById(R.id.root_profile), this);
        }
    }

    /**
     * Sends one online-status update for a single channel type; the logout flow calls it once each
     * for "video", "call" and "chat" with status "0".
     */
    private void callApiOnlineStatus(String onlineStatus, final String toastMsg, String type) {
        RestClient.getInst().Update_astrologer_statusBean(new SharedPreference(this).getString("userID", ""), onlineStatus, type).enqueue(new HttpCallback<List<Update_astrologer_statusBean>>() {
            @Override
            public void onSuccess(Call<List<Update_astrologer_statusBean>> call, Response<List<Update_astrologer_statusBean>> response) {
                if (response.body().get(0).getResult().equalsIgnoreCase("success")) {}
            }

            @Override
            public void onError(Call<List<Update_astrologer_statusBean>> call, Throwable t) {
                // Failures are reported on the view with id cons rather than on root_profile,
                // unlike the other error paths here.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.cons));
            }
        });
    }
}
