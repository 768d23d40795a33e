/*
 * Holds share, payment and signed-payment settings for the WX channel as mutable properties. Each
 * action method hands its Action and optional callback to the inherited build. The action methods
 * take no request data themselves, so these properties are the only place the values live.
 */
package com.zenmenix.android.auth

import android.graphics.Bitmap

abstract class BaseAuthBuildForWX : BaseAuthBuild(With.WX) {
    /**
     * Defaults to Session; Timeline and Favorite are the other scenes.
     */
    var shareScene: WXShareScene = WXShareScene.Session

    //Share Link
    var shareLinkParamsUrl: String? = null
    var shareLinkParamsTitle: String? = null
    var shareLinkParamsDescription: String? = null
    var shareLinkParamsThumbData: ByteArray? = null

    //Share Image
    var shareImageParamsTitle: String? = null
    var shareImageParamsDescription: String? = null
    var shareImageParamsThumbData: ByteArray? = null
    var shareImageParamsImage: Bitmap? = null

    //Pay
    var payParamsPartnerId: String? = null
    var payParamsPrepayId: String? = null
    /**
     * This is the only pay property with a non-null default; the rest stay null until assigned.
     */
    var payParamsPackageValue: String = "Sign=WXPay"
    var payParamsNonceStr: String? = null
    var payParamsTimeStamp: String? = null
    var payParamsSign: String? = null

  //签约支付
    var treatyPayParamsUseOld: Boolean = false
    var treatyPayParamsData: String? = null

    /**
     * The callback is optional and goes to build unchanged, null included.
     */
    fun login(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Login, callback)
    }

    fun shareLink(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.ShareLink, callback)
    }

    fun shareImage(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.ShareImage, callback)
    }

    fun pay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Pay, callback)
    }

    fun treatyPay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.TreatyPay, callback)
    }

}
