/*
 * Response with nullable result and status, returned by EndChatByastrologerBean.
 */
package com.soldero.Activity.end_chat

class Deduct_AmtResponse {
    var result: String? = null
    var status: String? = null
}
