// Stand-in for the Weibo SDK, which is not served here. Weibo counts as installed when the package
// manager has com.sina.weibo; authorize and shareMessage start Weibo for result with the answer in
// the Intent, and authorizeCallback and doResultIntent read it back.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback

object WBAPIFactory {
    fun createWBAPI(context: Context) = IWBAPI(context)
}

class IWBAPI internal constructor(private val context: Context) {
    private var authInfo: AuthInfo? = null
    private var listener: WbAuthListener? = null

    val isWBAppInstalled get() = runCatching { context.packageManager.getPackageInfo("com.sina.weibo", 0) }.isSuccess

    fun registerApp(context: Context, authInfo: AuthInfo) {
        this.authInfo = authInfo
    }

    fun authorize(activity: Activity, listener: WbAuthListener) {
        this.listener = listener
        val info = authInfo ?: return listener.onError(UiError(-1, "registerApp first", null))
        activity.startActivityForResult(weibo().putExtra("uid", "uid-${info.appKey}")
            .putExtra("access_token", "token-${info.appKey}-${info.scope}"), 32973)
    }

    fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 32973) return
        val token = data?.getStringExtra("access_token")
        if (resultCode != Activity.RESULT_OK || token == null) listener?.onCancel()
        else listener?.onComplete(Oauth2AccessToken(data.getStringExtra("uid")!!, token))
    }

    fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) =
        activity.startActivityForResult(weibo().putExtra("_weibo_resp_errcode", 0), 10001)

    fun doResultIntent(data: Intent?, callback: WbShareCallback) {
        if (data?.getIntExtra("_weibo_resp_errcode", -1) == 0) callback.onComplete() else callback.onCancel()
    }

    private fun weibo() = Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity")
}
