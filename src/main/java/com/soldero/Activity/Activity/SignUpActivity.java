/*
 * Collects the first page of a sign-up form, loads lookup lists over the network, checks the
 * entered values and hands them all to SignUpSecondActivity as Intent extras. onCreate inflates
 * the layout, then initView starts the skill, category, language and state requests and binds
 * every view, and clickEvents attaches the pickers. Skills, categories and languages are chosen in
 * multi-select dialogs that flip the isSelected flag on the shared bean lists. The Next handler
 * later reads those flags back into comma-joined id strings. Picking a state on its spinner
 * fetches that state's cities, and the state and city spinners feed the state_id and city_id
 * fields.
 */
package com.soldero.Activity.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldero.Activity.Adapter.AdapterForCity;
import com.soldero.Activity.Adapter.AdapterForStates;
import com.soldero.Activity.Adapter.CategoryAdapter;
import com.soldero.Activity.Adapter.LanguageAdapter;
import com.soldero.Activity.Adapter.SkillAdapter;
import com.soldero.Activity.webservice.HttpCallback;
import com.soldero.Activity.webservice.Model.Get_categoryBean;
import com.soldero.Activity.webservice.Model.Get_citiesBean;
import com.soldero.Activity.webservice.Model.Get_languageBean;
import com.soldero.Activity.webservice.Model.Get_skillBean;
import com.soldero.Activity.webservice.Model.Get_statesBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity is its own spinner listener, and onItemSelected tells the state and city spinners
 * apart by view id.
 */
public class SignUpActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private EditText editDisplay, editReal, editEmail, editMobile, editMobileAlt, editThosePortal, editMonthlyEarn, editAddress, editExperience, editCountry, editPin;
    private ConstraintLayout rrLogin, loginCardCons;
    private TextView signInText, workingOtherPortal, specifyThosePortal, tvGender, tvSkills, tvCategory, tvLanguage, tvDob, tvState, tvCity, signYourAccount;
    private View viewDisplay, viewReal, viewEmail, viewMobile, viewMobileAlt, viewMonthlyEarn, viewDob, viewGender, viewSkills, viewCategory, viewLanguage, viewExperience, viewAddress, viewCountry, viewState, viewCity, viewPin;

    private LinearLayout linearEditDisplay, linearEditReal, linearEditEmail, linearEditMobile, linearEditAltMobile, llEarnMonthly, llDob, llGender, llSkills, llCategory, llLanguage, llExperience, llAddress, llCountry, llPin, llRadio, llThosePortal, llState, llCity;
    private ImageView userImg, realImg, emailImg, mobileImg, altMobileImg, dobImg, genderImg, skillsImg, categoryImg, languageImg, experienceImg, addressImg, earnMonthImg, dobArrow, genderArrow, skillsArrow, categoryArrow, languageArrow, stateImg, cityImg;
    private RadioGroup radioGroup;
    /**
     * Filled in initView from whichever work-portal radio button is checked when the layout first
     * loads.
     */
    RadioButton generatedradioButton;
    private RadioButton rbYes, rbNo;
    /**
     * Receives the chosen date of birth; it is assigned at the end of clickEvents, and the
     * date-row click reads it only when tapped.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private Button btnNext;
    Button btn_next;
    /**
     * Date of birth as "d-MM-yyyy", built in onDateSet; it stays null until a date is picked, and
     * isValidate rejects the form while it is null.
     */
    String date;
    Spinner sp_state, sp_city;
    /**
     * Scratch buffers of selected ids. They are cleared in onResume and again at the start of each
     * Next tap before being rebuilt from the bean lists.
     */
    ArrayList<String> s_skill = new ArrayList<>();
    ArrayList<String> s_category = new ArrayList<>();
    ArrayList<String> s_language = new ArrayList<>();

    EditText sp_skill,sp_category,sp_lang;

    /**
     * These three lists start empty so the dialogs and the Next handler can iterate them before
     * the responses arrive; each successful response replaces the list wholesale.
     */
    List<Get_skillBean.SkillBean> skillBeanList = new ArrayList<>();
    /**
     * Null until the matching response arrives; index 0 holds the "Choose state"/"Choose city"
     * placeholder with id "0" inserted on load.
     */
    List<Get_statesBean.StatesBean> statesBeanList;
    List<Get_categoryBean.CategoriesBean> categoriesBeanList = new ArrayList<>();
    List<Get_languageBean.LanguageBean> languageBeanList = new ArrayList<>();
    List<Get_citiesBean.CitiesBean> citiesBeanList;

    /**
     * radio_btn_name defaults to "yes" and is overwritten whenever a work-portal radio button is
     * checked. state_id and city_id follow the spinner selections and are sent onward; the Next
     * handler uses its own local skill, category and language id strings, not these fields.
     */
    String radio_btn_name = "yes",skill_id,category_id,language_id,state_id,city_id;
    RadioGroup radio_group_gender;
    RadioButton generatedradioButtonGender;
    /**
     * Sent as the gender when the gender dialog is never confirmed.
     */
    String radio_btn_name_gender = "Male";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // setContentView must run first because initView looks up every view in the inflated
        // layout.
        initView();
        // Runs after initView because it attaches listeners to views that initView assigns, such
        // as radioGroup and llSkills.
        clickEvents();
    }

    //    initialise
    private void initView() {
        // The requests are enqueued, so their responses are handled after initView returns; by
        // then sp_state, which the states callback fills, has been assigned below.
        callApi();
        // On KitKat and newer the status bar is drawn translucent over the content; older releases
        // have the flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        rrLogin = findViewById(R.id.rr_login);
        signInText = findViewById(R.id.sign_in_text);
        signYourAccount = findViewById(R.id.sign_your_account);
        loginCardCons = findViewById(R.id.login_card_cons);
        linearEditDisplay = findViewById(R.id.linear_edit_display);
        userImg = findViewById(R.id.user_img);
        editDisplay = findViewById(R.id.edit_display);
        viewDisplay = findViewById(R.id.view_display);

        linearEditReal = findViewById(R.id.linear_edit_real);
        realImg = findViewById(R.id.real_img);
        editReal = findViewById(R.id.edit_real);
        viewReal = findViewById(R.id.view_real);

        linearEditEmail = findViewById(R.id.linear_edit_email);
        emailImg = findViewById(R.id.email_img);
        editEmail = findViewById(R.id.edit_email);
        viewEmail = findViewById(R.id.view_email);

        linearEditMobile = findViewById(R.id.linear_edit_mobile);
        mobileImg = findViewById(R.id.mobile_img);
        editMobile = findViewById(R.id.edit_mobile);
        viewMobile = findViewById(R.id.view_mobile);

        linearEditAltMobile = findViewById(R.id.linear_edit_alt_mobile);
        altMobileImg = findViewById(R.id.alt_mobile_img);
        editMobileAlt = findViewById(R.id.edit_mobile_alt);
        viewMobileAlt = findViewById(R.id.view_mobile_alt);

        workingOtherPortal = findViewById(R.id.working_other_portal);
        llRadio = findViewById(R.id.ll_radio);
        radioGroup = findViewById(R.id.radio_group);
        rbYes = findViewById(R.id.rb_yes);
        rbNo = findViewById(R.id.rb_no);

        specifyThosePortal = findViewById(R.id.specify_those_portal);
        llThosePortal = findViewById(R.id.ll_those_portal);
        editThosePortal = findViewById(R.id.edit_those_portal);

        llEarnMonthly = findViewById(R.id.ll_earn_monthly);
        earnMonthImg = findViewById(R.id.earn_month_img);
        editMonthlyEarn = findViewById(R.id.edit_monthly_earn);
        viewMonthlyEarn = findViewById(R.id.view_monthly_earn);

        llDob = findViewById(R.id.ll_dob);
        dobImg = findViewById(R.id.dob_img);
        tvDob = findViewById(R.id.tv_dob);
        dobArrow = findViewById(R.id.dob_arrow);
        viewDob = findViewById(R.id.view_dob);

        llGender = findViewById(R.id.ll_gender);
        genderImg = findViewById(R.id.gender_img);
        tvGender = findViewById(R.id.tv_gender);
        genderArrow = findViewById(R.id.gender_arrow);
        viewGender = findViewById(R.id.view_gender);

        llSkills = findViewById(R.id.ll_skills);
        skillsImg = findViewById(R.id.skills_img);
        tvSkills = findViewById(R.id.tv_skills);
        skillsArrow = findViewById(R.id.skills_arrow);
        viewSkills = findViewById(R.id.view_skills);

        llCategory = findViewById(R.id.ll_category);
        categoryImg = findViewById(R.id.category_img);
        tvCategory = findViewById(R.id.tv_category);
        categoryArrow = findViewById(R.id.category_arrow);
        viewCategory = findViewById(R.id.view_category);

        llLanguage = findViewById(R.id.ll_language);
        languageImg = findViewById(R.id.language_img);
        tvLanguage = findViewById(R.id.tv_language);
        languageArrow = findViewById(R.id.language_arrow);
        viewLanguage = findViewById(R.id.view_language);

        llExperience = findViewById(R.id.ll_experience);
        experienceImg = findViewById(R.id.experience_img);
        editExperience = findViewById(R.id.edit_experience);
        viewExperience = findViewById(R.id.view_experience);

        llAddress = findViewById(R.id.ll_address);
        addressImg = findViewById(R.id.address_img);
        editAddress = findViewById(R.id.edit_address);
        viewAddress = findViewById(R.id.view_address);

        llCountry = findViewById(R.id.ll_country);
        editCountry = findViewById(R.id.edit_country);
        viewCountry = findViewById(R.id.view_country);


        llState = findViewById(R.id.ll_state);
        sp_state = findViewById(R.id.sp_state);
        stateImg = findViewById(R.id.state_img);
        viewState = findViewById(R.id.view_state);


        llCity = findViewById(R.id.ll_city);
        sp_city = findViewById(R.id.sp_city);
        viewCity = findViewById(R.id.view_city);

        llPin = findViewById(R.id.ll_pin);
        editPin = findViewById(R.id.edit_pin);
        viewPin = findViewById(R.id.view_pin);

        btnNext = findViewById(R.id.btnNext);


        // Reads the work-portal choice preset in the layout; -1 means no button is checked, so
        // radio_btn_name keeps its "yes" default until the change listener fires.
        int selectedId = radioGroup.getCheckedRadioButtonId();
        generatedradioButton = findViewById(selectedId);
        if (selectedId == -1) {
            Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
        } else {
            radio_btn_name = generatedradioButton.getText().toString();
            System.out.println("radio_btn_name" + radio_btn_name);
        }

        // Both spinners share this activity as their listener, and onItemSelected dispatches on
        // the parent view's id.
        sp_state.setOnItemSelectedListener(this);
        sp_city.setOnItemSelectedListener(this);

        // Collects every field, turns each lookup list's selected flags into an id string, and
        // opens the second page only if isValidate passes.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = editDisplay.getText().toString().trim();
                String real_name = editReal.getText().toString().trim();
                String email = editEmail.getText().toString().trim();
                String mobile = editMobile.getText().toString().trim();
                String mobile1 = editMobileAlt.getText().toString().trim();

                String thoseportals = editThosePortal.getText().toString().trim();
                String earningMonthly = editMonthlyEarn.getText().toString().trim();
                String experience = editExperience.getText().toString().trim();
                String presentAddress = editAddress.getText().toString().trim();
                String country = editCountry.getText().toString().trim();
                String pincode = editPin.getText().toString().trim();

                // start from empty lists so repeated taps don't duplicate ids
                s_category.clear();
                s_skill.clear();
                s_language.clear();

                // Walks the full category list and keeps the ids whose isSelected flag the
                // category dialog left set.
                for(int i = 0; i<categoriesBeanList.size(); i++) {
                    if(categoriesBeanList.get(i).isSelected()){
                        s_category.add(categoriesBeanList.get(i).getId());
                    }
                }
                // ArrayList.toString gives "[3, 7]"; removing the brackets and spaces gives "3,7".
                // With nothing selected the result is the empty string. These are locals, separate
                // from the fields of the same name.
                String category_id = s_category.toString().replace("[", "").replace("]", "").replace(" ", "");

                for(int i = 0; i<skillBeanList.size(); i++) {
                    if(skillBeanList.get(i).isSelected()){
                        s_skill.add(skillBeanList.get(i).getId());
                    }
                }
                String skill_id = s_skill.toString().replace("[", "").replace("]", "").replace(" ", "");


                for(int i = 0; i<languageBeanList.size(); i++) {
                    if(languageBeanList.get(i).isSelected()){
                        s_language.add(languageBeanList.get(i).getId());
                    }
                }
                String language_id = s_language.toString().replace("[", "").replace("]", "").replace(" ", "");


                // Validation runs after the id strings are built, so a failed check only shows a
                // field error and nothing is started.
                if (isValidate()) {
                    Intent intent = new Intent(SignUpActivity.this, SignUpSecondActivity.class);
                    intent.putExtra("displayName1", name);
                    intent.putExtra("realName1", real_name);
                    intent.putExtra("email1", email);
                    intent.putExtra("mobileCompulsory1", mobile);
                    intent.putExtra("mobile1", mobile1);
                    intent.putExtra("radio_btn_name1", radio_btn_name);
                    intent.putExtra("nameOfportals1", thoseportals);
                    intent.putExtra("earningMonthly1", earningMonthly);
                    // date and radio_btn_name_gender come from the dialogs, and state_id and
                    // city_id come from the spinner callbacks, not from text fields.
                    intent.putExtra("dob", date);
                    intent.putExtra("radio_btn_name_gender1", radio_btn_name_gender);
                    intent.putExtra("country",country);
                    intent.putExtra("skill_id1", skill_id);
                    intent.putExtra("category_id1", category_id);
                    intent.putExtra("language_id1", language_id);
                    intent.putExtra("experience1", experience);
                    intent.putExtra("presentAddress1", presentAddress);
                    intent.putExtra("state_id1", state_id);
                    intent.putExtra("city_id1", city_id);
                    intent.putExtra("pincode1", pincode);

                    // The form stays on the back stack, so returning keeps the entered values;
                    // onResume then clears the id buffers.
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Starts four independent requests; cities are not loaded here because they depend on the
     * chosen state.
     */
    private void callApi() {
        callApiForSkill();
        callApiForCategory();
        callApiForLanguage();
        callApiForStates();
    }

    /**
     * The spinner position indexes straight into statesBeanList or citiesBeanList, whose entry 0
     * is the placeholder with id "0".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sp_state:
                // Choosing a state stores its id and immediately requests its cities; the
                // placeholder gives "0", which callApiForCity ignores.
                state_id  = statesBeanList.get(position).getId();
                callApiForCity(state_id);
                break;
            case R.id.sp_city:
                // The city id is replaced on every selection, including "0" for the "Choose city"
                // placeholder.
                city_id  = citiesBeanList.get(position).getId();
                break;
        }
    }


    /**
     * Loads the states, puts a placeholder in front of them and installs the spinner adapter;
     * failures are ignored, leaving the spinner empty.
     */
    private void callApiForStates() {
        RestClient.getInst().Get_statesBean().enqueue(new HttpCallback<Get_statesBean>() {
            @Override
            public void onSuccess(Call<Get_statesBean> call, Response<Get_statesBean> response) {
                statesBeanList = response.body().getStates();
                // The placeholder has id "0" so a real state must be picked before any city
                // request is made.
                Get_statesBean.StatesBean singleState = new Get_statesBean.StatesBean("0", "Choose state");
                statesBeanList.add(0, singleState);
                AdapterForStates adapterForStates = new AdapterForStates(SignUpActivity.this, response.body().getStates());
                sp_state.setAdapter(adapterForStates);
                // Seeds state_id from the first entry of the list returned by getStates(), before
                // the user touches the spinner.
                state_id = response.body().getStates().get(0).getId();
            }

            @Override
            public void onError(Call<Get_statesBean> call, Throwable throwable) {
            }
        });
    }


    /**
     * Loads the cities for one state into the city spinner, using the same placeholder pattern as
     * the states.
     */
    private void callApiForCity(String stateId) {

        // The id "0" belongs to the "Choose state" placeholder, so no request is sent for it.
        if (!stateId.equals("0")) {
            RestClient.getInst().Get_citiesBean(stateId).enqueue(new HttpCallback<Get_citiesBean>() {
                @Override
                public void onSuccess(Call<Get_citiesBean> call, Response<Get_citiesBean> response) {
                    citiesBeanList = response.body().getCities();
                    Get_citiesBean.CitiesBean citiesBean = new Get_citiesBean.CitiesBean("0", "Choose city");
                    citiesBeanList.add(0, citiesBean);
                    AdapterForCity adapterForCities = new AdapterForCity(SignUpActivity.this, response.body().getCities());
                    sp_city.setAdapter(adapterForCities);
                    // Seeds city_id from the first entry of the loaded city list, as is done for
                    // states.
                    city_id = response.body().getCities().get(0).getId();
                }

                @Override
                public void onError(Call<Get_citiesBean> call, Throwable throwable) {
                }
            });
        }
    }

    /**
     * Replaces languageBeanList with the server list; the language dialog and the Next handler
     * read whatever list is current when they run.
     */
    private void callApiForLanguage() {
        RestClient.getInst().Get_languageBean().enqueue(new HttpCallback<Get_languageBean>() {
            @Override
            public void onSuccess(Call<Get_languageBean> call, Response<Get_languageBean> response) {
                languageBeanList = response.body().getLanguage();
            }

            @Override
            public void onError(Call<Get_languageBean> call, Throwable throwable) {
            }
        });
    }

    /**
     * Same pattern as callApiForLanguage, filling categoriesBeanList for the category dialog.
     */
    private void callApiForCategory() {
        RestClient.getInst().Get_categoryBean().enqueue(new HttpCallback<Get_categoryBean>() {
            @Override
            public void onSuccess(Call<Get_categoryBean> call, Response<Get_categoryBean> response) {
                categoriesBeanList = response.body().getCategories();
            }

            @Override
            public void onError(Call<Get_categoryBean> call, Throwable throwable) {
            }
        });
    }

    /**
     * Same pattern again, filling skillBeanList for the skill dialog.
     */
    private void callApiForSkill() {
        RestClient.getInst().Get_skillBean().enqueue(new HttpCallback<Get_skillBean>() {
            @Override
            public void onSuccess(Call<Get_skillBean> call, Response<Get_skillBean> response) {
                skillBeanList = response.body().getSkill();
            }

            @Override
            public void onError(Call<Get_skillBean> call, Throwable throwable) {
            }
        });
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //    On clickEvents
    @SuppressLint("NewApi")
    private void clickEvents() {

        // Keeps radio_btn_name in step with the work-portal answer each time the checked button
        // changes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                radio_btn_name = radioButton.getText().toString();

            }
        });

        // Each lookup row opens a dialog over the current field list, so the dialog sees whatever
        // the latest response stored.
        llSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenSkillAlert(skillBeanList);
            }
        });

        llCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCategoryAlert(categoriesBeanList);
            }
        });

        llLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLanguageAlert(languageBeanList);
            }
        });

        llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenGenderAlert();
            }
        });

        // Opens a spinner-style date picker that starts on today's date.
        llDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so no
                // adjustment is needed here.
                Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        SignUpActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);
                // A transparent window background lets the Holo dialog theme show without the
                // default frame behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Today is the latest date that can be picked, so future birth dates are
                // impossible.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        // Builds the text shown in tvDob and stored in date; the day is never zero-padded.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker reports months from 0, so 0 (January) becomes 1.
                month = month + 1;
                // Single-digit months get a leading zero: 5 March 2000 arrives as month 2, becomes
                // 3 and gives "5-03-2000", while 25 December 1999 gives "25-12-1999".
                if (month >= 1 && month <= 9) {
                    date = day + "-" + "0" + month + "-" + year;
                    tvDob.setText(date);
                } else {
                    date = day + "-" + month + "-" + year;
                    tvDob.setText(date);
                }
            }
        };
    }


    //    Validation for fields
    private boolean isValidate() {
        // Checks run top to bottom and stop at the first failure, which puts an error on that
        // field, focuses it and returns false. Alternate mobile, portals, earnings, experience,
        // country, lookup lists and gender are not checked here.
        if (TextUtils.isEmpty(editDisplay.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editDisplay.setError("Please enter a name");
                    editDisplay.requestFocus();
                }
            });
            return false;
        } else if (!validateLetters(editDisplay.getText().toString())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editDisplay.setError("Please enter a valid name");
                    editDisplay.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editReal.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editReal.setError("Please enter your real name");
                    editReal.requestFocus();
                }
            });
            return false;
        } else if (!validateLetters(editReal.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editReal.setError("Please Enter a valid name");
                    editReal.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editEmail.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editEmail.setError("Please Enter an email");
                    editEmail.requestFocus();
                }
            });
            return false;
        } else if (!isValidEmail(editEmail.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editEmail.setError("Please Enter a valid email");
                    editEmail.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editMobile.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editMobile.setError("Please enter mobile number");
                    editMobile.requestFocus();
                }
            });
            return false;
        } else if ((editMobile.getText().toString().trim().length() != 10)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editMobile.setError("Please enter a valid mobile number");
                    editMobile.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editAddress.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editAddress.setError("Please enter an address");
                    editAddress.requestFocus();
                }
            });
            return false;
        } else if (TextUtils.isEmpty(editPin.getText().toString().trim())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editPin.setError("Please enter a pincode");
                    editPin.requestFocus();
                }
            });
            return false;
        } else if (editPin.getText().toString().trim().length() != 6) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editPin.setError("Please enter a valid pincode");
                    editPin.requestFocus();
                }
            });
            return false;
        } else if (date==null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvDob.setError("Please select your D.O.B");
                    tvDob.setFocusable(true);
                    tvDob.requestFocus();
                }
            });
            return false;
        }



        // Reached only when every check above has passed.
        return true;
    }

    public boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public boolean validateLetters(String str) {
        // Allows Unicode letters, spaces, periods, apostrophes and hyphens; the ^ and $ anchors
        // make find() test the whole string, and the + rejects an empty string.
        Pattern pattern = Pattern.compile("^[\\p{L} .'-]+$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Lets the user pick categories by ticking items in a list dialog. The flags stay on the
     * beans, so the Next handler reads the final choice from them.
     */
    public void OpenCategoryAlert(List<Get_categoryBean.CategoriesBean> categoriesBeanList) {


        // Snapshots the current flags and clears them, so the dialog opens with nothing ticked,
        // and the snapshot can be restored on cancel.
        final boolean[] chosen = new boolean[categoriesBeanList.size()];
        for (int i = 0; i<categoriesBeanList.size(); i++) {
            chosen[i] = categoriesBeanList.get(i).isSelected();
            categoriesBeanList.get(i).setSelected(false);
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Select Category");
        // No parent is passed to inflate, because AlertDialog.Builder attaches the view itself.
        final View customLayout = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.alert_layout, null, false);
        RecyclerView rv=  customLayout.findViewById(R.id.rv);
        TextView tv_ok=  customLayout.findViewById(R.id.tv_ok);
        TextView tv_cancel=  customLayout.findViewById(R.id.tv_cancel);
        alertBuilder.setView(customLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SignUpActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new CategoryAdapter(SignUpActivity.this,categoriesBeanList));
        // The parameter shadows the field but refers to the same list, so flags set in the dialog
        // are seen later by the Next handler.
        final AlertDialog alert = alertBuilder.create();
        // cancelling (Cancel or back) keeps the choice made before the dialog opened
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (int i = 0; i<categoriesBeanList.size(); i++) {
                    categoriesBeanList.get(i).setSelected(chosen[i]);
                }
            }
        });
        // OK accepts only when at least one item is ticked. It shows the names joined with commas,
        // trailing comma included (for example "Design,Sales,"), and closes with dismiss, which
        // does not call the cancel listener, so the new flags are kept.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                Boolean isSelectedAny=false;
                for(int i =0; i < categoriesBeanList.size(); i++) {
                    if(categoriesBeanList.get(i).isSelected()){
                        isSelectedAny=true;
                        sb.append(categoriesBeanList.get(i).getCategory() + ",");
                        Log.e("Selected",sb.toString());
                    }
                }
                // If the list is still empty because no response has arrived, nothing can be
                // ticked and OK only shows the toast.
                if(isSelectedAny){
                    tvCategory.setText(sb.toString());
                    alert.dismiss();
                }else{
                    Toast.makeText(SignUpActivity.this,"Please Select One Category",Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), calls the OnCancelListener above, which puts back
                // the flags saved in chosen.
                alert.cancel();
            }
        });

        alert.show();


    }
    /**
     * Skill version of the category dialog: it uses the same snapshot, clear, confirm-one-or-more
     * and restore-on-cancel steps, but writes its summary to tvSkills.
     */
    public void OpenSkillAlert(List<Get_skillBean.SkillBean> skillBeanList) {


        // One saved flag per skill, in list order, matching the index-based restore in onCancel.
        final boolean[] chosen = new boolean[skillBeanList.size()];
        for (int i = 0; i<skillBeanList.size(); i++) {
            chosen[i] = skillBeanList.get(i).isSelected();
            skillBeanList.get(i).setSelected(false);
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Select Skill");
        final View customLayout = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.alert_layout, null, false);
        RecyclerView rv=  customLayout.findViewById(R.id.rv);
        TextView tv_ok=  customLayout.findViewById(R.id.tv_ok);
        TextView tv_cancel=  customLayout.findViewById(R.id.tv_cancel);
        alertBuilder.setView(customLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new SkillAdapter(SignUpActivity.this,skillBeanList));
        final AlertDialog alert = alertBuilder.create();
        // cancelling (Cancel or back) keeps the choice made before the dialog opened
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (int i = 0; i<skillBeanList.size(); i++) {
                    skillBeanList.get(i).setSelected(chosen[i]);
                }
            }
        });
        // Requires at least one ticked skill before writing the comma-joined names to tvSkills.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                    Boolean isSelectedAny=false;
                for(int i =0; i < skillBeanList.size(); i++) {
                    if(skillBeanList.get(i).isSelected()){
                        isSelectedAny=true;
                        sb.append(skillBeanList.get(i).getSkill() + ",");
                        Log.e("Selected",sb.toString());
                        }
                }
                    if(isSelectedAny){
                    tvSkills.setText(sb.toString());
                    alert.dismiss();
                    }else{
                        Toast.makeText(SignUpActivity.this,"Please Select One Skill",Toast.LENGTH_SHORT).show();
                    }
               }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        alert.show();

    }

    /**
     * Language version of the same dialog; it differs only in inflating alert_layout1 and writing
     * its summary to tvLanguage.
     */
    public void OpenLanguageAlert(List<Get_languageBean.LanguageBean> languageBeanList) {


        final boolean[] chosen = new boolean[languageBeanList.size()];
        for (int i = 0; i<languageBeanList.size(); i++) {
            chosen[i] = languageBeanList.get(i).isSelected();
            languageBeanList.get(i).setSelected(false);
        }

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Select Language");
        // alert_layout1 must still provide rv, tv_ok and tv_cancel, since those ids are looked up
        // below.
        final View customLayout = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.alert_layout1, null, false);
        RecyclerView rv=  customLayout.findViewById(R.id.rv);
        TextView tv_ok=  customLayout.findViewById(R.id.tv_ok);
        TextView tv_cancel=  customLayout.findViewById(R.id.tv_cancel);
        alertBuilder.setView(customLayout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(new LanguageAdapter(SignUpActivity.this,languageBeanList));
        final AlertDialog alert = alertBuilder.create();
        // cancelling (Cancel or back) keeps the choice made before the dialog opened
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                for (int i = 0; i<languageBeanList.size(); i++) {
                    languageBeanList.get(i).setSelected(chosen[i]);
                }
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                    Boolean isSelectedAny=false;
                for(int i =0; i < languageBeanList.size(); i++) {
                    if(languageBeanList.get(i).isSelected()){
                        isSelectedAny=true;
                        sb.append(languageBeanList.get(i).getLanguage() + ",");
                        Log.e("Selected",sb.toString());
                        }
                }

                        if(isSelectedAny){
                            tvLanguage.setText(sb.toString());
                                           alert.dismiss();
                        }else{
                        Toast.makeText(SignUpActivity.this,"Please Select One Language",Toast.LENGTH_SHORT).show();
                        }
                    }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        alert.show();

    }
    /**
     * Single-choice gender dialog whose OK copies the checked radio button's text into
     * radio_btn_name_gender and tvGender.
     */
    public void OpenGenderAlert() {



        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Select Gender");
        // alert_layout2 must contain radio_group_gender together with the tv_ok and tv_cancel
        // views.
        final View customLayout = LayoutInflater.from(SignUpActivity.this).inflate(R.layout.alert_layout2, null, false);
       alertBuilder.setView(customLayout);

       RadioGroup radio_group_gender=  customLayout.findViewById(R.id.radio_group_gender);
        TextView tv_ok=  customLayout.findViewById(R.id.tv_ok);
        TextView tv_cancel=  customLayout.findViewById(R.id.tv_cancel);



        final AlertDialog alert = alertBuilder.create();
        // The checked button is looked up inside the dialog's own layout, since it is not part of
        // the activity's view tree.
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    //get the selected radiobutton id
                    int selectedId = radio_group_gender.getCheckedRadioButtonId();

                    //Using selected id from above
                  RadioButton generatedradioButtonGender = customLayout.findViewById(selectedId);

                    //Getting the value of radiobutton selected.
                    radio_btn_name_gender = generatedradioButtonGender.getText().toString();



                        tvGender.setText(radio_btn_name_gender);
                                           alert.dismiss();

                    }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves radio_btn_name_gender at its previous value, "Male" if it was
                // never set.
                alert.dismiss();
            }
        });

        alert.show();

    }

    /**
     * Runs again when the user comes back from the second page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Empties the id buffers; the bean flags are kept, so the previous selections still show
        // in the dialogs and are rebuilt on the next Next tap.
        s_skill.clear();
        s_category.clear();
        s_language.clear();
    }

}
