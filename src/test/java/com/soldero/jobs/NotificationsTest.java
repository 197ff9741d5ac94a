/*
 * Tests of the notification list reached from the home bell, checked against the server's
 * "notifications" array. fromBell opens home, taps the bell and opens the NotificationActivity
 * that was started. It then waits for either rows or the empty label. Each delete is checked three
 * ways, through the rows on screen, the toast and the stored array size. The tests also show that
 * nothing is removed unless the positive button of the confirmation dialog is pressed.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.Activity.NotificationActivity;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The notification list from the home bell, deleting one or all (each confirmed), and the empty state. */
public class NotificationsTest extends JobTestBase {

    /**
     * Waits for rows or for the visible empty label, because an empty list never produces rows to
     * wait for.
     */
    private NotificationActivity fromBell() {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.rl);
        NotificationActivity list = open(NotificationActivity.class, nextStarted(NotificationActivity.class));
        waitFor("list", () -> rows(list, R.id.recycler_notification) > 0 || list.findViewById(R.id.tv_notfound).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Counts the stored notifications while holding the store's lock.
     */
    private int stored() {
        synchronized (server.store) {
            return server.store.getAsJsonArray("notifications").size();
        }
    }

    /**
     * Casts the latest dialog to the AppCompat AlertDialog and checks its message; a different
     * dialog type makes the cast fail.
     */
    private static AlertDialog confirm(String message) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return d;
    }

    @Test
    public void listsNotificationsAndShowsEmptyState() {
        NotificationActivity list = fromBell();
        assertEquals(3, rows(list, R.id.recycler_notification));
        assertEquals("New question", text(row(list, R.id.recycler_notification, 0), R.id.tv_title));
        assertEquals("Amit Patel asked for a Marriage Report.", text(row(list, R.id.recycler_notification, 1), R.id.tv_subtitle));
        assertEquals(View.GONE, list.findViewById(R.id.tv_notfound).getVisibility());

        // Gson's add replaces the existing "notifications" member, so the second visit loads an
        // empty list.
        server.store.add("notifications", new JsonArray());
        NotificationActivity empty = fromBell();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_notfound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.recycler_notification).getVisibility());
    }

    @Test
    public void deletesOneOrAllOnlyAfterConfirming() {
        NotificationActivity list = fromBell();
        row(list, R.id.recycler_notification, 1).findViewById(R.id.iv_delete).performClick();
        // The negative button must leave all 3 stored notifications in place.
        confirm("Do you want to delete notification ?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, stored());
        row(list, R.id.recycler_notification, 1).findViewById(R.id.iv_delete).performClick();
        confirm("Do you want to delete notification ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the row at position 1 (id "2"), so the former third row moves up to
        // position 1.
        waitFor("one deleted", () -> rows(list, R.id.recycler_notification) == 2);
        assertEquals("Notification Deleted Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored());
        assertFalse(server.store.getAsJsonArray("notifications").toString().contains("\"id\":\"2\""));
        assertEquals("Redeem completed", text(row(list, R.id.recycler_notification, 1), R.id.tv_title));

        click(list, R.id.tv_delete);
        confirm("Do you want to delete all notification ?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored());
        click(list, R.id.tv_delete);
        confirm("Do you want to delete all notification ?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("empty state", () -> list.findViewById(R.id.tv_notfound).getVisibility() == View.VISIBLE);
        assertEquals("All Notification Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored());

        // With nothing left, delete-all only shows a toast. The latest dialog stays the same one,
        // which proves no confirmation opened.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(list, R.id.tv_delete);
        assertEquals("Notification not found", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
