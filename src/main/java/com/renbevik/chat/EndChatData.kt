/*
 * Bundles who ended a chat and its length, all as non-null strings.
 */
package com.renbevik.chat

data class EndChatData(
    val user_id: String,
    val astrologer_id: String,
    val end_by: String,
    val min: String
    )
