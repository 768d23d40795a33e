// Stand-in for Huawei HMS Core's update SDK, which is not served here.
package com.huawei.updatesdk.service.otaupdate

import android.content.Intent

interface CheckUpdateCallBack {
    fun onUpdateInfo(intent: Intent)
}

object UpdateKey {
    const val INFO = "updatesdk_update_info"
}
