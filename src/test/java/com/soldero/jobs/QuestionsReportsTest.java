/*
 * Tests of the question and report screens opened from Home. They cover the Pending or Completed
 * label in the lists and on the detail screens, and they send an answer or a reply. Each list is
 * seeded with two records, the first completed and the second pending. list() and details() open
 * fresh screens each time, and stored() reads the second record to see what the server kept. After
 * a successful send, the detail screen shows a confirmation, returns to Home and finishes. Both
 * list rows then read Completed.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.soldero.Activity.Activity.AskQuestionActivity;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.QuestionDetailsActivity;
import com.soldero.Activity.Activity.ReportDetailsActivity;
import com.soldero.Activity.Activity.ReportHistoryActivity;
import com.soldero.Activity.webservice.RestClient;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Questions and reports from Home, their Pending/Completed status, details and the answer or reply. */
public class QuestionsReportsTest extends JobTestBase {

    /**
     * RecyclerView ids of the question list and the report list, chosen by the boolean flag in
     * each helper.
     */
    private static final int Q_LIST = R.id.recycler_ques_history, R_LIST = R.id.recycler_report_history;

    /**
     * Serves both screens: questions picks the question history, otherwise the report history. It
     * waits until both seeded rows are shown.
     */
    private Activity list(boolean questions) {
        loggedIn();
        click(open(HomeActivity.class), questions ? R.id.ll_question_history : R.id.ll_report_history);
        Class<? extends Activity> screen = questions ? AskQuestionActivity.class : ReportHistoryActivity.class;
        Activity shown = open(screen, nextStarted(screen));
        waitFor("list", () -> rows(shown, questions ? Q_LIST : R_LIST) == 2);
        return shown;
    }

    /**
     * Opens a new list each call, taps the row at the given position and opens the details screen
     * that was started.
     */
    private Activity details(boolean questions, int position) {
        row(list(questions), questions ? Q_LIST : R_LIST, position).performClick();
        Class<? extends Activity> screen = questions ? QuestionDetailsActivity.class : ReportDetailsActivity.class;
        return open(screen, nextStarted(screen));
    }

    /**
     * Reads a field of the second stored record, the pending one, under the store's lock; returns
     * null when the field does not exist yet.
     */
    private String stored(String name, String field) {
        synchronized (server.store) {
            JsonElement v = server.store.getAsJsonArray(name).get(1).getAsJsonObject().get(field);
            return v == null ? null : v.getAsString();
        }
    }

    /**
     * Completed must read "Completed" in green; pending must read "Pending" in red.
     */
    private void assertStatus(View status, boolean completed) {
        assertEquals(completed ? "Completed" : "Pending", ((TextView) status).getText().toString());
        assertEquals(ContextCompat.getColor(app, completed ? R.color.green : R.color.red), ((TextView) status).getCurrentTextColor());
    }

    private void assertListStatus(boolean questions, boolean first, boolean second) {
        Activity list = list(questions);
        assertStatus(row(list, questions ? Q_LIST : R_LIST, 0).findViewById(R.id.tv_status), first);
        assertStatus(row(list, questions ? Q_LIST : R_LIST, 1).findViewById(R.id.tv_status), second);
    }

    /**
     * Types the text, submits and waits for the alert dialog with the expected message. Pressing
     * OK must start Home and finish the details screen.
     */
    private void send(Activity details, int field, int button, String value, String message) {
        type(details, field, value);
        click(details, button);
        waitFor("confirmation", () -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(nextStarted(HomeActivity.class));
        assertTrue(details.isFinishing());
    }

    @Test
    public void answersPendingQuestionWhichThenShowsCompleted() {
        Activity q = details(true, 1);
        assertEquals("Priya Singh", text(q, R.id.tv_name));
        assertEquals("Is this a good year to marry?", text(q, R.id.ques_tv));
        send(q, R.id.et_answer, R.id.btn_askques, "Yes, after October.", "Answer Submitted Successfully.");
        assertEquals("Yes, after October.", stored("questions", "answer"));
        // After answering, both list rows read Completed.
        assertListStatus(true, true, true);
    }

    @Test
    public void repliesToPendingReportWhichThenShowsCompleted() {
        Activity r = details(false, 1);
        assertEquals("Marriage Report for Amit Patel", text(r, R.id.tv_report));
        assertEquals("Please check our compatibility.", text(r, R.id.report_tv));
        send(r, R.id.et_report, R.id.btn_report, "A good match.", "Report Submitted Successfully.");
        assertEquals("A good match.", stored("reports", "reply"));
        assertListStatus(false, true, true);
    }

    /**
     * A completed item shows its answer in a disabled field with the button and counter hidden. A
     * pending item shows an empty, enabled field with both visible.
     */
    private void assertDetails(Activity d, boolean completed, int answer, int button, String text) {
        assertStatus(d.findViewById(R.id.tv_status), completed);
        assertEquals(text, text(d, answer));
        assertEquals(!completed, d.findViewById(answer).isEnabled());
        assertEquals(completed ? View.GONE : View.VISIBLE, d.findViewById(button).getVisibility());
        assertEquals(completed ? View.GONE : View.VISIBLE, d.findViewById(R.id.tv_count).getVisibility());
    }

    @Test
    public void pendingAndCompletedShowTheirTextAndColourInListsAndDetails() {
        // The seeded state is the first row completed and the second pending, in both lists.
        assertListStatus(true, true, false);
        assertListStatus(false, true, false);
        assertDetails(details(true, 0), true, R.id.et_answer, R.id.btn_askques, "A change is likely after August this year.");
        assertDetails(details(true, 1), false, R.id.et_answer, R.id.btn_askques, "");
        assertDetails(details(false, 0), true, R.id.et_report, R.id.btn_report, "Stay in your field; growth comes next year.");
        assertDetails(details(false, 1), false, R.id.et_report, R.id.btn_report, "");
    }

    @Test
    public void showAskQuestionListsTheQuestionsAndLeavesTheProfile() throws Exception {
        // Calls the question endpoint directly and synchronously for astrologer "101". It expects
        // the 2 questions and checks that the stored profile bio is left unchanged.
        String bio = server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().get("long_bio").getAsString();
        assertEquals(2, RestClient.getInst().Show_AskQuestionBean("101").execute().body().getQuestions().size());
        assertEquals(bio, server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().get("long_bio").getAsString());
    }

    @Test
    public void emptyAnswerOrReplyIsRefused() {
        click(details(true, 1), R.id.btn_askques);
        idle();
        assertEquals("Please fill input field", ShadowToast.getTextOfLatestToast());
        Activity r = details(false, 1);
        // Keeps the current latest alert dialog so the test can show that an empty reply opens no
        // new one. The toasts are reset so the next toast read comes from this click.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        ShadowToast.reset();
        click(r, R.id.btn_report);
        idle();
        assertEquals("Please fill input field", ShadowToast.getTextOfLatestToast());
        assertEquals(welcome, ShadowAlertDialog.getLatestAlertDialog());
        // Neither the empty answer nor the empty reply was saved.
        assertNull(stored("questions", "answer"));
        assertNull(stored("reports", "reply"));
    }
}
