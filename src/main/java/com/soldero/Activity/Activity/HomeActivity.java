/*
 * Home screen for a logged-in astrologer. On creation it records the session, checks the overlay
 * permission, wires the dashboard tiles to their history screens, starts the banner slider, shows
 * a welcome notice and asks the server whether a newer app version exists. The wallet request
 * fills in the balance, the notification count and three availability fields (call, chat, video).
 * It runs in onCreate and again in every onResume. OpenStatusAlert reads those fields to draw its
 * toggles, and callApiOnlineStatus sends each toggle to the server, updating the matching field
 * only when the server reports success. All requests are asynchronous: wallet and status failures
 * show a snackbar, while version-check failures are ignored.
 */
package com.soldero.Activity.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.soldero.Activity.Adapter.SliderAdapterExample;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_walletBean;
import com.soldero.Activity.webservice.Model.Check_versionBean;
import com.soldero.Activity.webservice.Model.Update_astrologer_statusBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    private ConstraintLayout toolbar;
    private CircleImageView profileImg;
    private TextView tvProfileName;
    private ImageView walletImg;
    private ViewPager homeBanner;
    private ImageView notificationImg;
    private ImageView activeImg;
    private ImageView inactiveImg;
    private LinearLayout llCallVideo;
    private ImageView callRequestImg;
    private TextView callRequestTv;
    private LinearLayout llChatHistory;
    private ImageView chatHistoryImg;
    private TextView chatHistoryTv;
    private LinearLayout llReportHistory;
    private ImageView reportImg;
    private TextView reportTv;
    private LinearLayout llQuestionHistory;
    private ImageView questionImg;
    private TextView questionTv;
    private LinearLayout llCallHistory;
    private ImageView callHistoryImg;
    private TextView callHistoryTv;
    private LinearLayout llTransactionHistory;
    private ImageView transactionImg;
    private TextView transactionTv;
    private TextView tvWallet;
    private TextView tv_count;
    RelativeLayout rl;

    SliderView sliderView;
    SliderAdapterExample sliderAdapterExample;

    /**
     * Drawable ids handed to the slider adapter in initView, in this order.
     */
    int[] images = {
            R.drawable.banner_a,
            R.drawable.banner_b,
            R.drawable.banner_c,
    };
    /**
     * Availability per channel as last reported by the wallet response or set after a successful
     * status change: 1 means online, 0 offline, and -1 means no wallet response has arrived yet,
     * in which case OpenStatusAlert falls back to the intent extras for call and chat.
     */
    int IsCall_online = -1;
    int IsChat_online = -1;
    int IsVideoCall_online = -1;

    String versionName = "";
    /**
     * Installed build's version code, read from PackageInfo in initView and compared with the
     * server's current and mandatory codes; it stays -1 if the package lookup throws, so any
     * server code of 0 or more counts as newer.
     */
    int versionCode = -1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Sets the session flag in shared preferences each time this screen is created.
        new SharedPreference(this).putBoolean("session",true);
        // checkDrawOverlayPermission returns false while it sends the user to the overlay settings
        // screen; onActivityResult repeats the startService call once the permission is granted.
        if(checkDrawOverlayPermission()){
            Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
            startService(intent);
        }

        // initView runs before getWallet so that tvWallet and tv_count, which the wallet callback
        // writes into, are already assigned.
        initView();
        getWallet();
    }



    private void initView() {
        // Only enqueues the version check; the callback compares against versionCode, which is
        // read from PackageInfo further down in this method.
        VersionUpdate();

        // The translucent status bar flag exists from KitKat on; on older versions the flag is
        // cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The welcome dialog appears on every creation, including when a configuration change
        // recreates the activity.
        OpenPopup();
        sliderView = findViewById(R.id.imageSlider);
        toolbar = findViewById(R.id.toolbar);
        profileImg = findViewById(R.id.profile_img);
        tvProfileName = findViewById(R.id.tv_profile_name);
        walletImg = findViewById(R.id.wallet_img);
        tvWallet = findViewById(R.id.tv_wallet);
        notificationImg = findViewById(R.id.notification_img);
        activeImg = findViewById(R.id.active_img);
        inactiveImg = findViewById(R.id.inactive_img);
        llCallVideo = findViewById(R.id.ll_call_video);
        callRequestImg = findViewById(R.id.call_request_img);
        callRequestTv = findViewById(R.id.call_request_tv);
        llChatHistory = findViewById(R.id.ll_chat_history);
        chatHistoryImg = findViewById(R.id.chat_history_img);
        chatHistoryTv = findViewById(R.id.chat_history_tv);
        llReportHistory = findViewById(R.id.ll_report_history);
        reportImg = findViewById(R.id.report_img);
        reportTv = findViewById(R.id.report_tv);
        llQuestionHistory = findViewById(R.id.ll_question_history);
        questionImg = findViewById(R.id.question_img);
        questionTv = findViewById(R.id.question_tv);
        llCallHistory = findViewById(R.id.ll_call_history);
        callHistoryImg = findViewById(R.id.call_history_img);
        callHistoryTv = findViewById(R.id.call_history_tv);
        llTransactionHistory = findViewById(R.id.ll_transaction_history);
        transactionImg = findViewById(R.id.transaction_img);
        transactionTv = findViewById(R.id.transaction_tv);
        tv_count = findViewById(R.id.tv_count);
         rl = findViewById(R.id.rl);

        try {
            PackageInfo packageInfo = HomeActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An online_status extra of 3 shows the busy notice at once; the same extra equal to 1
        // later serves as the call toggle's starting state in OpenStatusAlert.
        if(getIntent().getIntExtra("online_status",0) == 3){
            OpenUserReject("User is currently busy.");
        }

        // Only the active icon opens the status dialog; inactiveImg gets no listener here.
        activeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenStatusAlert();
            }
        });

        // The rl container opens the notification list.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,NotificationActivity.class);
                startActivity(intent);
            }
        });

        llChatHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,ChatHistoryActivity.class);
                startActivity(intent);
            }
        });
        llQuestionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,AskQuestionActivity.class);
                startActivity(intent);
            }
        });
        llCallHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only tile that adds FLAG_ACTIVITY_NEW_TASK and passes extras: fixed
                // strings for channel_id, name, userID and image, and from_page 0.
                Intent intent = new Intent(HomeActivity.this, CallHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("channel_id", "channelId");
                intent.putExtra("name", "userName");
                intent.putExtra("userID", "userId");
                intent.putExtra("image", "image");
                intent.putExtra("from_page", 0);
                startActivity(intent);
            }
        });
        llReportHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,ReportHistoryActivity.class);
                startActivity(intent);
            }
        });
        llTransactionHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,TrasnactionActivity.class);
                startActivity(intent);
            }
        });
        llCallVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,VideoCallHistoryActivity.class);
                startActivity(intent);
            }
        });

        profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);

            }
        });

        // The slider moves back and forth through the banners every 4 seconds with a worm-style
        // indicator, and startAutoCycle starts it immediately without waiting for user input.
        sliderAdapterExample = new SliderAdapterExample(this,images);
        sliderView.setSliderAdapter(sliderAdapterExample);
        sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.DKGRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView.startAutoCycle();

    }

    // welcome notice shown when the home screen opens
    private void OpenPopup() {
        // Not cancelable, so back presses and outside taps leave it open; only the OK button
        // closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // Reuses the end-call popup layout and its tv_user_not_avaliable text view for the welcome
        // text; OpenUserReject uses the same layout.
        View view = LayoutInflater.from(this).inflate(R.layout.endcallpopup_layout, null, false);
        builder.setView(view);
        TextView tv_userNotAvailable = view.findViewById(R.id.tv_user_not_avaliable);
        Button btn_ok = view.findViewById(R.id.btn_ok);

        final android.app.AlertDialog alert = builder.create();

        String msg = "Dear Astrologer, \nWelcome to online Astro Talk. Your Action on this App is under Surveillance.";
        tv_userNotAvailable.setText(msg);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });

        alert.show();
    }

    private void getWallet() {
        // Identifies the astrologer by the userID kept in shared preferences.
        Call<Astrologer_walletBean> call = RestClient.getInst().Astrologer_WalletBean(new SharedPreference(this).getString("userID", ""));
        call.enqueue(new HttpCallback<Astrologer_walletBean>() {
            @Override
            public void onSuccess(Call<Astrologer_walletBean> call, Response<Astrologer_walletBean> response) {
                // Only a "success" result, in any letter case, updates the screen; otherwise the
                // previous balance and availability stay. The server sends the flags as strings,
                // parsed here into the int fields, e.g. "1" becomes 1 (online).
                if (response.body().getResult().equalsIgnoreCase("success")){
                    tvWallet.setText(response.body().getMy_wallet());
                    IsCall_online = Integer.parseInt(response.body().getIs_online());
                    IsChat_online = Integer.parseInt(response.body().getIs_Chat_Online());
                    IsVideoCall_online = Integer.parseInt(response.body().getIs_video_online());
                    tv_count.setText(response.body().getNotify_count());
                }
            }

            @Override
            public void onError(Call<Astrologer_walletBean> call, Throwable t) {
                // Network failures show the generic snackbar anchored to the cons view and leave
                // every field unchanged.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.cons));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar from the image URL in shared preferences on every resume, so a
        // picture saved elsewhere shows on return; getWallet likewise refreshes the balance,
        // notification count and availability.
        Glide.with(this).load(new SharedPreference(this).getString("image", "")).into(profileImg);
        getWallet();

    }

    public void OpenStatusAlert() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Status");

        View view = LayoutInflater.from(this).inflate(R.layout.alert_layout3, null, false);
        builder.setView(view);

        ImageView activechat_img = view.findViewById(R.id.activechat_img);
        ImageView inactivechat_img = view.findViewById(R.id.inactivechat_img);
        ImageView activevideocall_img = view.findViewById(R.id.activevideocall_img);
        ImageView inactivevideocall_img = view.findViewById(R.id.inactivevideocall_img);
        ImageView activecall_img = view.findViewById(R.id.activecall_img);
        ImageView inactivecall_img = view.findViewById(R.id.inactivecall_img);
        TextView tv_ok = view.findViewById(R.id.tv_ok);

        final android.app.AlertDialog alert = builder.create();

        // Intent extras give the starting state for call and chat, and the field checks below
        // override them whenever the wallet response has set 0 or 1. For example, with
        // online_status 1 but IsCall_online 0, the inactive call icon ends up visible. Video has
        // no extra, so its icons keep their layout visibility until IsVideoCall_online is 0 or 1.
        if (getIntent().getIntExtra("online_status", 0) == 1) {
            activecall_img.setVisibility(View.VISIBLE);
            inactivecall_img.setVisibility(View.GONE);
        } else {
            inactivecall_img.setVisibility(View.VISIBLE);
            activecall_img.setVisibility(View.GONE);
        }
        if (getIntent().getIntExtra("chatonline_status", 0) == 1) {
            activechat_img.setVisibility(View.VISIBLE);
            inactivechat_img.setVisibility(View.GONE);
        } else {
            inactivechat_img.setVisibility(View.VISIBLE);
            activechat_img.setVisibility(View.GONE);
        }
        if (IsCall_online == 0) {
            inactivecall_img.setVisibility(View.VISIBLE);
            activecall_img.setVisibility(View.GONE);
        } else if (IsCall_online == 1) {
            activecall_img.setVisibility(View.VISIBLE);
            inactivecall_img.setVisibility(View.GONE);
        }
        if (IsChat_online == 0) {
            inactivechat_img.setVisibility(View.VISIBLE);
            activechat_img.setVisibility(View.GONE);
        } else if (IsChat_online == 1) {
            activechat_img.setVisibility(View.VISIBLE);
            inactivechat_img.setVisibility(View.GONE);
        }
        if (IsVideoCall_online == 0) {
            inactivevideocall_img.setVisibility(View.VISIBLE);
            activevideocall_img.setVisibility(View.GONE);
        } else if (IsVideoCall_online == 1) {
            activevideocall_img.setVisibility(View.VISIBLE);
            inactivevideocall_img.setVisibility(View.GONE);
        }

        // Each tap swaps the icons at once and then sends the request. The matching field changes
        // only on a successful reply, so after a failure the next dialog shows the earlier state
        // again.
        activecall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inactivecall_img.setVisibility(View.VISIBLE);
                activecall_img.setVisibility(View.GONE);
                callApiOnlineStatus("0", "offline", "call");
            }
        });
        inactivecall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activecall_img.setVisibility(View.VISIBLE);
                inactivecall_img.setVisibility(View.GONE);
                callApiOnlineStatus("1", "online", "call");

            }
        });
        activechat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inactivechat_img.setVisibility(View.VISIBLE);
                activechat_img.setVisibility(View.GONE);
                callApiOnlineStatus("0", "offline", "chat");
            }
        });
        inactivechat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activechat_img.setVisibility(View.VISIBLE);
                inactivechat_img.setVisibility(View.GONE);
                callApiOnlineStatus("1", "online", "chat");
            }
        });
        activevideocall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inactivevideocall_img.setVisibility(View.VISIBLE);
                activevideocall_img.setVisibility(View.GONE);
                callApiOnlineStatus("0", "offline", "video");
            }
        });
        inactivevideocall_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activevideocall_img.setVisibility(View.VISIBLE);
                inactivevideocall_img.setVisibility(View.GONE);
                callApiOnlineStatus("1", "online", "video");
            }
        });
        // tv_ok only closes the dialog; each status change was already sent when its icon was
        // tapped.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });


        alert.show();
    }

    /**
     * is_online is "1" or "0"; msg only feeds the toast text; type is "call", "chat" or "video"
     * and picks the field to update. Only the first element of the returned list is checked.
     */
    private void callApiOnlineStatus(String is_online, String msg, final String type) {
        Call<List<Update_astrologer_statusBean>> call = RestClient.getInst().Update_astrologer_statusBean(new SharedPreference(this).getString("userID", ""), is_online, type);
        call.enqueue(new HttpCallback<List<Update_astrologer_statusBean>>() {
            @Override
            public void onSuccess(Call<List<Update_astrologer_statusBean>> call, Response<List<Update_astrologer_statusBean>> response) {
                if (response.body().get(0).getResult().equalsIgnoreCase("success")) {
                    Toast.makeText(HomeActivity.this, "You are " + msg + " now", Toast.LENGTH_LONG).show();

                    // A type other than the three handled here leaves all three fields untouched.
                    if (type.equalsIgnoreCase("call")) {
                        if (is_online.equalsIgnoreCase("1"))
                            IsCall_online = 1;
                        else
                            IsCall_online = 0;

                    } else if (type.equalsIgnoreCase("chat")) {
                        if (is_online.equalsIgnoreCase("1"))
                            IsChat_online = 1;
                        else
                            IsChat_online = 0;

                    } else if (type.equalsIgnoreCase("video")) {
                        if (is_online.equalsIgnoreCase("1"))
                            IsVideoCall_online = 1;
                        else
                            IsVideoCall_online = 0;

                    }
                }
            }

            @Override
            public void onError(Call<List<Update_astrologer_statusBean>> call, Throwable t) {
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.cons));
            }
        });
    }

    public void VersionUpdate() {
        Call<List<Check_versionBean>> call = RestClient.getInst().Check_versionBean();
        call.enqueue(new HttpCallback<List<Check_versionBean>>() {
            @Override
            public void onSuccess(Call<List<Check_versionBean>> call, Response<List<Check_versionBean>> response) {
                if (response.body().get(0).getResult().equalsIgnoreCase("success")) {

                    // Example: server current code 12 and installed versionCode 10 gives the
                    // popup. If the mandatory code 11 also exceeds 10, the dismiss option is
                    // hidden, and since the popup is not cancelable only the store link remains.
                    // With a mandatory code of 10, which is not greater, the dismiss option stays.
                    if (Integer.parseInt(response.body().get(0).getVersion().getAndroid_cur_int()) > versionCode) {
                        final Dialog dialog = new Dialog(HomeActivity.this);
                        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.version_popup, null);
                        dialog.setContentView(view);
                        dialog.setCancelable(false);
                        final TextView txt_log_out_no = view.findViewById(R.id.txt_log_out_no);
                        final TextView txt_logout_yse = view.findViewById(R.id.txt_logout_yse);

                        txt_logout_yse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the app's store page through whatever app handles
                                // ACTION_VIEW; the popup is not dismissed and is still there on
                                // return.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.soldero"));
                                startActivity(intent);
                            }
                        });
                        txt_log_out_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        // a mandatory update cannot be skipped
                        if (Integer.parseInt(response.body().get(0).getVersion().getAndroid_man_int()) > versionCode) {
                            txt_log_out_no.setVisibility(View.GONE);

                        }

                        // Removes the default dialog window background so only the inflated layout
                        // is drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }


                }

            }

            // Version-check failures are ignored: no popup and no snackbar.
            @Override
            public void onError(Call<List<Check_versionBean>> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the same layout as the welcome popup, but with an "Update Status" title; setCancelable
     * is not called, so back presses and outside taps also close it.
     */
    public void OpenUserReject(String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Status");

        View view = LayoutInflater.from(this).inflate(R.layout.endcallpopup_layout, null, false);
        builder.setView(view);
        TextView tv_userNotAvailable = view.findViewById(R.id.tv_user_not_avaliable);
        Button btn_ok = view.findViewById(R.id.btn_ok);

        final android.app.AlertDialog alert = builder.create();


        tv_userNotAvailable.setText(msg);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });


        alert.show();
    }

    /**
     * Request code that onActivityResult matches to recognise the return from the overlay settings
     * screen.
     */
    public static final int REQUEST_CODE = 10101;
    public boolean checkDrawOverlayPermission() {
        // only for marshmallow and newer versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // start the settings activity to grant the draw overlay permission
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                // Returns false at once; the user's choice is checked later in onActivityResult.
                startActivityForResult(intent, REQUEST_CODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE) {
            // Checks the grant directly instead of looking at resultCode.
            if (Settings.canDrawOverlays(this)) {
                // do stuff after permission was granted
                Intent intents = new Intent(HomeActivity.this, HomeActivity.class);
                startService(intents);
            }
        }
    }



}
