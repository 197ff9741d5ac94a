/*
 * Drives the incoming voice-call screen and the video-call screen by handing NotificationReceiver
 * the intents a push delivers, then plays the caller with its own RtcEngine, whose join and leave
 * callbacks are logged in callerSaw. Progress is read from server.store under its lock. A
 * call_requests entry, found by channel_id, reads "accepted" after the answer and is gone after an
 * end or a reject. An ended call appends a row to calls or video_calls, naming who ended it in
 * end_by. Each test starts with visible windows, camera and microphone granted, a 30 s ringtone
 * source and a stored session, and the engine is destroyed afterwards.
 */
package com.soldero.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldero.Activity.Activity.HomeActivity;
import com.soldero.Activity.VoiceCallReciverActivity;
import com.soldero.Activity.service.NotificationReceiver;
import com.soldero.Activity.video_call.PrivateCallActivity;
import com.soldero.Activity.video_call.PrivateCallRtcEventHandler;
import com.soldero.JobTestBase;
import com.soldero.R;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice and video call requests from their pushes to the call's end. */
public class CallTest extends JobTestBase {

    /**
     * Caller-side events in arrival order; tests compare it with whole lists, so any missing or
     * extra join or leave fails them.
     */
    private final List<String> callerSaw = new ArrayList<>();

    @Before
    public void device() {
        windowsVisible();
        // Every media source reports a length of 30 000 ms and no preparation delay, so the
        // ringtone can be prepared and played; voiceCallWithoutRingtoneMicOrServerStillEnds swaps
        // in a provider that returns null.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // Granted for the whole app here; tests that need a prompt deny RECORD_AUDIO again before
        // the call rings.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        loggedIn();
    }

    @After
    public void hangUp() {
        // The static destroy releases the process-wide engine, so the next test's RtcEngine.create
        // starts with no channel or handler left from this one.
        RtcEngine.destroy();
    }

    private <T extends Activity> T ringing(Class<T> screen, String type, String channel, String name, String user) {
        return rings(screen, type, channel, name, user).get();
    }

    private <T extends Activity> ActivityController<T> rings(Class<T> screen, String type, String channel, String name,
            String user) {
        // Calls the receiver directly with the extras of a call push; the receiver itself has to
        // start the screen.
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notification_type", type)
                .putExtra("channel_id", channel).putExtra("user_name", name).putExtra("user_id", user)
                .putExtra("user_pic", ""));
        // nextStarted takes the oldest intent not yet taken, so an earlier start that was never
        // consumed makes this assertion fail.
        Intent started = nextStarted();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built from the very intent the receiver started, so it gets the push's
        // extras.
        return openControlled(screen, started);
    }

    private void push(String type, String key, String value) {
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notification_type", type).putExtra(key, value));
        // Runs one second of looper time without any real sleep, so only work posted at once or
        // delayed by less than a second happens before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void caller(String channel, boolean video) {
        // onUserJoined fires once the screen is in the same channel, and onUserOffline once it
        // leaves; these are the only entries callerSaw gets.
        RtcEngine engine = RtcEngine.create(app, "id", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                callerSaw.add("joined");
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                callerSaw.add("left");
            }
        });
        if (video) engine.enableVideo();
        // Passes no token, empty optional info and uid 0, which lets the engine assign the
        // caller's uid.
        engine.joinChannel(null, channel, "", 0);
    }

    private JsonObject request(String channel) {
        // The store is read under its monitor because server threads change it; this returns the
        // first entry for the channel, or null once the server has removed it.
        synchronized (server.store) {
            for (JsonElement r : server.store.getAsJsonArray("call_requests"))
                if (r.getAsJsonObject().get("channel_id").getAsString().equals(channel)) return r.getAsJsonObject();
        }
        return null;
    }

    private boolean accepted(String channel) {
        // True only when an entry exists and its status string is exactly "accepted".
        return request(channel) != null && request(channel).get("status").getAsString().equals("accepted");
    }

    private String lastOf(String history) {
        synchronized (server.store) {
            JsonArray all = server.store.getAsJsonArray(history);
            // Builds "channel_id end_by" from the newest row, e.g. "call_11 astro_end"; an empty
            // history makes get(-1) throw.
            JsonObject h = all.get(all.size() - 1).getAsJsonObject();
            return h.get("channel_id").getAsString() + " " + h.get("end_by").getAsString();
        }
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is showing, then reads its tv_text_ view.
        assertTrue(d.isShowing());
        return text(d.getWindow().getDecorView(), R.id.tv_text_);
    }

    @Test
    public void voiceCallIsAnsweredTimedAndEnded() {
        // With the mic denied, accepting has to ask for it, and the caller sees no join until the
        // prompt is answered.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceCallReciverActivity screen = ringing(VoiceCallReciverActivity.class, "connection_request", "call_11",
                "Ravi Kumar", "201");
        assertEquals("Ravi Kumar", text(screen, R.id.tvName));
        assertEquals("Calling...", text(screen, R.id.calling));
        // The screen shows this countdown text as soon as it rings, before any accept.
        assertEquals("00:44", text(screen, R.id.connection_timer));
        // The caller joins first, so its onUserJoined fires as soon as the screen joins.
        caller("call_11", false);
        click(screen, R.id.btnAccept);
        waitFor("call accepted", () -> accepted("call_11"));
        assertEquals(List.of(), callerSaw);
        // Granting here is what lets the join go ahead, and callerSaw goes from empty to one join.
        allowAtPrompt(screen);
        idle();
        assertEquals(List.of("joined"), callerSaw);
        assertEquals(View.GONE, screen.findViewById(R.id.btnAccept).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_1).getVisibility());
        // 65 s of looper time moves the chronometer to somewhere between 01:00 and 01:09, which
        // the prefix check accepts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(text(screen, R.id.chronometerTimer).startsWith("01:0"));

        click(screen, R.id.btn_end_call);
        // Ending removes the request entry and appends a calls row with end_by astro_end, and the
        // caller sees the screen leave.
        waitFor("call ended", () -> request("call_11") == null);
        assertEquals("call_11 astro_end", lastOf("calls"));
        assertEquals(List.of("joined", "left"), callerSaw);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void voiceCallRejectedOrClosedByPushes() {
        // Counted before ringing, so the check after the reject shows that no calls row was added.
        int calls = server.store.getAsJsonArray("calls").size();
        VoiceCallReciverActivity screen = ringing(VoiceCallReciverActivity.class, "connection_request", "call_11",
                "Ravi Kumar", "201");
        click(screen, R.id.btnReject_after_connet);
        waitFor("call rejected", () -> request("call_11") == null);
        assertEquals(calls, server.store.getAsJsonArray("calls").size());
        // Closing may follow the server reply, so the test waits instead of asserting at once.
        waitFor("screen closed", screen::isFinishing);

        screen = ringing(VoiceCallReciverActivity.class, "connection_request", "call_12", "Ravi Kumar", "201");
        // A reject push closes the screen within push's one-second looper run, without a wait on
        // the server.
        push("connection_request_reject", "body", "User rejected the call");
        assertTrue(screen.isFinishing());

        screen = ringing(VoiceCallReciverActivity.class, "connection_request", "call_13", "Ravi Kumar", "201");
        // A network_error push leaves the screen open with a busy dialog until OK is tapped.
        push("network_error", "body", "");
        assertFalse(screen.isFinishing());
        assertEquals("User is currently Busy.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoCallShowsBothVideosAndEndsHome() {
        PrivateCallActivity screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_12",
                "Amit Patel", "203");
        assertEquals("Amit Patel", text(screen, R.id.userName_case1));
        // The in-call layout stays hidden while the call rings.
        assertEquals(View.GONE, screen.findViewById(R.id.call_Screen).getVisibility());
        click(screen, R.id.call_accept_case2);
        waitFor("call accepted", () -> accepted("vcall_12"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_Screen).getVisibility());
        // After the accept, the local container holds one view, and the remote one stays empty
        // until a caller with video joins.
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.local_video_view_container)).getChildCount());
        assertEquals(0, ((FrameLayout) screen.findViewById(R.id.remote_video_view_container)).getChildCount());
        caller("vcall_12", true);
        idle();
        assertEquals(1, ((FrameLayout) screen.findViewById(R.id.remote_video_view_container)).getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(text(screen, R.id.chronometerTimer_vedio).startsWith("01:0"));

        click(screen, R.id.call_reject_calling_time);
        waitFor("call ended", () -> request("vcall_12") == null);
        // A video call ended from this screen records end_by v_astro_end.
        assertEquals("vcall_12 v_astro_end", lastOf("video_calls"));
        // peekNextStartedActivity leaves the intent in place, so nextStarted below can still take
        // it and check it.
        waitFor("home", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(List.of("joined", "left"), callerSaw);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoCallRejectedOrClosedByPushes() {
        int calls = server.store.getAsJsonArray("video_calls").size();
        PrivateCallActivity screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_12",
                "Amit Patel", "203");
        // Rejecting while the call rings removes the entry, adds no video_calls row and opens the
        // home screen.
        click(screen, R.id.wait_disconnet_wait_for_call_case1);
        waitFor("call rejected", () -> request("vcall_12") == null);
        assertEquals(calls, server.store.getAsJsonArray("video_calls").size());
        waitFor("home", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_13", "Amit Patel", "203");
        // A push of type v_user_end shows a dialog and closes only on OK, while v_user_reject
        // below closes at once.
        push("video_connection_request_reject", "type", "v_user_end");
        assertEquals("User End the Call.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());

        screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_14", "Amit Patel", "203");
        push("video_connection_request_reject", "type", "v_user_reject");
        assertTrue(screen.isFinishing());

        screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_15", "Amit Patel", "203");
        // v_network_error gives the same busy dialog as the voice call's network_error.
        push("v_network_error", "body", "");
        assertEquals("User is currently Busy.", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void voiceCallWithoutRingtoneMicOrServerStillEnds() {
        // With a null provider the shadow player knows nothing about the ringtone source, yet the
        // screen must still ring and show Calling....
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceCallReciverActivity screen = ringing(VoiceCallReciverActivity.class, "connection_request", "call_11",
                "Ravi Kumar", "201");
        assertEquals("Calling...", text(screen, R.id.calling));
        click(screen, R.id.btnAccept);
        waitFor("call accepted", () -> accepted("call_11"));
        ((ViewGroup) screen.findViewById(R.id.ll_1)).getChildAt(0).performClick();
        // The tap just above hits the first child of ll_1; with the server then stopped, the end
        // request fails and the screen must still close.
        server.stop();
        click(screen, R.id.btn_end_call);
        waitFor("screen closed", screen::isFinishing);
    }

    @Test
    public void videoCallTakesEngineEventsOffItsThreadAndClosesWhenRejectFails() throws InterruptedException {
        PrivateCallActivity screen = ringing(PrivateCallActivity.class, "video_connection_request", "vcall_12",
                "Amit Patel", "203");
        // A one-slot array lets the lambda hand any throwable back to the test thread.
        Throwable[] thrown = new Throwable[1];
        // The handler is built and called on a plain thread rather than the main one, and any
        // throw from it is caught for the check below.
        Thread engine = new Thread(() -> {
            try {
                PrivateCallRtcEventHandler events = new PrivateCallRtcEventHandler(screen);
                events.onUserMuteVideo(7, true);
                events.onVideoStopped();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        engine.start();
        // join also makes the thread's write to thrown visible before it is checked.
        engine.join();
        assertNull(thrown[0]);
        idle();
        // The toast is checked only after the looper has run, where work posted from that thread
        // is handled.
        assertEquals("Video Stopped", ShadowToast.getTextOfLatestToast());

        // With the server stopped the reject request fails, and the screen still has to close.
        server.stop();
        click(screen, R.id.wait_disconnet_wait_for_call_case1);
        waitFor("screen closed", screen::isFinishing);
    }

    @Test
    public void destroyedCallScreensReleaseEngineAndRingtone() {
        ActivityController<VoiceCallReciverActivity> voice = rings(VoiceCallReciverActivity.class,
                "connection_request", "call_11", "Ravi Kumar", "201");
        // Kept so its state can still be checked after the screen is gone.
        MediaPlayer ringtone = voice.get().getPlayer$soldero_astrologer();
        caller("call_11", false);
        click(voice.get(), R.id.btnAccept);
        waitFor("caller joined", () -> callerSaw.contains("joined"));
        voice.pause().stop().destroy();
        // END is the shadow player's state after release, so destroying the screen released the
        // ringtone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
        // A fresh join after the destroy records no second join, so no screen remains in call_11,
        // and callerSaw still holds only the first one.
        caller("call_11", false);
        idle();
        assertEquals(List.of("joined"), callerSaw);

        ActivityController<PrivateCallActivity> video = rings(PrivateCallActivity.class, "video_connection_request",
                "vcall_12", "Amit Patel", "203");
        click(video.get(), R.id.call_accept_case2);
        waitFor("call accepted", () -> accepted("vcall_12"));
        // Destroying the accepted video screen must likewise leave vcall_12 empty, so the caller's
        // join adds nothing to the list.
        video.pause().stop().destroy();
        caller("vcall_12", true);
        idle();
        assertEquals(List.of("joined"), callerSaw);
    }
}
