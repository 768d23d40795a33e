// Stand-in for the WeChat OpenSDK, which is not served here.
package com.tencent.mm.opensdk.modelbiz

import com.tencent.mm.opensdk.modelbase.BaseReq

class WXOpenBusinessWebview {
    class Req : BaseReq() {
        var businessType = 0
        var queryInfo: HashMap<String, String>? = null
    }
}

class OpenWebview {
    class Req : BaseReq() {
        var url: String? = null
    }
}
