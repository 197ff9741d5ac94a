/*
 * Drives AccounDetailActivity1 with a stored session. Typing an IFSC code starts a lookup whose
 * answer either fills in the bank name or is refused. A submit then does one of three things: it
 * puts an error on the first bad field, shows a toast, or saves the account into the first
 * astrologers entry and confirms with a dialog whose OK opens the home screen. One test walks
 * through the checks in the order the screen applies them. Another recreates the screen, then
 * closes it while a lookup's reply is held back.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soldero.Activity.Activity.AccounDetailActivity1;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bank account details with the IFSC lookup and the validation chain. */
public class BankAccountTest extends JobTestBase {

    private AccounDetailActivity1 screen;

    /**
     * Taps submit, runs the looper, and returns the error now set on the given field, or null;
     * each caller passes the field it expects the first failed check to mark.
     */
    private String submit(int field) {
        click(screen, R.id.btn_submit);
        idle();
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void looksUpTheBankAndSavesTheAccount() {
        loggedIn();
        screen = open(AccounDetailActivity1.class);
        type(screen, R.id.et_acc_holder, "Dev Sharma");
        type(screen, R.id.et_acc_no, "123456789012");
        type(screen, R.id.et_confirmacc_no, "123456789012");
        type(screen, R.id.et_ifsc, "HDFC0000240");
        // The lookup starts from typing alone, so the test waits until the bank name field shows
        // the server's answer.
        waitFor("bank name", () -> text(screen, R.id.et_bankname).equals("HDFC Bank"));
        ((Spinner) screen.findViewById(R.id.sp_acc_type)).setSelection(1, false);
        // Selects position 1 with no animation; the account_type of Savings stored below shows
        // that position 1 is Savings.
        idle();
        click(screen, R.id.btn_submit);
        // The dialog comes only after the save reply, so the test waits until it is showing.
        waitFor("saved", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Account Details Add Successfully.", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The bank value comes from the lookup and was never typed; the saved object's keys must
        // appear in this order.
        assertEquals("{\"account_holder_name\":\"Dev Sharma\",\"account_no\":\"123456789012\",\"ifsc\":\"HDFC0000240\",\"bank\":\"HDFC Bank\",\"account_type\":\"Savings\"}",
                server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().get("bank").toString());
    }

    @Test
    public void eachBadFieldStopsTheSubmitAndAnUnknownIfscIsRefused() {
        loggedIn();
        screen = open(AccounDetailActivity1.class);
        assertEquals("Please fill name", submit(R.id.et_acc_holder));
        type(screen, R.id.et_acc_holder, "Dev Sharma");
        assertEquals("Please fill account no.", submit(R.id.et_acc_no));
        type(screen, R.id.et_acc_no, "12345678");
        // Eight digits are refused; the twelve typed next pass this check.
        assertEquals("Please fill valid account no.", submit(R.id.et_acc_no));
        type(screen, R.id.et_acc_no, "123456789012");
        // An empty confirmation gets the same message as an empty account number, but on its own
        // field.
        assertEquals("Please fill account no.", submit(R.id.et_confirmacc_no));
        type(screen, R.id.et_confirmacc_no, "123456789013");
        assertEquals("Account no. and Confirm Account no.are not same.", submit(R.id.et_confirmacc_no));
        // A mismatch clears both number fields, so both are typed again below.
        assertEquals("", text(screen, R.id.et_acc_no) + text(screen, R.id.et_confirmacc_no));
        type(screen, R.id.et_acc_no, "123456789012");
        type(screen, R.id.et_confirmacc_no, "123456789012");
        assertEquals("Please fill IFSC code.", submit(R.id.et_ifsc));
        type(screen, R.id.et_ifsc, "HDFC000024");
        assertEquals("Please fill valid IFSC code.", submit(R.id.et_ifsc));
        // The bank name is typed first, so the next check can show that a refused lookup empties
        // it.
        type(screen, R.id.et_bankname, "Some Bank");
        type(screen, R.id.et_ifsc, "ABCD0123456");
        waitFor("refusal", () -> "IFSC code is not Valid".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please fill Bank name", submit(R.id.et_bankname));
        type(screen, R.id.et_bankname, "Some Bank");
        // The account-type check reports with a toast rather than a field error, so the return
        // value is ignored.
        submit(R.id.et_bankname);
        assertEquals("Please select one Account Type", ShadowToast.getTextOfLatestToast());
        // None of the failed steps saved anything: the seeded astrologer still has no bank object.
        assertEquals(false, server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().has("bank"));
    }

    @Test
    public void aRecreatedScreenKeepsItsAccountTypeAndALookupAnsweredAfterItClosedShowsNothing() {
        loggedIn();
        ActivityController<AccounDetailActivity1> c = openControlled(AccounDetailActivity1.class,
                new Intent(app, AccounDetailActivity1.class));
        ((Spinner) c.get().findViewById(R.id.sp_acc_type)).setSelection(1, false);
        // recreate rebuilds the activity, and the spinner choice has to carry over to the new
        // instance.
        c.recreate();
        idle();
        screen = c.get();
        assertEquals("Savings", screen.getAc_Type());

        // Holding the store's monitor while typing and destroying keeps any server code that locks
        // the same object waiting, so the lookup's reply can arrive only after the screen is gone.
        synchronized (server.store) {
            type(screen, R.id.et_ifsc, "ABCD0123456");
            idle();
            c.pause().stop().destroy();
        }
        // Two idles give the late reply time to arrive; a screen that is already gone must show no
        // refusal toast.
        idle();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
