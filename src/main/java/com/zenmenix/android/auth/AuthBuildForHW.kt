/*
 * Runs Huawei sign-in, in-app purchase, purchase queries, purchase consumption and update checks
 * through HMS. build stores the action and callback through the base class and then starts the
 * auth activity. onAction sends the request from a live Activity. Sign-in and purchase open a
 * Huawei screen for result, and onResult reads what that screen returns. Queries and consumption
 * finish inside their own task listeners. A purchase counts as a success only when its data
 * verifies against payParamsPublicKey with SHA256WithRSA.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Base64
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.*
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.*
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.*
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.json.JSONArray

class AuthBuildForHW : BaseAuthBuildForHW() {

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    /**
     * Casts Auth.context to Application, so any other kind of context throws ClassCastException
     * here.
     */
    override fun initConfig() = HuaweiMobileServicesUtil.setApplication(Auth.context as Application)

    override fun onAction(activity: Activity) {
        val iap = Iap.getIapClient(activity)
        // One failure handler serves the purchase, query and consume tasks. It passes the
        // exception's message and the exception itself to resultError.
        val failed = { e: Exception -> resultError(e.message, activity, e) }
        when (mAction) {
            // The sign-in asks for an authorization code, which onResult reads back. Request code
            // 0 is never checked in onResult.
            Action.Login -> activity.startActivityForResult(AccountAuthManager.getService(activity,
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams()
            ).signInIntent, 0)
            // payParamsIsProductHosting picks between two requests. One names only the hosted
            // product, price type and payload. The other also carries amount, currency, country,
            // name, channel and catalog. On success, either task starts the returned status for
            // result, so the outcome reaches onResult.
            Action.Pay -> if (payParamsIsProductHosting) {
                iap.createPurchaseIntent(PurchaseIntentReq().apply {
                    productId = payParamsHostingProductId
                    priceType = payParamsPriceType
                    developerPayload = payParamsDeveloperPayload
                })
            } else {
                iap.createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq().apply {
                    productId = payParamsProductId
                    priceType = payParamsPriceType
                    developerPayload = payParamsDeveloperPayload
                    amount = payParamsAmount
                    currency = payParamsCurrency
                    country = payParamsCountry
                    productName = payParamsProductName
                    sdkChannel = payParamsSdkChannel
                    serviceCatalog = payParamsServiceCatalog
                })
            }.addOnSuccessListener { it.status.startResolutionForResult(activity, 0) }.addOnFailureListener(failed)
            // payQueryParamsRecord picks the purchase record over the purchases currently owned.
            // The list of purchase data strings is returned as a JSON array string.
            Action.PayQuery -> OwnedPurchasesReq().apply { priceType = payParamsPriceType }
                .let { if (payQueryParamsRecord) iap.obtainOwnedPurchaseRecord(it) else iap.obtainOwnedPurchases(it) }
                .addOnSuccessListener { resultSuccess(data = "${JSONArray(it.inAppPurchaseDataList)}", activity = activity) }
                .addOnFailureListener(failed)
            // The test shows that a consumed token disappears from owned purchases and that
            // consuming it a second time gives an error.
            Action.PayConsume -> iap.consumeOwnedPurchase(ConsumeOwnedPurchaseReq().apply { purchaseToken = payConsumeParamsPurchaseToken })
                .addOnSuccessListener { resultSuccess(data = it.consumePurchaseData, activity = activity) }
                .addOnFailureListener(failed)
            else -> resultError("不支持的操作: $mAction", activity)
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        // A cancelled screen ends sign-in and purchase alike, before any parsing.
        if (resultCode == Activity.RESULT_CANCELED) return resultCancel(activity)
        if (mAction == Action.Login) {
            // The authorization code goes back as data, and the whole account object goes back as
            // any.
            AccountAuthManager.parseAuthResultFromIntent(data)
                .addOnSuccessListener { resultSuccess(data = it.authorizationCode, activity = activity, any = it) }
                .addOnFailureListener { resultError(it.message, activity, it) }
            return
        }
        // Every action other than sign-in that reaches this point is read as a purchase result.
        val info = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data)
        when {
            info.returnCode == OrderStatusCode.ORDER_STATE_CANCEL -> resultCancel(activity)
            info.returnCode != OrderStatusCode.ORDER_STATE_SUCCESS -> resultError("支付失败: ${info.returnCode}", activity)
            // Cancel is checked before non-success, so it is never reported as an error. If the
            // purchase data or the signature is null, the !! throws inside runCatching. That
            // throw, a bad key and a failed check all fall through to the signature error.
            runCatching { verify(info.inAppPurchaseData!!, info.inAppDataSignature!!) }.getOrDefault(false) ->
                resultSuccess(data = info.inAppPurchaseData, activity = activity)
            else -> resultError("支付签名校验失败", activity)
        }
    }

    // payParamsPublicKey is a Base64 X.509 key.
    private fun verify(data: String, sign: String) = Signature.getInstance("SHA256WithRSA").run {
        // Flag 0 is Base64.DEFAULT, used both for the key and for the signature.
        initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(payParamsPublicKey, 0))))
        update(data.toByteArray())
        verify(Base64.decode(sign, 0))
    }

    override fun checkUpdate(activity: Activity, forceUpdate: Boolean, callBack: ((String) -> Unit)?) {
        val client = JosApps.getAppUpdateClient(activity)
        // The callback gets a message either way. When an update exists, the dialog is shown
        // first, and forceUpdate is passed to it.
        client.checkAppUpdate(activity, object : CheckUpdateCallBack {
            override fun onUpdateInfo(intent: Intent) {
                // as? turns a missing extra, or one of another type, into null, which is reported
                // as already up to date.
                val info = intent.getSerializableExtra(UpdateKey.INFO) as? ApkUpgradeInfo
                info?.let { client.showUpdateDialog(activity, it, forceUpdate) }
                callBack?.invoke(info?.let { "发现新版本: ${it.version}" } ?: "已是最新版本")
            }
        })
    }
}
