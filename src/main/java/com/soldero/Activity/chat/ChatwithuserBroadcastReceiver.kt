/*
 * On an end_chat broadcast, matched ignoring case, opens the activity's end-chat dialog with the
 * body extra, or with an empty string if the extra is absent.
 */
package com.soldero.Activity.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ChatwithuserBroadcastReceiver(private val activity: ChatwithuserActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action!!.equals("end_chat", ignoreCase = true)) {
            activity.OpenEndChatAlertDialog(intent.getStringExtra("body") ?: "")
        }
    }
}
