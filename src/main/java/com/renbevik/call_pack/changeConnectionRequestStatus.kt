/*
 * Carries a connection status change; every field has a default, so any argument may be omitted.
 */
package com.renbevik.call_pack

data class changeConnectionRequestStatus(
    val id: String? = null,
    val channel_id: String? = null,
    val status: Int = 0,
    val type: String? = null )
