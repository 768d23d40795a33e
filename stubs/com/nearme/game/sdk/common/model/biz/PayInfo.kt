// Stand-in for the OPPO game SDK, which is not served here.
package com.nearme.game.sdk.common.model.biz

class PayInfo(val order: String?, val attach: String?, val amount: Int) {
    var productName: String? = null
    var productDesc: String? = null
    var callbackUrl: String? = null
    var useCachedChannel = false
}
