/*
 * Second step of the astrologer sign-up: it takes the answers from the earlier screen out of
 * intent extras, collects PAN, Aadhaar, a short bio, a cropped profile picture and a cropped
 * id-proof image, and sends everything through RestClient in one sign-up call. onCreate runs
 * initView, setIntentData and clickEvents in that order, so the listeners are attached only after
 * the views are bound. Both image pickers open the same crop activity, so the CAMERA field records
 * which one is open. onActivityResult uses it to fill file1 or file2 and to set the profile_pic or
 * upload_id flag that the submit button checks. A successful response clears the task and opens
 * the login screen.
 */
package com.soldero.Activity.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldero.Activity.Util.Configuration;
import com.soldero.Activity.Util.DialogLoader;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.Util.SnackBar;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Astrologer_signupBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

public class SignUpSecondActivity extends AppCompatActivity {
    private TextView signInText,signYourAccount;
    private ConstraintLayout loginCardCons;
    private Button btnSingInSubmit;
    private EditText editPan,editAadhar,editShortBio;
    private ScrollView rrLogin;
    private LinearLayout llPan,llAadhar,llHighestDegree,llChooseDegree,llProfilePic,llChooseProfile,llShortBio;
    private ImageView panImg,aadharImg,degreeImg,profilePicImg;
    private TextView tvDegree,tvProfile,tvShortBio,tvChooseFile1,tvChooseFile2;
    private View viewPan,viewAadhar,viewDegree,viewProfilePic;
    /**
     * Cropped profile picture chosen through llChooseProfile; it stays null until a crop returns
     * and is passed to the sign-up call as it is.
     */
    File file1=null;
    /**
     * Cropped id-proof image, filled when CAMERA is 3; its picker and label are the views named
     * for the highest degree (llChooseDegree, tvDegree).
     */
    File file2=null;
    /**
     * Yes/No answer from the first step about online portals; submit calls the API only for these
     * two values, compared ignoring case.
     */
    String online_portal;
    String name_of_portals;
    String monthly_earning;
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Five capital letters, four digits, one capital letter: ABCDE1234F matches, but abcde1234f
     * does not, because matches() needs the whole text to fit.
     */
    String PANNUMBER_REGEX ="[A-Z]{5}[0-9]{4}[A-Z]{1}";
    /**
     * Exactly twelve digits in total; the three groups of four add no separators, so 123412341234
     * matches and 1234 1234 1234 does not.
     */
    String AADHAAR_REGEX ="^\\d{4}\\d{4}\\d{4}$";
    String contact_details;
    String display_name;
    String real_name;
    String email_id;
    String alternate_contact_details,dob,gender,consultant_type,skill_id,category_id,language_id,experience,
            present_address,city_id,state_id,country_id,pincode;
    // Which picker started the crop: 1 = profile picture, 3 = id proof
    int CAMERA=2;
    /**
     * Set only after a crop returns a file that exists; submit stops with a toast while it is
     * false.
     */
    boolean profile_pic=false;
    /**
     * Same rule for the id-proof image in file2.
     */
    boolean upload_id=false;
    DialogLoader dialogLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_second);

        initView();
        setIntentData();
        // clickEvents needs the views bound by initView, so it must run after initView.
        clickEvents();

    }

    private void initView() {
        dialogLoader = new DialogLoader(SignUpSecondActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        rrLogin=findViewById(R.id.rr_login);
        signInText =findViewById(R.id.sign_in_text);
        signYourAccount=findViewById(R.id.sign_your_account);
        loginCardCons=findViewById(R.id.login_card_cons);
        llPan=findViewById(R.id.ll_pan);
        panImg=findViewById(R.id.pan_img);
        editPan=findViewById(R.id.edit_pan);
        viewPan=findViewById(R.id.view_pan);

        llAadhar=findViewById(R.id.ll_aadhar);
        aadharImg=findViewById(R.id.aadhar_img);
        editAadhar=findViewById(R.id.edit_aadhar);
        viewAadhar=findViewById(R.id.view_aadhar);

        llHighestDegree=findViewById(R.id.ll_highest_degree);
        degreeImg=findViewById(R.id.degree_img);
        tvDegree=findViewById(R.id.tv_degree);
        llChooseDegree=findViewById(R.id.ll_choose_degree);
        tvChooseFile1=findViewById(R.id.tv_choose_file1);
        viewDegree=findViewById(R.id.view_degree);

        llProfilePic=findViewById(R.id.ll_profile_pic);
        profilePicImg=findViewById(R.id.profile_pic_img);
        tvProfile=findViewById(R.id.tv_profile);
        llChooseProfile=findViewById(R.id.ll_choose_profile);
        tvChooseFile2=findViewById(R.id.tv_choose_file2);
        viewProfilePic=findViewById(R.id.view_profile_pic);

        tvShortBio=findViewById(R.id.tv_short_bio);
        llShortBio=findViewById(R.id.ll_short_bio);
        editShortBio=findViewById(R.id.edit_short_bio);

        btnSingInSubmit=findViewById(R.id.btnSingInSubmit);
    }

    private void setIntentData() {
        // Keys end in 1 and must match what the first sign-up step puts into the intent; a missing
        // extra leaves its field null, and a null online_portal would throw when submit compares
        // it.
        display_name=getIntent().getStringExtra("displayName1");
        real_name=getIntent().getStringExtra("realName1");
        email_id=getIntent().getStringExtra("email1");
        contact_details=getIntent().getStringExtra("mobileCompulsory1");
        alternate_contact_details=getIntent().getStringExtra("mobile1");
        online_portal=getIntent().getStringExtra("radio_btn_name1");
        name_of_portals=getIntent().getStringExtra("nameOfportals1");
        monthly_earning=getIntent().getStringExtra("earningMonthly1");
        dob= getIntent().getStringExtra("dob");
        gender=getIntent().getStringExtra("radio_btn_name_gender1");
        consultant_type=getIntent().getStringExtra("consultantType1");
        skill_id=getIntent().getStringExtra("skill_id1");
        category_id=getIntent().getStringExtra("category_id1");
        language_id=getIntent().getStringExtra("language_id1");
        experience=getIntent().getStringExtra("experience1");
        present_address= getIntent().getStringExtra("presentAddress1");
        state_id= getIntent().getStringExtra("state_id1");
        city_id=getIntent().getStringExtra("city_id1");
        pincode= getIntent().getStringExtra("pincode1");
    }

    private void clickEvents() {
        llChooseProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the profile-picture slot before the cropper opens; both crops return with
                // the library's shared request code, so this value is the only way to tell the two
                // pickers apart.
                CAMERA=1;
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(SignUpSecondActivity.this);
            }
        });
        llChooseDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cropper, but the result goes to file2 and the id-proof flag.
                CAMERA=3;
                CropImage.activity(null)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(SignUpSecondActivity.this);
            }
        });
        btnSingInSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: form fields, network, profile
                // picture, then id proof. With "Yes" the portal names from step one are sent, with
                // "No" the literal "No" is sent, and any other answer sends nothing.
                if (isValidate()) {
                    if (Configuration.isInternetConnection(SignUpSecondActivity.this)) {
                        if (profile_pic) {
                            if (upload_id) {
                                if (online_portal.equalsIgnoreCase("Yes")) {
                                    callApi(name_of_portals);
                                } else if (online_portal.equalsIgnoreCase("No")) {
                                    callApi("No");
                                }
                            } else {
                                Toast.makeText(SignUpSecondActivity.this, "Please Upload your id proof", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(SignUpSecondActivity.this, "Please select a Profile picture", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {

                        SnackBar.showSnakbarTypeThree(findViewById(R.id.root_signup), SignUpSecondActivity.this);
                        return;
                    }
                }
            }
        });
    }

    private boolean isValidate() {
        // Both matchers are built up front, but PAN and Aadhaar are optional: an empty field skips
        // its check, while a field with text must match in full.
        Pattern panPattern=Pattern.compile(PANNUMBER_REGEX);
        Pattern aadharPattern=Pattern.compile(AADHAAR_REGEX);
        Matcher panMatcher = panPattern.matcher(editPan.getText().toString());
        Matcher aadharMatch=aadharPattern.matcher(editAadhar.getText().toString());

        if (!editPan.getText().toString().isEmpty()) {
            if (!panMatcher.matches())
            {
                editPan.setError("Please fill valid PAN no.");
                editPan.requestFocus();
                return false;
            }
        }
        if(!editAadhar.getText().toString().isEmpty()) {
            // Short input gets its own message first: "12345678901" (11 characters) fails here,
            // while "1234567890123" or "12345678901a" pass the length test and are caught by the
            // pattern.
            if (editAadhar.getText().toString().length()<12) {
                editAadhar.setError("Aadhaar No. should be 12 digit");
                editAadhar.requestFocus();
                return false;
            }
            else if (!aadharMatch.matches())
            {
                editAadhar.setError("Please fill valid Aadhaar No.");
                editAadhar.requestFocus();
                return false;
            }
        }
        // The bio counts only after trimming, so a field of spaces fails; runOnUiThread runs the
        // error at once when called on the main thread, and false is returned in either case.
        if(TextUtils.isEmpty(editShortBio.getText().toString().trim())){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editShortBio.setError("Please enter your short bio");
                    editShortBio.requestFocus();
                }
            });
            return false;
        }

        return true;
        }

    private void callApi(String online_portal) {
        // The loader stays on screen until one of the two callback paths hides it.
        dialogLoader.showProgressDialog();
        // The device id is the ANDROID_ID from secure settings, and the FCM token is whatever was
        // saved under fcm_token, or an empty string if nothing was saved.
        String  deviceId=android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
        String fcm_token=new SharedPreference(SignUpSecondActivity.this).getString("fcm_token", "");
        // Arguments are positional and must follow RestClient's order: the step-one values from
        // the intent, the portal value passed in (not the field of the same name), the country
        // fixed to India, the trimmed PAN, bio and Aadhaar text, the device details, the platform
        // name, and the two cropped files.
        Call<Astrologer_signupBean> astrologerSignupBean = RestClient.getInst().Astrologer_signupBean(display_name, real_name, email_id, contact_details,
                alternate_contact_details, online_portal, dob, gender, "consultant_type", skill_id, category_id,
                language_id,experience,present_address,city_id,state_id, "India", pincode, editPan.getText().toString().trim(), "df", monthly_earning,
                editShortBio.getText().toString().trim(),"dd",editAadhar.getText().toString().trim(),deviceId
                ,fcm_token,"android",file1,file2);

        astrologerSignupBean.enqueue(new HttpCallback<Astrologer_signupBean>() {
            @Override
            public void onSuccess(Call<Astrologer_signupBean> call, Response<Astrologer_signupBean> response) {
                // Only a result of "success", in any case, moves on; any other result keeps the
                // user here and shows the server's message.
                if (response.body().getResult().equalsIgnoreCase("success")) {
                    dialogLoader.hideProgressDialog();
                    SignUpSecondActivity.this.startActivity(new Intent(SignUpSecondActivity.this, LoginActivity.class));
                    // finishAffinity closes this screen and the earlier sign-up screens in the
                    // task, so pressing back on login does not return to the form.
                    SignUpSecondActivity.this.finishAffinity();
                    Toast.makeText(SignUpSecondActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    dialogLoader.hideProgressDialog();
                    Toast.makeText(SignUpSecondActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Call<Astrologer_signupBean> call, Throwable t) {
                dialogLoader.hideProgressDialog();
                // A failed call only shows a snackbar; the entered text and chosen files stay as
                // they were, so submit can be pressed again.
                SnackBar.showSnakbarTypeTwo(findViewById(R.id.root_signup));
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code alone cannot tell the pickers apart, so CAMERA picks the target slot
        // first; its starting value 2 matches neither branch, so a result that arrives before any
        // picker was used is ignored.
        if(CAMERA==1){
            if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A cancelled or failed crop leaves file1 and the flag unchanged; an OK result
                // whose file does not exist still replaces file1 but does not set the flag or the
                // label.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    file1 = new File(resultUri.getPath());
                    System.out.println(">>>>>" + file1);
                    if (file1.equals(null)) {
                    } else if (!file1.exists()) {
                    } else {
                        profile_pic=true;
                        tvProfile.setText(file1.toString());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }else if(CAMERA==3) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // Same handling for the id proof, writing file2, upload_id and the degree label.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    file2 = new File(resultUri.getPath());
                    if (file2.equals(null)) {
                    } else if (!file2.exists()) {
                    } else {
                        upload_id=true;
                        tvDegree.setText(file2.toString());
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }

        }
    }
}
