/*
 * Runs Weibo login, text-and-image sharing and link sharing through the Weibo SDK. onAction reads
 * three metadata keys, creates and registers the API, and checks that Weibo is installed before
 * sending the request. One listener implements both the login and share callbacks, so every action
 * ends in the same result calls. onResult routes the returned Intent by action: login goes to
 * authorizeCallback, shares go to doResultIntent.
 */
package com.zenmenix.android.auth

import android.app.Activity
import android.content.Intent
import com.sina.weibo.sdk.api.*
import com.sina.weibo.sdk.auth.*
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback

class AuthBuildForWB : BaseAuthBuildForWB() {

    /**
     * Assigned only in onAction. If onResult ran before it, it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mApi: IWBAPI
    private var mActivity: Activity? = null

    // Ends login and both shares.
    private val mListener = object : WbAuthListener, WbShareCallback {
        // Login completes with a token: the access token is the data and the whole token is any.
        // Shares complete through the no-argument overload, with no data.
        override fun onComplete(token: Oauth2AccessToken) =
            resultSuccess(data = token.accessToken, activity = mActivity, any = token)
        override fun onComplete() = resultSuccess(activity = mActivity)
        override fun onError(error: UiError) = resultError(error.errorMessage, mActivity)
        override fun onCancel() = resultCancel(mActivity)
    }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        startAuthActivity()
    }

    override fun onAction(activity: Activity) {
        mActivity = activity
        // All three keys are required and are checked in order, so only the first missing one is
        // reported.
        val key = Auth.getMetaData("WB_APP_KEY") ?: return resultError("未配置 WB_APP_KEY", activity)
        val url = Auth.getMetaData("WB_REDIRECT_URL") ?: return resultError("未配置 WB_REDIRECT_URL", activity)
        val scope = Auth.getMetaData("WB_SCOPE") ?: return resultError("未配置 WB_SCOPE", activity)
        // Registration happens before the install check, so mApi is set even when the result is
        // Uninstalled.
        mApi = WBAPIFactory.createWBAPI(activity)
        mApi.registerApp(activity, AuthInfo(activity, key, url, scope))
        if (!mApi.isWBAppInstalled) return resultUninstalled(activity)
        when (mAction) {
            Action.Login -> mApi.authorize(activity, mListener)
            Action.ShareTextImage -> mApi.shareMessage(activity, WeiboMultiMessage().apply {
                // Text-and-image sharing uses shareTextImageParamsTitle as the post text.
                textObject = TextObject().apply { text = shareTextImageParamsTitle }
                imageObject = ImageObject().apply { setImageData(shareTextImageParamsImage) }
            }, false)
            Action.ShareLink -> mApi.shareMessage(activity, WeiboMultiMessage().apply {
                textObject = TextObject().apply { text = shareLinkParamsText }
                mediaObject = WebpageObject().apply {
                    // mSign, from the base class, is the webpage object's identify value.
                    identify = mSign
                    title = shareLinkParamsTitle
                    description = shareLinkParamsDescription
                    thumbData = shareLinkParamsThumbData
                    actionUrl = shareLinkParamsUrl
                    defaultText = shareLinkParamsText
                }
            }, false)
            else -> resultError("不支持的操作: $mAction", activity)
        }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        // The answer from authorizeCallback goes to the listener given to authorize, which is
        // mListener too.
        if (mAction == Action.Login) mApi.authorizeCallback(activity, requestCode, resultCode, data)
        else mApi.doResultIntent(data, mListener)
    }
}
