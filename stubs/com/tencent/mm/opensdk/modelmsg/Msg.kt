// Stand-in for the WeChat OpenSDK, which is not served here.
package com.tencent.mm.opensdk.modelmsg

import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

class SendAuth {
    class Req : BaseReq() {
        var scope: String? = null
        var state: String? = null
    }

    class Resp : BaseResp() {
        var code: String? = null
    }
}

class SendMessageToWX {
    class Req : BaseReq() {
        var message: WXMediaMessage? = null
        var scene = WXSceneSession

        companion object {
            const val WXSceneSession = 0
            const val WXSceneTimeline = 1
            const val WXSceneFavorite = 2
        }
    }
}

class WXWebpageObject(val webpageUrl: String?)

class WXImageObject(val bitmap: Bitmap?)

/**
 * Any object is accepted as media, where the OpenSDK takes only its IMediaObject types.
 */
class WXMediaMessage(val mediaObject: Any) {
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
}
