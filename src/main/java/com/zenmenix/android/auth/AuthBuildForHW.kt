package com.zenmenix.android.auth

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Base64
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hms.api.HuaweiMobileServicesUtil
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.huawei.updatesdk.service.otaupdate.UpdateKey
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import org.json.JSONArray

class AuthBuildForHW : BaseAuthBuildForHW() {

    companion object {
        private const val REQUEST_LOGIN = 8888
        private const val REQUEST_PAY = 6666
    }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    override fun initConfig() {
        HuaweiMobileServicesUtil.setApplication(Auth.context as Application)
    }

    override fun onAction(activity: Activity) {
        val iap = Iap.getIapClient(activity)
        val failed = OnFailureListener { resultError(it.message, activity, it) }
        when (mAction) {
            Action.Login -> activity.startActivityForResult(AccountAuthManager.getService(activity,
                AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams()
            ).signInIntent, REQUEST_LOGIN)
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
            }.addOnSuccessListener { it.status.startResolutionForResult(activity, REQUEST_PAY) }.addOnFailureListener(failed)
            Action.PayQuery -> OwnedPurchasesReq().apply { priceType = payParamsPriceType }
                .let { if (payQueryParamsRecord) iap.obtainOwnedPurchaseRecord(it) else iap.obtainOwnedPurchases(it) }
                .addOnSuccessListener { resultSuccess(data = JSONArray(it.inAppPurchaseDataList).toString(), activity = activity) }
                .addOnFailureListener(failed)
            Action.PayConsume -> iap.consumeOwnedPurchase(ConsumeOwnedPurchaseReq().apply { purchaseToken = payConsumeParamsPurchaseToken })
                .addOnSuccessListener { resultSuccess(data = it.consumePurchaseData, activity = activity) }
                .addOnFailureListener(failed)
            else -> resultError("不支持的操作: $mAction", activity)
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        if (resultCode == Activity.RESULT_CANCELED) return resultCancel(activity)
        when (requestCode) {
            REQUEST_LOGIN -> AccountAuthManager.parseAuthResultFromIntent(data)
                .addOnSuccessListener { resultSuccess(data = it.authorizationCode, activity = activity, any = it) }
                .addOnFailureListener { resultError(it.message, activity, it) }
            REQUEST_PAY -> Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data).run {
                when (returnCode) {
                    OrderStatusCode.ORDER_STATE_SUCCESS -> if (verify(inAppPurchaseData, inAppDataSignature)) {
                        resultSuccess(data = inAppPurchaseData, activity = activity)
                    } else {
                        resultError("支付签名校验失败", activity)
                    }
                    OrderStatusCode.ORDER_STATE_CANCEL -> resultCancel(activity)
                    else -> resultError("支付失败: $returnCode", activity)
                }
            }
        }
    }

    /**
     * SHA256WithRSA over the purchase data, with the Base64 X.509 key payParamsPublicKey.
     */
    private fun verify(data: String?, sign: String?) = try {
        Signature.getInstance("SHA256WithRSA").run {
            initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(payParamsPublicKey, Base64.DEFAULT))))
            update(data!!.toByteArray())
            verify(Base64.decode(sign, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        false
    }

    override fun checkUpdate(activity: Activity, forceUpdate: Boolean, callBack: ((String) -> Unit)?) {
        val client = JosApps.getAppUpdateClient(activity)
        client.checkAppUpdate(activity, object : CheckUpdateCallBack {
            override fun onUpdateInfo(intent: Intent) {
                val info = intent.getSerializableExtra(UpdateKey.INFO) as? ApkUpgradeInfo
                if (info == null) {
                    callBack?.invoke("已是最新版本")
                } else {
                    client.showUpdateDialog(activity, info, forceUpdate)
                    callBack?.invoke("发现新版本: ${info.version}")
                }
            }

            override fun onUpdateStoreError(responseCode: Int) {
                callBack?.invoke("检查更新失败: $responseCode")
            }
        })
    }
}
