/*
 * Handles broadcasts for the voice-call screen, acting one second later. reject and
 * connection_request_reject destroy the RTC engine, stop the player and finish the activity, while
 * network_error opens its popup. Actions are matched ignoring case.
 */
package com.soldero.Activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import io.agora.rtc.RtcEngine

class VoiceCallReciverBroadcastReceiver(private val activity: VoiceCallReciverActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent with no action throws here through the !!.
        if (intent.action!!.equals("reject", ignoreCase = true))
        {

            // Handler() uses the current thread's looper, which by default is the main one for a
            // registered receiver.
            Handler().postDelayed({
                RtcEngine.destroy()

                if (activity.player != null) {
                    activity.player?.stop()
                }
                activity.finish()
            }, 1000)
        }

        if (intent.action!!.equals("connection_request_reject", ignoreCase = true))
        {

            Handler().postDelayed({
                RtcEngine.destroy()

                if (activity.player != null) {
                    activity.player?.stop()
                }
                activity.finish()
            }, 1000)
        }

        if (intent.action!!.equals("network_error", ignoreCase = true)) {

            println("notification_type==>network_error")

            Handler().postDelayed(Runnable {
                activity.openPopup(
                )
            }, 1000)

        }
    }
}
