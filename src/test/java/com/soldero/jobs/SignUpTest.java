/*
 * Tests of the two sign-up steps. SignUpActivity loads skills, categories, languages and states
 * from the server, and settled() decides that these requests are done by checking that the OkHttp
 * dispatcher has nothing running or queued. stepOne() fills every field through spinners, dialogs
 * and text boxes and returns the intent that starts step two. stepTwo() opens that step, types the
 * documents, picks two images through the cropper, submits and waits for the dispatcher to be
 * idle. The tests check field errors, toasts, intent extras and what the fake server stored,
 * including the uploaded files and whether a second submit with the same data adds a record.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.LoginActivity;
import com.soldero.Activity.Activity.SignUpActivity;
import com.soldero.Activity.Activity.SignUpSecondActivity;
import com.soldero.Activity.Adapter.CategoryAdapter;
import com.soldero.Activity.Adapter.LanguageAdapter;
import com.soldero.Activity.Adapter.SkillAdapter;
import com.soldero.Activity.webservice.Model.Get_categoryBean;
import com.soldero.Activity.webservice.Model.Get_languageBean;
import com.soldero.Activity.webservice.Model.Get_skillBean;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.JobTestBase;
import com.soldero.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Sign-up step 1 (SignUpActivity) and step 2 (SignUpSecondActivity). */
public class SignUpTest extends JobTestBase {

    /**
     * Takes the OkHttpClient behind Retrofit's call factory; zero running plus queued calls means
     * no request is outstanding.
     */
    private static boolean settled() {
        Dispatcher d = ((OkHttpClient) RestClient.getInst().getRetrofit().callFactory()).dispatcher();
        return d.runningCallsCount() + d.queuedCallsCount() == 0;
    }

    /**
     * Reads the error from a TextView, so the same helper works for the edit fields and for
     * tv_dob.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Opens a selection dialog, ticks the checkbox in each given child row and presses OK. The
     * numbers are child indexes of the dialog's RecyclerView, so those rows must already be laid
     * out.
     */
    private void choose(SignUpActivity s, int opener, int... rows) {
        click(s, opener);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView rv = d.findViewById(R.id.rv);
        for (int r : rows) rv.getChildAt(r).findViewById(R.id.checkbox).performClick();
        d.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Step one is reached from the login screen's terms link. Waiting for an idle dispatcher and 3
     * state entries means all four lists have loaded.
     */
    private SignUpActivity openStepOne() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.termsClick);
        SignUpActivity s = open(SignUpActivity.class, nextStarted());
        waitFor("skills, categories, languages and states", () -> settled()
                && ((Spinner) s.findViewById(R.id.sp_state)).getCount() == 3);
        return s;
    }

    private Intent stepOne() {
        SignUpActivity s = openStepOne();
        Spinner state = s.findViewById(R.id.sp_state), city = s.findViewById(R.id.sp_city);
        // Selecting state index 2 loads its cities, and the wait for 4 entries comes before city
        // index 2 is picked. In the intent these selections come out as state_id1 "2" and city_id1
        // "5".
        state.setSelection(2);
        waitFor("cities", () -> city.getCount() == 4);
        city.setSelection(2);
        // Skill rows 0 and 2 become ids "1,3" and the text "Vedic Astrology,Tarot Reading,", with
        // a trailing comma after each name.
        choose(s, R.id.ll_skills, 0, 2);
        choose(s, R.id.ll_category, 1);
        choose(s, R.id.ll_language, 0, 1);
        // Cancel in the skills dialog and cancel() on the language dialog must both keep the
        // earlier choices, as the later text checks show.
        click(s, R.id.ll_skills);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        click(s, R.id.ll_language);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        click(s, R.id.ll_gender);
        AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) gender.findViewById(R.id.rb_female)).setChecked(true);
        gender.findViewById(R.id.tv_ok).performClick();
        click(s, R.id.ll_dob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May. The text "7-05-1990" shows the day unpadded
        // and the month padded to two digits.
        date.updateDate(1990, 4, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Vedic Astrology,Tarot Reading,", text(s, R.id.tv_skills));
        assertEquals("Love & Marriage,", text(s, R.id.tv_category));
        assertEquals("English,Hindi,", text(s, R.id.tv_language));
        assertEquals("Female", text(s, R.id.tv_gender));
        assertEquals("7-05-1990", text(s, R.id.tv_dob));
        type(s, R.id.edit_display, "Acharya Ved");
        type(s, R.id.edit_real, "Ved Prakash");
        type(s, R.id.edit_email, "ved@example.com");
        type(s, R.id.edit_mobile, "9876543210");
        type(s, R.id.edit_mobile_alt, "9123456780");
        type(s, R.id.edit_those_portal, "Portal One");
        type(s, R.id.edit_monthly_earn, "5000");
        type(s, R.id.edit_experience, "8");
        type(s, R.id.edit_address, "12 MG Road");
        type(s, R.id.edit_pin, "400001");
        click(s, R.id.btnNext);
        return nextStarted();
    }

    /**
     * Tapping a chooser starts the cropper, which is built from that intent. A 40x30 PNG is served
     * under a content URI and returned as the result of the cropper's own picker. The cropper's
     * result is then passed back to the sign-up screen, and the started activities are cleared so
     * that nextStarted later sees only the sign-up result.
     */
    private void pick(SignUpSecondActivity s, int chooser) {
        click(s, chooser);
        Intent toCrop = shadowOf(s).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        shadowOf(s).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(app).clearNextStartedActivities();
    }

    private void stepTwo(Intent fromStepOne) {
        // Puts a fixed ANDROID_ID into secure settings before step two opens, so the activity
        // reads a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f0c2a9e7d314b68");
        SignUpSecondActivity s = open(SignUpSecondActivity.class, fromStepOne);
        type(s, R.id.edit_pan, "ABCDE1234F");
        type(s, R.id.edit_aadhar, "123412341234");
        type(s, R.id.edit_short_bio, "Vedic astrologer");
        pick(s, R.id.ll_choose_profile);
        pick(s, R.id.ll_choose_degree);
        click(s, R.id.btnSingInSubmit);
        // Waits on an idle dispatcher rather than on the screen, since success and failure show
        // different results.
        waitFor("sign-up answer", SignUpTest::settled);
    }

    private int astrologers() {
        return server.store.getAsJsonArray("astrologers").size();
    }

    @Test
    public void stepOneFillsEveryFieldAndOpensStepTwo() {
        Intent next = stepOne();
        assertEquals(SignUpSecondActivity.class.getName(), next.getComponent().getClassName());
        // Each pair is an extra's key and its expected value; the key is also used as the
        // assertion message.
        String[][] extras = {{"displayName1", "Acharya Ved"}, {"realName1", "Ved Prakash"}, {"email1", "ved@example.com"},
                {"mobileCompulsory1", "9876543210"}, {"mobile1", "9123456780"}, {"radio_btn_name1", "Yes"},
                {"nameOfportals1", "Portal One"}, {"earningMonthly1", "5000"}, {"dob", "7-05-1990"},
                {"radio_btn_name_gender1", "Female"}, {"skill_id1", "1,3"}, {"category_id1", "2"},
                {"language_id1", "1,2"}, {"experience1", "8"}, {"presentAddress1", "12 MG Road"},
                {"state_id1", "2"}, {"city_id1", "5"}, {"pincode1", "400001"}};
        for (String[] e : extras) assertEquals(e[0], e[1], next.getStringExtra(e[0]));
    }

    @Test
    public void stepOneStopsOnTheFirstBadField() {
        SignUpActivity s = openStepOne();
        // Each row holds a field, the text to type, the expected error (null means the text is
        // valid and is only typed) and the next field, whose error must stay null. Typing builds
        // up over the rows, so each bad value is checked while all earlier fields hold valid text.
        Object[][] steps = {
                {R.id.edit_display, "", "Please enter a name", R.id.edit_real},
                {R.id.edit_display, "Ved 9", "Please enter a valid name", R.id.edit_real},
                {R.id.edit_display, "Ved", null, R.id.edit_real}, {R.id.edit_real, "", "Please enter your real name", R.id.edit_email},
                {R.id.edit_real, "R2", "Please Enter a valid name", R.id.edit_email},
                {R.id.edit_real, "Ved Prakash", null, R.id.edit_email}, {R.id.edit_email, "", "Please Enter an email", R.id.edit_mobile},
                {R.id.edit_email, "ved.example.com", "Please Enter a valid email", R.id.edit_mobile},
                {R.id.edit_email, "ved@example.com", null, R.id.edit_mobile},
                {R.id.edit_email, "ved@examplecom", "Please Enter a valid email", R.id.edit_mobile},
                {R.id.edit_email, "Ved.P@Mail2.Example.co.in", null, R.id.edit_mobile}, {R.id.edit_mobile, "", "Please enter mobile number", R.id.edit_address},
                {R.id.edit_mobile, "98765", "Please enter a valid mobile number", R.id.edit_address},
                {R.id.edit_mobile, "9876543210", null, R.id.edit_address}, {R.id.edit_address, "", "Please enter an address", R.id.edit_pin},
                {R.id.edit_address, "12 MG Road", null, R.id.edit_pin}, {R.id.edit_pin, "", "Please enter a pincode", R.id.tv_dob},
                {R.id.edit_pin, "4000", "Please enter a valid pincode", R.id.tv_dob},
                {R.id.edit_pin, "400001", null, R.id.tv_dob}, {R.id.tv_dob, "", "Please select your D.O.B", R.id.tv_dob}};
        for (Object[] step : steps) {
            type(s, (int) step[0], (String) step[1]);
            if (step[2] == null) continue;
            click(s, R.id.btnNext);
            idle();
            assertEquals(step[2], error(s, (int) step[0]));
            // Skipped for the last row, where the next field is the same as the checked one.
            if ((int) step[3] != (int) step[0]) assertNull(error(s, (int) step[3]));
            // No rejected step may start step two.
            assertNull(nextStarted());
        }
    }

    @Test
    public void stepTwoRegistersTheAstrologerOnceAndOpensLogin() {
        Intent fromStepOne = stepOne();
        stepTwo(fromStepOne);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration successful."));
        // Finds the new record by its email, since the store already holds other astrologers.
        JsonObject added = null;
        for (JsonElement e : server.store.getAsJsonArray("astrologers"))
            if ("ved@example.com".equals(e.getAsJsonObject().get("email").getAsString())) added = e.getAsJsonObject();
        String[][] fields = {{"name", "Acharya Ved"}, {"real_name", "Ved Prakash"}, {"contact_no", "9876543210"},
                {"working", "Portal One"}, {"dob", "7-05-1990"}, {"gender", "Female"}, {"skill", "1,3"}, {"city", "5"},
                {"state", "2"}, {"pan_card", "ABCDE1234F"}, {"aadhar_card_no", "123412341234"}, {"short_bio", "Vedic astrologer"}};
        for (String[] f : fields) assertEquals(f[0], f[1], added.get(f[0]).getAsString());
        // The two uploads are the profile picture and the degree image. Each must be larger than
        // 100 bytes and start with the two fixed byte values checked here.
        assertEquals(2, server.files.size());
        for (byte[] file : server.files.values()) assertTrue(file.length > 100 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8);
        int count = astrologers();
        Dialog firstLoader = ShadowDialog.getLatestDialog();
        // Submitting the same data again must give the duplicate-email toast and a new loader that
        // is no longer showing. The number of astrologers stays the same and nothing is started.
        stepTwo(fromStepOne);
        assertEquals("This email is already registered.", ShadowToast.getTextOfLatestToast());
        assertNotSame(firstLoader, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(count, astrologers());
        assertNull(nextStarted());
    }

    @Test
    public void stepTwoChecksPanAadhaarBioAndPictures() {
        SignUpSecondActivity s = open(SignUpSecondActivity.class, stepOne());
        // Columns are PAN, Aadhaar, bio, the index of the field that should carry the error, and
        // the message. A 9-character PAN fails first. An empty PAN then passes, so the error lands
        // on the 5-digit Aadhaar. A bio of one space counts as empty.
        String[][] steps = {{"ABCDE1234", "", "", "0", "Please fill valid PAN no."},
                {"", "12345", "", "1", "Aadhaar No. should be 12 digit"},
                {"", "12341234123A", "", "1", "Please fill valid Aadhaar No."},
                {"ABCDE1234F", "12345", "", "1", "Aadhaar No. should be 12 digit"},
                {"ABCDE1234F", "123412341234", "", "2", "Please enter your short bio"},
                {"", "", " ", "2", "Please enter your short bio"}};
        int[] ids = {R.id.edit_pan, R.id.edit_aadhar, R.id.edit_short_bio};
        for (String[] step : steps) {
            for (int i = 0; i < 3; i++) type(s, ids[i], step[i]);
            click(s, R.id.btnSingInSubmit);
            idle();
            assertEquals(step[4], error(s, ids[Integer.parseInt(step[3])]));
        }
        type(s, R.id.edit_short_bio, "Vedic astrologer");
        click(s, R.id.btnSingInSubmit);
        // The toast is read with no idle, so the picture checks show their toast during the click
        // itself. The profile picture is checked before the id proof.
        assertEquals("Please select a Profile picture", ShadowToast.getTextOfLatestToast());
        pick(s, R.id.ll_choose_profile);
        click(s, R.id.btnSingInSubmit);
        assertEquals("Please Upload your id proof", ShadowToast.getTextOfLatestToast());
        idle();
        // A submit missing a picture starts no request and opens no screen.
        assertTrue(settled());
        assertNull(nextStarted());
    }

    @Test
    public void stepOneWithoutItsListsStillValidatesAndOpensEmptyDialogs() {
        // With the server stopped, all list requests fail. Validation still runs, and each
        // selection dialog opens with zero rows.
        server.stop();
        SignUpActivity s = open(SignUpActivity.class);
        waitFor("failed requests", SignUpTest::settled);
        click(s, R.id.btnNext);
        assertEquals("Please enter a name", error(s, R.id.edit_display));
        for (int opener : new int[]{R.id.ll_skills, R.id.ll_category, R.id.ll_language}) {
            click(s, opener);
            assertEquals(0, ((RecyclerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rv)).getAdapter().getItemCount());
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listRowsShowPreselectedBeansAndReportRowClicks() {
        // Each bean is marked selected before binding, so the bound row's checkbox must be
        // checked. One click per adapter gives a total of 3.
        Get_skillBean.SkillBean skill = new Get_skillBean.SkillBean();
        Get_categoryBean.CategoriesBean category = new Get_categoryBean.CategoriesBean();
        Get_languageBean.LanguageBean language = new Get_languageBean.LanguageBean();
        skill.setSelected(true);
        category.setSelected(true);
        language.setSelected(true);
        int[] clicked = {0};
        SkillAdapter skills = new SkillAdapter(app, List.of(skill));
        skills.setOnItemClickListener((v, p) -> clicked[0]++);
        CategoryAdapter categories = new CategoryAdapter(app, List.of(category));
        categories.setOnItemClickListener((v, p) -> clicked[0]++);
        LanguageAdapter languages = new LanguageAdapter(app, List.of(language));
        languages.setOnItemClickListener((v, p) -> clicked[0]++);
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{skills, categories, languages}) {
            RecyclerView.ViewHolder row = a.createViewHolder(new FrameLayout(app), 0);
            a.bindViewHolder(row, 0);
            assertTrue(((CheckBox) row.itemView.findViewById(R.id.checkbox)).isChecked());
            row.itemView.performClick();
        }
        assertEquals(3, clicked[0]);
    }
}
