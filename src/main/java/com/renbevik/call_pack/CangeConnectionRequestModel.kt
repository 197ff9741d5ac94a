/*
 * Receives message and channel_id from JSON through Gson; reading either field before it is set
 * throws.
 */
package com.renbevik.call_pack

import com.google.gson.annotations.SerializedName

class CangeConnectionRequestModel {
    @SerializedName("message")
    lateinit var message:String

    @SerializedName("channel_id")
    lateinit var channelId:String
}
