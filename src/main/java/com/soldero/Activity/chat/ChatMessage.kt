/*
 * Mutable chat message; the private status starts at 0, and only setmRecipientOrSenderStatus
 * writes it.
 */
package com.soldero.Activity.chat

class ChatMessage {
    var from: String? = null
    var type: String? = null
    var message: String? = null
    var date_time: Long? = null
    private var recipientOrSenderStatus = 0

    fun setmRecipientOrSenderStatus(status: Int) {
        recipientOrSenderStatus = status
    }
}
