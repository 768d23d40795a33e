/*
 * Starts a UnionPay payment with payParamsOrderInfo from the auth activity and reads the outcome
 * from the returned Intent's pay_result extra.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import com.unionpay.UPPayAssistEx

class AuthBuildForYL : BaseAuthBuildForYL() {

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    override fun onAction(activity: Activity) =
        UPPayAssistEx.startPay(activity, null, null, payParamsOrderInfo, if (payParamsTest) "01" else "00")

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        // A null Intent, or any value other than success or cancel, becomes a payment error.
        when (data?.getStringExtra("pay_result")) {
            "success" -> resultSuccess(data = data.getStringExtra("result_data"), activity = activity)
            "cancel" -> resultCancel(activity)
            else -> resultError("银联支付失败", activity)
        }
    }
}
