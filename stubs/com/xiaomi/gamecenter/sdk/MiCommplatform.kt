// Stand-in for the Xiaomi game SDK, which is not served here. Both calls fail until Init; pay
// fails with neither amount nor product code, and answers unpaid unless a test sets paid.
package com.xiaomi.gamecenter.sdk

import android.app.Activity
import android.content.Context
import com.xiaomi.gamecenter.sdk.entry.*

fun interface OnLoginProcessListener {
    fun finishLoginProcess(code: Int, account: MiAccountInfo?)
}

fun interface OnPayProcessListener {
    fun finishPayProcess(code: Int)
}

object MiCode {
    const val MI_XIAOMI_GAMECENTER_SUCCESS = 0
    const val MI_XIAOMI_GAMECENTER_ERROR_LOGIN_CANCEL = -12
    const val MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL = -18004
}

class MiCommplatform private constructor() {
    fun miLogin(activity: Activity, listener: OnLoginProcessListener, loginType: Int, accountType: Int, extra: String?) =
        appInfo?.let { listener.finishLoginProcess(0, MiAccountInfo("uid-${it.appId}-$accountType", "session-$loginType-$extra")) }
            ?: listener.finishLoginProcess(-1, null)

    fun miUniPay(activity: Activity, info: MiBuyInfo, listener: OnPayProcessListener) = listener.finishPayProcess(when {
        appInfo == null || (info.amount <= 0 && (info.productCode == null || info.count <= 0)) -> -1
        paid -> MiCode.MI_XIAOMI_GAMECENTER_SUCCESS
        else -> MiCode.MI_XIAOMI_GAMECENTER_ERROR_PAY_CANCEL
    })

    companion object {
        var paid = false
        internal var appInfo: MiAppInfo? = null

        fun Init(context: Context, info: MiAppInfo) {
            appInfo = info
        }

        fun getInstance() = MiCommplatform()
    }
}
