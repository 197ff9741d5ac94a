/* Stand-in for the RTC call engine, written for this project (the real one is native code). Engines that join the
 * same channel in this process stand for the devices of a call: joining tells the engine onJoinChannelSuccess and
 * both sides onUserJoined (and onFirstRemoteVideoDecoded when the other side has video on); leaving tells the engine
 * onLeaveChannel and the others onUserOffline; muting the microphone tells the others onUserMuteAudio. Every callback
 * is posted on the main looper. destroy() releases the engine like the real one-per-app engine: every engine drops
 * out of its channel without further callbacks. No media flows; render views are plain SurfaceViews. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean video;
    private int videoWidth = 640, videoHeight = 360;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static void destroy() {
        for (List<RtcEngine> engines : channels.values()) for (RtcEngine e : engines) e.channel = null;
        channels.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        int id = uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        post(() -> handler.onJoinChannelSuccess(channelName, id, 0));
        List<RtcEngine> others = channels.computeIfAbsent(channelName, k -> new ArrayList<>());
        for (RtcEngine other : others) {
            other.meet(this);
            meet(other);
        }
        others.add(this);
        return 0;
    }

    private void meet(RtcEngine remote) {
        int id = remote.uid, w = remote.videoWidth, h = remote.videoHeight;
        int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
        post(() -> handler.onUserJoined(id, elapsed));
        if (remote.video) post(() -> handler.onFirstRemoteVideoDecoded(id, w, h, elapsed));
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        List<RtcEngine> others = channels.get(channel);
        others.remove(this);
        channel = null;
        int id = uid;
        for (RtcEngine other : others) post(() -> other.handler.onUserOffline(id, 0));
        post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        int id = uid;
        if (channel != null)
            for (RtcEngine other : channels.get(channel))
                if (other != this) post(() -> other.handler.onUserMuteAudio(id, muted));
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int enableVideo() {
        video = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        video = enabled;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        int w = config.dimensions.width, h = config.dimensions.height;
        boolean portrait = config.orientationMode == VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        videoWidth = portrait ? Math.min(w, h) : w;
        videoHeight = portrait ? Math.max(w, h) : h;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
