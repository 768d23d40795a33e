// Stand-in for the Alipay SDK, which is not served here. It refuses the main thread, and answers
// unpaid unless a test sets paid.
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
