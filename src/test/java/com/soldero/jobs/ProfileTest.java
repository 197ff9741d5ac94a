/*
 * Tests of the profile screen opened from the home avatar, covering its details, its reviews and
 * logging out. profile() logs in, taps the avatar, opens the ProfileActivity that was started and
 * waits for the name from the server. The logout test seeds online flags and a device token in the
 * first stored astrologer. It then checks that the server clears them and that the local session
 * is emptied.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.LoginActivity;
import com.soldero.Activity.Activity.ProfileActivity;
import com.soldero.Activity.Activity.ShowAllReviewActivity;
import com.soldero.Activity.Adapter.ReviewAdapter;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The profile from the home avatar with its reviews, and logging out from it. */
public class ProfileTest extends JobTestBase {

    /**
     * Waits until the name from the server is shown, so the detail fields are filled before any
     * assertions.
     */
    private ProfileActivity profile() {
        loggedIn();
        click(open(HomeActivity.class), R.id.profile_img);
        ProfileActivity profile = open(ProfileActivity.class, nextStarted(ProfileActivity.class));
        waitFor("profile", () -> text(profile, R.id.name_tv).equals("Dev Sharma"));
        return profile;
    }

    /**
     * Returns the first astrologer record in the store, which the tests both edit and read.
     */
    private JsonObject astro() {
        return server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject();
    }

    @Test
    public void showsDetailsRatesFirstReviewAndAllReviews() {
        ProfileActivity p = profile();
        assertEquals("astro@example.com", text(p, R.id.email_tv));
        assertEquals("Vedic astrologer with 12 years of practice.", text(p, R.id.profile_details_tv));
        assertEquals("₹ 20 / min", text(p, R.id.tv_call));
        assertEquals("₹ 15 / min", text(p, R.id.tv_chat));
        assertEquals("12 Year", text(p, R.id.experi));
        assertEquals("English, Hindi", text(p, R.id.language));
        assertEquals("Ravi Kumar", text(p, R.id.tv_name));
        assertEquals("Very accurate and patient.", text(p, R.id.tv_rating_review));
        // The first review's rating must be exactly 4.5, with zero tolerance.
        assertEquals(4.5f, ((RatingBar) p.findViewById(R.id.rating_bar1)).getRating(), 0);

        click(p, R.id.view_all_rating);
        ShowAllReviewActivity all = open(ShowAllReviewActivity.class, nextStarted(ShowAllReviewActivity.class));
        assertEquals(2, rows(all, R.id.recycler_review));
        View second = row(all, R.id.recycler_review, 1);
        assertEquals("Amit Patel", text(second, R.id.tv_name));
        assertEquals(5f, ((RatingBar) second.findViewById(R.id.rating_bar1)).getRating(), 0);
        // A one-element array lets the lambda record a value. The adapter's listener is replaced,
        // so the click reports its position straight to the test.
        int[] tapped = {-1};
        ((ReviewAdapter) ((RecyclerView) all.findViewById(R.id.recycler_review)).getAdapter()).setOnItemClickListener((v, position) -> tapped[0] = position);
        second.performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void logsOutAfterConfirming() {
        // Seeds the online flags and a token so the logout's effect on the server can be seen.
        astro().addProperty("is_online", "1");
        astro().addProperty("is_video_online", "1");
        astro().addProperty("device_token", "token-1");
        ProfileActivity p = profile();
        click(p, R.id.logout_profile);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // "No" only closes the dialog, and the stored token is still there.
        confirm.findViewById(R.id.txt_log_out_no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(astro().has("device_token"));

        click(p, R.id.logout_profile);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_logout_yse).performClick();
        waitFor("login", () -> p.isFinishing());
        assertNotNull(nextStarted(LoginActivity.class));
        SharedPreference prefs = new SharedPreference(app);
        // Each default differs from the expected value, so the checks fail if the stored values
        // were left unset instead of being overwritten.
        assertEquals("", prefs.getString("userID", "x"));
        assertEquals("", prefs.getString("email", "x"));
        assertFalse(prefs.getBoolean("session", true));
        // The server may update the record after the screen finishes, so this waits until the
        // token is gone and all three online flags read 0.
        waitFor("offline", () -> {
            synchronized (server.store) {
                return !astro().has("device_token") && astro().get("is_online").getAsString().equals("0")
                        && astro().get("is_chat_online").getAsString().equals("0") && astro().get("is_video_online").getAsString().equals("0");
            }
        });
    }
}
