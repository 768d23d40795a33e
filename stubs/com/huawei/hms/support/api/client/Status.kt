// Stand-in for Huawei HMS Core, which is not served here.
package com.huawei.hms.support.api.client

import android.app.Activity
import android.content.Intent

class Status(val statusCode: Int, val statusMessage: String? = null, private val resolution: Intent? = null) {
    fun startResolutionForResult(activity: Activity, requestCode: Int) =
        activity.startActivityForResult(resolution, requestCode)
}
