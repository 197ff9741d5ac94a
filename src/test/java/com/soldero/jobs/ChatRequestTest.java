/*
 * Drives a start_chat push through NotificationReceiver into ChatHistoryActivity and checks the
 * request popup, its countdown and what its two buttons do to the stored chat_7 record.
 * requestPopup builds the popup both tests use, and chat7Status reads the server store's view of
 * the request after a button is pressed.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.soldero.Activity.Activity.ChatHistoryActivity;
import com.soldero.Activity.chat.ChatwithuserActivity;
import com.soldero.Activity.service.NotificationReceiver;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** A start_chat push shows the chat request popup; accept opens the chat, reject drops the request. */
public class ChatRequestTest extends JobTestBase {

    /**
     * Returns a popup that is already checked. Opening the screen the push started shows the push
     * body and a countdown at 01:59, and idling the main looper for 30 s must move it to 01:29, so
     * callers get a popup whose timer is running.
     */
    private AlertDialog requestPopup() {
        windowsVisible();
        loggedIn();
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notification_type", "start_chat")
                .putExtra("channel_id", "chat_7").putExtra("user_name", "Priya Singh").putExtra("user_id", "202")
                .putExtra("user_wallet", "45.00").putExtra("body", "Priya Singh wants to chat with you"));
        Intent started = nextStarted();
        assertEquals(ChatHistoryActivity.class.getName(), started.getComponent().getClassName());
        open(ChatHistoryActivity.class, started);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals("Priya Singh wants to chat with you", text(popup.getWindow().getDecorView(), R.id.tv_text));
        assertEquals("01:59", text(popup.getWindow().getDecorView(), R.id.chronometer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(popup.getWindow().getDecorView(), R.id.chronometer).equals("01:29"));
        return popup;
    }

    /**
     * Reads chat_7's status while holding the store's lock. It returns "gone" when no chat has
     * that id, which is how a rejected request is detected.
     */
    private String chat7Status() {
        synchronized (server.store) {
            for (JsonElement c : server.store.getAsJsonArray("chats"))
                if (c.getAsJsonObject().get("id").getAsString().equals("chat_7"))
                    return c.getAsJsonObject().get("status").getAsString();
        }
        return "gone";
    }

    @Test
    public void acceptOpensTheChatWithTheUser() {
        requestPopup().findViewById(R.id.tv_ok).performClick();
        waitFor("chat screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("active", chat7Status());
        Intent chat = nextStarted();
        assertEquals(ChatwithuserActivity.class.getName(), chat.getComponent().getClassName());
        ChatwithuserActivity screen = open(ChatwithuserActivity.class, chat);
        assertEquals("Priya Singh", text(screen, R.id.text));
        // The wallet label is built from the user_wallet extra "45.00" carried over from the push.
        assertEquals("Wallet:-45.00", text(screen, R.id.tv_wallet));
    }

    @Test
    public void rejectDropsTheRequestAndOpensNothing() {
        AlertDialog popup = requestPopup();
        popup.findViewById(R.id.tv_cancel).performClick();
        assertFalse(popup.isShowing());
        waitFor("request dropped", () -> chat7Status().equals("gone"));
        // Rejecting must leave no activity started after the popup.
        assertNull(nextStarted());
    }
}
