/*
 * Response holding a nullable result string, returned by EndChatBean.
 */
package com.soldero.Activity.chat

class userResponse {
    var result: String? = null
}
