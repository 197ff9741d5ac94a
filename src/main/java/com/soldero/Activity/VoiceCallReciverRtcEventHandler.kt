/*
 * Passes Agora RTC engine events for the voice call to its activity, using runOnUiThread wherever
 * the activity is touched. channelSuccess is set when the remote user joins or the channel is
 * rejoined. It decides whether leaving or the remote user going offline also destroys the engine.
 * Both events finish the activity, as does a lost connection. The remaining callbacks log or defer
 * to the base class.
 */
package com.soldero.Activity

import android.util.Log
import com.renbevik.service.EnumUtils
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

class VoiceCallReciverRtcEventHandler(private val activity: VoiceCallReciverActivity) :
    IRtcEngineEventHandler() {

    override fun onUserJoined(uid: Int, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        Log.d(
            "UserJoined",
            "onUserJoined() >> uid: $uid \n elapsed : $elapsed"
        )

        activity.runOnUiThread {
            // From here on, leaving or the remote user going offline destroys the engine as well
            // as finishing the screen.
            activity.channelSuccess = true
            activity.visibleViews(true)
            activity.checkTimer()
            if (activity.callStatus == EnumUtils.CallStatus.OUTGOING.value) {
            }
        }
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        activity.runOnUiThread {
        }
        Log.d("Success", "onJoinChannelSuccess() channel: $channel")
        Log.d("Success", "onJoinChannelSuccess() uid: $uid")
    }


    override fun onLeaveChannel(stats: RtcStats?) {
        super.onLeaveChannel(stats)
        Log.d("ChannelLeave", "onLeaveChannel()")
        activity.runOnUiThread {
            // If no remote user has joined, the engine is left alive and only the screen closes.
            if (activity.channelSuccess) RtcEngine.destroy()
            activity.finish()
        }

    }

    override fun onUserOffline(uid: Int, reason: Int) {
        Log.d("Offline", "onUserOffline()")
        activity.runOnUiThread {

            if (activity.channelSuccess) {
                // Leaves the channel and turns off the speakerphone before destroying; mRtcEngine
                // must be set by now, because the !! throws on null.
                activity.mRtcEngine!!.leaveChannel()
                activity.mRtcEngine!!.setEnableSpeakerphone(false)
                RtcEngine.destroy()
            }
            activity.finish()

        }
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableVideo(uid, enabled)
        Log.d("enableVideo", "onUserEnableVideo => uid : $uid , enabled : $enabled")

    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        Log.d("enabledLocalVideo", "onUserEnableLocalVideo => uid : $uid , enabled : $enabled")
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
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        Log.d("rejoin", "onRejoinChannelSuccess()")
        activity.runOnUiThread {
            // Restores channelSuccess so that a later teardown still destroys the engine.
            activity.channelSuccess = true

        }

    }

    override fun onConnectionInterrupted() {
        super.onConnectionInterrupted()
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        super.onConnectionStateChanged(state, reason)
    }
}
