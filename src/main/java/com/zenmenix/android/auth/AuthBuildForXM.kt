/*
 * Drives Xiaomi game center login and payment. initConfig initializes the SDK with XM_APP_ID and
 * XM_APP_KEY. build starts the auth activity. onAction logs in for Login, and every other action
 * becomes a payment. Callback codes turn into success, cancel or error. A successful login sets a
 * flag held in the companion object, so isLogin on any instance reports it. The shown code never
 * sets it back to false.
 */
package com.zenmenix.android.auth

import android.app.Activity
import com.xiaomi.gamecenter.sdk.MiCode
import com.xiaomi.gamecenter.sdk.MiCommplatform
import com.xiaomi.gamecenter.sdk.entry.*
import org.json.JSONObject

class AuthBuildForXM : BaseAuthBuildForXM() {

    companion object {
        /**
         * Shared across instances; the test reads it through a new withXM builder after logging
         * in.
         */
        private var mLogin = false
    }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    override fun isLogin() = mLogin

    override fun initConfig() = MiCommplatform.Init(Auth.context, MiAppInfo().apply {
        // A missing key throws NullPointerException out of initConfig.
        appId = Auth.getMetaData("XM_APP_ID") ?: throw NullPointerException("未配置 XM_APP_ID")
        appKey = Auth.getMetaData("XM_APP_KEY") ?: throw NullPointerException("未配置 XM_APP_KEY")
    })

    override fun onAction(activity: Activity) {
        if (mAction == Action.Login) {
            MiCommplatform.getInstance().miLogin(activity, { code, account ->
                when (code) {
                    MiCode.MI_XIAOMI_GAMECENTER_SUCCESS -> {
                        mLogin = true
                        // On success the account is assumed non-null. The data is a JSON object
                        // such as {"uid":"u1","session":"s1"}.
                        val data = JSONObject().put("uid", account!!.uid).put("session", account.sessionId)
                        resultSuccess(data = data.toString(), activity = activity, any = account)
                    }
                    MiCode.MI_XIAOMI_GAMECENTER_ERROR_LOGIN_CANCEL -> resultCancel(activity)
                    else -> resultError("小米登录失败: $code", activity)
                }
            }, when (loginParamsType) {
                XMLoginType.AutoFirst -> MiLoginType.AUTO_FIRST
                XMLoginType.AutoOnly -> MiLoginType.AUTO_ONLY
                XMLoginType.ManualOnly -> MiLoginType.MANUAL_ONLY
            }, if (loginParamsAccountType == XMAccountType.App) MiAccountType.APP else MiAccountType.XIAOMI, loginParamsExtra)
            return
        }
        // Any action other than Login reaches this payment.
        MiCommplatform.getInstance().miUniPay(activity, MiBuyInfo().apply {
            cpOrderId = payParamsOrderId
            cpUserInfo = payParamsUserInfo
            // An amount payment sends payParamsAmount, with null as 0. Any other pay type sends
            // the product code and quantity instead, and the amount is ignored.
            if (payParamsPayType == XMPayType.Amount) {
                amount = payParamsAmount ?: 0
            } else {
                productCode = payParamsProductCode
                count = payParamsQuantity
            }
        }) {
            when (it) {
                // Success returns the order id the caller supplied.
                MiCode.MI_XIAOMI_GAMECENTER_SUCCESS -> resultSuccess(data = payParamsOrderId, activity = activity)
                MiCode.MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL -> resultCancel(activity)
                else -> resultError("小米支付失败: $it", activity)
            }
        }
    }
}
