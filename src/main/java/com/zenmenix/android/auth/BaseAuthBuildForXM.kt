/*
 * Binds the builder to With.XM and keeps login and payment settings with defaults. Login and pay
 * go through the inherited build. Subclasses must supply isLogin, initConfig and onAction.
 */
package com.zenmenix.android.auth

import android.app.Activity

abstract class BaseAuthBuildForXM : BaseAuthBuild(With.XM) {
    /**
     *
     * 登陆方式参数
     */
    var loginParamsType: XMLoginType = XMLoginType.AutoFirst
    var loginParamsAccountType: XMAccountType = XMAccountType.XM
    var loginParamsExtra: String? = null

    /**
     * 支付参数
     */
    var payParamsPayType: XMPayType = XMPayType.Amount
    var payParamsProductCode: String? = null
    var payParamsQuantity: Int = 1
    var payParamsOrderId: String? = null
    var payParamsAmount: Int? = null
    var payParamsUserInfo: String? = null

    fun login(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Login, callback)
    }

    abstract fun isLogin(): Boolean

    abstract fun initConfig()

    fun pay(callback: ((result: AuthResult) -> Unit)? = null) {
        build(Action.Pay, callback)
    }

    abstract fun onAction(activity: Activity)

}
