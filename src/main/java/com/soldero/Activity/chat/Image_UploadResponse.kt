/*
 * Upload response with nullable result and image strings, both null until set.
 */
package com.soldero.Activity.chat

class Image_UploadResponse {
    var result: String? = null
    var image: String? = null
}
