// Stand-in for the Weibo SDK, which is not served here. Installed with com.sina.weibo; Weibo is
// started for result with the answer in the Intent.
package com.sina.weibo.sdk.openapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.*
import com.sina.weibo.sdk.share.WbShareCallback

object WBAPIFactory {
    fun createWBAPI(context: Context) = IWBAPI(context)
}

class IWBAPI internal constructor(private val context: Context) {
    private lateinit var info: AuthInfo
    private lateinit var listener: WbAuthListener

    val isWBAppInstalled get() = runCatching { context.packageManager.getPackageInfo("com.sina.weibo", 0) }.isSuccess

    fun registerApp(context: Context, authInfo: AuthInfo) {
        info = authInfo
    }

    fun authorize(activity: Activity, listener: WbAuthListener) {
        this.listener = listener
        activity.startActivityForResult(Intent("com.sina.weibo.SSO").putExtra("uid", "uid-${info.appKey}")
            .putExtra("token", "token-${info.appKey}-${info.scope}"), 32973)
    }

    fun authorizeCallback(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
        data?.getStringExtra("token")?.let { listener.onComplete(Oauth2AccessToken(data.getStringExtra("uid")!!, it)) }
            ?: listener.onCancel()

    /**
     * The message and clientOnly are ignored and every share answers shared, where Weibo's SDK
     * sends the message to Weibo.
     */
    fun shareMessage(activity: Activity, message: WeiboMultiMessage, clientOnly: Boolean) =
        activity.startActivityForResult(Intent("com.sina.weibo.SHARE").putExtra("shared", true), 10001)

    fun doResultIntent(data: Intent?, callback: WbShareCallback) =
        if (data?.getBooleanExtra("shared", false) == true) callback.onComplete() else callback.onCancel()
}
