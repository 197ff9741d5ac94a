/*
 * Robolectric tests of the logged-in home screen, run against a local fake server whose JSON store
 * (server.store) the tests seed and then read back. Most tests reach HomeActivity through home(),
 * which logs in and waits for the wallet text, so later assertions see data that has already
 * loaded. Dialogs, toasts and notifications are read through Robolectric shadows that keep only
 * the most recent item, so the order of opening and clicking matters. Online-status toggles are
 * checked both on screen and in the store, while the push receiver and the posted notifications
 * are driven directly.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.service.NotificationReceiver;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** Home (notice, wallet, count, banner, update dialog), online status, the busy push and the activity notification. */
public class HomeTest extends JobTestBase {

    /**
     * Logs in, opens the home screen and blocks until the wallet reads 700.00 from the seeded
     * data, so callers start from a screen whose requests have already answered.
     */
    private HomeActivity home() {
        loggedIn();
        HomeActivity home = open(HomeActivity.class);
        waitFor("wallet", () -> text(home, R.id.tv_wallet).equals("700.00"));
        return home;
    }

    /**
     * Reads one string field of the first stored astrologer while holding the store's lock,
     * because the server can change it from another thread during a test.
     */
    private String astro(String key) {
        synchronized (server.store) {
            return server.store.getAsJsonArray("astrologers").get(0).getAsJsonObject().get(key).getAsString();
        }
    }

    /**
     * Returns the text of the notice view inside one of the home screen's alert dialogs; the
     * welcome test and the busy-push test both use it.
     */
    private static String notice(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.tv_user_not_avaliable)).getText().toString();
    }

    /**
     * Writes the current and mandatory version values into the store before home() opens the
     * screen, so the dialog is built from them. It returns the last dialog shown, which the update
     * test then uses as the update dialog.
     */
    private Dialog updateDialog(String current, String mandatory) {
        server.store.getAsJsonObject("version").addProperty("android_cur_int", current);
        server.store.getAsJsonObject("version").addProperty("android_man_int", mandatory);
        home();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsWelcomeWalletCountAndBanner() {
        HomeActivity home = home();
        // The welcome notice must be both the latest alert dialog and the latest dialog of any
        // kind, so no other dialog opened after it.
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome, ShadowDialog.getLatestDialog());
        assertEquals("Dear Astrologer, \nWelcome to online Astro Talk. Your Action on this App is under Surveillance.", notice(welcome));
        welcome.findViewById(R.id.btn_ok).performClick();
        assertFalse(welcome.isShowing());
        // The count of 3 comes from the seeded data, and the slider holds exactly one page drawn
        // from the banner_a resource.
        assertEquals("3", text(home, R.id.tv_count));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.imageSlider)).getChildCount());
        ImageView page = home.findViewById(R.id.iv_auto_image_slider);
        assertEquals(R.drawable.banner_a, shadowOf(page.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void updateDialogHidesLaterOnlyWhenMandatory() {
        // Current 2 with mandatory 1 makes the update optional, so the later button must stay
        // visible.
        Dialog update = updateDialog("2", "1");
        assertEquals(View.VISIBLE, update.findViewById(R.id.txt_log_out_no).getVisibility());
        update.findViewById(R.id.txt_logout_yse).performClick();
        Intent store;
        // Reads started intents one by one until it reaches the first ACTION_VIEW intent, skipping
        // any other start that came before it.
        do store = nextStarted(); while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals("https://play.google.com/store/apps/details?id=com.soldero", store.getDataString());
        update.findViewById(R.id.txt_log_out_no).performClick();
        assertFalse(update.isShowing());

        // A second home screen with mandatory equal to current (2 and 2) must build a new dialog
        // in which the later button is GONE.
        Dialog mandatory = updateDialog("2", "2");
        assertNotEquals(update, mandatory);
        assertEquals(View.GONE, mandatory.findViewById(R.id.txt_log_out_no).getVisibility());
    }

    /**
     * Taps the status icon, then checks that the three given ids are visible; which active or
     * inactive variant is passed for call, chat and video is the state the test expects.
     */
    private AlertDialog statusDialog(HomeActivity home, int call, int chat, int video) {
        click(home, R.id.active_img);
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (int id : new int[]{call, chat, video}) assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
        return d;
    }

    /**
     * After the click, waits until the total toast count reaches the expected number and the
     * stored flag holds the new value; the count keeps an earlier toast from satisfying the check.
     */
    private void toggle(AlertDialog status, int id, String key, String value, int toasts) {
        status.findViewById(id).performClick();
        waitFor(key, () -> ShadowToast.shownToastCount() == toasts && astro(key).equals(value));
    }

    @Test
    public void statusDialogShowsAndSendsEachToggle() {
        HomeActivity home = home();
        // The seeded state is call offline, chat online and video offline, so each toggle flips
        // one of them.
        AlertDialog status = statusDialog(home, R.id.inactivecall_img, R.id.activechat_img, R.id.inactivevideocall_img);
        // Call goes from 0 to 1 with the first toast; chat then goes from 1 to 0 with the second;
        // video goes from 0 to 1 with the third.
        toggle(status, R.id.inactivecall_img, "is_online", "1", 1);
        assertEquals("You are online now", ShadowToast.getTextOfLatestToast());
        toggle(status, R.id.activechat_img, "is_chat_online", "0", 2);
        assertEquals("You are offline now", ShadowToast.getTextOfLatestToast());
        toggle(status, R.id.inactivevideocall_img, "is_video_online", "1", 3);
        status.findViewById(R.id.tv_ok).performClick();
        // Opening the dialog again must show the flipped icon for all three channels, so the
        // dialog reads the new state rather than the old one.
        statusDialog(home, R.id.activecall_img, R.id.inactivechat_img, R.id.activevideocall_img);
    }

    @Test
    public void userAudioRejectPushOpensHomeWithBusyNotice() {
        loggedIn();
        // Delivers a push of type user_audio_reject straight to the receiver. The test then
        // expects it to have started HomeActivity, and it opens the screen from that intent to
        // read the notice.
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notification_type", "user_audio_reject"));
        open(HomeActivity.class, nextStarted(HomeActivity.class));
        assertEquals("User is currently busy.", notice(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void activityNotificationOpensHomeOrIsDismissed() throws Exception {
        // Posts two notifications, ids 7 and 8 under the same tag, so one can be opened and the
        // other dismissed without either affecting the other.
        NotificationReceiver.startActivityNotification(app, 7, "value", "type");
        NotificationReceiver.startActivityNotification(app, 8, "value", "type");
        ShadowNotificationManager posts = shadowOf(app.getSystemService(NotificationManager.class));
        Notification posted = posts.getNotification(NotificationReceiver.TAG_NOTIFICATION, 7);
        assertEquals("Notification Actions", shadowOf(posted).getContentTitle().toString());
        posted.contentIntent.send();
        Intent opened = nextStarted();
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must equal NEW_TASK | CLEAR_TASK exactly, so any added flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());

        // Index 1 of the notification's actions is the dismiss action.
        Notification.Action dismiss = posts.getNotification(NotificationReceiver.TAG_NOTIFICATION, 8).actions[1];
        assertEquals("DISMISS", dismiss.title.toString());
        dismiss.actionIntent.send();
        idle();
        // Dismissing removes only id 8, so id 7 stays and the manager holds one notification.
        assertEquals(null, posts.getNotification(NotificationReceiver.TAG_NOTIFICATION, 8));
        assertEquals(1, posts.size());
    }
}
