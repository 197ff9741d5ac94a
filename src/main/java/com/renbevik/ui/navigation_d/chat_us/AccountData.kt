/*
 * Carries one astrologer's bank account details as immutable, non-null strings.
 */
package com.renbevik.ui.navigation_d.chat_us

data class AccountData(
    val astrologer_id: String,
    val account_holder_name: String,
    val account_no: String,
    val ifsc: String,
    val bank: String,
    val account_type: String
)
