/*
 * Exercises the chat screen against the test server store and a Firebase Realtime Database: texts
 * and images sent by the astrologer, messages arriving from user 202, the per-minute charge that
 * ends the chat once the wallet is spent, and both ways a chat can end. Every test first calls
 * openChat, which takes the stored chat_7 record under a new id and keeps it in the chat field.
 * status and the wait conditions then read that same object.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.chat.ChatwithuserActivity;
import com.soldero.Activity.service.NotificationReceiver;
import com.soldero.JobTestBase;
import com.soldero.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat with a user: messages both ways, images, per-minute charges and the ways a chat ends. */
public class ChatTest extends JobTestBase {

    @Before
    public void device() {
        windowsVisible();
    }

    /**
     * The store entry opened by openChat. Later reads go through this reference, so renaming its
     * id does not lose it.
     */
    private JsonObject chat;

    /**
     * The first call needs a chat with id chat_7 in the store. A second call in the same test
     * finds no chat_7, so chat stays on the entry renamed earlier, which is renamed again and set
     * back to active. The intent extras then open the screen on gid.
     */
    private ChatwithuserActivity openChat(String gid) {
        loggedIn();
        synchronized (server.store) {
            for (JsonElement c : server.store.getAsJsonArray("chats"))
                if (c.getAsJsonObject().get("id").getAsString().equals("chat_7")) chat = c.getAsJsonObject();
            chat.addProperty("id", gid);
            chat.addProperty("status", "active");
        }
        Intent intent = new Intent(app, ChatwithuserActivity.class).putExtra("user_name", "Priya Singh")
                .putExtra("userid", "202").putExtra("user_image", "").putExtra("group_id", gid)
                .putExtra("channelId", gid).putExtra("user_wallet", "45.00");
        return open(ChatwithuserActivity.class, intent);
    }

    private String status() {
        synchronized (server.store) {
            return chat.get("status").getAsString();
        }
    }

    /**
     * Turns the rows currently attached to the message list into labels. A visible sender_msg
     * gives "me: text", a visible recipiant_msg gives "user: text", and a shown sender_image adds
     * "me: image". Only laid-out children are read, so rows off screen are not counted.
     */
    private static List<String> shown(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.message_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.sender_msg, R.id.recipiant_msg})
                if (row.findViewById(id) != null && row.findViewById(id).getVisibility() == View.VISIBLE)
                    rows.add((id == R.id.sender_msg ? "me: " : "user: ") + ((TextView) row.findViewById(id)).getText());
            if (row.findViewById(R.id.sender_image) != null && row.findViewById(R.id.sender_image).isShown())
                rows.add("me: image");
        }
        return rows;
    }

    @Test
    public void textsGoBothWaysAndImagesAreUploaded() throws Exception {
        ChatwithuserActivity screen = openChat("chat_send");
        DatabaseReference group = FirebaseDatabase.getInstance("https://chat-db.example/").getReference()
                .child("Group").child("chat_send");

        List<String> userSide = new ArrayList<>();
        // Listens on the 202/101 branch, the user's side of the conversation, and records each
        // message text except a child keyed 101.
        group.child("202").child("101").addChildEventListener(new ChildEventListener() {
            public void onChildAdded(DataSnapshot s, String p) {
                if (!s.getKey().equals("101")) userSide.add(s.getValue(Map.class).get("message").toString());
            }
            public void onChildChanged(DataSnapshot s, String p) {}
            public void onChildRemoved(DataSnapshot s) {}
            public void onChildMoved(DataSnapshot s, String p) {}
            public void onCancelled(DatabaseError e) {}
        });
        type(screen, R.id.msg_edittext, "Namaste Priya");
        click(screen, R.id.iv_send);
        // The send button must post the text to the server store as sent by the astrologer and
        // clear the input field.
        waitFor("message sent", () -> chat.getAsJsonArray("messages").size() == 1);
        JsonObject sent = chat.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Namaste Priya", sent.get("text").getAsString());
        assertEquals("astrologer", sent.get("send_by").getAsString());
        assertEquals("", text(screen, R.id.msg_edittext));

        String key = group.child("202").child("101").push().getKey();
        Map<String, Object> message = new HashMap<>();
        message.put("from", "202");
        message.put("type", "text");
        message.put("message", "Please see my chart");
        message.put("date_time", System.currentTimeMillis());
        // The same message goes under both 202/101 and 101/202 with one key, in one updateChildren
        // call, so both sides see it.
        Map<String, Object> both = new HashMap<>();
        both.put("202/101/" + key, message);
        both.put("101/202/" + key, message);
        group.updateChildren(both);
        idle();
        assertEquals(List.of("me: Namaste Priya", "user: Please see my chart"), shown(screen));

        click(screen, R.id.iv_plus);
        // The plus button must start an activity for result with request code 203. The test
        // answers with a crop_uri extra pointing at a five-byte file it wrote, so the upload can
        // be checked by its size.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        File image = new File(app.getCacheDir(), "chart.jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("crop_uri", Uri.fromFile(image)));
        waitFor("image message", () -> shown(screen).size() == 3 && chat.getAsJsonArray("messages").size() == 2);
        assertEquals("me: image", shown(screen).get(2));
        String url = chat.getAsJsonArray("messages").get(1).getAsJsonObject().get("text").getAsString();
        // The message text is the uploaded image's URL, and its last path segment is the key in
        // server.files.
        byte[] stored = server.files.get(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(5, stored.length);
        // The user's branch must have received the typed text, the incoming message and the image
        // URL, in that order.
        assertEquals(List.of("Namaste Priya", "Please see my chart", url), userSide);
    }

    @Test
    public void eachMinuteIsChargedUntilTheWalletRunsOut() {
        ChatwithuserActivity screen = openChat("chat_minutes");
        // One minute is charged when the chat opens, and each 60 s of main-looper time adds
        // another. After the second minute the chat is still active. The third tick must close it
        // as ended by the astrologer, leave user 202's wallet at 0.00 and record a last
        // transaction of 45.00 for chat.
        waitFor("first minute charged", () -> chat.get("minutes").getAsInt() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("second minute charged", () -> chat.get("minutes").getAsInt() == 2);
        assertEquals("active", status());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("chat ended", () -> status().equals("closed"));
        assertEquals("astrologer", chat.get("end_by").getAsString());
        assertEquals("0.00", userWallet());
        JsonArray paid = server.store.getAsJsonArray("transactions");
        JsonObject credit = paid.get(paid.size() - 1).getAsJsonObject();
        assertEquals("chat 45.00", credit.get("pay_for").getAsString() + " " + credit.get("amount").getAsString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void endAsksFirstAndAnEndPushLeadsHome() {
        ChatwithuserActivity screen = openChat("chat_end");
        click(screen, R.id.tv_end);
        // The confirm dialog is an androidx AlertDialog, read through ShadowDialog. The negative
        // button must leave the chat active; the positive one must close it and finish the screen.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("active", status());
        click(screen, R.id.tv_end);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("chat ended", () -> status().equals("closed"));
        assertTrue(screen.isFinishing());

        ChatwithuserActivity other = openChat("chat_pushed");
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notification_type", "end_chat")
                .putExtra("body", "Priya Singh ended the chat."));
        idle();
        // The end_chat popup is a platform AlertDialog, so it comes from ShadowAlertDialog. Its OK
        // button must start HomeActivity and finish the open chat.
        android.app.AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Priya Singh ended the chat.", text(ended.getWindow().getDecorView(), R.id.tv_text_));
        ended.findViewById(R.id.btn_ok).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    /**
     * Returns user 202's stored wallet, read under the lock, or null when there is no such user.
     */
    private String userWallet() {
        synchronized (server.store) {
            for (JsonElement u : server.store.getAsJsonArray("users"))
                if (u.getAsJsonObject().get("id").getAsString().equals("202"))
                    return u.getAsJsonObject().get("wallet").getAsString();
        }
        return null;
    }
}
