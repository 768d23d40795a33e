/*
 * Drives WeChat login, link and image sharing, payment and contract payment through the open SDK,
 * without an auth activity. build registers the app, checks that WeChat is installed, builds the
 * request for the action, and records itself in waiting before sending. WeChat answers through the
 * app's entry activity, which passes the Intent to api.handleIntent with this handler. onResp
 * clears waiting and turns the error code into a result. Only one builder can wait at a time,
 * because waiting is shared by every instance.
 */
package com.zenmenix.android.auth

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.OpenWebview
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.*
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.*

class AuthBuildForWX : BaseAuthBuildForWX() {

    // waiting is set just before sendReq and cleared in onResp. A second build before an answer
    // replaces the first builder.
    companion object {
        // The builder whose answer AuthActivityForWX hands on.
        internal var waiting: AuthBuildForWX? = null
    }

    // Set in build before waiting points here, so the entry activity always finds it initialized.
    internal lateinit var api: IWXAPI

    internal val handler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {}

        override fun onResp(resp: BaseResp) {
            // Cleared first, so a later entry Intent can no longer reach this builder.
            waiting = null
            when (resp.errCode) {
                // Only a login response carries a code. Successful shares and payments give null
                // data.
                BaseResp.ErrCode.ERR_OK -> resultSuccess(data = (resp as? SendAuth.Resp)?.code)
                BaseResp.ErrCode.ERR_USER_CANCEL -> resultCancel()
                else -> resultError(resp.errStr)
            }
        }
    }

    override fun build(action: Action, callback: ((AuthResult) -> Unit)?) {
        super.build(action, callback)
        // A missing WX_APP_ID is reported through resultError, not thrown. The test checks that
        // the message names the key.
        val appId = Auth.getMetaData("WX_APP_ID") ?: return resultError("未配置 WX_APP_ID")
        api = WXAPIFactory.createWXAPI(Auth.context, appId, true)
        api.registerApp(appId)
        // The install check runs after registration and before any request is built.
        if (!api.isWXAppInstalled) return resultUninstalled()
        val req = when (mAction) {
            Action.Login -> SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                // mSign becomes the login state value.
                state = mSign
            }
            Action.ShareLink -> share(WXMediaMessage(WXWebpageObject(shareLinkParamsUrl)).apply {
                title = shareLinkParamsTitle
                description = shareLinkParamsDescription
                thumbData = shareLinkParamsThumbData
            })
            Action.ShareImage -> share(WXMediaMessage(WXImageObject(shareImageParamsImage)).apply {
                title = shareImageParamsTitle
                description = shareImageParamsDescription
                thumbData = shareImageParamsThumbData
            })
            // The app id is the one read from metadata, not taken from the pay parameters.
            Action.Pay -> PayReq().apply {
                this.appId = appId
                partnerId = payParamsPartnerId
                prepayId = payParamsPrepayId
                packageValue = payParamsPackageValue
                nonceStr = payParamsNonceStr
                timeStamp = payParamsTimeStamp
                sign = payParamsSign
            }
            // treatyPayParamsUseOld picks a plain webview request for the URL instead of the
            // business webview. In the business webview, a null treatyPayParamsData is sent as an
            // empty string.
            Action.TreatyPay -> if (treatyPayParamsUseOld) {
                OpenWebview.Req().apply { url = treatyPayParamsData }
            } else {
                WXOpenBusinessWebview.Req().apply {
                    businessType = 12
                    queryInfo = hashMapOf("pre_entrustweb_id" to treatyPayParamsData.orEmpty())
                }
            }
            else -> return resultError("不支持的操作: $mAction")
        }
        // Unsupported actions return before this line, so they never become the waiting builder.
        waiting = this
        api.sendReq(req)
    }

    private fun share(msg: WXMediaMessage) = SendMessageToWX.Req().apply {
        message = msg
        // The when covers all three scenes, so every share has a scene.
        scene = when (shareScene) {
            WXShareScene.Session -> SendMessageToWX.Req.WXSceneSession
            WXShareScene.Timeline -> SendMessageToWX.Req.WXSceneTimeline
            WXShareScene.Favorite -> SendMessageToWX.Req.WXSceneFavorite
        }
    }
}
