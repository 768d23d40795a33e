// Stand-in for Huawei IAP, which is not served here. A purchase answers unpaid (cancel) unless a
// test sets Iap.paid; then it is signed with the test's Iap.privateKey and owned until consumed.
package com.huawei.hms.iap

import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.huawei.hms.api.HuaweiMobileServicesUtil.task
import com.huawei.hms.iap.entity.*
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
    fun createPurchaseIntent(req: PurchaseIntentReq) = task {
        val data = JSONObject().put("productId", req.productId).put("kind", req.priceType)
            .put("developerPayload", req.developerPayload).put("purchaseToken", "token-${Iap.record.size}")
        if (req is PurchaseIntentWithPriceReq) data.put("price", req.amount).put("currency", req.currency)
        // The Intent already carries the outcome; in HMS the resolution opens Huawei's checkout.
        val answer = Intent("com.huawei.hms.iap.PAY").putExtra("code", OrderStatusCode.ORDER_STATE_CANCEL)
        if (Iap.paid) {
            Iap.owned += data
            Iap.record += data
            // Signs with the key a test puts in Iap.privateKey; in HMS the signature comes from
            // Huawei, not the device.
            val sign = Signature.getInstance("SHA256WithRSA").run {
                initSign(Iap.privateKey)
                update(data.toString().toByteArray())
                Base64.encodeToString(sign(), Base64.NO_WRAP)
            }
            answer.putExtra("code", OrderStatusCode.ORDER_STATE_SUCCESS).putExtra("data", "$data").putExtra("sign", sign)
        }
        PurchaseIntentResult(Status(answer))
    }

    fun createPurchaseIntentWithPrice(req: PurchaseIntentWithPriceReq) = createPurchaseIntent(req)

    fun parsePurchaseResultInfoFromIntent(data: Intent?) = PurchaseResultInfo(data?.getIntExtra("code", -1) ?: -1,
        data?.getStringExtra("data"), data?.getStringExtra("sign"))

    fun obtainOwnedPurchases(req: OwnedPurchasesReq) = list(Iap.owned, req)

    fun obtainOwnedPurchaseRecord(req: OwnedPurchasesReq) = list(Iap.record, req)

    private fun list(purchases: List<JSONObject>, req: OwnedPurchasesReq) =
        task { OwnedPurchasesResult(purchases.filter { it.getInt("kind") == req.priceType }.map { "$it" }) }

    fun consumeOwnedPurchase(req: ConsumeOwnedPurchaseReq) = task {
        val purchase = Iap.owned.first { it.getString("purchaseToken") == req.purchaseToken }
        Iap.owned -= purchase
        ConsumeOwnedPurchaseResult("$purchase")
    }
}
