/*
 * Immutable value holding a chat channel id and a min string, both non-null and compared by value.
 */
package com.soldero.Activity.end_chat

data class EndChatDataAstrologer(
    val chat_channel_id: String,
    val min: String
)
