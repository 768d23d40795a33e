// Stand-in for the Weibo SDK, which is not served here.
package com.sina.weibo.sdk.api

import android.graphics.Bitmap

class TextObject {
    var text: String? = null
}

class ImageObject {
    var image: Bitmap? = null

    /**
     * Keeps the Bitmap itself, where Weibo's ImageObject stores compressed image bytes.
     */
    fun setImageData(bitmap: Bitmap?) {
        image = bitmap
    }
}

class WebpageObject {
    var identify: String? = null
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
    var actionUrl: String? = null
    var defaultText: String? = null
}

class WeiboMultiMessage {
    var textObject: TextObject? = null
    var imageObject: ImageObject? = null
    var mediaObject: WebpageObject? = null
}
