// Stand-in for the Weibo SDK, which is not served here.
package com.sina.weibo.sdk.share

import com.sina.weibo.sdk.common.UiError

interface WbShareCallback {
    fun onComplete()
    fun onError(error: UiError)
    fun onCancel()
}
