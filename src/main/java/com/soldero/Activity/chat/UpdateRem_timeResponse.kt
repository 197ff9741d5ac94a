/*
 * Response holding a nullable result string, returned by SendChatBean.
 */
package com.soldero.Activity.chat

class UpdateRem_timeResponse {
    var result: String? = null
}
