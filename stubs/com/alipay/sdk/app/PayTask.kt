// Stand-in for the Alipay SDK, which is not served here. It refuses the main thread, as Alipay
// does, and answers unpaid (6001, user cancel) unless a test sets PayTask.paid.
package com.alipay.sdk.app

import android.app.Activity
import android.os.Looper

class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> {
        check(Looper.myLooper() != Looper.getMainLooper()) { "payV2 不能在主线程调用" }
        return if (paid) mapOf("resultStatus" to "9000", "result" to "paid: $orderInfo") else mapOf("resultStatus" to "6001")
    }

    companion object {
        var paid = false
    }
}
