/*
 * Immutable chat message; every field is required and non-null when constructed.
 */
package com.soldero.Activity.chat

class ChatMessage1(
    val sender_name: String,
    val receiver_id: String,
    val from: String,
    val message: String,
    val type: String,
    val image: String,
    val file: String,
    val key: String,
    val date_time: Long
)
