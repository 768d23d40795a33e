/*
 * Sends an Alipay order string through PayTask and maps the returned status to success, cancel or
 * error. A contract payment uses the same call with treatyPayParamsData instead of
 * payParamsOrderInfo.
 */
package com.zenmenix.android.auth

import android.app.Activity
import com.alipay.sdk.app.PayTask
import kotlin.concurrent.thread

class AuthBuildForZFB : BaseAuthBuildForZFB() {

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    // A treaty is signed as an Alipay order too, off the main thread as Alipay requires.
    override fun onAction(activity: Activity) {
        val info = if (mAction == Action.TreatyPay) treatyPayParamsData else payParamsOrderInfo
        // The result callbacks run on this background thread, not on the main thread.
        thread {
            val result = PayTask(activity).payV2(info, true)
            // Only "9000" is a success and "6001" a cancel. Any other status puts the whole result
            // map into the error message.
            when (result["resultStatus"]) {
                "9000" -> resultSuccess(data = result["result"], activity = activity)
                "6001" -> resultCancel(activity)
                else -> resultError("支付宝支付失败: $result", activity)
            }
        }
    }
}
