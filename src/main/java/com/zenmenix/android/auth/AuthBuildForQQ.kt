/*
 * Runs QQ login and text-and-image sharing through the Tencent SDK. build starts the auth
 * activity, and onAction checks the app id and that QQ is installed, then starts the request. A
 * single listener turns completion, error and cancel into results, whichever action is running.
 * onResult forwards the returned Intent to Tencent, which calls that same listener.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.connect.share.QQShare
import com.tencent.tauth.*

class AuthBuildForQQ : BaseAuthBuildForQQ() {

    // Set at the start of onAction so the listener can hand the activity to the result calls.
    // Until then it is null.
    private var mActivity: Activity? = null

    private val mListener = object : IUiListener {
        // The SDK's response is passed on as its toString; the test reads an access_token from it
        // as JSON.
        override fun onComplete(response: Any?) = resultSuccess(data = response?.toString(), activity = mActivity)
        override fun onError(e: UiError) = resultError(e.errorMessage, mActivity)
        override fun onCancel() = resultCancel(mActivity)
    }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    override fun onAction(activity: Activity) {
        mActivity = activity
        // A missing QQ_APP_ID is reported through resultError, not thrown.
        val appId = Auth.getMetaData("QQ_APP_ID") ?: return resultError("未配置 QQ_APP_ID", activity)
        val tencent = Tencent.createInstance(appId, activity.applicationContext)
        // The install check runs before any action, so an absent QQ always gives Uninstalled.
        if (!tencent.isQQInstalled(activity)) return resultUninstalled(activity)
        when (mAction) {
            Action.Login -> tencent.login(activity, "all", mListener)
            Action.ShareTextImage -> tencent.shareToQQ(activity, Bundle().apply {
                putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareTextImageParamsTargetUrl)
                putString(QQShare.SHARE_TO_QQ_TITLE, shareTextImageParamsTitle)
                putString(QQShare.SHARE_TO_QQ_SUMMARY, shareTextImageParamsSummary)
                putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareTextImageParamsImageUrl)
            }, mListener)
            else -> resultError("不支持的操作: $mAction", activity)
        }
    }

    // resultCode is not checked here. The test shows that a cancelled screen still reaches
    // mListener.onCancel through Tencent.
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener)
    }
}
