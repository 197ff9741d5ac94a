/*
 * Routes Agora RTC engine events for a private video call into its activity. The first decoded
 * remote frame attaches the remote video. When the remote user joins, it sets channelSuccess,
 * shows the call views and a conduct warning toast, stops the player and checks the timer.
 * Leaving, the remote user going offline and a lost connection all finish the activity; the first
 * two also destroy the engine once channelSuccess is set. Mute changes go to the activity, and the
 * other callbacks log, show toasts or defer to the base class.
 */
package com.soldero.Activity.video_call

import android.util.Log
import android.view.Gravity
import android.widget.Toast
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

class PrivateCallRtcEventHandler(private var activity: PrivateCallActivity) :
    IRtcEngineEventHandler() {

    /**
     * Fires when the first video frame from a remote uid is decoded; the view setup is moved onto
     * the UI thread.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {

        activity.runOnUiThread {
            activity.setupRemoteVideo(uid)

        }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        Log.d("UserJoined", "onUserJoined() >> uid: " + uid + " \n elapsed : " + elapsed)
        activity.runOnUiThread {
            activity.channelSuccess = true
            activity.visibleViews(true)
            val toast: Toast = Toast.makeText(
                activity.applicationContext,
                "Pornographic behaviours and nudity are NOT allowed under calling mode, you will be banned from using calling function.",
                Toast.LENGTH_LONG
            )
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0)
            toast.show()
            if (activity.player != null) {
                activity.player?.stop()
            }
            activity.checkTimer()
        }
    }


    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        activity.runOnUiThread {
        }
        Log.d("Success", "onJoinChannelSuccess() channel: " + channel)
        Log.d("Success", "onJoinChannelSuccess() uid: " + uid)
    }


    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
        super.onLeaveChannel(stats)
        Log.d("ChannelLeave", "onLeaveChannel()")
        activity.runOnUiThread {
            // If no remote user has joined, the engine stays alive and only the screen closes.
            if (activity.channelSuccess) {
                RtcEngine.destroy()
            }
            activity.finish()
        }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        Log.d("Offline", "onUserOffline()")
        activity.runOnUiThread {
            if (activity.channelSuccess) {
                // Leaves the channel and turns off the speakerphone before destroying; mRtcEngine
                // must be non-null here, or the !! throws.
                activity.mRtcEngine!!.leaveChannel()
                activity.mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
            }
            activity.finish()
        }
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        super.onUserMuteAudio(uid, muted)
        // Called directly rather than through runOnUiThread, so onRemoteUserAudioMuted runs on the
        // thread that delivers engine callbacks.
        activity.onRemoteUserAudioMuted(uid, muted)
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        // Unlike audio mute changes, video mute changes reach the activity on the UI thread.
        activity.runOnUiThread {
            activity.onRemoteUserVideoMuted(uid, muted)
        }
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableVideo(uid, enabled)
        Log.d("enableVideo", "onUserEnableVideo => uid : " + uid + " , enabled : " + enabled)
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        Log.d(
            "enabledLocalVideo",
            "onUserEnableLocalVideo => uid : " + uid + " , enabled : " + enabled
        )
    }

    override fun onConnectionLost() {
        super.onConnectionLost()
        Log.d("connectionLost", "onConnectionLost()")
        // Closes the screen without leaving the channel or destroying the engine.
        activity.runOnUiThread {
            activity.finish()
        }
    }

    override fun onVideoStopped() {
        super.onVideoStopped()
        Log.e("videoPaused", "onVideoStopped")
        activity.runOnUiThread {
            Toast.makeText(activity, "Video Stopped", Toast.LENGTH_LONG).show()
        }
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        Log.d("rejoin", "onRejoinChannelSuccess()")
        // Restores channelSuccess so that a later leave or offline event still destroys the
        // engine, and tells the user the call is reconnecting.
        activity.runOnUiThread {
            activity.channelSuccess = true
            Toast.makeText(activity, "Reconnecting", Toast.LENGTH_LONG).show()
        }
    }

    override fun onConnectionInterrupted() {
        super.onConnectionInterrupted()

    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
    }
}
