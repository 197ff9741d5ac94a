/*
 * Handles broadcasts for the private video call, acting on each one second later. A v_reject whose
 * type extra equals v_user_end opens the end-call screen. Any other v_reject destroys the RTC
 * engine and finishes the activity, and v_network_error opens the popup.
 */
package com.soldero.Activity.video_call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import io.agora.rtc.RtcEngine

class PrivateCallBroadcastReceiver(private var activity: PrivateCallActivity) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action!!.equals("v_reject", ignoreCase = true)) {
            // Unlike the action, the type is matched case-sensitively, and a missing type extra
            // throws at the !!.
            if (intent.getStringExtra("type")!!.equals("v_user_end")) {
                println("notification_type==>v_user_end " + intent.getStringExtra("type"))
                Handler().postDelayed(
                    {
                        activity.openEndCall()
                    }, 1000
                )
            } else {
                Handler().postDelayed(
                    {
                        RtcEngine.destroy()
                        activity.finish()
                    }, 1000
                )
            }
        }

        if (intent.action!!.equals("v_network_error", ignoreCase = true)) {
            println("notification_type==>" + "v_network_error")
            Handler().postDelayed(
                {
                    activity.openPopup()
                }, 1000
            )
        }
    }
}
