/*
 * Pairs an astrologer id with a pay_for value as immutable strings.
 */
package com.soldero.Fragment

data class transactionData(val astrologer_id: String, val pay_for: String)
