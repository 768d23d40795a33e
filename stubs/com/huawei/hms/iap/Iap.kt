// Stand-in for Huawei IAP (HMS Core), which is not served here. A purchase answers unpaid, as a
// user cancel, unless a test sets Iap.paid; a paid one is signed with the test's Iap.privateKey
// and owned until consumed. The purchase Intent carries the answer for the host to hand back.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.huawei.hms.api.HuaweiMobileServicesUtil.task
import com.huawei.hms.common.ApiException
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentResult
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.iap.entity.PurchaseResultInfo
import com.huawei.hms.support.api.client.Status
import java.security.PrivateKey
import java.security.Signature
import org.json.JSONObject

object Iap {
    var paid = false
    var privateKey: PrivateKey? = null
    internal val owned = mutableListOf<JSONObject>()
    internal val record = mutableListOf<JSONObject>()

    fun getIapClient(activity: Activity) = IapClient()
}

class IapClient internal constructor() {
    fun createPurchaseIntent(req: PurchaseIntentReq) = purchase(req.priceType, JSONObject()
        .put("productId", req.productId).put("developerPayload", req.developerPayload))

    fun createPurchaseIntentWithPrice(req: PurchaseIntentWithPriceReq) = purchase(req.priceType, JSONObject()
        .put("productId", req.productId).put("developerPayload", req.developerPayload).put("price", req.amount)
        .put("currency", req.currency).put("country", req.country).put("productName", req.productName))

    private fun purchase(kind: Int, data: JSONObject) = task {
        val intent = Intent().setClassName("com.huawei.hwid", "com.huawei.hms.iap.PayActivity")
        if (Iap.paid) {
            data.put("kind", kind).put("purchaseToken", "token-${Iap.record.size}")
            Iap.owned += data
            Iap.record += data
            val signature = Signature.getInstance("SHA256WithRSA").run {
                initSign(Iap.privateKey)
                update(data.toString().toByteArray())
                sign()
            }
            intent.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS).putExtra("inAppPurchaseData", data.toString())
                .putExtra("inAppDataSignature", Base64.encodeToString(signature, Base64.NO_WRAP))
        } else {
            intent.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL)
        }
        PurchaseIntentResult(Status(0, null, intent))
    }

    fun parsePurchaseResultInfoFromIntent(data: Intent?) = PurchaseResultInfo(
        data?.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL) ?: OrderStatusCode.ORDER_STATE_CANCEL,
        data?.getStringExtra("inAppPurchaseData"), data?.getStringExtra("inAppDataSignature"))

    fun obtainOwnedPurchases(req: OwnedPurchasesReq) = task { list(Iap.owned, req.priceType) }

    fun obtainOwnedPurchaseRecord(req: OwnedPurchasesReq) = task { list(Iap.record, req.priceType) }

    private fun list(purchases: List<JSONObject>, kind: Int) =
        OwnedPurchasesResult(purchases.filter { it.getInt("kind") == kind }.map { it.toString() })

    fun consumeOwnedPurchase(req: ConsumeOwnedPurchaseReq) = task {
        val purchase = Iap.owned.find { it.getString("purchaseToken") == req.purchaseToken }
            ?: throw ApiException(Status(60051, "未拥有该商品"))
        Iap.owned -= purchase
        ConsumeOwnedPurchaseResult(purchase.toString())
    }
}
