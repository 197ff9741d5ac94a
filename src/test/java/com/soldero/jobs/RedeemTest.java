/*
 * Tests of redeeming from the transactions screen: the server check before the redeem screen
 * opens, and the amount rules on AddRedeemActivity. dialog() and message() read only the latest
 * AppCompat AlertDialog and return null when there is none or it is hidden, so "no dialog" can be
 * asserted as null. The check leads to the bank-details screen when no bank object is stored, to
 * the redeem screen when one is, and to a pending notice after a request is made. The amount
 * checks run through a toast or a dialog before any request, and the stored transaction count
 * shows what reached the server.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.AccounDetailActivity1;
import com.soldero.Activity.Activity.AddRedeemActivity;
import com.soldero.Activity.Activity.TrasnactionActivity;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The redeem check (A/Y/N) from the transactions screen and the redeem amount rules. */
public class RedeemTest extends JobTestBase {

    /**
     * Returns the latest dialog only if it is an AppCompat AlertDialog, otherwise null.
     */
    private static AlertDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Returns the message of that dialog while it is showing, or null.
     */
    private static String message() {
        AlertDialog d = dialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Adding a bank object to the first astrologer is enough for the redeem check to pass.
     */
    private void withBank() {
        synchronized (server.store) {
            server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().add("bank", new JsonObject());
        }
    }

    /**
     * Reads the private wallet_amt field by reflection until it equals 700.0, so the balance is
     * known before any amount is checked.
     */
    private AddRedeemActivity redeemScreen() {
        AddRedeemActivity screen = open(AddRedeemActivity.class);
        waitFor("wallet", () -> (Double) ReflectionHelpers.getField(screen, "wallet_amt") == 700.0);
        return screen;
    }

    /**
     * Types the amount, submits and returns the dialog message, or null when the amount was
     * refused by a toast.
     */
    private String submit(AddRedeemActivity screen, String amount) {
        type(screen, R.id.et_rs, amount);
        click(screen, R.id.btnSubmit);
        idle();
        return message();
    }

    @Test
    public void checksTheRequestThenRedeems() {
        loggedIn();
        TrasnactionActivity list = open(TrasnactionActivity.class);
        click(list, R.id.ll_radeem);
        // With no bank stored, the notice appears, and OK must start AccounDetailActivity1.
        waitFor("no-bank notice", () -> "Please add your bank account details before you redeem.".equals(message()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(AccounDetailActivity1.class.getName(), nextStarted().getComponent().getClassName());

        withBank();
        click(list, R.id.ll_radeem);
        // With a bank stored, the list finishes and starts the redeem screen.
        waitFor("redeem screen", list::isFinishing);
        assertEquals(AddRedeemActivity.class.getName(), nextStarted().getComponent().getClassName());

        AddRedeemActivity redeem = redeemScreen();
        // The first submit happens before any amount is typed, with the field still empty.
        click(redeem, R.id.btnSubmit);
        type(redeem, R.id.et_rs, "700");
        click(redeem, R.id.btnSubmit);
        waitFor("server message", () -> "Your redeem request of Rs. 700.00 has been sent.".equals(message()));
        // Index 6 is the seventh record, the one added after the 6 seeded transactions.
        JsonObject last = server.store.getAsJsonArray("transactions").get(6).getAsJsonObject();
        assertEquals("redeem debit 700.00 pending", last.get("pay_for").getAsString() + " " + last.get("transaction_type").getAsString()
                + " " + last.get("amount").getAsString() + " " + last.get("transaction_status").getAsString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(redeem.isFinishing());

        list = open(TrasnactionActivity.class);
        click(list, R.id.ll_radeem);
        // A new redeem check now meets the pending request and shows the pending notice.
        waitFor("pending notice", () -> "Your previous redeem request is still pending.".equals(message()));
    }

    @Test
    public void refusesEmptyTooLargeAndTooSmallAmounts() {
        loggedIn();
        withBank();
        AddRedeemActivity screen = redeemScreen();
        // An empty field and "." are both refused with a toast, giving 2 toasts and no dialog.
        assertEquals(null, submit(screen, ""));
        assertEquals("Please fill input field", ShadowToast.getTextOfLatestToast());
        assertEquals(null, submit(screen, "."));
        assertEquals(2, ShadowToast.shownToastCount());
        // 700.5 is above the 700 balance, and the screen stays open after OK.
        assertEquals("You have insufficient balance in wallet.", submit(screen, "700.5"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals("Minimum 100 Rs. require to add Redeem.", submit(screen, "99"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Still 6 stored transactions, so neither refused amount reached the server.
        assertEquals(6, server.store.getAsJsonArray("transactions").size());
        // 100, exactly the minimum, is accepted.
        submit(screen, "100");
        waitFor("server message", () -> "Your redeem request of Rs. 100.00 has been sent.".equals(message()));
    }
}
