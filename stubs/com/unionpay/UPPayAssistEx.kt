// Stand-in for the UnionPay payment plug-in, which is not served here. It is started for result
// and answers unpaid unless a test sets paid.
package com.unionpay

import android.app.Activity
import android.content.Intent

object UPPayAssistEx {
    var paid = false

    fun startPay(activity: Activity, spId: String?, sysProvider: String?, orderInfo: String?, mode: String) =
        activity.startActivityForResult(Intent("com.unionpay.uppay.PAY").putExtra("result_data", "$orderInfo/$mode")
            .putExtra("pay_result", if (paid) "success" else "cancel"), 10)
}
