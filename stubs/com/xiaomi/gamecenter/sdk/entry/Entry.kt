// Stand-in for the Xiaomi game SDK, which is not served here.
package com.xiaomi.gamecenter.sdk.entry

class MiAppInfo {
    var appId: String? = null
    var appKey: String? = null
}

class MiAccountInfo(val uid: String, val sessionId: String)

class MiBuyInfo {
    var cpOrderId: String? = null
    var cpUserInfo: String? = null
    var amount = 0
    var productCode: String? = null
    var count = 0
}

object MiLoginType {
    const val AUTO_FIRST = 0
    const val AUTO_ONLY = 1
    const val MANUAL_ONLY = 2
}

object MiAccountType {
    const val APP = 0
    const val XIAOMI = 1
}
