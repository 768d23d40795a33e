// Stand-in for Huawei IAP (HMS Core), which is not served here.
package com.huawei.hms.iap.entity

import android.app.Activity
import android.content.Intent

open class PurchaseIntentReq {
    var productId: String? = null
    var priceType = 0
    var developerPayload: String? = null
}

class PurchaseIntentWithPriceReq : PurchaseIntentReq() {
    var amount: String? = null
    var currency: String? = null
    var country: String? = null
    var productName: String? = null
    var sdkChannel: String? = null
    var serviceCatalog: String? = null
}

/**
 * This Status holds only the resolution it starts; the HMS Status also carries a status code.
 */
class Status(private val resolution: Intent) {
    fun startResolutionForResult(activity: Activity, requestCode: Int) = activity.startActivityForResult(resolution, requestCode)
}

class PurchaseIntentResult(val status: Status)

class OwnedPurchasesReq {
    var priceType = 0
}

class OwnedPurchasesResult(val inAppPurchaseDataList: List<String>)

class ConsumeOwnedPurchaseReq {
    var purchaseToken: String? = null
}

class ConsumeOwnedPurchaseResult(val consumePurchaseData: String)

class PurchaseResultInfo(val returnCode: Int, val inAppPurchaseData: String?, val inAppDataSignature: String?)

object OrderStatusCode {
    const val ORDER_STATE_SUCCESS = 0
    const val ORDER_STATE_CANCEL = 60000
}
