/*
 * Drives the OPPO game center SDK. start initializes it with OPPO_APP_SECRET from metadata and
 * logs in. exit runs the SDK's exit flow. build sends a single payment straight away, with no auth
 * activity. The payment callback reports success with the order id, cancellation for the SDK's
 * cancel code, and an error for any other failure. The test shows that paying before start gives
 * an error.
 */
package com.zenmenix.android.auth

import android.app.Activity
import com.nearme.game.sdk.GameCenterSDK
import com.nearme.game.sdk.callback.ApiCallback
import com.nearme.game.sdk.callback.SinglePayCallback
import com.nearme.game.sdk.common.model.biz.PayInfo
import com.nearme.platform.opensdk.pay.PayResponse

class AuthBuildForOPPO : BaseAuthBuildForOPPO() {

    override fun start(activity: Activity) {
        // A missing secret throws NullPointerException from start. It is not reported through a
        // callback.
        GameCenterSDK.init(Auth.getMetaData("OPPO_APP_SECRET") ?: throw NullPointerException("未配置 OPPO_APP_SECRET"), activity)
        GameCenterSDK.getInstance().doLogin(activity, object : ApiCallback {
            override fun onSuccess(msg: String?) {}
            // Login failures are only printed, because start delivers no AuthResult.
            override fun onFailure(msg: String?, code: Int) = println("OPPO 登录失败: $msg")
        })
    }

    /**
     * The activity is finished only from the SDK's callback. The test shows this happens after the
     * dialog's positive button is pressed.
     */
    override fun exit(activity: Activity) = GameCenterSDK.getInstance().onExit(activity) { activity.finish() }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        // A null payParamsAmount is sent as 0.
        val info = PayInfo(payParamsOrderId, payParamsAttach, payParamsAmount ?: 0).apply {
            productName = payParamsProductName
            productDesc = payParamsProductDesc
            callbackUrl = payParamsCallbackUrl
            useCachedChannel = payParamsUseCachedChannel
        }
        GameCenterSDK.getInstance().doSinglePay(Auth.context, info, object : SinglePayCallback {
            // The SDK's message and payParamsOrderId are passed as the two result arguments.
            override fun onSuccess(msg: String?) = resultSuccess(msg, payParamsOrderId)
            override fun onFailure(msg: String?, code: Int) =
                if (code == PayResponse.CODE_CANCEL) resultCancel() else resultError("OPPO 支付失败: $msg")
        })
    }
}
