/*
 * Immutable value grouping six string fields of one chat message.
 */
package com.soldero.Activity.chat

data class SendChatData(
    val gid: String,
    val activityID: String,
    val user_id: String,
    val text: String,
    val astrologer_id: String,
    val send_by: String
)
