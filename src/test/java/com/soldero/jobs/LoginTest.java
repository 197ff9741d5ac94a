/*
 * Tests of the login screen: field checks, the token-confirmation dialog that follows a valid
 * submit, the session values saved after success, and how server failures are shown. signIn opens
 * a new screen, types and submits. confirmToken then presses submit on the latest dialog and waits
 * for either of the two outcomes, a snackbar or the activity finishing. One test changes the
 * server address through the soldero.server property and RestClient setup. It points first at a
 * server that answers 500 and then at a stopped server.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.LoginActivity;
import com.soldero.Activity.Util.SharedPreference;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.JobTestBase;
import com.soldero.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

/** Log in, and forgot password, on LoginActivity. */
public class LoginTest extends JobTestBase {

    /**
     * Searches the whole window for the Material snackbar's text view; null means no snackbar is
     * showing.
     */
    private static String snack(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Returns the field's error text, or null when the field has no error.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Every call opens a fresh LoginActivity, so errors from an earlier attempt cannot carry over
     * to the next check.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_email, email);
        type(login, R.id.edit_pass, password);
        click(login, R.id.btnSingInSubmit);
        idle();
        return login;
    }

    private void confirmToken(LoginActivity login) {
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Success finishes the login screen and failure shows a snackbar. Waiting on either one
        // lets the same helper serve both kinds of test.
        waitFor("server answer", () -> snack(login) != null || login.isFinishing());
    }

    @Test
    public void logsInStoresSessionAndOpensHome() {
        LoginActivity login = signIn("astro@example.com", "secret123");
        confirmToken(login);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // After success the session preferences hold the id, name and email returned by the
        // server.
        SharedPreference prefs = new SharedPreference(app);
        assertEquals("101", prefs.getString("userID", ""));
        assertEquals("Acharya Dev", prefs.getString("name", ""));
        assertEquals("astro@example.com", prefs.getString("email", ""));
        JsonObject astro = server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject();
        // The push token must be non-empty and equal to the device_token the server stored, so the
        // login request sent the same token it saved.
        assertFalse(prefs.getString("fcm_token", "").isEmpty());
        assertEquals(prefs.getString("fcm_token", ""), astro.get("device_token").getAsString());
    }

    @Test
    public void loginChecksFieldsThenShowsServerFailure() {
        // Validation is checked in order: an empty email, an email without "@", a password of a
        // single space (treated as empty), and a domain without a dot.
        assertEquals("Please enter your email id", error(signIn("", "secret123"), R.id.edit_email));
        assertEquals("please enter a valid email", error(signIn("astro.example.com", "secret123"), R.id.edit_email));
        LoginActivity noPass = signIn("astro@example.com", " ");
        assertEquals("please enter your password", error(noPass, R.id.edit_pass));
        assertEquals("please enter a valid email", error(signIn("astro@examplecom", "secret123"), R.id.edit_email));
        // None of the rejected inputs reached the confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // Mixed case, digits and several domain parts are all accepted.
        assertNull(error(signIn("Astro.Dev@Mail2.Example.com", "secret123"), R.id.edit_email));
        LoginActivity wrong = signIn("astro@example.com", "wrong");
        confirmToken(wrong);
        assertEquals("Invalid email or password.", snack(wrong));
        assertNull(nextStarted());
    }

    @Test
    public void httpErrorAndDeadServerBothShowTheErrorNotice() throws Exception {
        // Port 0 lets the system pick a free port; the handler replies 500 with a response length
        // of -1, which means no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        System.setProperty("soldero.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        // Running setup again after setting the property points later requests at the failing
        // server.
        RestClient.getInst().setup();
        LoginActivity login = signIn("astro@example.com", "secret123");
        confirmToken(login);
        assertEquals("Something went wrong. Please try again.", snack(login));
        failing.stop(0);
        // The main server is stopped while the property points at its URL again, so the request
        // fails to connect and the same notice must appear.
        server.stop();
        System.setProperty("soldero.server", server.url());
        RestClient.getInst().setup();
        LoginActivity dead = signIn("astro@example.com", "secret123");
        confirmToken(dead);
        assertEquals("Something went wrong. Please try again.", snack(dead));
        assertNull(nextStarted());
    }

    @Test
    public void forgotPasswordShowsServerMessage() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forgot_tv);
        idle();
        // Tapping forgot with an empty email only sets the field error.
        assertEquals("Please enter your email id", error(login, R.id.edit_email));
        type(login, R.id.edit_email, "astro@example.com");
        click(login, R.id.forgot_tv);
        waitFor("message dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("A link to reset your password has been sent to astro@example.com.", message.getText().toString());
        // An email the server does not know produces a snackbar with the server's message instead
        // of a dialog.
        type(login, R.id.edit_email, "nobody@example.com");
        click(login, R.id.forgot_tv);
        waitFor("failure notice", () -> snack(login) != null);
        assertEquals("No astrologer is registered with this email.", snack(login));
    }
}
