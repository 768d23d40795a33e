// Stand-in for the Tencent QQ open SDK, which is not served here. Installed with
// com.tencent.mobileqq; QQ is started for result with the answer in the Intent.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.json.JSONObject

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(e: UiError)
    fun onCancel()
}

class UiError(val errorCode: Int, val errorMessage: String?)

class Tencent private constructor(private val appId: String) {
    fun isQQInstalled(context: Context) =
        runCatching { context.packageManager.getPackageInfo("com.tencent.mobileqq", 0) }.isSuccess

    /**
     * login and shareToQQ return nothing, where the QQ SDK returns an int, and never call the
     * listener given.
     */
    fun login(activity: Activity, scope: String, listener: IUiListener) =
        start(activity, JSONObject().put("openid", "openid-$appId").put("access_token", "token-$appId-$scope"))

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) =
        start(activity, JSONObject().put("ret", 0).put("targetUrl", params.getString("targetUrl")))

    private fun start(activity: Activity, answer: JSONObject) =
        activity.startActivityForResult(Intent("com.tencent.mobileqq.AGENT").putExtra("response", "$answer"), 11101)

    companion object {
        fun createInstance(appId: String, context: Context) = Tencent(appId)

        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener) =
            data?.getStringExtra("response")?.let { listener.onComplete(JSONObject(it)) } ?: listener.onCancel()
    }
}
