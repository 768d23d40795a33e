// Stand-in for Huawei HMS Core's app update, which is not served here. The check finds no newer
// version unless a test sets JosApps.newerVersion.
package com.huawei.hms.jos

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.huawei.updatesdk.service.otaupdate.UpdateKey

object JosApps {
    var newerVersion: String? = null

    fun getAppUpdateClient(activity: Activity) = AppUpdateClient()
}

class AppUpdateClient internal constructor() {
    fun checkAppUpdate(context: Context, callback: CheckUpdateCallBack) =
        callback.onUpdateInfo(Intent().putExtra(UpdateKey.INFO, JosApps.newerVersion?.let { ApkUpgradeInfo(it) }))

    fun showUpdateDialog(context: Context, info: ApkUpgradeInfo, forceUpdate: Boolean) =
        AlertDialog.Builder(context).setTitle(info.version).setCancelable(!forceUpdate).show()
}
