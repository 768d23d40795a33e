// Stand-in for the Tencent QQ open SDK, which is not served here. QQ counts as installed when the
// package manager has com.tencent.mobileqq; login and share start QQ for result with the answer in
// the Intent, and onActivityResultData reads it back.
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

class UiError(val errorCode: Int, val errorMessage: String?, val errorDetail: String?)

class Tencent private constructor(private val appId: String) {

    fun isQQInstalled(context: Context) =
        runCatching { context.packageManager.getPackageInfo("com.tencent.mobileqq", 0) }.isSuccess

    fun login(activity: Activity, scope: String, listener: IUiListener) = start(activity, 11101,
        JSONObject().put("ret", 0).put("openid", "openid-$appId").put("access_token", "token-$appId-$scope"))

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) = start(activity, 10103,
        JSONObject().put("ret", 0).put("targetUrl", params.getString("targetUrl")))

    private fun start(activity: Activity, requestCode: Int, answer: JSONObject) = activity.startActivityForResult(
        Intent().setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity")
            .putExtra("key_response", answer.toString()), requestCode)

    companion object {
        fun createInstance(appId: String, context: Context) = Tencent(appId)

        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener): Boolean {
            if (requestCode != 11101 && requestCode != 10103) return false
            val response = data?.getStringExtra("key_response")
            if (resultCode != Activity.RESULT_OK || response == null) listener.onCancel()
            else listener.onComplete(JSONObject(response))
            return true
        }
    }
}
