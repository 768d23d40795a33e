// Stand-in for the OPPO game SDK, which is not served here. Pay fails until init and sign-in,
// and answers unpaid unless a test sets paid.
package com.nearme.game.sdk

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.nearme.game.sdk.callback.*
import com.nearme.game.sdk.common.model.biz.PayInfo
import com.nearme.platform.opensdk.pay.PayResponse

class GameCenterSDK private constructor() {
    fun doLogin(activity: Activity, callback: ApiCallback) {
        loggedIn = secret != null
        if (loggedIn) callback.onSuccess("token-$secret") else callback.onFailure("未初始化", -1)
    }

    fun doSinglePay(context: Context, info: PayInfo, callback: SinglePayCallback) = when {
        !loggedIn || info.amount <= 0 -> callback.onFailure("支付失败", -1)
        paid -> callback.onSuccess(info.order)
        else -> callback.onFailure("用户取消", PayResponse.CODE_CANCEL)
    }

    fun onExit(activity: Activity, callback: GameExitCallback) {
        AlertDialog.Builder(activity).setPositiveButton("退出") { _, _ -> callback.exitGame() }.show()
    }

    companion object {
        var paid = false
        internal var secret: String? = null
        internal var loggedIn = false

        fun init(appSecret: String, context: Context) {
            secret = appSecret
        }

        fun getInstance() = GameCenterSDK()
    }
}
